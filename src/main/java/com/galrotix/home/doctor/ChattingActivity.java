/*
 * Runs a chat screen with one shop or doctor. History comes from a local MessageDB, new messages
 * come from the server, and every message shown after a fetch or send is also written to that
 * database. Sending is a chain: the send button is disabled, the outgoing message is parked in
 * mCurrentSend, and new replies are fetched with request code 2. The handler (code 38) appends
 * those replies and then posts mCurrentSend. On success (code 1) the message is appended and
 * stored, and the next queued picture is sent. Server callbacks are forwarded through
 * Common.sendMessage to the activity's handler as codes 1, 37, 38 or 45, and dispatchHandler
 * re-enables sending for each.
 */
package com.galrotix.home.doctor;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.CharSenderInfo;
import com.galrotix.bean.ChatMessage;
import com.galrotix.bean.ShopInfo;
import com.galrotix.circle.pictureselecter.PictureSelecterActivity;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.FileUtil;
import com.galrotix.util.RetStatus;
import com.galrotix.util.ToastUtil;
import com.galrotix.widget.ActionSheetDialog;
import com.galrotix.widget.pullableview.PullableListView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面
 * 
 */
public class ChattingActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener{

	private PullableListView mChatMessagesListView;

	private View img_send_pic;
	private EditText mMsgInput;
	private TextView mTextMsgSend;

	private ChatMessageAdapter mAdapter;
	private List<ChatMessage> mDatas = new ArrayList<>();
	/**
	 * The database is static, so it is shared by all instances and outlives this screen. It is
	 * created by the first onCreate and released only through closeMessageDB.
	 */
	private static MessageDB msgDB = null;
	private CharSenderInfo senderInfo;
	
	public static MessageDB getMessageDB()
	{
		return msgDB;
	}
	
	public static void closeMessageDB()
	{
		if (msgDB != null)
		{
			msgDB.close();
			msgDB = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (msgDB == null)
			msgDB = new MessageDB(this);
		
		Intent i = getIntent();
		
		// The intent must carry either a serialized ShopInfo or a parcelled CharSenderInfo. A
		// ShopInfo is turned into a CharSenderInfo whose last three constructor arguments are
		// empty. senderInfo is used right after, starting with setTitle.
		if (i != null && i.hasExtra("shopInfo"))
		{
			ShopInfo shopInfo = (ShopInfo) i.getExtras().getSerializable("shopInfo");
			senderInfo = new CharSenderInfo(shopInfo.getID(), shopInfo.getName(), shopInfo.getFirstIconUrl(), "", "", "");
			
		}
		else if (i != null && i.hasExtra("CharSenderInfo"))
			senderInfo = (CharSenderInfo) i.getExtras().getParcelable("CharSenderInfo");
		
		setTitle(senderInfo.getName());
		
		setContentView(R.layout.doctor_chatting);

		// initView needs the views set by setContentView, and initEvent uses mMsgInput, which
		// initView finds.
		initView();
		initEvent();
		initRefreshLayout1();
	}
	
	/**
	 * Cleared by the first code 37 response for page 1, so that response is the only one that
	 * scrolls the list to the bottom.
	 */
	private boolean bFirst = true;
	
	/**
	 * Request codes handed to DataFromServer and matched again in OnDataFromServerFinish.
	 */
	private final int REQ_GET_NEWMSG = 1;
	private final int REQ_GET_NEWMSG_BEFORE_SEND = 2;
	
	/**
	 * Loads one page of up to 10 older messages and inserts it at the front of the list. An empty
	 * page disables further pull-down. The DO_NOTHING message afterwards makes dispatchHandler
	 * run, which re-enables the send button.
	 */
	private void getHistroyMsg(int nPage)
	{		
		List<ChatMessage> listRet = getMessageDB().find(senderInfo.getID(), AppUserInfo.getInstance().getID(), nPage, 10);
		if (listRet.size() == 0) {
			mChatMessagesListView.bCanPullDown = false;
		}
		else
		{ 
			mDatas.addAll(0, listRet);
			mAdapter.notifyDataSetChanged();
		}
		
		Common.sendMessage(getHandler(), "DO_NOTHING", RetStatus.DO_NOTHING);
	}
		
	private void initRefreshLayout1() 
	{	
		initRefreshLayout(false);
	}
	
	private View getHeadView()
	{
		View v = getLayoutInflater().inflate(R.layout.chatlist_head, null);
		
		TextView tv = (TextView) v.findViewById(R.id.textView1);
		tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		
		return v;
	}
	
	private void initView() 
	{		
		// The first page is loaded straight into mDatas before the adapter is built. The adapter
		// is given this same list object, so later changes to mDatas appear after
		// notifyDataSetChanged.
		mDatas = getMessageDB().find(senderInfo.getID(), AppUserInfo.getInstance().getID(), 1, 10);
		
		mChatMessagesListView = (PullableListView) findViewById(R.id.id_chat_listView);
		mMsgInput = (EditText) findViewById(R.id.id_chat_msg);
		mTextMsgSend = (TextView) findViewById(R.id.id_chat_send);
		img_send_pic = findViewById(R.id.img_send_pic);

		mAdapter = new ChatMessageAdapter(this, mDatas, senderInfo.getImgUrl(), AppUserInfo.getInstance().getImgUrl());

		mChatMessagesListView.setDividerHeight(0);
		
		mChatMessagesListView.setAdapter(mAdapter);

		mChatMessagesListView.setSelection(mDatas.size() - 1);
		
		img_send_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 从相册中选择
				Intent intent = new Intent(v.getContext(), PictureSelecterActivity.class);
				// Request code 0 is handled in onActivityResult as a list of selected paths.
				startActivityForResult(intent, 0);
			}
		});
		
		mTextMsgSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String msg = mMsgInput.getText().toString();
				
				// A blank input turns the button into a picture button (see initEvent), so a tap
				// with no text opens the camera/gallery sheet instead of sending.
				if (msg.trim().equals("")) {
					showPicSelDlg();
				} else {
					// The send button stays disabled until dispatchHandler handles the next
					// message.
					mTextMsgSend.setEnabled(false);
					ChatMessage chatMessage = new ChatMessage(true);
					chatMessage.setComing(false);
					chatMessage.setDate(Common.getTimeNow(), getLastMessageDate());
					chatMessage.setMessage(msg);		
					chatMessage.setUserId(AppUserInfo.getInstance().getID());
					chatMessage.setShopId(senderInfo.getID());
					
					// The message is not listed yet; it is shown and stored only after the server
					// accepts it (handler code 1).
					mCurrentSend = chatMessage;
					
					// Request code 2 fetches pending replies first, and handling their result
					// (code 38) is what posts mCurrentSend.
					getFeedBackMsg(2);

					mMsgInput.setText("");
					
					Common.hideInput(ChattingActivity.this);
					
					
					// This adds something only when DataConvert.bDebug is set, and then it appends
					// a sample incoming message.
					getNewMessage("hello");
				}
			}
		});
	}
	
	private void initEvent() {
		mMsgInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String strText = s.toString();
				// A blank input shows the picture background with no label. Any other text shows
				// the send label with padding removed.
				if (strText.trim().equals("")) {
					mTextMsgSend.setBackgroundResource(R.drawable.chat_send_pic_btn);
					mTextMsgSend.setText("");
				}else{
					mTextMsgSend.setBackgroundResource(R.drawable.btn_bg);
					mTextMsgSend.setPadding(0, 0, 0, 0);
					mTextMsgSend.setText("发送");
				}
			}
		});		
	}

	public void getNewMessage(String msg) {
		if (DataConvert.bDebug) {
			boolean bText = !msg.startsWith("file://");	

			ChatMessage chatMessage = new ChatMessage(bText);
			chatMessage.setComing(true);
			chatMessage.setDate(Common.getTimeNow(), getLastMessageDate());
			chatMessage.setMessage(msg);		
			chatMessage.setUserId(AppUserInfo.getInstance().getID());

			mDatas.add(chatMessage);
			mAdapter.notifyDataSetChanged();
			mChatMessagesListView.setSelection(mDatas.size() - 1);
			getMessageDB().add(senderInfo.getID(), AppUserInfo.getInstance().getID(), chatMessage);
		}
	}

	private String getLastMessageDate()
	{
		// Passed to setDate with each new message as the previous message's date, and empty when
		// there are no messages.
		return mDatas.size() == 0 ? "" : mDatas.get(mDatas.size() - 1).getDateStr();
	}


	private final int SELECT_CAMER = 11;
	private final int SELECT_PICTURE = 12;
	private Uri outputFileUri;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled selections and captures are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_CAMER:
				if (outputFileUri != null) {
					// Asks the media scanner to index the captured file before the file is sent.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFileUri));
					sendImage2Server(outputFileUri.getPath());
				}
				break;
			case 0:
				// 图片选择器（img_send_pic 以请求码0启动）返回所选图片的路径列表
				for (String path : data.getStringArrayListExtra("pic_selected")) {
					// Paths are queued and only the first is sent now. Each later path is sent
					// after the previous send succeeds (code 1). A failure (code 45) leaves the
					// rest queued until another send succeeds.
					mPendingPics.add(path);
				}
				if (!mPendingPics.isEmpty()) {
					sendImage2Server(mPendingPics.remove(0));
				}
				break;
			case SELECT_PICTURE:
				// This case runs only for request 12, the system gallery of the send button's
				// sheet.
				Uri originalUri = data.getData(); // 获得图片的uri

				String[] proj = {MediaStore.Images.Media.DATA};

				// 查询多媒体数据库
				Cursor cursor = getContentResolver().query(originalUri,
						proj, null, null, null);
				String path = null;
				try {
					// 图片路径所在列的索引
					int column_index = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					// 将光标移至开头 ，这个很重要，不小心很容易引起越界
					if (column_index >= 0 && cursor.moveToFirst()) {
						// 最后根据索引值获取图片路径
						path = cursor.getString(column_index);
					}
				} finally {
					cursor.close();
				}
				// Nothing is sent when the query has no DATA column or returns no rows.
				if (path != null) {
					sendImage2Server(path);
				}
				break;
			default:
				break;
			}
		}
	}
	
	private void sendImage2Server(String strImgPath)
	{
		mTextMsgSend.setEnabled(false);
		
		ChatMessage chatMessage = new ChatMessage(false);
		chatMessage.setComing(false);
		chatMessage.setDate(Common.getTimeNow(), getLastMessageDate());
		chatMessage.setMessage("file://" + strImgPath);
		chatMessage.setUserId(AppUserInfo.getInstance().getID());
		
		chatMessage.setShopId(senderInfo.getID());
		mCurrentSend = chatMessage;
		
		getFeedBackMsg(2);
		
		// In debug mode this also appends the same image as an incoming message.
		getNewMessage("file://" + strImgPath);
	}
	
	/**
	 * Holds the message being sent between the reply fetch and the server's answer.
	 */
	private ChatMessage mCurrentSend;//当前发送的信息
	private ArrayList<String> mPendingPics = new ArrayList<>();
	
	@Override
	public void dispatchHandler(Message msg)
	{	
		// Any handled message re-enables send, including the DO_NOTHING placeholder sent after loading
		// history and error 45.
		mTextMsgSend.setEnabled(true);
		
		// Holds the server result JSON for codes 37 and 38; code 1 carries the whole response
		// string.
		String strJson = msg.getData().getString("ret");
		
		switch (msg.what) 
		{
		case 1:
			
			// Success of Data2Server.sendChart: only now is the pending message shown and stored.
			mDatas.add(mCurrentSend);
			getMessageDB().add(senderInfo.getID(), AppUserInfo.getInstance().getID(), mCurrentSend);
			mAdapter.notifyDataSetChanged();
			mChatMessagesListView.setSelection(mDatas.size() - 1);
			// Sends the next of several pictures selected together, one per successful send.
			if (!mPendingPics.isEmpty()) {
				sendImage2Server(mPendingPics.remove(0));
			}
			break;
			
		case 38:
			
			List<ChatMessage> listRet = DataConvert.getShopFeedbackMsgList(strJson);
			if (listRet.size() > 0)
			{
				for (ChatMessage msgRet : listRet)
				{
					// Each reply is dated against the message before it, which includes replies
					// appended earlier in this loop.
					msgRet.setDate(msgRet.getDateStr(), getLastMessageDate());

					mDatas.add(msgRet);					
					getMessageDB().add(senderInfo.getID(), AppUserInfo.getInstance().getID(), msgRet);
				}
				
				mAdapter.notifyDataSetChanged();
			}
			
			// The outgoing message is posted only after this fetch, so replies received before it
			// are listed ahead of it.
			if (mCurrentSend != null)
			{
				Data2Server.sendChart(getHandler(), this, mCurrentSend, this);
			}
			break;	
		}
		
		// Code 37 is the result of the onResume fetch; the switch above has no case for it.
		if (msg.what == 37) 
		{
			List<ChatMessage> listRet = DataConvert.getShopFeedbackMsgList(strJson);
			
			for (ChatMessage msgRet : listRet)
			{
				msgRet.setDate(msgRet.getDateStr(), getLastMessageDate());

				mDatas.add(msgRet);					
				getMessageDB().add(senderInfo.getID(), AppUserInfo.getInstance().getID(), msgRet);
			}
			
			mAdapter.notifyDataSetChanged();
			
			String strCurPage = DataConvert.getJsonStr(strJson,"currentPage");
			if (strCurPage.equals("1") && bFirst) {
				bFirst = false;				
				mChatMessagesListView.setSelection(mDatas.size() - 1);
			}
			
			if (DataConvert.bDebug)
			ToastUtil.showLongToast(this, "获取最新消息成功");
		}
		
		return;
	}
	
	public String getLastMsg()
	{
		// The result is the last message's text, [图片] for an image, or empty when there are no
		// messages.
		String s = "";
		if (mDatas.size() == 0)
			s = "";
		else
		{
			ChatMessage info = mDatas.get(mDatas.size() - 1);
			s = info.isTextMessage() ? info.getMessage() : "[图片]";
		}
		
		return s;
	}
	
	public String getLastMsgTime()
	{
		String s = "";
		if (mDatas.size() == 0)
			s = "";
		else
		{
			ChatMessage info = mDatas.get(mDatas.size() - 1);
			s = info.getDateStr();
		}
		
		return s;
	}

	@Override
	public void dispatchBeforeFinish()
	{
		// putExtra changes getIntent() in place and returns it, so the second call's intent
		// carries both msg and msgTime.
		setResult(RESULT_OK, getIntent().putExtra("msg", getLastMsg()));
		setResult(RESULT_OK, getIntent().putExtra("msgTime", getLastMsgTime()));		
	}
	
	private ActionSheetDialog dlgSelPic;
	private void showPicSelDlg()
	{
		// The sheet is built once and then reused.
		if (dlgSelPic == null)
		{
			dlgSelPic = new ActionSheetDialog(this).builder().setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							
							// The capture target is remembered in outputFileUri, which
							// onActivityResult reads for SELECT_CAMER.
							outputFileUri = Uri.fromFile(FileUtil.getImageFile());
							final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
							startActivityForResult(intent, SELECT_CAMER);
						}
					}).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which)
						{
							Common.selectPicFromLocal(ChattingActivity.this, SELECT_PICTURE);
						}
					});
					
			dlgSelPic.setSheetItems();
		}
		
		dlgSelPic.show();
	}
	
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) 
	{
		// A failure from either request becomes code 45, which only re-enables sending.
		if (DataConvert.getSucessFlag(strRet))
		{			
			if (nReqCode == REQ_GET_NEWMSG_BEFORE_SEND)
			{
				Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 38);
			}else if (nReqCode == REQ_GET_NEWMSG ){
				Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 37);
			}			
		}
		else
		{
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) 
	{
		if (DataConvert.getSucessFlag(strRet))
		{
			// Code 1 receives the whole response string rather than the result JSON.
			Common.sendMessage(getHandler(), strRet, 1);
		}
		else
		{
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}

	}
	
	@Override
	public void netErrorReLoad() 
	{}
	


	@Override
	protected void onResume() {
		super.onResume();
		// Fetches new messages each time the screen returns to the front, with request code 1.
		getFeedBackMsg(1);
	}

	private void getFeedBackMsg(int nReqCode)
	{
		DataFromServer.getMessageFeedback(nReqCode, senderInfo.getID(), getHandler(), this, this);
	}

	@Override
	public void onMyRefresh() {
		// The value returned by addCurrentPage is used as the history page to load.
		getHistroyMsg(addCurrentPage());
	}

	@Override
	public void onMyLoadMore() {

	}

	@Override
	public void onUserNeedLogout() {

	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}

}

/*
 * Lets the user write a shop comment with text, up to six pictures and, when strStatus is "0", a
 * star rating. picSelList backs the picture grid: the chosen file paths followed by an
 * empty-string placeholder that acts as the add slot, kept across recreation by
 * onMySaveInstanceState and onCreate. Picks from PictureSelecterActivity are inserted before the
 * placeholder, and tapping a picture removes it. sendTopic checks the input, fills a
 * ShopCommentInfo and sends it through Data2Server while a sending popup is shown. OnRunFinish
 * turns the reply into a handler message, and dispatchHandler closes the popup and, on success,
 * finishes with RESULT_OK.
 */
package com.galrotix.home.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.galrotix.actionbar.TopicNewActionBarActivity;
import com.galrotix.bean.ShopCommentInfo;
import com.galrotix.circle.SendTopicPopupWindow;
import com.galrotix.circle.adapter.TopicPicSelGridAdapter;
import com.galrotix.circle.pictureselecter.PictureSelecterActivity;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.ToastUtil;
import com.galrotix.widget.NoScrollGridView;
import com.trt.c.R;

import java.util.ArrayList;

public class ShopCommentActivity extends TopicNewActionBarActivity implements Data2Server.OnRunFinishListener
{

	private static final int MAX_IMG_COUNT = 6;
	private static final int REQCODE_SelectPic = 13;
	private TopicPicSelGridAdapter picSelAdapter;
	/**
	 * Holds up to MAX_IMG_COUNT paths plus a trailing "" placeholder; the placeholder is dropped
	 * once the limit is reached and comes back when an image is removed.
	 */
	private ArrayList<String> picSelList = new ArrayList<String>();
	private SendTopicPopupWindow sendingWindow;
	private EditText editText_content;
	private RatingBar ratingBar;
	private NoScrollGridView GridView_pic_sel;
	private ShopCommentInfo shopCommentInfo = new ShopCommentInfo();
	/**
	 * Mode flag from the intent: only "0" shows the rating bar and requires a rating, and the
	 * value is also sent to the server with the comment.
	 */
	private String strStatus = "0";
	private String strID = "";

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_newcomment);
		setTitle("点评商家");
		
		Bundle bundle = getIntent().getExtras();
		// A restored list already carries its placeholder, so "" is appended only on a fresh
		// start.
		if (savedInstanceState != null)
		{
			picSelList.addAll(savedInstanceState.getStringArrayList("picSelList"));
		} else
		{
			picSelList.add("");
		}
		
		if(bundle != null && bundle.containsKey("strStatus")){
			strStatus = bundle.getString("strStatus");
		}
		
		if(bundle != null && bundle.containsKey("strID")){
			strID = bundle.getString("strID");
		}

		editText_content = (EditText)findViewById(R.id.editText_content);
		ratingBar = (RatingBar)findViewById(R.id.ratingBar1);
		//评价过的隐藏星级评分
		if(!strStatus.equals("0")) {
			findViewById(R.id.layout_rate).setVisibility(View.GONE);
		}

		// 设置发图片功能
		picSelAdapter = new TopicPicSelGridAdapter(picSelList, this,
				R.layout.publish_topic_img_item);
		
		GridView_pic_sel = (NoScrollGridView) findViewById(R.id.noScrollGridView1);
		GridView_pic_sel.setAdapter(picSelAdapter);
		GridView_pic_sel.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (picSelList.get(position).equals(""))
				{// 选择图片
					Intent intent = new Intent(view.getContext(),
							PictureSelecterActivity.class);
					intent.putExtra("bSelectTopicImage", true);
					// Excludes the placeholder; for example, three images plus "" gives 3, the
					// number of images already chosen.
					int nCountSelected = picSelList.size() - 1;
					intent.putExtra("nCountSelected", nCountSelected);
					startActivityForResult(intent, REQCODE_SelectPic);
				} else
				{// 点击图片删除
					// After a delete from a full list (six images, no placeholder), the last entry
					// is an image, so "" is appended again to bring back the add slot.
					picSelList.remove(position);
					if (!picSelList.get(picSelList.size() - 1).equals(""))
					{
						picSelList.add("");
					}
					picSelAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	// 选择图片方式 AlertDialog
	AlertDialog alertDialogPicSelMode;

	private void showPicSelMode()
	{
		if (alertDialogPicSelMode == null)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater inflater = LayoutInflater.from(this);
			View layout = inflater.inflate(R.layout.dialog_selpic_publish,
					null);
			builder.setView(layout);
			layout.findViewById(R.id.textView_picLocal).setOnClickListener(
					listener);
			layout.findViewById(R.id.textView_picCloud).setOnClickListener(
					listener);
			alertDialogPicSelMode = builder.create();
		}

		alertDialogPicSelMode.show();
	}

	// aLertDialog list onItemClick
	View.OnClickListener listener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			alertDialogPicSelMode.dismiss();

			// Only the local-album option opens the picker, with the same extras as the grid's add
			// slot; other options only dismiss the dialog.
			switch (v.getId())
			{
				case R.id.textView_picLocal:// 本地相册
					Intent intent = new Intent(v.getContext(), PictureSelecterActivity.class);
					intent.putExtra("bSelectTopicImage", true);
					int nCountSelected = picSelList.size() - 1;
					intent.putExtra("nCountSelected", nCountSelected);
					startActivityForResult(intent, REQCODE_SelectPic);
					break;
				default:
					break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == REQCODE_SelectPic)
		{
			Bundle bundle = data.getExtras();
			// New paths are inserted before the trailing placeholder. For example, four images
			// plus "" (size 5) and two picks give size 7, which equals MAX_IMG_COUNT + 1, so the
			// placeholder is removed, leaving six images.
			picSelList.addAll(picSelList.size() - 1,
					bundle.getStringArrayList("pic_selected"));

			{
				if (picSelList.size() == MAX_IMG_COUNT + 1)
				{
					picSelList.remove(picSelList.size() - 1);
				}
			}
			picSelAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void sendTopic()
	{
		String strContent = editText_content.getText().toString().trim();
		// A size of 1 means the list holds only the placeholder, so no image has been chosen.
		if (strContent.equals("") && picSelList.size() == 1)
		{
			ToastUtil.showLongToast(this, "请输入评论内容或选择图片");
			setEnableSendTopic();
			return;
		}
		
		// When the rating is shown, a rating of 0 is rejected, and the send button is re-enabled so the user can try again.
		if(strStatus.equals("0") && String.valueOf(ratingBar.getRating()).equals("0.0")){
			ToastUtil.showLongToast(this, "请评分");
			setEnableSendTopic();
		}else{
			// Builder Params
			shopCommentInfo.shopID = strID;
			shopCommentInfo.strContent = strContent;
			shopCommentInfo.pulishTime = Common.getTimeNow();
			shopCommentInfo.strRate = String.valueOf(ratingBar.getRating());
			shopCommentInfo.clearImage();
			for (String strUrl : picSelList)
			{
				if (!strUrl.equals(""))
				{
					shopCommentInfo.addImage("file://" + strUrl);
				}
			}
			
			
			// The result comes back in OnRunFinish; meanwhile the keyboard is hidden and the
			// dimmed sending popup covers the screen.
			Data2Server.sendShopComment(getHandler(), this, shopCommentInfo, strStatus, this);
			Common.hideInput(this);
			showSendingWindow();
		}
		
	}

	private void showSendingWindow()
	{
		if (sendingWindow == null)
		{
			sendingWindow = new SendTopicPopupWindow(this);
			sendingWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
			{
				@Override
				public void onDismiss()
				{
					// 设置背景颜色变亮
					Common.backgroundAlpha(ShopCommentActivity.this, 1.0f);
				}
			});
		}

		// 设置背景颜色变暗
		Common.backgroundAlpha(this, 0.6f);
		sendingWindow.showPopupWindow(editText_content);
	}
	
	@Override
	public void OnRunFinish(int nReqCode, String strRet)
	{
		if (DataConvert.getSucessFlag(strRet))
		{
			// Code 1 marks success for dispatchHandler; code 45 carries the error JSON.
			Common.sendMessage(getHandler(), strRet, 1);
		} else
		{
			String strError = DataConvert.getErrorJson(strRet);
			Common.sendMessage(getHandler(), strError, 45);
		}
	}

	@Override
	public void dispatchHandler(Message msg)
	{
		// Any reply re-enables sending and closes the sending popup, so the user can retry after
		// an error.
		setEnableSendTopic();

		if (sendingWindow != null)
		{
			sendingWindow.dismiss();
		}
		
		switch (msg.what)
		{
			case 1:
				// Only success returns RESULT_OK to the caller and closes the screen.
				setResult(RESULT_OK);
				ToastUtil.showLongToast(this, "评论成功");
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void netErrorReLoad()
	{

	}

	@Override
	public void onMyRefresh()
	{

	}

	@Override
	public void onMyLoadMore()
	{

	}

	@Override
	public void onUserNeedLogout()
	{
		// Dismissing before finish avoids leaking the popup window from a finished activity.
		if (sendingWindow != null)
		{
			sendingWindow.dismiss();
		}
		finish();
	}

	@Override
	public void onMySaveInstanceState(Bundle outState)
	{
		// Saves the list with its placeholder, matching the restore in onCreate, which then adds
		// no second "".
		outState.putStringArrayList("picSelList", picSelList);
	}


}

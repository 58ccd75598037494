/*
 * Collects a product review made of text, an optional star rating and up to six local pictures,
 * and sends it to the server. Intent extras supply the status, shop ID and product ID, and a
 * status of "0" shows the rating row and makes a rating required. picSelList holds the chosen
 * picture paths and, while fewer than six are chosen, a trailing empty string for the add button;
 * it is saved in onMySaveInstanceState and restored in onCreate. sendTopic validates the input,
 * fills shopCommentInfo, schedules the upload and shows a sending popup. OnRunFinish turns the
 * server reply into a handler message, and dispatchHandler closes the popup and finishes the
 * screen on success.
 */
package com.galrotix.productnew;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;

public class ProductCommentActivity extends TopicNewActionBarActivity implements Data2Server.OnRunFinishListener {
	/**
	 * Request code shared by both picker launches and checked in onActivityResult.
	 */
	private static final int REQCODE_SelectPic=13;
	private static final int MAX_IMG_COUNT=6;
	private SendTopicPopupWindow sendingWindow;
	
	private EditText editText_content;
	private RatingBar ratingBar;
	/**
	 * Invariant: real paths first, then one "" placeholder unless six pictures are already chosen.
	 */
	private ArrayList<String> picSelList = new ArrayList<String>();
	private TopicPicSelGridAdapter picSelAdapter; //图片适配器
	private NoScrollGridView GridView_pic_sel;
	AlertDialog alertDialogPicSelMode;//选择图片获取模式弹出窗
	
	private ShopCommentInfo shopCommentInfo=new ShopCommentInfo();
	/**
	 * strStatus defaults to "0", so without that extra the rating row shows and a rating is
	 * required.
	 */
	private String strStatus="0",strShopID="",strProductID="";
	
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_newcomment);
		setTitle("点评商品");
	
    	//得到传递过来的数据
  		Bundle bundle = getIntent().getExtras();
  		
  		// A restored list already carries its placeholder (or none if full), so no extra "" is
  		// added here.
  		if (savedInstanceState != null) {
  			ArrayList<String> strArrayList = savedInstanceState.getStringArrayList("picSelList");
  			picSelList.addAll(strArrayList);
		}else {
			picSelList.add("");//先添加一个空串（代表加号图片）
		}
  	
  		if (null != bundle && bundle.containsKey("strStatus")) {
  			strStatus=bundle.getString("strStatus");
  		}
  		
  		if (null != bundle && bundle.containsKey("strShopID")) {
  			strShopID=bundle.getString("strShopID");
  		}
  		
  		if (null != bundle && bundle.containsKey("strProductID")) {
  			strProductID=bundle.getString("strProductID");
  		}
  		
		editText_content=(EditText)findViewById(R.id.editText_content);
		editText_content.setHint("请写下对商品的评价吧...");
		
		ratingBar=(RatingBar)findViewById(R.id.ratingBar1);
		// The rating row shows only when strStatus is "0". For any other status the row is hidden,
		// and the rating is not checked on send.
		if(!strStatus.equals("0")){
			findViewById(R.id.layout_rate).setVisibility(View.GONE);
		}
		/* 初始化图片传递适配器 */
		picSelAdapter = new TopicPicSelGridAdapter(picSelList, this,R.layout.publish_topic_img_item);
		/* 设置适配器 */
		GridView_pic_sel = (NoScrollGridView) this.findViewById(R.id.noScrollGridView1);
		GridView_pic_sel.setAdapter(picSelAdapter);
		
		/* 图片的gridview点击事件 */
		GridView_pic_sel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// Tapping the placeholder asks for storage permission; PermissionGen then calls
				// openPictureSelecter or onPicturePermissionDenied through request code 15.
				if(picSelList.get(i).equals("")){//加号图片
					PermissionGen.needPermission(ProductCommentActivity.this, 15,
							new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
				}else{//删除图片
					picSelList.remove(i);
					// Re-adds the placeholder only when the list was full: six pictures, remove
					// one, the last entry is still a path, so "" is appended; if "" was already
					// last, nothing is added.
					if(!picSelList.get(picSelList.size()-1).equals(""))//最后张不为空，添加一个加号图片
						picSelList.add(""); 
					picSelAdapter.notifyDataSetChanged();
				}
			}
		}); 
	}
	@PermissionSuccess(requestCode = 15)
	public void openPictureSelecter() {
		Intent intent=new Intent(ProductCommentActivity.this,PictureSelecterActivity.class);//转跳相册界面，可多选
		intent.putExtra("bSelectTopicImage", true);
		// Pictures already chosen, excluding the placeholder: [a, b, ""] gives 2.
		intent.putExtra("nCountSelected", picSelList.size()-1);
		startActivityForResult(intent, REQCODE_SelectPic);
	}
	@PermissionFail(requestCode = 15)
	public void onPicturePermissionDenied() {
		ToastUtil.showLongToast(ProductCommentActivity.this, "在设置-应用-"+getString(R.string.app_name)+"-权限中开启存储空间权限，以正常使用App。");
	}
	private void showPicSelMode() {
		// The dialog is built once and reused on later calls.
		if (null == alertDialogPicSelMode) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View viewSelPicMode = LayoutInflater.from(this).inflate(R.layout.dialog_selpic_publish, null);
			builder.setView(viewSelPicMode);
			viewSelPicMode.findViewById(R.id.textView_picLocal).setOnClickListener(listener);//本地图片
			viewSelPicMode.findViewById(R.id.textView_picCloud).setOnClickListener(listener);//云播图片
			alertDialogPicSelMode = builder.create();
		}
		alertDialogPicSelMode.show();
	}
	View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The dialog is closed first; only the local option opens the picker, and any other
			// view just closes it.
			alertDialogPicSelMode.dismiss();
			switch (v.getId()) {
			case R.id.textView_picLocal://选择本地图片
				Intent intent=new Intent(v.getContext(),PictureSelecterActivity.class);//相册界面，可多选
				intent.putExtra("bSelectTopicImage", true);
				intent.putExtra("nCountSelected", picSelList.size()-1);
				startActivityForResult(intent, REQCODE_SelectPic);
				break;

			default:
				break;
			}
			
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		if (resultCode == RESULT_OK) {// 若返回码正确
			if (requestCode == REQCODE_SelectPic) {//相册界面返回
				Bundle selBundle = intent.getExtras();
				// Inserting at size-1 keeps the placeholder last: [a, ""] plus [b, c] gives [a, b,
				// c, "", ] order [a, b, c, ""].
				picSelList.addAll(picSelList.size()-1, selBundle.getStringArrayList("pic_selected"));//添加到图片传递List中
				// Reaching seven entries means six pictures plus the placeholder, so the
				// placeholder is dropped and the add button disappears: [a..e, ""] plus [f]
				// becomes [a..f].
				if(picSelList.size()==MAX_IMG_COUNT+1){//最多6张图片
					picSelList.remove(picSelList.size()-1);
				}
				picSelAdapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onMySaveInstanceState(Bundle outState) {
		outState.putStringArrayList("picSelList", picSelList);
	}
	@Override
	public void sendTopic() {
		String strContent = editText_content.getText().toString().trim();
		// A size of 1 means only the placeholder is present, so no pictures are chosen.
		if (strContent.equals("") && picSelList.size() == 1) {// 评论内容和图片都为空
			ToastUtil.showLongToast(this, "请输入评论内容或选择图片");
			// Each rejected branch calls setEnableSendTopic before returning without sending.
			setEnableSendTopic();
		}else if(strStatus.equals("0") && String.valueOf(ratingBar.getRating()).equals("0.0")){
			ToastUtil.showLongToast(this, "请评分");
			setEnableSendTopic();
		}else {
			shopCommentInfo.shopID=strShopID;
			shopCommentInfo.strContent=strContent;
			shopCommentInfo.pulishTime=Common.getTimeNow();
			// The rating is recorded even when the row is hidden.
			shopCommentInfo.strRate=String.valueOf(ratingBar.getRating());
			// shopCommentInfo is a field reused across attempts, so old images are cleared before
			// the current list is copied in.
			shopCommentInfo.clearImage();
			for (String strImage : picSelList) {//遍历图片列表，把本地图片添加到评论信息中
				if (!strImage.equals("")) {
					shopCommentInfo.addImage("file://"+strImage);
				}
			}
			// The upload runs 200 ms later, while the keyboard is hidden and the sending popup is
			// shown right away.
			new Handler().postDelayed(new Runnable() {// 延迟后发送评论
				@Override
				public void run() {
					Data2Server.sendProductComment(getHandler(), ProductCommentActivity.this, strProductID, shopCommentInfo,strStatus,ProductCommentActivity.this);
				}
			}, 200L);
			Common.hideInput(this);
			showSendingWindow();
		}
		
	}
	/**
	 * 显示正在发送窗口
	 */
	private void showSendingWindow() {
		// The popup is created once, and its dismiss listener restores full background opacity.
		if (sendingWindow == null) {
			sendingWindow = new SendTopicPopupWindow(ProductCommentActivity.this);
			sendingWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {// 监听弹出窗
				@Override
				public void onDismiss() {
					Common.backgroundAlpha(ProductCommentActivity.this, 1f);
				}
			});
		}
		Common.backgroundAlpha(this, 0.6f);// 背景半透明（变暗）
		sendingWindow.showPopupWindow(editText_content);
	}
	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		// Success is forwarded as message what 1 with the raw reply; failure as what 45 with the
		// extracted error JSON.
		if (DataConvert.getSucessFlag(strRet)) {// 评论成功
			Common.sendMessage(getHandler(), strRet, 1);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}
	@Override
	public void dispatchHandler(Message msg) {
		// Every message, whatever its what, re-enables sending and closes the popup before the
		// switch.
		setEnableSendTopic();
		if(sendingWindow!=null){
			sendingWindow.dismiss();
		}
		switch (msg.what) {
		case 1:
			// On success the caller gets RESULT_OK, EventBus subscribers receive an empty
			// ShopCommentInfo, and the screen closes.
			setResult(RESULT_OK);
			EventBus.getDefault().post(new ShopCommentInfo());//通知刷新
			ToastUtil.showLongToast(ProductCommentActivity.this, "评论成功");
			finish();
			
			break;
		default:
			break;
		}
	}

	@Override
	public void netErrorReLoad() {
		
	}
	@Override
	public void onMyRefresh() {
		
	}
	@Override
	public void onMyLoadMore() {
		
	}
	@Override
	public void onUserNeedLogout() {
		// The popup is closed before finishing so it does not outlive the activity.
		if(sendingWindow!=null){
			sendingWindow.dismiss();
		}
		finish();
	}
}

/*
 * Shows and edits the signed-in user's profile: avatar, nickname, phone, birthday, location,
 * gender and WeChat binding. Profile values live in the AppUserInfo singleton, which this screen
 * reads to fill its views and writes when server replies arrive. Server calls go through
 * Data2Server and DataFromServer, whose callbacks turn each reply into a handler message with a
 * numeric code, and dispatchHandler applies that code to the views. Sub-screens return through
 * onActivityResult, and a new avatar goes from camera or gallery through a crop activity to an
 * upload call. WeChat binding is a chain: an event token yields an access token, which is then
 * sent to the server to bind.
 */
package com.galrotix.me;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.galrotix.Event.WXBindPhoneEvent;
import com.galrotix.MyApplication;
import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.circle.SendTopicPopupWindow;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.DisplayImageOptionsMgr;
import com.galrotix.util.FileUtil;
import com.galrotix.util.ToastUtil;
import com.galrotix.widget.ActionSheetDialog;
import com.trt.c.R;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.Subscribe;

import weixinshare.WeixinShareManager;

public class UserInfoActivity extends BaseActionBarActivity implements View.OnClickListener,
		Data2Server.OnRunFinishListener, DataFromServer.OnDataFromServerFinishListener {
	/**
	 * Activity request codes for camera, gallery and crop, matched in onActivityResult; they must
	 * not collide with the literal codes 1 to 4 and 102 used by the other startActivityForResult
	 * calls.
	 */
	private final int SELECT_CAMER = 11, SELECT_PICTURE = 12, CORP_PICTURE = 13;
	/**
	 * Server request codes, passed to Data2Server or DataFromServer and handed back as nReqCode in
	 * OnRunFinish or OnDataFromServerFinish to tell replies apart.
	 */
	private final int REQ_MOD_IMG = 22;
	private final int REQ_SET_GEN = 23;
	private final int REQ_GET_WX_ACCTOKEN= 24;
	private final int REQ_BIND_WX = 25;

	/**
	 * Handler message codes for dispatchHandler; the literal codes 45, 49, 50, 88 and 91 share the
	 * same message space, so new constants must avoid them.
	 */
	private final int MOD_NAME_SUCC = 1, MOD_NAME_FAIL = 2, MOD_IMG_SUCC = 3, MOD_IMG_FAIL = 4,
			MOD_GENDER_SUCC = 5, MOD_GENDER_FAIL = 6, MOD_BIRTHDAY_SUCC = 7, MOD_BIRTHDAY_FAIL = 8,
			MOD_LOCATION_SUCC = 9, MOD_LOCATION_FAIL = 10;
	/**
	 * outputFileUri is set just before the camera starts and read when its result returns;
	 * cropFileUri is set by cropPic and read in the CORP_PICTURE branch.
	 */
	private Uri outputFileUri, cropFileUri;
	private View layout_phoneNo, layout_touxiang, layout_nickname, layout_birthday, layout_location,
			layout_myAddress, layout_gender_f, layout_gender_m, layout_bind_wx;
	private TextView tv_location, tv_phoneNo, tv_birthday, tv_gender_f, tv_gender_m, tv_wx_name;
	private ImageView showImage, iv_gender_f, iv_gender_m;
	/**
	 * Created lazily on the first avatar upload and reused; several handler paths dismiss it.
	 */
	SendTopicPopupWindow sendingWindow;
	/**
	 * Remembers which sheet item was chosen across the permission request, because the permission
	 * callback receives no arguments.
	 */
	boolean bUseCamera = false;
	private ActionSheetDialog dlgSelPic;
	/**
	 * Request code for the full profile fetch; OnDataFromServerFinish posts its successful reply
	 * as message 49.
	 */
	private final int REQ_GET_USERINFO = 20;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_userinfo);
		setTitle(R.string.my_data);
		showImage = (ImageView) findViewById(R.id.img_touxiang);
		// Shows the cached avatar URL at once, before any server reply arrives.
		ImageLoader.getInstance().displayImage(AppUserInfo.getInstance().getImgUrl(),
				showImage, DisplayImageOptionsMgr.getDisplayHeadOptions());
		layout_touxiang = findViewById(R.id.layout_touxiang);
		layout_nickname = findViewById(R.id.layout_nickname);
		layout_birthday = findViewById(R.id.layout_birthday);
		layout_location = findViewById(R.id.layout_location);
		layout_phoneNo = findViewById(R.id.layout_phoneNo);
		layout_myAddress = findViewById(R.id.layout_myAddress);
		layout_gender_f = findViewById(R.id.layout_gender_f);
		layout_gender_m = findViewById(R.id.layout_gender_m);
		layout_bind_wx  = findViewById(R.id.layout_bind_wx);

		tv_gender_f = (TextView) findViewById(R.id.tv_f);
		tv_gender_m = (TextView) findViewById(R.id.tv_m);
		iv_gender_f = (ImageView) findViewById(R.id.img_f);
		iv_gender_m = (ImageView) findViewById(R.id.img_m);

		layout_touxiang.setOnClickListener(this);
		layout_nickname.setOnClickListener(this);
		layout_birthday.setOnClickListener(this);
		layout_location.setOnClickListener(this);
		layout_phoneNo.setOnClickListener(this);
		layout_myAddress.setOnClickListener(this);
		layout_gender_f.setOnClickListener(this);
		layout_gender_m.setOnClickListener(this);
		layout_bind_wx.setOnClickListener(this);

		tv_phoneNo = (TextView) findViewById(R.id.tv_phoneNo);
		tv_phoneNo.setText(AppUserInfo.getInstance().getUserPhone());

		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);

		TextView name_userinfo = (TextView) findViewById(R.id.name_userinfo);
		name_userinfo.setText(AppUserInfo.getInstance().getUserName());

		tv_wx_name = (TextView)findViewById(R.id.tv_wx_name);

		// Fetches the full profile; case 49 of dispatchHandler fills birthday, location and gender
		// from the reply.
		DataFromServer.getDetailUserInfo(getCommonViewOpt(), REQ_GET_USERINFO	, getHandler(), this, this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Fetches the profile again on each resume while no location is stored, so case 49 can
		// fill in the city from the reply.
		if (AppUserInfo.getInstance().getLocation().equals("")) {
			DataFromServer.getDetailUserInfo(getCommonViewOpt(), REQ_GET_USERINFO, getHandler(), this, this);
			tv_location.setText(AppUserInfo.getInstance().getLocation());
		}
		// The bind row is disabled in onClick while WeChat login runs; enabling it here lets the
		// user try again after returning without a binding.
		layout_bind_wx.setEnabled(true);

		// An empty union id means WeChat is not bound: show the arrow and hide the label;
		// otherwise show the bound label and make the arrow INVISIBLE, which keeps its layout
		// space.
		if(AppUserInfo.getInstance().getUnionId().isEmpty()){
			tv_wx_name.setVisibility(View.GONE);
			findViewById(R.id.img_wx_right).setVisibility(View.VISIBLE);
		}else{
			tv_wx_name.setVisibility(View.VISIBLE);
			tv_wx_name.setText("已绑定");
			findViewById(R.id.img_wx_right).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Stores "F" in AppUserInfo and paints the female icon and text as selected, the male ones
	 * greyed; setGenderM below is its mirror.
	 */
	private void setGenderF() {
		AppUserInfo.getInstance().setGender("F");
		iv_gender_f.setImageResource(R.mipmap.gender_f_select);
		iv_gender_m.setImageResource(R.mipmap.gender_m_unselect);
		tv_gender_f.setTextColor(ContextCompat.getColor(this, R.color.c_ff6256));
		tv_gender_m.setTextColor(ContextCompat.getColor(this, R.color.c_cccccc));
	}

	private void setGenderM() {
		AppUserInfo.getInstance().setGender("M");
		iv_gender_f.setImageResource(R.mipmap.gender_f_unselect);
		iv_gender_m.setImageResource(R.mipmap.gender_m_select);
		tv_gender_f.setTextColor(getResources().getColor(R.color.c_cccccc));
		tv_gender_m.setTextColor(getResources().getColor(R.color.c_52c4ff));
	}

	/**
	 * The sheet is built once and reused; both items ask for permissions under code 15, so the
	 * answer arrives in openCameraOrGallery or onPicturePermissionDenied, and the camera item also
	 * asks for storage read.
	 */
	private void showPicSelDlg(){
		if(dlgSelPic==null){
			dlgSelPic = new ActionSheetDialog(this)
					.builder()
					.setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.addSheetItem("拍照设置头像", ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									bUseCamera = true;
									PermissionGen.needPermission(UserInfoActivity.this, 15,
											new String[] {
													Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE
											});
								}
							})
					.addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									bUseCamera = false;
									PermissionGen.needPermission(UserInfoActivity.this, 15,
											new String[] {
													Manifest.permission.READ_EXTERNAL_STORAGE
											});
								}
							});

			dlgSelPic.setSheetItems();
		}

		dlgSelPic.show();
	}
	/**
	 * The camera writes its full-size photo into a new file from FileUtil via EXTRA_OUTPUT, so the
	 * SELECT_CAMER branch works from outputFileUri rather than from the result Intent.
	 */
	@PermissionSuccess(requestCode = 15)
	public void openCameraOrGallery() {
		if(bUseCamera){
			outputFileUri = Uri.fromFile(FileUtil.getImageFile());
			Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent1.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
			startActivityForResult(intent1, SELECT_CAMER);
		}else{
			//打开本地图库选择图片
			Common.selectPicFromLocal(this, SELECT_PICTURE);
		}
	}
	@PermissionFail(requestCode = 15)
	public void onPicturePermissionDenied() {
		// Tells the user to turn on camera and storage permissions in system settings, since the
		// request was refused.
		ToastUtil.showLongToast(this,
				"在设置-应用-"+getString(R.string.app_name)+"-权限中开启相机、存储空间权限，以正常使用App。");
	}

	/**
	 * A null Intent or a null URI is ignored silently; otherwise the chosen image goes to crop
	 * under request code 102.
	 */
	private void readLocalImage(Intent data){
		if (data != null) {
			Uri iamge_uri = data.getData();
			if (iamge_uri != null) {
				// 请求裁剪图片
				startPhotoCrop(iamge_uri, 102);
			}
		}
	}

	/**
	 * 开始裁剪图片
	 *
	 * @param reqCode
	 *            请求码
	 */
	private void startPhotoCrop(Uri iamge_uri, int reqCode) {
		// Starts the crop by action string with the image under the extra "iamge_uri"; case 102 of
		// onActivityResult reads the cropped image back from "crop_image_uri".
		Intent intent = new Intent("android.intent.action.CROP");
		intent.putExtra("iamge_uri", iamge_uri);
		startActivityForResult(intent, reqCode);
	}

	@Override
	public void onClick(View v) {
		Intent intent ;
		// The literal request codes 1 to 4 for the nickname, phone, birthday and location screens
		// are matched by the same numbers in onActivityResult.
		switch (v.getId()) {
			case R.id.layout_touxiang:
				showPicSelDlg();
				break;
			case R.id.layout_nickname:
				intent = new Intent(this, SetNicknameActivity.class);
				startActivityForResult(intent, 1);
				break;
			case R.id.layout_location:
				intent = new Intent(this, SetLocationActivity.class);
				startActivityForResult(intent, 4);
				break;
			case R.id.layout_phoneNo:
				intent = new Intent(this, ModifyphoneActivity.class);
				startActivityForResult(intent, 2);
				break;
			case R.id.layout_birthday:
				intent = new Intent(this, SetBirthdayActivity.class);
				startActivityForResult(intent, 3);
				break;
			case R.id.layout_gender_f:
				// Sends only when the choice differs from the stored gender, ignoring case; the
				// icons change only after the server confirms through MOD_GENDER_SUCC.
				if (!AppUserInfo.getInstance().getGender().equalsIgnoreCase("F")) {
					Data2Server.setGender(REQ_SET_GEN,getHandler(), this, "F", this);
				}
				break;
			case R.id.layout_gender_m:
				if (!AppUserInfo.getInstance().getGender().equalsIgnoreCase("M")) {
					Data2Server.setGender(REQ_SET_GEN,getHandler(), this, "M", this);
				}
				break;

			case R.id.layout_bind_wx:
				// Binding starts only when no union id is stored; the row is disabled to block
				// repeat taps, and onEventMainThread picks up the resulting token from a
				// WXBindPhoneEvent.
				if(AppUserInfo.getInstance().getUnionId().isEmpty()){
					layout_bind_wx.setEnabled(false);
					WeixinShareManager.getInstance().loginWithWx();
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Dims the activity background to 0.6 while the upload popup is anchored on the avatar; the
	 * dismiss listener, attached once at creation, restores full opacity.
	 */
	private void showSendingWindow(){

		if(sendingWindow==null){
			sendingWindow = new SendTopicPopupWindow(this);
			sendingWindow.setContent("正在上传头像");

			sendingWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					Common.backgroundAlpha(UserInfoActivity.this,1);
				}
			});
		}
		Common.backgroundAlpha(this,0.6f);
		sendingWindow.showPopupWindow(showImage);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled camera or crop, are dropped without
		// any change.
		if (resultCode == RESULT_OK) {
			String str_file;
			switch (requestCode) {
				// Nickname and phone are read back from AppUserInfo, not from the result Intent.
				case 1: {
					TextView name_userinfo = (TextView) findViewById(R.id.name_userinfo);
					name_userinfo.setText(AppUserInfo.getInstance().getUserName());
					break;
				}
				case 2:
					tv_phoneNo.setText(AppUserInfo.getInstance().getUserPhone());
					break;
				case 3: {
					// Birthday and location come from Intent extras, so these branches need a
					// non-null data Intent.
					String str_birthday = data.getStringExtra("birthday");
					tv_birthday.setText(str_birthday);
					break;
				}
				case 4:
					String location = data.getStringExtra("location");
					tv_location.setText(location);
					break;
				// Shows the upload popup, saves the cropped image, asks the media scanner to index
				// the file and uploads it by path.
				case CORP_PICTURE:
					if(cropFileUri!=null){
						showSendingWindow();
						str_file = Common.savePic(this,cropFileUri);
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + str_file)));
						Data2Server.modUserImage(REQ_MOD_IMG, getHandler(), this, str_file, this);
					}
					break;
				case SELECT_CAMER:
					// After indexing the photo, the camera path joins the gallery path at crop
					// code 102.
					if(outputFileUri!=null&&outputFileUri.getPath()!=null){
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFileUri));
						startPhotoCrop(outputFileUri, 102);
					}
					break;
				case SELECT_PICTURE:
					readLocalImage(data);
					break;
				case 102:
					// The cropped image URI comes from the "crop_image_uri" extra; its upload
					// reply arrives in OnRunFinish as REQ_MOD_IMG.
					Uri uri = data.getParcelableExtra("crop_image_uri");
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					Data2Server.modUserImage(REQ_MOD_IMG, getHandler(), this, uri.getPath(), this);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Creates a fresh output file for the crop result and starts the crop Intent from Common; any
	 * exception is only logged.
	 */
	private void cropPic(String fileName){
		try{
			cropFileUri = Uri.fromFile(FileUtil.getImageFile());
			startActivityForResult(Common.getCropIntent(cropFileUri,fileName),
					CORP_PICTURE);
		}catch(Exception e){
			Log.d("testxxx", "Exception="+e.getMessage());
		}
	}



	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		// Any failed reply posts its error JSON as message 45, which is not a case in
		// dispatchHandler's switch; there it only closes the upload popup. Successful replies
		// branch on the request code.
		if(DataConvert.getSucessFlag(strRet)){
			if (nReqCode == REQ_MOD_IMG) {
				// The new avatar URL is taken from the "icon" field of the result JSON and stored
				// before MOD_IMG_SUCC is posted, so the handler loads the new URL.
				AppUserInfo.getInstance().setImgUrl(
						DataConvert.getJsonStr(
								DataConvert.getResultJson(strRet),
								"icon"));
				getHandler().sendEmptyMessage(MOD_IMG_SUCC);
			}else if (nReqCode == REQ_SET_GEN) {
				DataConvert.getGender(strRet);
				getHandler().sendEmptyMessage(MOD_GENDER_SUCC);
			}else if(nReqCode == REQ_BIND_WX){
				String strJson = DataConvert.getResultJson(strRet);
				// 91: WeChat binding succeeded
				Common.sendMessage(getHandler(), strJson, 91);
			}
		}else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}

	}

	@Override
	public void dispatchHandler(Message msg) {
		// Every message except MOD_IMG_SUCC closes the upload popup; image success keeps it open
		// until the image loader below completes or fails.
		if(msg.what!=MOD_IMG_SUCC&&sendingWindow!=null){
			sendingWindow.dismiss();
		}
		switch (msg.what) {
			case MOD_NAME_SUCC:
				break;
			case MOD_NAME_FAIL:
				ToastUtil.showLongToast(this, "用户名已存在");
				break;
			case MOD_IMG_SUCC:{
				// Persists the singleton now that it holds the new avatar URL.
				AppUserInfo.getInstance().saveUserInfo(
						this, true);
				ImageLoader.getInstance().loadImage(
						AppUserInfo.getInstance().getImgUrl(),
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
														 View view) {
								super.onLoadingStarted(imageUri, view);
								// Removes the URL from the memory and disk caches as loading
								// starts, so a new avatar stored under the same URL is fetched
								// fresh instead of served from cache.
								MemoryCacheUtils
										.removeFromCache(
												imageUri,
												ImageLoader
														.getInstance()
														.getMemoryCache());

								DiskCacheUtils.removeFromCache(
										imageUri, ImageLoader
												.getInstance()
												.getDiskCache());
							}

							@Override
							public void onLoadingFailed(String imageUri,
														View view, FailReason failReason) {
								super.onLoadingFailed(imageUri, view,
										failReason);
								ToastUtil.showLongToast(UserInfoActivity.this,"上传头像失败");
								if(sendingWindow!=null){
									sendingWindow.dismiss();
								}
							}

							@Override
							public void onLoadingComplete(String imageUri,
														  View view, Bitmap loadedImage) {
								// loadImage is not bound to a view, so the loaded bitmap is set on
								// the avatar by hand.
								showImage.setImageBitmap(loadedImage);
								ToastUtil.showLongToast(UserInfoActivity.this,"上传头像成功");
								if(sendingWindow!=null){
									sendingWindow.dismiss();
								}
							}
						});
				break;
			}
			case MOD_IMG_FAIL:
				ToastUtil.showLongToast(this, "上传头像失败");
				if (sendingWindow != null) {
					sendingWindow.dismiss();
				}
				break;
			case MOD_GENDER_SUCC:
				// Repaints from whatever gender AppUserInfo now holds: "M" in any case shows male,
				// anything else female.
				if (AppUserInfo.getInstance().getGender().equalsIgnoreCase("M")) {
					setGenderM();
				} else {
					setGenderF();
				}

				break;
			case MOD_GENDER_FAIL:
				break;
			case MOD_BIRTHDAY_SUCC:
				break;
			case MOD_BIRTHDAY_FAIL:
				break;
			case MOD_LOCATION_SUCC:
				break;
			case MOD_LOCATION_FAIL:
				break;
			// 49: full user info received
			case 49:
				// Parses the extra profile fields from the result JSON into AppUserInfo before the
				// checks below read them.
				String strJson = msg.getData().getString("ret");
				DataConvert.getMoreUserInfo(DataConvert
						.getResultJson(strJson));
				// A null, blank or literal "null" birthday shows as empty text; for example "null"
				// gives "".
				if (AppUserInfo.getInstance().getBirthday() != null
						&& !AppUserInfo.getInstance().getBirthday().trim().equals("")
						&& !AppUserInfo.getInstance().getBirthday().equals("null")) {
					tv_birthday.setText(AppUserInfo.getInstance().getBirthday());
				} else {
					tv_birthday.setText("");
				}

				// An empty stored location is replaced with the city name from the reply; the
				// block further down then writes the text again using the blank and "null" rules.
				if (AppUserInfo.getInstance().getLocation().equals("")) {
					String cityName = DataConvert.getCityName(strJson);
					AppUserInfo.getInstance().setLocation(cityName);
					tv_location.setText(AppUserInfo.getInstance().getLocation());
				} else {
					tv_location.setText(AppUserInfo.getInstance().getLocation());
				}

				// "F", an empty string or the text "null" selects female; anything else, for
				// example "m" or "X", selects male.
				if (AppUserInfo.getInstance().getGender()
						.equalsIgnoreCase("F")
						|| AppUserInfo.getInstance().getGender() == null
						|| AppUserInfo.getInstance().getGender().trim()
						.equals("")
						|| AppUserInfo.getInstance().getGender().equals("null")) {
					setGenderF();
				} else{
					setGenderM();
				}

				if (AppUserInfo.getInstance().getLocation() != null
						&& !AppUserInfo.getInstance().getLocation().trim().equals("")
						&& !AppUserInfo.getInstance().getLocation().equals("null")) {
					tv_location
							.setText(AppUserInfo.getInstance().getLocation());
				} else {
					tv_location.setText("");
				}
				break;
			// 88: WeChat access token received
			case 88:{
				// Token reply: binding goes ahead only when both openid and access_token are
				// non-empty, otherwise nothing happens until the next tap, which onResume enables
				// again.
				strJson = msg.getData().getString("ret");
				String openid = DataConvert.getJsonStr(strJson, "openid");
				String access_token = DataConvert.getJsonStr(strJson, "access_token");
				if(!openid.isEmpty() && !access_token.isEmpty()){
					Data2Server.bindWeixin(this.getCommonViewOpt(),REQ_BIND_WX,this.getHandler(),
							MyApplication.getContext(),access_token,openid,this);
				}
				break;
			}
			// 91: WeChat binding succeeded
			case 91:{
				// Stores the WeChat nickname, union id and icon; the avatar is replaced by the
				// WeChat icon, and the row switches to the same bound state onResume shows.
				strJson = msg.getData().getString("ret");
				String weixinNickName = DataConvert.getJsonStr(strJson, "weixinNickName");
				String unionId = DataConvert.getJsonStr(strJson, "unionId");
				String icon = DataConvert.getJsonStr(strJson,"icon");
				AppUserInfo.getInstance().setWxUserName(weixinNickName);
				AppUserInfo.getInstance().setUnionId(unionId);
				AppUserInfo.getInstance().setImgUrl(icon);
				ImageLoader.getInstance().displayImage(AppUserInfo.getInstance().getImgUrl(),
						showImage, DisplayImageOptionsMgr.getDisplayHeadOptions());
				tv_wx_name.setVisibility(View.VISIBLE);
				tv_wx_name.setText("已绑定");
				findViewById(R.id.img_wx_right).setVisibility(View.INVISIBLE);
				break;
			}
			default:
				break;
		}
	}
	@Override
	public void dispatchBeforeFinish() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the avatar bitmap reference when the activity is destroyed.
		if(showImage!=null){
			showImage.setImageBitmap(null);
		}
	}
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// The access-token reply is forwarded as 88 without checking its success flag, since case
		// 88 checks the fields itself; other replies go to 49 on success and 50 otherwise.
		if (nReqCode == REQ_GET_WX_ACCTOKEN){
			Common.sendMessage(getHandler(), strRet, 88);
		}else if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, 49);
		}else {
			Common.sendMessage(getHandler(), strRet, 50);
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
		// Closes the upload popup before leaving for the home screen, so it does not stay open
		// over a screen that is leaving.
		if(sendingWindow!=null){
			sendingWindow.dismiss();
		}
		Common.gotoHome(this);
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}

	@Subscribe
	public void onEventMainThread(WXBindPhoneEvent wxBindPhoneEvent){
		// Ignores a null event or an empty token; otherwise requests the WeChat access token,
		// whose reply comes back through OnDataFromServerFinish as REQ_GET_WX_ACCTOKEN.
		if(wxBindPhoneEvent!=null && !wxBindPhoneEvent.getToken().isEmpty()){
			DataFromServer.getWxLoginAccessToken(this.getCommonViewOpt(),REQ_GET_WX_ACCTOKEN,
					this.getHandler(), MyApplication.getContext(),wxBindPhoneEvent.getToken(),this);

		}
	}
}

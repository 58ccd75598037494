/*
 * Shows the start screen, asks for phone-state and coarse-location permission, then runs a chain
 * of server calls before moving on. Once permission is granted it builds a device fingerprint and
 * compares it with the stored one: a mismatch triggers device registration (142), otherwise the
 * saved access token is checked (143). Both server listeners turn each reply into a handler
 * message, and dispatchHandler chains the next step: registration leads to the token check, then
 * fetching the chat token (144), then connecting the chat client. Every branch, whether success,
 * failure (45) or lost authorization (146), ends in start2NextActivity.
 */
package com.galrotix;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.ImageView;

import cn.rongcloud.im.SealAppContext;

import com.galrotix.actionbar.BaseFragmentActivity;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.ErrorRetInfo;
import com.galrotix.update.UpdateManager;
import com.galrotix.util.BitmapResWorkerTask;
import com.galrotix.util.Common;
import com.galrotix.util.Common4Server;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.GeneralDeviceId;
import com.galrotix.util.PreferenceHelper;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class FirstStartActivity extends BaseFragmentActivity implements Data2Server.OnRunFinishListener,DataFromServer.OnDataFromServerFinishListener {
	private final static String TAG = FirstStartActivity.class.getSimpleName();

	private ImageView img_firstStart;
	/**
	 * Milliseconds the start screen stays visible before start2NextActivity leaves it.
	 */
	private int LOAD_DISPLAY_TIME = 3000;
	
	public void loadBitmap(int nRes, ImageView imageView) {
		final BitmapResWorkerTask task = new BitmapResWorkerTask(imageView);
		task.execute(nRes,500,500);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			// Existing task brought to front: don't run the start screen again
			finish();
			return;
		}
		setContentView(R.layout.layout_first_start);
		
		img_firstStart = (ImageView)findViewById(R.id.img_firstStart);
		img_firstStart.setImageResource(R.mipmap.first_loading);
		
		// A restored fingerprint is used only until startAppInit recomputes it in
		// initCommon4Server; if permission is denied, the activity finishes with the restored
		// value still set.
		if (savedInstanceState != null){
			String CurrentInterfaceInfo = savedInstanceState.getString("CurrentInterfaceInfo");
			Common4Server.setStrCurrentInterfaceInfo(CurrentInterfaceInfo);
		}

		// Request code 10 ties this request to the @PermissionSuccess and @PermissionFail handlers
		// below; no server call starts until one of them runs.
		PermissionGen.needPermission(this, 10,
				new String[]{
						Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.ACCESS_COARSE_LOCATION
				});
	}

	/**
	 * Runs only after both permissions are granted, so getCurrentInterfaceInfo can read the
	 * subscriber ID.
	 */
	@PermissionSuccess(requestCode = 10)
	public void startAppInit(){
		initCommon4Server();
		
		MyApplication.initJPush();
		
		// An empty stored value means no registration has succeeded yet, because it is only saved
		// in the 142 branch of dispatchHandler.
		String strIntefaceInfo = PreferenceHelper.getIntefaceInfo(this, "");
		if (strIntefaceInfo.equals("") || !Common4Server.getStrCurrentInterfaceInfo().equals(strIntefaceInfo)) {
			// 第一次使用，或者换了SIM卡，执行 注册设备 网络获取各地址信息
			Data2Server.registerDevice(getCommonViewOpt(), 142, getHandler(), this, this);
		} else {
			// An empty access token means there is no logged-in user, so there is no token to
			// check and no chat login.
			if (!AppUserInfo.getInstance().getAccessToken().equals(""))
				Data2Server.checkToken(getCommonViewOpt(), 143, getHandler(), this, this);
			else 
				start2NextActivity(false);
		}
	}
	
	@PermissionFail(requestCode = 10)
	public void onStartupPermissionDenied(){
		ToastUtil.showLongToast(this, "在设置-应用-" +  this.getString(R.string.app_name) + "-权限中开启获取手机信息、定位权限，以正常使用App。");
		finish();
	}

	/**
	 * Must run before any server request, since it sets the hosts, app version, channel and device
	 * ID that Common4Server uses, and then stores the fingerprint that startAppInit compares.
	 */
	private void initCommon4Server() {
		String strHost = Common.getPropertiesURL(getApplicationContext(), "webHost");
		String IMHost = Common.getPropertiesURL(getApplicationContext(), "IM_Host");
		String strAppVer = UpdateManager.getApkVersion(this);
		
		String deviceId = GeneralDeviceId.getMobileUUID(this);
		
		Common4Server.initInterface(strHost, IMHost, strAppVer, getChanel(), deviceId);
		Common4Server.setStrCurrentInterfaceInfo(getCurrentInterfaceInfo());
	}
	
	/**
	 * Builds the fingerprint that decides whether the device must register again. With imsi "123",
	 * netType "4G" and model "M", the result is the fixed prefix followed by "1234GM", so a new
	 * SIM or a different network generation changes it.
	 */
	private String getCurrentInterfaceInfo(){
		//获取IMSI号，IMSI(国际移动用户识别码 )是区别移动用户的标志，
		//储存在SIM卡中，可用于区别移动用户的有效信息。IMSI由MCC、MNC、MSIN组成，
		//其中MCC为移动国家号码，由3位数字组成， 唯一地识别移动客户所属的国家，我国为460；
		//MNC为网络id，由2位数字组成，用于识别移动客户所归属的移动网络，中国移动为00，中国联通为01;
		//MSIN为移动客户识别码，采用等长11位数字构成。 唯一地识别国内GSM移动通信网中移动客户。
	    String imsi = "";
		
		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Without the permission the IMSI stays empty rather than the call failing, and a null ID
		// is also turned into an empty string.
		if(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
			imsi = mTelephonyMgr.getSubscriberId();
			if (imsi == null)
				imsi = "";
		}
	    
		
	    String netType = "";
	    switch (mTelephonyMgr.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:  
            case TelephonyManager.NETWORK_TYPE_EDGE:  
            case TelephonyManager.NETWORK_TYPE_CDMA:  
            case TelephonyManager.NETWORK_TYPE_1xRTT:           
            case TelephonyManager.NETWORK_TYPE_IDEN:  
                netType = "2G";  
                break;  
	            
            case TelephonyManager.NETWORK_TYPE_UMTS:  
            case TelephonyManager.NETWORK_TYPE_EVDO_0:  
            case TelephonyManager.NETWORK_TYPE_EVDO_A:  
            case TelephonyManager.NETWORK_TYPE_HSDPA:  
            case TelephonyManager.NETWORK_TYPE_HSUPA:  
            case TelephonyManager.NETWORK_TYPE_HSPA:  
            case TelephonyManager.NETWORK_TYPE_HSPAP:  
            case TelephonyManager.NETWORK_TYPE_EVDO_B:  
            case TelephonyManager.NETWORK_TYPE_EHRPD:  
                netType = "3G";  
                break;  
	            
            case TelephonyManager.NETWORK_TYPE_LTE:  
                netType = "4G";  
                break;  
                       
            // Types not listed above leave netType empty, which then adds nothing to the
            // fingerprint.
            default:  
                break;  
        } 

	    // The split values are also handed to Common4Server on their own, apart from the combined
	    // string.
	    Common4Server.setIMSI_netType(imsi, netType);
	    
	    String str = String.format("%s%s%s%s", Common4Server.getInterfaceFixString(), imsi, netType, Build.MODEL);
		
		return str;
	}
	
	/**
	 * Reads the channel name from the app's manifest meta-data; the literal text ${CHANNEL_NAME}
	 * is treated as no channel, as is a missing package.
	 */
	private String getChanel() {
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			String string = appInfo.metaData.getString("UMENG_CHANNEL");
			if (string.equals("${CHANNEL_NAME}"))
				return "";
			else
				return string;	
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
	/**
	 * Every path through the startup chain ends here; isAuthErr is passed to MainActivity only so
	 * it can tell that the server rejected the login.
	 */
	private void start2NextActivity(final boolean isAuthErr) {
		// The no-argument Handler posts to the looper of the calling thread, so the delay always
		// lasts LOAD_DISPLAY_TIME, even when the reply was quick.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent i;
				boolean isFirstIn = PreferenceHelper.isFirstIn(getApplicationContext());//判断程序是否第一次运行  
				// Once the first-run flag is cleared the user goes to MainActivity; otherwise the
				// guide pages are shown, and isAuthErr is not passed to them.
				if(!isFirstIn){
					i = new Intent(FirstStartActivity.this,MainActivity.class);
					i.putExtra("isAuthErr", isAuthErr);
					startActivity(i);
				}else{
					startActivity(new Intent(FirstStartActivity.this,GuidetActivity.class));
				}
				// Finishing removes the start screen from the back stack, so Back from the next
				// screen does not return here.
				finish();
			}
		}, LOAD_DISPLAY_TIME);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed so the startup chain cannot be cut off halfway.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;// 直接不响应返回键，开屏时
		else 
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Dropping the image reference lets the large start picture be freed along with the
		// activity.
		if (img_firstStart!=null)
			img_firstStart.setImageBitmap(null);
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
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 45: // request failed
			start2NextActivity(false);
			break;

		// The fingerprint is saved only after registration succeeds, so a failed registration is
		// retried on the next launch.
		case 142: // device registered
			PreferenceHelper.setIntefaceInfo(Common4Server.getStrCurrentInterfaceInfo(), this);
			
			if (!AppUserInfo.getInstance().getAccessToken().equals(""))
				Data2Server.checkToken(getCommonViewOpt(), 143, getHandler(), this, this);
			else 
				start2NextActivity(false);
			break;
			
		case 143: // token checked
			// A valid token re-saves the user as logged in before the chat token is requested.
			AppUserInfo.getInstance().saveUserInfo(this, true);
			DataFromServer.getRongIMToken(getCommonViewOpt(), 144, getHandler(), this, this);
			break;
		case 144: // IM token received
			{
				// The chat token and ID are stored on AppUserInfo before connecting, because the
				// connect-success callback reads the ID back from there.
				String strJson = msg.getData().getString("ret");
				strJson = DataConvert.getResultJson(strJson);
				String strToken = DataConvert.getJsonStr(strJson, "userImToken");
				String id = DataConvert.getJsonStr(strJson, "userImId");
				AppUserInfo.getInstance().setIMInfo(strToken, id);
				
				httpGetTokenSuccess(strToken);
			}
			break;
		// Sent by the server listeners when the reply is an authorization error; the saved login
		// has already been marked as logged out.
		case 146: // not authorized
			start2NextActivity(true);
			break;
		}
	}
	
	/**
	 * Navigation waits for the connect result. A rejected token or any error marks the user as
	 * logged out but still moves on with isAuthErr false, and an exception thrown by connect is
	 * only printed.
	 */
	private void httpGetTokenSuccess(String token) {
		try {
			RongIM.connect(token, new RongIMClient.ConnectCallback() {
				@Override
				public void onTokenIncorrect() {
					AppUserInfo.getInstance().saveUserInfo(getApplicationContext(), false);
					
					start2NextActivity(false);
				}

				@Override
				public void onSuccess(String userid) {
					// Sets the chat client's current user from the stored name and picture URL
					// before the chat context is initialized.
					RongIM.getInstance().setCurrentUserInfo(new UserInfo(AppUserInfo.getInstance().getIMId(), 
							AppUserInfo.getInstance().getUserName(), Uri.parse(AppUserInfo.getInstance().getImgUrl())));
					SealAppContext.init(MyApplication.getContext());
					
					start2NextActivity(false);
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					AppUserInfo.getInstance().saveUserInfo(getApplicationContext(), false);
					
					start2NextActivity(false);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}

	@Override
	public void onUserNeedLogout() {

	}
	
	/**
	 * Answers to the Data2Server calls (142 and 143). A successful reply is posted under its own
	 * request code, and a failure is posted as 146 for an authorization error or 45 for anything
	 * else.
	 */
	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		if(DataConvert.getSucessFlag(strRet)){
			Common.sendMessage(getHandler(), strRet, nReqCode);
		} else {
			String errorJson = DataConvert.getErrorJson(strRet);
			ErrorRetInfo err = DataConvert.getErrorRetInfo(errorJson);
			if (err.isAuthErr()) {//没有认证了
				Common.sendMessage(getHandler(), errorJson, 146);
				AppUserInfo.getInstance().saveUserInfo(this, false);
			} else {
				Common.sendMessage(getHandler(), errorJson, 45);
			}
		}
	}
	
	/**
	 * Does the same mapping as OnRunFinish for the DataFromServer request 144.
	 */
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, nReqCode);
		} else {
			String errorJson = DataConvert.getErrorJson(strRet);
			ErrorRetInfo err = DataConvert.getErrorRetInfo(errorJson);
			if (err.isAuthErr()){//没有认证了
				Common.sendMessage(getHandler(), errorJson, 146);
				AppUserInfo.getInstance().saveUserInfo(this, false);
			} else {
				Common.sendMessage(getHandler(), errorJson, 45);
			}
		}
	}
}

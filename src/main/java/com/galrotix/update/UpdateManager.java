/*
 * Checks a server for a newer app version, asks the user to update, downloads the APK to external
 * storage and starts the system installer. checkUpdate() sends the request, and
 * OnDataFromServerFinish() posts the reply to mHandler. Case 1 of mHandler parses the reply into
 * verUpInfo and mHashMap, compares versions and posts UPDATE_VERSION or UPDATE_NO_VERSION.
 * showDownloadDialog() shows a progress popup and starts DownloadApkThread. The thread sets
 * mSavePath, and installApk() rebuilds the same path from mHashMap. On a forced update, cancelling
 * or installing exits the app.
 */
package com.galrotix.update;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.galrotix.bean.VersionUpdateInfo;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.DataFromServer.OnDataFromServerFinishListener;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import kr.co.namee.permissiongen.PermissionGen;

public class UpdateManager implements OnDataFromServerFinishListener 
{

	private static final int DOWNLOAD = 11;
	private static final int DOWNLOAD_FAIL = 6;
	private static final int UPDATE_VERSION = 3;
	private static final int UPDATE_NO_VERSION = 4;
	private static final int ERROR_GET_VERSION = 5;
	private static final int DOWNLOAD_FINISH = 2;
	/**
	 * Holds the keys versionNO, versionURL and name. They are written on the handler thread in
	 * case 1 and read by the download thread and by installApk().
	 */
	HashMap<String, String> mHashMap = new HashMap<String, String>();

	private String mSavePath;
    private VersionUpdateInfo verUpInfo;
	/**
	 * The download loop stops when this is true, and a stopped download posts no finish message.
	 */
	private boolean cancelUpdate = false;

	private Context mContext;
	private Activity activity;
	private PopupWindow updateWindow;
	private View view;

	AlertDialog alertDialogExit;

	/**
	 * A Handler built with no arguments binds to the looper of the thread that creates this
	 * object, so UpdateManager must be created on a thread that has a looper, normally the main
	 * one.
	 */
	private Handler mHandler = new Handler() 
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what) 
			{
			case -1:	
				ToastUtil.showLongToast(mContext, R.string.network_error);
				break;
			// 更新
			case 1:
				{
					String verjson = msg.getData().getString("ret");	
					String strResult = DataConvert.getResultJson(verjson);
					verUpInfo = DataConvert.getVersionUpdateInfo(strResult);
					// If parsing yields null, nothing more happens and no message is posted.
					if(verUpInfo != null)
					{					
						// The version and the APK URL must both be non-empty; otherwise
						// ERROR_GET_VERSION is posted, and its case does nothing.
						if(!verUpInfo.getVersion().equals("") 
								&& !verUpInfo.getApkUrl().equals("")){
							
							mHashMap.put("versionNO", verUpInfo.getVersion());
							mHashMap.put("versionURL", verUpInfo.getApkUrl());
							// The name includes the value of Common.getTimeNowMm() and is fixed
							// when the reply arrives. installApk() rebuilds the path from this
							// same entry, so the download and the install must both see the same
							// reply.
							mHashMap.put("name", "Galrotix_C_v" + verUpInfo.getVersion() 
									+ "_" + Common.getTimeNowMm() + ".apk");		
							
							/*如果没取到内容，写默认值*/
							if(mHashMap.size() == 0 && DataConvert.bDebug)
							{
								mHashMap.put("name", "Galrotix_C.apk");	
								mHashMap.put("versionNO", "3.0");
								mHashMap.put("versionURL", "http://bcscdn.baidu.com/netdisk/BaiduYun_7.9.0.apk");
							}							
							
							if(mHashMap.size() != 0)
							{
								// getApkVersion() returns "" when the lookup fails.
								// compareVersion("3.0", "") then compares "3" with "":
								// Long.valueOf("") throws, the text comparison is positive, and an
								// update is offered.
								String versionCode = getApkVersion(mContext);		
								String serviceCode = mHashMap.get("versionNO");
	
								// 版本判断
								if (compareVersion(serviceCode, versionCode) > 0) 
								{
									mHandler.sendEmptyMessage(UPDATE_VERSION);
								} 
								else 
								{
									mHandler.sendEmptyMessage(UPDATE_NO_VERSION);
								}
							}
						}else{
							mHandler.sendEmptyMessage(ERROR_GET_VERSION);
						}
					}
				}					
				break;
			// 已经是最新版本
			case UPDATE_NO_VERSION:
				if(!bCenterWindow)
				ToastUtil.showLongToast(mContext, R.string.soft_update_no);
				break;
			// 版本更新
			case UPDATE_VERSION:
				comfirmUpdate();
				break;
			// 版本获取失败
			case ERROR_GET_VERSION:	
				break;
			// 版本下载成功
			case DOWNLOAD_FINISH:
				if(updateWindow != null)
					updateWindow.dismiss();
				installApk();		
				break;
				// 版本下载失败
			case DOWNLOAD_FAIL:			
				updateWindow.dismiss();				
				ToastUtil.showLongToast(mContext, R.string.status_download_fail);
				break;
			default:
				break;
			}
		}
	};

    /**
     * Returns false until a reply has been parsed into verUpInfo.
     */
    public boolean bForced()
    {
        if(verUpInfo!=null){
            return verUpInfo.bForced();
        }
        return false;
    }
    public void checkUpdate() {

        DataFromServer.getAppVersion(mHandler, mContext, this);
    }

	private void showNoticeDialog() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(R.string.soft_update_info);
		builder.setPositiveButton(R.string.soft_update_updatebtn,new OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
						PermissionGen.needPermission(activity, 100,
								new String[] {
									Manifest.permission.WRITE_EXTERNAL_STORAGE
								}
						);
					}
				});
		builder.setNegativeButton(R.string.soft_update_later,new OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	public void showDownloadDialog() 
	{
		showUpdating();
		downloadApk();
	}

	private void downloadApk() 
	{
		new DownloadApkThread().start();
	}

	private class DownloadApkThread extends Thread 
	{
		public void run() 
		{
			try {
				String sdpath = Environment.getExternalStorageDirectory() + "/";
				mSavePath = sdpath + "download";
				URL url = new URL(mHashMap.get("versionURL"));
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				conn.getContentLength();				
				
				InputStream is = conn.getInputStream();
				File file = new File(mSavePath);

				if (!file.exists()) {
					file.mkdir();
				}
				File apkFile = new File(mSavePath, mHashMap.get("name"));
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte buf[] = new byte[1024];
				// Reads 1 KB at a time. A read of -1 ends the stream, posts DOWNLOAD_FINISH and
				// leaves the loop, and both streams are closed after that.
				do {
					int numread = is.read(buf, 0, 1024);
					count += numread;
					if (numread <= 0) {
						mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
						break;
					}
					fos.write(buf, 0, numread);
				} while (!cancelUpdate);
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
			}
		}
	};
	
	/**
	 * Returns the installed versionName, or "" if the package lookup fails.
	 */
	public static String getApkVersion(Context ctx) 
	{
		String versionName = "";
		try {
			String strPackageName = ctx.getPackageName();
			versionName = ctx.getPackageManager().getPackageInfo(
					strPackageName, 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}	

	/**
	 * Compares the dot-separated parts from left to right, padding the shorter version with "0".
	 * Each pair is compared as numbers, or as text when either part is not a number, and the first
	 * difference decides. For "3.10" vs "3.9": 3 = 3, then 10 > 9, so the result is positive,
	 * where a plain text comparison would rank 3.9 higher. Only the sign of the result matters.
	 */
	public static int compareVersion(String a, String b)
	{
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
			} catch (NumberFormatException e) {
				c = sa.compareTo(sb);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private void installApk() 
	{
		File apkfile = new File(mSavePath, mHashMap.get("name"));
		// If the downloaded file is missing, the method returns without any message.
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets startActivity work even when mContext is not an Activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		mContext.startActivity(i);
        if(verUpInfo!=null&&verUpInfo.bForced()){
            Common.exitApp(mContext);
        }
	}

	/**
	 * The activity receives the permission request. The context is also cast to Activity for the
	 * dimming calls, so it must be one; view is the anchor for the progress popup.
	 */
	public UpdateManager(Activity activity,final Context context, View view) {
		this.mContext = context;
		this.activity = activity;
		this.view = view;
	}
	private void comfirmUpdate()
	{
		// The dialog is built once and reused, so repeated UPDATE_VERSION messages do not stack
		// dialogs. It is not cancelable, so only its two buttons close it.
		if(alertDialogExit==null){
			Builder builder = new AlertDialog.Builder(mContext);
			View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_exit_publish,null);
			builder.setView(layout);
			builder.setCancelable(false);
			TextView textView_tip= (TextView)layout.findViewById(R.id.textView_tip);
			textView_tip.setText(mContext.getResources().getString(R.string.soft_update_info));
			//onclick
			View view_cancel = layout.findViewById(R.id.textView_cancel);
			view_cancel.setOnClickListener(listener);
			View view_ok = layout.findViewById(R.id.textView_ok);
			view_ok.setOnClickListener(listener);

			alertDialogExit = builder.create();

		}
		
		alertDialogExit.show();
	}
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.textView_cancel){
                // On a forced update, cancel exits the app instead of closing the dialog.
                if(verUpInfo!=null&&verUpInfo.bForced()){
                    Common.exitApp(mContext);
                }else{
                    alertDialogExit.dismiss();
                }
			}
			// OK starts no download here; it only asks PermissionGen for write-storage permission
			// with request code 100.
			if(v.getId()==R.id.textView_ok){
				alertDialogExit.dismiss();
                PermissionGen.needPermission(activity, 100,
                        new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }
                );
			}



		}
	};
    /**
     * Selects the centered progress popup and hides the up-to-date toast. Set it before the first
     * showUpdating() call, because the popup type is fixed when the popup is created and the later
     * casts depend on it.
     */
    public boolean bCenterWindow = false;

    private void showUpdating()
	{
		if (updateWindow == null) 
		{
			if(bCenterWindow){
                // This is the SendTopicPopupWindow from the circle package, not the one in the
                // update package.
                updateWindow = new com.galrotix.circle.SendTopicPopupWindow(mContext);
                ((com.galrotix.circle.SendTopicPopupWindow)updateWindow).setContent("正在更新");
			}else{
                updateWindow = new UpdateAppPopupWindow(mContext);
			}
			// Restores full opacity whenever the popup closes, undoing the 0.6 dimming below.
			updateWindow.setOnDismissListener(new OnDismissListener() {
				public void onDismiss() 
				{
					Common.backgroundAlpha((Activity)mContext, 1.0f);		
				}
			});
		}

		Common.backgroundAlpha((Activity)mContext, 0.6f);	
		if(bCenterWindow)
            ((com.galrotix.circle.SendTopicPopupWindow)updateWindow).showPopupWindow(view);
		else
            ((UpdateAppPopupWindow)updateWindow).showPopupWindow(view);
	}

	/**
	 * Hands the reply to mHandler with what 1 on success and 45 otherwise. There is no case for
	 * 45, so it falls to default.
	 */
	@Override
	public void OnDataFromServerFinish(int nReqCode,String strRet)
	{
		boolean bSuccess = DataConvert.getSucessFlag(strRet);
		if(bSuccess)
			Common.sendMessage(mHandler, strRet, 1);
		else
			Common.sendMessage(mHandler, DataConvert.getErrorJson(strRet), 45);
	}
}

/*
 * Settings screen. It routes taps to account, about, help, feedback, update-check and
 * cache-clearing actions, shows the installed version, and asks the server for the latest version
 * on start. Server replies come back through OnDataFromServerFinish (version) and OnRunFinish
 * (logout), which post them to the activity handler as codes 1, 45, 58 or 59 for dispatchHandler.
 * Update checks and the download dialog go through the UpdateManager built in onCreate. The
 * storage-permission result for request code 100 decides whether that dialog opens or, for a
 * forced update, whether the app exits.
 */
package com.galrotix.me;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.rongcloud.im.server.broadcast.BroadcastManager;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.VersionUpdateInfo;
import com.galrotix.me.setting.AboutActivity;
import com.galrotix.me.setting.FeedBackActivity;
import com.galrotix.me.setting.HelpActivity;
import com.galrotix.update.UpdateManager;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.FileUtil;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

public class MeSettingActivity extends BaseActionBarActivity implements
		Data2Server.OnRunFinishListener, View.OnClickListener, DataFromServer.OnDataFromServerFinishListener {

	private TextView textView_version, tv_version;
	private View btn_logout;
	private View layout_modPwd, layout_about, layout_help, layout_newVersion,
			layout_feedback;
	private UpdateManager upVersion;
	private VersionUpdateInfo verUpInfo = null;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_setting);
		setTitle(R.string.my_setting);
		getCommonViewOpt().initLoadingDlg(this);
		layout_modPwd = findViewById(R.id.layout_modPwd);
		layout_modPwd.setOnClickListener(this);
		layout_about = findViewById(R.id.layout_about);
		layout_about.setOnClickListener(this);
		layout_help = findViewById(R.id.layout_help);
		layout_help.setOnClickListener(this);
		layout_newVersion = findViewById(R.id.layout_newVersion);
		layout_newVersion.setOnClickListener(this);
		layout_feedback = findViewById(R.id.layout_feedback);
		layout_feedback.setOnClickListener(this);
		btn_logout = findViewById(R.id.btn_logout);
		btn_logout.setOnClickListener(this);
		textView_version = (TextView) findViewById(R.id.textView_version);
		tv_version = (TextView) findViewById(R.id.tv_version);
		findViewById(R.id.tv_clearTemp).setOnClickListener(this);
		// The version area starts in the "already latest" state and is switched in dispatchHandler
		// once the server version has been compared.
		setVersionText(false);
		// Built after the views are bound. onClick uses it directly, while the permission
		// callbacks null-check it.
		upVersion = new UpdateManager(this, this, layout_feedback);
		getCommonViewOpt().showLoadingDlg();
		DataFromServer.getAppVersion(getHandler(), this, this);
	}

	@PermissionSuccess(requestCode = 100)
	public void showUpdateDownloadDialog() {
		if(upVersion != null)
			upVersion.showDownloadDialog();
	}

	@PermissionFail(requestCode = 100)
	public void onUpdateStoragePermissionDenied() {
		ToastUtil.showLongToast(this, "在设置-应用-" + getString(R.string.app_name) + "-权限中开启存储空间权限，以正常使用App。");
		if(upVersion != null && upVersion.bForced()) {
			Common.exitApp(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_logout:
			comfirmLogOut();
			break;

		case R.id.layout_modPwd: {
			Intent intent = new Intent(this, MyAccountMgrActivity.class);
			startActivity(intent);
		}
			break;

		case R.id.layout_about: {
			Intent intent = new Intent(this, AboutActivity.class);
			startActivityForResult(intent, 0);
		}
			break;

		case R.id.layout_help: {
			Intent intent = new Intent(this, HelpActivity.class);
			startActivityForResult(intent, 0);
		}
			break;

		case R.id.layout_newVersion: {
			upVersion.checkUpdate();
		}
			break;

		case R.id.layout_feedback: {
			Intent intent = new Intent(this, FeedBackActivity.class);
			startActivityForResult(intent, 0);
		}
			break;

		case R.id.tv_clearTemp: {
			// Runs on the UI thread, so the loading dialog is shown and dismissed around a
			// deleteAppDir call that finishes within this same run.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getCommonViewOpt().showLoadingDlg();
					FileUtil.deleteAppDir();
					getCommonViewOpt().dismissLoadingDlg();
					ToastUtil.showLongToast(getApplicationContext(), "成功清除缓存");
				}
			});
		}
			break;
		}
	}

	@Override
	public void OnRunFinish(int nReqCode, String strJson) {
		// Logout success posts 58 and failure posts 59. dispatchHandler treats both alike, so the
		// local session ends even when the server call fails.
		if (DataConvert.getSucessFlag(strJson)) {
			Common.sendMessage(getHandler(), strJson, 58);
		} else {
			Common.sendMessage(getHandler(), strJson, 59);
		}
	}

	AlertDialog alertDialogExit;

	/**
	 * Shared by both dialog buttons. The dialog is always dismissed, and only the OK button starts
	 * the logout request.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			alertDialogExit.dismiss();
			int nId = v.getId();
			if (nId == R.id.textView_ok) {
				getCommonViewOpt().showLoadingDlg();
				Data2Server.userLogout(getHandler(), MeSettingActivity.this,
						MeSettingActivity.this);
			}
		}
	};

	private void comfirmLogOut() {
		// The dialog is built on the first tap and reused on every later tap.
		if (alertDialogExit == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_exit_publish, null);
			builder.setView(view);
			TextView tip = (TextView) view.findViewById(R.id.textView_tip);
			tip.setText("确定要退出登录吗？");
			view.findViewById(R.id.textView_cancel).setOnClickListener(listener);
			view.findViewById(R.id.textView_ok).setOnClickListener(listener);
			alertDialogExit = builder.create();
		}
		alertDialogExit.show();
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strJson) {
		// On success the whole reply is posted as message 1, and dispatchHandler extracts the
		// result part itself. On failure only the error JSON is posted, as 45.
		if (DataConvert.getSucessFlag(strJson)) {
			Common.sendMessage(getHandler(), strJson, 1);
		} else {
			String strError = DataConvert.getErrorJson(strJson);
			Common.sendMessage(getHandler(), strError, 45);
		}
	}

	/**
	 * Returns early if the views are not bound yet. true shows the current version with a red
	 * "update" prompt; false shows "already latest" with the version in black.
	 */
	private void setVersionText(boolean bUpdate) {
		if(textView_version == null || tv_version == null)
			return;
		String strCurrentVer = UpdateManager.getApkVersion(this);
		if (bUpdate) {
			textView_version.setText("当前版本为  V" + strCurrentVer);
			tv_version.setText("更新到最新版本");
			tv_version.setTextColor(ContextCompat.getColor(this, R.color.red));
		} else {
			textView_version.setText("已是最新版本");
			tv_version.setText("V" + strCurrentVer);
			tv_version.setTextColor(ContextCompat.getColor(this, R.color.black));
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			String strJson = msg.getData().getString("ret");
			verUpInfo = DataConvert.getVersionUpdateInfo(DataConvert.getResultJson(strJson));
			// If no version info is parsed or the version is empty, the version text stays as
			// onCreate set it.
			if (verUpInfo == null || verUpInfo.getVersion().equals("")) {

			} else {
				String strCurrentVer = UpdateManager.getApkVersion(this);
				// A positive compareVersion(server, current) result marks an update as available.
				// Zero or negative keeps the latest-version text.
				if (UpdateManager.compareVersion(verUpInfo.getVersion(), strCurrentVer) > 0) {
					setVersionText(true);
				} else {
					setVersionText(false);
				}
			}
			break;
		case 58:
			// Saves the user info with the false flag, broadcasts "EXIT_trt_c" to any receiver
			// registered for it, and closes this screen. 59 does exactly the same.
			AppUserInfo.getInstance().saveUserInfo(this, false);
			BroadcastManager.getInstance(this).sendBroadcast("EXIT_trt_c");
			finish();
			break;
		case 59:
			AppUserInfo.getInstance().saveUserInfo(this, false);
			BroadcastManager.getInstance(this).sendBroadcast("EXIT_trt_c");
			finish();
			break;
		}
	}

	@Override
	public void dispatchBeforeFinish() {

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
		Common.gotoHome(this);
	}

	@Override
	public void onMySaveInstanceState(Bundle savedInstanceState) {

	}
}

/*
 * Edits the nickname. The field starts with the stored name, and Save sends the trimmed text to
 * the server unless it is empty or unchanged. OnRunFinish only posts a message; on success
 * dispatchHandler stores the new name in AppUserInfo, persists it and returns RESULT_OK.
 */
package com.galrotix.me;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.regist.Checker;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

/**
 * 修改昵称。由 UserInfoActivity 以请求码 1 打开；服务器确认后把新昵称写进 AppUserInfo，
 * 回 RESULT_OK，UserInfoActivity 再从 AppUserInfo 读出显示。
 */
public class SetNicknameActivity extends BaseActionBarActivity implements Data2Server.OnRunFinishListener {

	private final int MOD_NAME_SUCC = 1;

	private EditText et_nickname;
	private View tv_save;
	/**
	 * Trimmed text sent in the pending request; dispatchHandler stores this value rather than
	 * re-reading the field, which may have changed since.
	 */
	private String strNickName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_nickname);
		setTitle(R.string.me_set_nickname_title);
		getCommonViewOpt().initLoadingDlg(this);

		et_nickname = (EditText) findViewById(R.id.et_nickname);
		et_nickname.setText(AppUserInfo.getInstance().getUserName());
		// Puts the cursor after the existing name.
		et_nickname.setSelection(et_nickname.getText().length());

		tv_save = findViewById(R.id.tv_save);
		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only input trims to empty and is rejected below.
				strNickName = et_nickname.getText().toString().trim();
				if (strNickName.isEmpty()) {
					ToastUtil.showLongToast(v.getContext(), "请输入昵称");
					return;
				}
				// 没改就直接返回，不必再请求
				if (strNickName.equals(AppUserInfo.getInstance().getUserName())) {
					finish();
					return;
				}
				if (Checker.checkNetWork(getHandler(), v.getContext())) {
					// Disabled until dispatchHandler handles the reply, so repeated taps cannot
					// send a second request meanwhile.
					tv_save.setEnabled(false);
					getCommonViewOpt().showLoadingDlg();
					Data2Server.modUserName(getHandler(), SetNicknameActivity.this, strNickName,
							SetNicknameActivity.this);
				}
			}
		});
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, MOD_NAME_SUCC);
		} else {
			// 45 由基类弹出服务器给的错误说明（如昵称已被使用）
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		// Re-enabled for any message, so a failed rename can be retried.
		tv_save.setEnabled(true);
		switch (msg.what) {
			case MOD_NAME_SUCC:
				AppUserInfo.getInstance().setUserName(strNickName);
				// Persisted right after the in-memory update, so the saved copy matches what the
				// caller reads back.
				AppUserInfo.getInstance().saveUserInfo(this, true);
				ToastUtil.showLongToast(this, "昵称修改成功");
				setResult(RESULT_OK);
				finish();
				break;
			default:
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
	public void onMySaveInstanceState(Bundle outState) {
	}
}

/*
 * Changes the account phone number in two steps: request a verification code for the new number,
 * then submit that code with its verifyId and the old and new numbers. Getting a code starts a
 * countdown driven by handlerTimer and runnable, which keeps the code button disabled until it
 * reaches zero or an error resets it. Server replies arrive in OnRunFinish, which stores verifyId
 * or posts message 35 or 45. dispatchHandler saves the new phone on 35 and resets the countdown on
 * 45.
 */
package com.galrotix.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.regist.Checker;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.RetStatus;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

public class ModifyphoneActivity extends BaseActionBarActivity implements Data2Server.OnRunFinishListener {

	/**
	 * Read once when the activity is constructed, so it is whatever number AppUserInfo held at
	 * that moment.
	 */
	private String oldPhone = AppUserInfo.getInstance().getUserPhone();
	/**
	 * Stays empty until a code request succeeds, and submit refuses to proceed while it is empty.
	 */
	private String verifyId = "";
	private String code;
	private String newphone;
	private String verifycode;

	private EditText et_newphone, et_verifycode;
	private Button btn_getverify, btn_submit;

	private int TIME = 1000;// 1s
	private int MAX_SEC = 59;
	/**
	 * Seconds left on the countdown. Runs start 1000 ms after the tap and show 59, 58, … 1; the
	 * next run sees 0 and resets, about 60 s after the tap.
	 */
	private int i = MAX_SEC;

	private final int REQ_GETVCODE = 1;
	private final int REQ_MODPHONE = 2;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone);
		setTitle(R.string.modify_phone);
		et_newphone = (EditText) findViewById(R.id.et_newphone);
		et_verifycode = (EditText) findViewById(R.id.et_verify);
		btn_getverify = (Button) findViewById(R.id.btn_getverify);
		btn_submit = (Button) findViewById(R.id.btn_submit);

		btn_getverify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Checker.checkNetWork(getHandler(), v.getContext())) {
					newphone = et_newphone.getText().toString();
					if (Checker.checkPhone(newphone, v.getContext())) {
						// The button is disabled and the countdown started before the request goes
						// out, so taps during the countdown cannot send a second code request.
						btn_getverify.setEnabled(false);
						handlerTimer.postDelayed(runnable, TIME);
						Data2Server.getVCode(getCommonViewOpt(), REQ_GETVCODE,
								getHandler(), v.getContext(),
								newphone, false,
								ModifyphoneActivity.this);
					}
				}

			}
		});

		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newphone = et_newphone.getText().toString();
				verifycode = et_verifycode.getText().toString();

				if (!Checker.checkPhone(newphone, v.getContext())) {
					return;
				}

				if (verifyId.isEmpty()) {
					ToastUtil.showLongToast(v.getContext(),
							"请先发送验证码");
					return;
				}

				if (!Checker.checkVCode(verifycode, v.getContext())) {
					return;
				}

				// Stays disabled until dispatchHandler handles the next message and re-enables it.
				btn_submit.setEnabled(false);

				Data2Server.modPhoneNo(REQ_MODPHONE,
						getHandler(), v.getContext(),
						verifyId, verifycode, oldPhone, newphone,ModifyphoneActivity.this);

			}
		});
	}

	Handler handlerTimer = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// handler自带方法实现定时器
			try {
				// At 0 the callback is removed and i is reset to MAX_SEC, so the next tap restarts
				// from 59.
				if (i == 0) {
					handlerTimer.removeCallbacks(runnable);
					i = MAX_SEC;
					btn_getverify.setEnabled(true);
					btn_getverify.setText(R.string.regist_getverifycode);
				} else {
					handlerTimer.postDelayed(this, TIME);
					btn_getverify.setText(String.format(
							getString(R.string.time_left), i--));

				}

			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("exception...");
			}
		}
	};

	@Override
	public void OnRunFinish(int nReqCode, String strJson) {
		if (DataConvert.getSucessFlag(strJson)) {
			if (nReqCode == REQ_GETVCODE) {
				verifyId = DataConvert.getJsonStr(
						DataConvert.getResultJson(strJson), "verifyId");
				// This DO_NOTHING message still passes through dispatchHandler, which re-enables
				// submit.
				getHandler().sendEmptyMessage(RetStatus.DO_NOTHING);
			} else if (nReqCode == REQ_MODPHONE) {
				getHandler().sendEmptyMessage(35);
			}
		} else {
			String resultStr = DataConvert.getErrorJson(strJson);
			Common.sendMessage(getHandler(), resultStr, 45);
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		// Re-enabled before the switch, so every reply, success or error, frees the submit button.
		btn_submit.setEnabled(true);
		switch (msg.what) {
		case 35:
			// newphone holds the number read on the last tap. It is stored locally, saved with the
			// true flag, and RESULT_OK is returned to the caller.
			AppUserInfo.getInstance().SetUserPhone(newphone);
			AppUserInfo.getInstance().saveUserInfo(ModifyphoneActivity.this, true);
			setResult(RESULT_OK);
			finish();
			break;

		case 45:
			// Any error, including a failed code request, stops the countdown and restores the
			// code button so the user can retry at once.
			handlerTimer.removeCallbacks(runnable);
			i = MAX_SEC;
			btn_getverify.setEnabled(true);
			btn_getverify.setText(R.string.regist_getverifycode);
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
	public void onMySaveInstanceState(Bundle savedInstanceState) {

	}
}

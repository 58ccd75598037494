/*
 * Binds a phone number to the signed-in account: the user requests a verification code, which
 * stores the server's verifyId, and then submits the phone, the verifyId and the typed code. A
 * successful bind goes to dispatchHandler as message 90, which stores the returned user id and
 * access token and requests the detailed user info. That reply comes back as message 1, which
 * loads the profile, returns RESULT_OK and posts a WXBindPhoneEvent with an empty token.
 * LoginActivity answers that empty-token event by fetching the IM token. The code button stays
 * disabled while runnable counts down once a second.
 */
package com.galrotix.regist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrotix.Event.WXBindPhoneEvent;
import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.RetStatus;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户绑定手机界面
 */
public class BindPhoneActivity extends BaseActionBarActivity implements
		Data2Server.OnRunFinishListener, View.OnClickListener,
		DataFromServer.OnDataFromServerFinishListener {
	
	private EditText m_editPhone;
	private EditText m_editPwd;
	private TextView m_btnGetVCode;
	private int TIME = 1000; // 倒计时为1秒
	private int MAX_SEC = 59;
	/**
	 * Next number shown on the code button. The runnable shows 59, 58 ... 1, and on reaching 0 it
	 * resets to MAX_SEC and re-enables the button, so the button stays disabled for about 60
	 * seconds.
	 */
	private int i = MAX_SEC; // 从59秒倒计时到1秒
	/**
	 * Filled from the verification-code reply. Empty means no code has been requested yet, which
	 * blocks the bind button.
	 */
	private String verifyId = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		setTitle(R.string.txt_bind_phone);
		getCommonViewOpt().initLoadingDlg(this);
		m_editPhone = (EditText) findViewById(R.id.editText_phone);
		m_editPwd = (EditText) findViewById(R.id.editText_passwd);
		m_btnGetVCode=(TextView)findViewById(R.id.button_getVerifycode);
		findViewById(R.id.button_getVerifycode).setOnClickListener(this);
		findViewById(R.id.btn_bind).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_getVerifycode:
			String strPhone =m_editPhone.getText().toString();
			if (Checker.checkPhone(strPhone, v.getContext())
					&& Checker.checkNetWork(getHandler(), v.getContext())) 
			{
				// Disabled before the request so repeated taps do not start overlapping
				// countdowns; only the runnable re-enables it.
				m_btnGetVCode.setEnabled(false);
				handlerTimer.postDelayed(runnable, TIME);
				Data2Server.getVCode(getCommonViewOpt(), REQ_GETVCODE, getHandler(),
						v.getContext(), strPhone,false,this);
			}
			break;
		case R.id.btn_bind:
			String phone = m_editPhone.getText().toString();
			String pwd = m_editPwd.getText().toString();
			if (Checker.checkPhone(phone, v.getContext())) {
				if (verifyId.isEmpty()) {
					ToastUtil.showLongToast(v.getContext(),"请先发送验证码");
					return;
				}
				// The password field carries the SMS code here, and only emptiness is checked
				// before the bind request.
				if (Checker.checkVCode(pwd, v.getContext())) {
					Data2Server.bindMobile(getCommonViewOpt(), REQ_BIND, getHandler(),
							this, phone, verifyId, pwd, this);
				}
			}
			break;
		default:
			break;
		}
	}

	private final int REQ_GETVCODE = 1;
	private final int REQ_BIND = 2;
	private final int REQ_GET_USERINFO = 3;
	private final int REQ_GET_IM_TOKEN = 4;
	Handler handlerTimer = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {

				if (i == 0) {
					handlerTimer.removeCallbacks(runnable);
					i = MAX_SEC;
					m_btnGetVCode.setEnabled(true);
					m_btnGetVCode.setText(R.string.regist_getverifycode);
				} else {
					// 正常倒计数
					handlerTimer.postDelayed(this, TIME);
					// Posting the next tick before updating the text keeps the one-second cycle
					// going. i-- shows the current value and then lowers it, e.g. 59 is shown and
					// the next tick shows 58.
					m_btnGetVCode.setText(String.format(getString(R.string.time_left),i--));
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("exception...");
			}
		}
	};

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		// A failure of either request sends the server's error JSON as message 45, which this
		// class's dispatchHandler does not match.
		if (DataConvert.getSucessFlag(strRet)) {
			if (nReqCode == REQ_GETVCODE) {
				// verifyId is kept for the later bind call; the message that follows carries an
				// empty string.
				verifyId = DataConvert.getJsonStr(
						DataConvert.getResultJson(strRet), "verifyId");
				Common.sendMessage(getHandler(), "", RetStatus.DO_NOTHING);
			}
			else if (nReqCode == REQ_BIND) {
				// Bind success hands only the result part of the reply to dispatchHandler as
				// message 90.
				Common.sendMessage(getHandler(),
						DataConvert.getResultJson(strRet),
						90);
			} 
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet),
					45);
		}
	}

	@Override	
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			// Message 1 carries the whole user-info reply, read back from the "ret" key. Its
			// result part is parsed into the stored profile before the screen closes.
			String strData = msg.getData().getString("ret");
			DataConvert.getMoreUserInfo(DataConvert
					.getResultJson(strData));
			setResult(RESULT_OK);
			finish();
			// The empty token makes LoginActivity's subscriber skip the WeChat token steps and
			// request the IM token directly.
			EventBus.getDefault().post(new WXBindPhoneEvent(""));
			break;
		case 90:
			String strJson = msg.getData().getString("ret");
			String accessToken = DataConvert.getJsonStr(strJson, "accessToken");
			String userId = DataConvert.getJsonStr(strJson, "userId");
			// Both values must be present to replace the stored credentials. Otherwise the
			// existing ones are kept, and the user-info request still goes out.
			if(!accessToken.isEmpty()&&!userId.isEmpty()){
				AppUserInfo.getInstance().setID(userId);
				AppUserInfo.getInstance().setAccessToken(accessToken);
			}
			DataFromServer.getDetailUserInfo(getCommonViewOpt(),
					REQ_GET_USERINFO, getHandler(),this,this);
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
	public void dispatchBeforeFinish()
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
		Common.gotoHome(this);
	}
	@Override
	public void onMySaveInstanceState(Bundle outState)
	{

	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// Only a successful REQ_GET_USERINFO reply is forwarded, as message 1 with the raw reply.
		// Any failure goes out as message 45.
		if (DataConvert.getSucessFlag(strRet)) {
			if(nReqCode==REQ_GET_USERINFO){	
				Common.sendMessage(getHandler(), strRet,
						1);
			}
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet),
					45);
		}
	}

}

/*
 * Logs a user in either by phone and SMS code or through WeChat, and both paths end by connecting
 * to RongIM before returning RESULT_OK. Server replies arrive in OnRunFinish and
 * OnDataFromServerFinish, which pass them as numbered messages to dispatchHandler. That method
 * starts the next request, so each step is chained by request code and message number. The shared
 * tail of the chain is: detailed user info, then message 49 for the IM token, then message 68 with
 * RongIM.connect through a RongIMConnectCallback, and finally onSuccess saves the login. A WeChat
 * account without a phone detours through BindPhoneActivity, whose empty-token event resumes the
 * chain at the IM token step.
 */
package com.galrotix.regist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rongcloud.im.SealAppContext;

import com.galrotix.Event.WXBindPhoneEvent;
import com.galrotix.MyApplication;
import com.galrotix.actionbar.BaseFragmentActivity;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.util.BitmapResWorkerTask;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.RetStatus;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import org.greenrobot.eventbus.Subscribe;

import weixinshare.WeixinShareManager;

/**
 * 用户登录界面
 */
public class LoginActivity extends BaseFragmentActivity implements
        Data2Server.OnRunFinishListener, DataFromServer.OnDataFromServerFinishListener, RongIMConnectCallback.ConnectCallbackListener {
    /**
     * Disabled on tap so the WeChat login is not launched twice; onResume re-enables it whenever
     * this screen returns to the foreground.
     */
    private View btn_wx_login;
    private EditText m_editPhone;
    private EditText m_editPwd;
    private Button m_btnLogin;
    private TextView m_btnGetVCode;
    private int TIME = 1000; // 倒计时为1秒
    private int MAX_SEC = 59;
    /**
     * Countdown value shown on the code button, running from 59 down to 1; at 0 it resets and
     * re-enables the button. Message 45 also resets it early.
     */
    private int i = MAX_SEC; // 从59秒倒计时到1秒
    /**
     * Set from the code-request reply and sent with the login. While it is empty, the login button
     * only shows a toast.
     */
    private String verifyId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        showNetErrorToast();
        getCommonViewOpt().initLoadingDlg(this);
        m_editPhone = (EditText) findViewById(R.id.editText_phone);
        m_editPwd = (EditText) findViewById(R.id.editText_passwd);

        View tv_close = findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        View tv_protocol = findViewById(R.id.tv_protocol);
        tv_protocol.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getApplicationContext(),
                        RegistProtocolActivity.class);
                startActivity(intent);
            }
        });
        initGetVCodeBtn();
        initLoginBtn();
        initWxLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        btn_wx_login.setEnabled(true);
    }

    private void initWxLogin() {
        btn_wx_login = findViewById(R.id.btn_wx_login);
        btn_wx_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_wx_login.setEnabled(false);
                WeixinShareManager.getInstance().loginWithWx();
            }
        });
    }

    private void initGetVCodeBtn() {
        // The null guard turns a repeat call into a no-op, so the listener is attached only once;
        // initLoginBtn uses the same guard.
        if (m_btnGetVCode == null) {
            m_btnGetVCode = (TextView) findViewById(R.id.button_getVerifycode);
            m_btnGetVCode
                    .setOnClickListener(new TextView.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String strPhone = m_editPhone.getText().toString();
                            if (Checker.checkPhone(strPhone, v.getContext())
                                    && Checker.checkNetWork(getHandler(),
                                    v.getContext())) {
                                m_btnGetVCode.setEnabled(false);
                                // The countdown shares the activity handler, which lets message 45
                                // cancel it with removeCallbacks.
                                getHandler().postDelayed(runnable, TIME);
                                Data2Server.getVCode(getCommonViewOpt(),
                                        REQ_GETVCODE, getHandler(), v.getContext(),
                                        strPhone, false, LoginActivity.this);
                            }
                        }
                    });
        }
    }

    public void loadBitmap(int nRes, ImageView imageView) {
        BitmapResWorkerTask task = new BitmapResWorkerTask(imageView);
        task.execute(nRes, 500, 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the bind screen without RESULT_OK saves the user info with false. A
        // successful bind instead continues through the WXBindPhoneEvent subscriber.
        if (requestCode == REQ_BIND_PHONE) {
            if (resultCode != RESULT_OK) {
                AppUserInfo.getInstance().saveUserInfo(this, false);
            }
        }
    }

    private void initLoginBtn() {
        if (m_btnLogin == null) {
            m_btnLogin = (Button) findViewById(R.id.btn_login);

            m_btnLogin.setOnClickListener(new Button.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String strPhone = m_editPhone.getText().toString();
                    String strPwd = m_editPwd.getText().toString();
                    if (Checker.checkPhone(strPhone, v.getContext())) {
                        if (verifyId.isEmpty()) {
                            ToastUtil.showLongToast(v.getContext(), "请先发送验证码");
                            return;
                        }
                        // The password field holds the SMS code; the login request sends the
                        // phone, the verifyId and that code under REQ_LOGIN.
                        if (Checker.checkVCode(strPwd, v.getContext())) {
                            Data2Server.userLogin(getCommonViewOpt(),
                                    REQ_LOGIN, getHandler(), v.getContext(),
                                    strPhone, verifyId, strPwd, LoginActivity.this);
                        }
                    }

                }
            });
        }
    }

    /**
     * Request codes are matched in the two reply callbacks and are separate from the message
     * numbers used by dispatchHandler. The one overlap is 88, which serves as both the WeChat
     * user-info request code and a message number.
     */
    private final int REQ_GETVCODE = 1;
    private final int REQ_LOGIN = 2;
    private final int REQ_GET_IM_TOKEN = 3;
    private final int REQ_GET_WX_ACCTOKEN = 4;
    private final int REQ_GET_USERINFO = 5;
    private final int REQ_BIND_PHONE = 6;

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {

                if (i == 0) {
                    getHandler().removeCallbacks(runnable);
                    i = MAX_SEC;
                    m_btnGetVCode.setEnabled(true);
                    m_btnGetVCode.setText(R.string.regist_getverifycode);
                } else {
                    // 正常倒计数
                    getHandler().postDelayed(this, TIME);
                    // postDelayed runs first so the tick continues. i-- shows the current value
                    // and then lowers it, e.g. 1 is shown and the next run sees 0 and resets.
                    m_btnGetVCode.setText(String
                            .format(getString(R.string.time_left), i--));
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }
    };

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        // Code-request success only stores verifyId. Login success saves the typed phone and the
        // profile from the result, then sends message 7 to request the detailed user info.
        if (DataConvert.getSucessFlag(strRet)) {
            if (nReqCode == REQ_GETVCODE) {
                verifyId = DataConvert.getJsonStr(
                        DataConvert.getResultJson(strRet), "verifyId");
                Common.sendMessage(getHandler(), "", RetStatus.DO_NOTHING);
            } else if (nReqCode == REQ_LOGIN) {
                String strJson = DataConvert.getResultJson(strRet);

                AppUserInfo.getInstance().SetUserPhone(
                        m_editPhone.getText().toString());
                DataConvert.getMoreUserInfo(strJson);
                getHandler().sendEmptyMessage(7);
            }

        } else {
            // Any failure sends the error JSON as message 45, which stops the countdown and
            // re-enables the code button.
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet),
                    45);
        }
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            // Phone login continues here with the detailed user-info request; its reply returns to
            // OnDataFromServerFinish under REQ_GET_USERINFO.
            case 7: {
                DataFromServer.getDetailUserInfo(getCommonViewOpt(),
                        REQ_GET_USERINFO, getHandler(), this, this);
            }
            break;
            default:
                break;
            // Reached on a failed request. It cancels the pending countdown tick and restores the
            // button so the user can ask for a new code.
            case 45: {
                getHandler().removeCallbacks(runnable);
                i = MAX_SEC;
                m_btnGetVCode.setEnabled(true);
                m_btnGetVCode.setText(R.string.regist_getverifycode);
            }
            break;
            case 88: {
                String strJson = msg.getData().getString("ret");
                String openid = DataConvert.getJsonStr(strJson, "openid");
                String access_token = DataConvert.getJsonStr(strJson, "access_token");
                // Both WeChat fields must be present; otherwise the chain stops here and no
                // further message is sent.
                if (!openid.isEmpty() && !access_token.isEmpty()) {
                    // Using 88 as the request code makes OnDataFromServerFinish forward a
                    // successful reply as message 89.
                    DataFromServer.getWxUserInfo(getCommonViewOpt(),
                            88, getHandler(),
                            MyApplication.getContext(),
                            access_token, openid, this);
                }
            }
            break;
            case 89: {
                String strJson = msg.getData().getString("ret");
                // mobile, accessToken and userId are read from the result part, and the two tokens
                // are stored before either branch runs.
                strJson = DataConvert.getResultJson(strJson);
                String mobile = DataConvert.getJsonStr(strJson, "mobile");
                String accessToken = DataConvert.getJsonStr(strJson, "accessToken");
                String userId = DataConvert.getJsonStr(strJson, "userId");
                AppUserInfo.getInstance().setAccessToken(accessToken);
                AppUserInfo.getInstance().setID(userId);
                // An account with no phone must bind one first. The outcome arrives through
                // onActivityResult and through the bind screen's WXBindPhoneEvent.
                if (mobile.isEmpty()) {
                    Intent i = new Intent(this, BindPhoneActivity.class);
                    startActivityForResult(i, REQ_BIND_PHONE);
                } else {
                    DataFromServer.getDetailUserInfo(getCommonViewOpt(),
                            REQ_GET_USERINFO, getHandler(), this, this);
                }

            }
            break;
            case 68: {
                String strJson = msg.getData().getString("ret");
                String strToken = DataConvert.getJsonStr(strJson, "userImToken");
                String imId = DataConvert.getJsonStr(strJson, "userImId");
                // The IM token and id are stored before connecting, so onSuccess can read the IM
                // id when it builds the current user info.
                AppUserInfo.getInstance().setIMInfo(strToken, imId);
                httpGetTokenSuccess(strToken);
            }
            break;
            case 49: {
                // Reached after the detailed user info loads, or from an empty-token
                // WXBindPhoneEvent. The reply comes back under REQ_GET_IM_TOKEN.
                DataFromServer.getRongIMToken(getCommonViewOpt(),
                        REQ_GET_IM_TOKEN, getHandler(), this, this);
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is created only once a token arrives, so it may still be null here.
        if (connectCallback != null) {
            connectCallback.release();
        }
        System.gc();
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
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // The WeChat access token step is forwarded without a success check. Its handler only tests
        // for non-empty fields. The WeChat user info step is forwarded only on success.
        if (nReqCode == REQ_GET_WX_ACCTOKEN) {
            Common.sendMessage(getHandler(), strRet,
                    88);
        } else if (nReqCode == 88 && DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet,
                    89);
        } else if (DataConvert.getSucessFlag(strRet)) {
            // For these two requests only the result part is used. The user info is stored before
            // message 49 moves the chain on to the IM token.
            if (nReqCode == REQ_GET_IM_TOKEN) {
                Common.sendMessage(
                        getHandler(),
                        DataConvert.getResultJson(strRet),
                        68);
            } else if (nReqCode == REQ_GET_USERINFO) {
                DataConvert.getMoreUserInfo(DataConvert
                        .getResultJson(strRet));
                getHandler().sendEmptyMessage(49);
            }
        } else {
            // A failed WeChat user-info reply (88) also ends up here, because the 88 branch above
            // requires success.
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet),
                    45);
        }
    }

    /**
     * Created on the first token and reused for later connects; released in onDestroy.
     */
    private RongIMConnectCallback connectCallback;

    private void httpGetTokenSuccess(String token) {
        try {
            // The loading dialog stays up until one of the three connect callbacks dismisses it.
            getCommonViewOpt().showLoadingDlg();
            if (connectCallback == null) {
                connectCallback = new RongIMConnectCallback(this);
            }
            RongIM.connect(token, connectCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserNeedLogout() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Subscribe
    public void onEventMainThread(WXBindPhoneEvent wxBindPhoneEvent) {
        // An empty token comes from BindPhoneActivity after a successful bind and jumps straight
        // to the IM token step. A non-empty one is passed to getWxLoginAccessToken, whose reply
        // returns as message 88.
        if (wxBindPhoneEvent != null) {
            if (wxBindPhoneEvent.getToken().isEmpty()) {
                getHandler().sendEmptyMessage(49);
            } else {
                DataFromServer.getWxLoginAccessToken(getCommonViewOpt(),
                        REQ_GET_WX_ACCTOKEN, getHandler(),
                        MyApplication.getContext(),
                        wxBindPhoneEvent.getToken(), this);
            }

        }
    }

    @Override
    public void onTokenIncorrect() {
        // A rejected token ends the attempt: the dialog closes, nothing is saved, and the screen
        // stays open.
        ToastUtil.showLongToast(this, "融云连接token错误");
        getCommonViewOpt().dismissLoadingDlg();
    }

    @Override
    public void onSuccess(String userId) {
        // The IM user is built from the stored IM id, name and image url, which the earlier
        // user-info and IM-token steps filled in.
        RongIM.getInstance().setCurrentUserInfo(new UserInfo(AppUserInfo.getInstance().getIMId(), AppUserInfo.getInstance().getUserName(), Uri.parse(AppUserInfo.getInstance().getImgUrl())));
        SealAppContext.init(getApplicationContext());
        // The login is saved as true only here, after the IM connection succeeds. RESULT_OK then
        // reaches a caller that started this screen for a result, such as checkLoginForResult.
        AppUserInfo.getInstance().saveUserInfo(this, true);
        getCommonViewOpt().dismissLoadingDlg();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError(RongIMClient.ErrorCode e) {
        // A connection error leaves the login unsaved and this screen open after the dialog
        // closes.
        ToastUtil.showLongToast(this, "融云连接失败");
        getCommonViewOpt().dismissLoadingDlg();
    }
}

/*
 * Verifies the user's phone by SMS code before a pay-password change: it shows the stored phone
 * masked, requests a code from the server, then checks the typed code and on success opens
 * WalletPayModPwdPg2Activity. Server replies reach OnRunFinish and are turned into handler
 * messages, so dispatchHandler does the screen work. Request code 112 marks the code request, and
 * any other successful reply counts as a passed check. The verifyId from the code reply must be
 * stored before a check can be sent, and the type and bFromPayActivity extras are passed on
 * unchanged to the next page.
 */
package com.galrotix.me.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

//忘记支付密码
public class WalletPayBindPhoneActivity extends BaseActionBarActivity implements Data2Server.OnRunFinishListener,View.OnClickListener {

    private EditText edt_verifyCode;
    private TextView tv_getVCode;
    private TextView tv_phone;

    /**
     * Defaults used when the launching intent omits the extras; both are forwarded to the next
     * page.
     */
    private String type = "first";
    /**
     * Empty until a code request succeeds; the next button refuses to check a code while it stays
     * empty.
     */
    private String verifyId = "";
    private boolean bFromPayActivity = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_pay_bind_phone);
        setTitle("验证手机号"); //忘记原密码-验证手机号
        getCommonViewOpt().initLoadingDlg(this);
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }
        if (getIntent().hasExtra("bFromPayActivity")) {
            bFromPayActivity = getIntent().getBooleanExtra("bFromPayActivity", false);
        }
        edt_verifyCode = (EditText) findViewById(R.id.edt_verifyCode);
        tv_getVCode = (TextView) findViewById(R.id.tv_getVCode);
        tv_getVCode.setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);

        tv_phone = (TextView) findViewById(R.id.tv_phone);
        String strPhone=AppUserInfo.getInstance().getUserPhone();
        // Only 11-character numbers are masked, keeping the first three and last four: 13812345678
        // becomes 138****5678; any other length is shown as is.
        if(strPhone.length()==11){
            strPhone=strPhone.substring(0,3)+"****"+strPhone.substring(7,11);
        }
        tv_phone.setText(strPhone);

    }


    @Override
    public void dispatchBeforeFinish() {

    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what){
            case 1:
                Intent i = new Intent(this, WalletPayModPwdPg2Activity.class);
                i.putExtra("type", type);
                i.putExtra("bFromPayActivity", bFromPayActivity);
                startActivity(i);
                finish();
                break;
            case 112:   //获取验证码
                String strJson = msg.getData().getString("ret");
                // Keep the id the server issued for this code; checkVerifyCode must send it
                // together with the typed code.
                verifyId=DataConvert.getJsonStr(DataConvert.getResultJson(strJson), "verifyId");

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
        Common.gotoHome(this);
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            if (nReqCode == 112) {
                // Success for request 112 is the code reply; any other successful request code is
                // the verification result and leads to message 1.
                Common.sendMessage(getHandler(), strRet, 112);
            } else {
                Common.sendMessage(getHandler(), strRet, 1);
            }
        } else {
            // Failures of either request go out as message 45 with the error JSON, which the
            // switch in dispatchHandler does not handle itself.
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }

    }

    private int TIME = 1000; // 每隔1秒
    private int MAX_SEC = 59;  //一分钟后可重复点击
    /**
     * Seconds left on the resend countdown; reset to MAX_SEC when the countdown ends.
     */
    private int i = MAX_SEC;

    /**
     * Each run shows the current i, decrements it and reposts itself a second later: started 1 s
     * after a click, it shows 59 down to 1, and at about 60 s it finds i at 0, stops and
     * re-enables the button.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            try {
                if (i == 0) {
                    getHandler().removeCallbacks(runnable);
                    i = MAX_SEC;
                    tv_getVCode.setEnabled(true);
                    tv_getVCode.setText(R.string.regist_getverifycode);

                } else {
                    getHandler().postDelayed(this, TIME); // 每隔1秒
                    tv_getVCode.setText(String.format(getString(R.string.time_wallet_get_vcode_left), i--));

                }

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("exception...");
            }
        }

    };

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_getVCode:
                // Disable the button first so a second tap can't start another countdown or
                // another request while one is running.
                tv_getVCode.setEnabled(false);
                getHandler().postDelayed(runnable, TIME); // 每隔1秒
                Data2Server.getVCode(getCommonViewOpt(), 112, getHandler(), this,
                        AppUserInfo.getInstance().getUserPhone(),false,this);
                break;
            case R.id.tv_next:
                String strVerifyCode = edt_verifyCode.getText().toString();
                if (strVerifyCode.isEmpty()) {
                    ToastUtil.showLongToast(view.getContext(), "请输入短信验证码");
                    return;
                }
                // A code typed before any successful code request has no verifyId to be checked
                // against.
                if(verifyId.isEmpty()){
                    ToastUtil.showLongToast(view.getContext(), "请获取验证码");
                    return;
                }
                Data2Server.checkVerifyCode(getCommonViewOpt(), 1,
                        getHandler(), this,AppUserInfo.getInstance().getUserPhone(),verifyId,strVerifyCode,this);

                break;

        }
    }
}

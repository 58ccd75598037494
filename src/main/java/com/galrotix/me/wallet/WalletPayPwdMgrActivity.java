/*
 * Shows the payment-password menu. Each time the screen resumes, it asks the server for the user's
 * details and, from the "payPaw" field, shows either the first-time setup entry or the modify and
 * forgot entries. All three entries start hidden, so none shows until a successful reply arrives.
 * Taps open the next screen; the forgot entry reuses the setup screen with a "forget" type extra.
 */
package com.galrotix.me.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.trt.c.R;

public class WalletPayPwdMgrActivity extends BaseActionBarActivity
        implements DataFromServer.OnDataFromServerFinishListener,
        View.OnClickListener {

    private View layout_firstSetPwd,layout_ModPwd,layout_forgetPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_pay_pwd_mgr);
        setTitle("支付密码管理");

        initAnimLoading();

        layout_firstSetPwd = findViewById(R.id.layout_firstSetPwd);
        layout_ModPwd = findViewById(R.id.layout_ModPwd);
        layout_forgetPwd = findViewById(R.id.layout_forgetPwd);

        // Hidden until dispatchHandler knows whether a password exists, so a wrong option is never
        // shown before the reply.
        layout_firstSetPwd.setVisibility(View.GONE);
        layout_ModPwd.setVisibility(View.GONE);
        layout_forgetPwd.setVisibility(View.GONE);

        layout_firstSetPwd.setOnClickListener(this);
        layout_ModPwd.setOnClickListener(this);
        layout_forgetPwd.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, so coming back after setting a password switches the menu to
        // the modify and forgot entries.
        DataFromServer.getDetailUserInfo(null,1,getHandler(),this,this);
    }

    @Override
    public void dispatchBeforeFinish() {

    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case 1: {
                Bundle data = msg.getData();
                String strData = data.getString("ret");
                String resultJson = DataConvert.getResultJson(strData);
                String payPaw = DataConvert.getJsonStr(resultJson,"payPaw");

                // A parsed value of 1 means a password exists. Any other parsed value shows only
                // the first-time setup entry.
                if (Common.parseInt(payPaw) == 1) {
                    layout_firstSetPwd.setVisibility(View.GONE);
                    layout_ModPwd.setVisibility(View.VISIBLE);
                    layout_forgetPwd.setVisibility(View.VISIBLE);
                } else {
                    layout_firstSetPwd.setVisibility(View.VISIBLE);
                    layout_ModPwd.setVisibility(View.GONE);
                    layout_forgetPwd.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    @Override
    public void netErrorReLoad() {
        // Retries the same details request that onResume sends.
        DataFromServer.getDetailUserInfo(null,1,getHandler(),this,this);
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
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // Success is routed to case 1 in dispatchHandler. Failure sends the error JSON as message
        // 45, which this class's switch does not handle.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(),strRet,1);
        } else {
            Common.sendMessage(getHandler(),DataConvert.getErrorJson(strRet),45);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_firstSetPwd: {
                Intent i = new Intent(this, WalletPayBindPhoneActivity.class);
                startActivity(i);
                break;
            }
            case R.id.layout_ModPwd: {
                Intent i = new Intent(this, WalletPayModPwdPg1Activity.class);
                startActivity(i);
                break;
            }
            case R.id.layout_forgetPwd: {
                // Opens the same screen as first-time setup; the "forget" extra is what tells the
                // two flows apart.
                Intent i = new Intent(this, WalletPayBindPhoneActivity.class);
                i.putExtra("type","forget");
                startActivity(i);
                break;
            }
        }
    }
}

/*
 * Shows the signed-in user's name, avatar and usable points, and opens the points detail screen
 * when the points row is tapped. Each start or resume requests the count from DataFromServer, with
 * this activity as the listener. OnDataFromServerFinish turns a successful reply into a what-1
 * message on the base handler. dispatchHandler then converts that reply with DataConvert and
 * stores it in jifenNum and textView_usable. Failed replies are posted as what 45 carrying the
 * error JSON, which dispatchHandler here does not handle.
 */
package com.galrotix.me.reward;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.DisplayImageOptionsMgr;
import com.galrotix.widget.CircleImageView;
import com.trt.c.R;

public class RewardActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {
    /* user infomation*/
    private TextView tv_username, tv_txtusername;
    private CircleImageView img_user;
    //请求服务器之后积分数值
    private String jifenNum;

    private TextView textView_usable;
    private View layout_usable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewardpoint);
        setTitle(R.string.my_integral);

        initView();
        getDataFromServer();
        setData();
    }


    @Override
    protected void onResume() {
        super.onResume();

        //刷新积分信息
        getDataFromServer();
        // onResume also runs right after onCreate and on each return from the detail screen, so
        // the count is requested again whenever the screen comes back into view.
        setData();
    }

    private void initView() {
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_txtusername = (TextView) findViewById(R.id.tv_txtusername);
        // A blank name or the literal text "null" counts as unset: the placeholder nickname is
        // shown and tv_txtusername is made visible; otherwise the real name is shown and that view
        // is hidden.
        if (AppUserInfo.getInstance().getUserName().trim().equals("") || AppUserInfo.getInstance().getUserName().equals("null") || AppUserInfo.getInstance().getUserName().equals(null)) {
            tv_username.setText("昵称");
            tv_txtusername.setVisibility(View.VISIBLE);
        } else {
            tv_username.setText(AppUserInfo.getInstance().getUserName());
            tv_txtusername.setVisibility(View.GONE);
        }

        img_user = (CircleImageView) findViewById(R.id.img_user);
        ImageLoader.getInstance().displayImage(AppUserInfo.getInstance().getImgUrl(), img_user,
                DisplayImageOptionsMgr.getDisplayHeadOptions());

        textView_usable = (TextView) findViewById(R.id.textView_usable);
        layout_usable = findViewById(R.id.layout_usable);

        layout_usable.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), JifenDetailActivity.class);
                startActivity(i);
            }
        });

    }

    private void getDataFromServer() {
        DataFromServer.getJifenCount(getHandler(), this, this);
    }


    @Override
    public void dispatchBeforeFinish() {

    }

    private void setData() {
        textView_usable.setText(jifenNum);
    }

    @Override
    public void dispatchHandler(Message msg) {
        String strRet = "";
        switch (msg.what) {
            case 1:
                // The raw server response travels in the message bundle under "ret", and
                // getUseableJifen extracts the usable count from it.
                strRet = msg.getData().getString("ret");
                jifenNum = DataConvert.getUseableJifen(strRet);
                textView_usable.setText(jifenNum);
                break;
        }
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {

        // Only replies that DataConvert flags as successful reach the what-1 branch; the rest
        // become what 45 with the extracted error JSON.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, 1);
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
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
        // A forced logout sends the user to the home screen through Common.gotoHome.
        Common.gotoHome(this);
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
    }

}

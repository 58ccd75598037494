/*
 * Shows the about screen: it inflates activity_about, sets its title and fills tv_version with the
 * app version. The other overrides are empty bodies for the base activity's abstract hooks,
 * because this screen sends no requests and has nothing to refresh, page or save.
 */
package com.galrotix.me.setting;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.update.UpdateManager;
import com.trt.c.R;

/**
 * 关于我们：应用图标、当前版本号和公司介绍（与蓝牙模块的 com.ixralio.bluetooth.le.AboutActivity
 * 同一段介绍，这里放在字符串 me_about_company 里，标题栏用本应用的样式）。
 */
public class AboutActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(R.string.me_about_title);

        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        // The version text is prefixed with "V", so a version string of 2.1.0 displays as V2.1.0.
        tv_version.setText("V" + UpdateManager.getApkVersion(this));
    }

    /**
     * This screen posts no messages, so there is nothing to dispatch.
     */
    @Override
    public void dispatchHandler(Message msg) {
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
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
    }
}

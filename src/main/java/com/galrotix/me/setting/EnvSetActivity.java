/*
 * Settings screen for choosing the dev, test or db environment, which takes effect after the app
 * restarts. init reads the stored choice from PreferenceHelper, marks the matching row with the
 * selected checkbox image, and shows build information. onClick moves the mark, keeps the value in
 * strEvnSet and writes it back at once. The three rows are visible only when the packaged app key
 * meta-data equals the development placeholder, so only such builds let the user change the
 * setting.
 */
package com.galrotix.me.setting;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.util.Common;
import com.galrotix.util.PreferenceHelper;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

public class EnvSetActivity extends BaseActionBarActivity implements View.OnClickListener {

    private TextView tv_rongAppKey, tv_svnRevision;
    private View layout_envDev, layout_envTest, layout_envDb;
    /**
     * Holds "_dev", "_test" or "_db"; "_test" is the initial value and is also passed as the
     * fallback to getEnvSet.
     */
    private String strEvnSet = "_test";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("环境设置");
        setContentView(R.layout.activity_evn_set);
        init();
    }

    public void init() {

        tv_rongAppKey = (TextView) findViewById(R.id.tv_rongAppKey);
        tv_svnRevision = (TextView) findViewById(R.id.tv_svnRevision);
        layout_envDev = findViewById(R.id.layout_envDev);
        layout_envTest = findViewById(R.id.layout_envTest);
        layout_envDb = findViewById(R.id.layout_envDb);

        layout_envDev.setOnClickListener(this);
        layout_envTest.setOnClickListener(this);
        layout_envDb.setOnClickListener(this);

        strEvnSet = PreferenceHelper.getEnvSet(this, "_test");

        // Any stored value other than "_test" or "_dev" falls into the last branch, so an unknown
        // value is shown as db; each row's icon is found by the tag "img" inside its layout.
        if (strEvnSet.equals("_test")) {
            ((ImageView) layout_envDev.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel_nor);
            ((ImageView) layout_envTest.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel);
            ((ImageView) layout_envDb.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel_nor);
        } else if (strEvnSet.equals("_dev")) {
            ((ImageView) layout_envDev.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel);
            ((ImageView) layout_envTest.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel_nor);
            ((ImageView) layout_envDb.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel_nor);
        } else {
            ((ImageView) layout_envDev.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel_nor);
            ((ImageView) layout_envTest.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel_nor);
            ((ImageView) layout_envDb.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel);
        }
        String appKey = Common.getMetaData(this, "RONG_CLOUD_APP_KEY");
        // This is an exact string match: any other key hides all three rows and labels the build
        // as using the production environment, although the stored setting is still read above.
        if (appKey.equals("YOUR_RONG_CLOUD_DEV_APP_KEY")) {
            layout_envDev.setVisibility(View.VISIBLE);
            layout_envTest.setVisibility(View.VISIBLE);
            layout_envDb.setVisibility(View.VISIBLE);
            tv_rongAppKey.setText("注意：此安装包使用的是融云开发环境" + appKey);
        } else {
            layout_envDev.setVisibility(View.GONE);
            layout_envTest.setVisibility(View.GONE);
            layout_envDb.setVisibility(View.GONE);
            tv_rongAppKey.setText("注意：此安装包使用的是融云正式环境" + appKey);
        }


        // Builds three lines: the revision from the svn_revision string resource, the channel
        // meta-data value, and debug or release according to isApkDebugable.
        tv_svnRevision.setText("svn revision：" + getString(R.string.svn_revision)
                + "\n 渠道：" + Common.getMetaData(this, "UMENG_CHANNEL")
                + "\n" + (isApkDebugable(this)?"debug版本":"release 版本"));


    }

    /**
     * Tests the FLAG_DEBUGGABLE bit in the application flags, which follows the build's debuggable
     * setting; any exception yields false.
     */
    public static boolean isApkDebugable(Context context) {

        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return false;
    }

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

    @Override
    public void onClick(View view) {
        // Only the three rows are registered with this listener; after any click, including one on
        // the row already selected, the restart toast is shown and strEvnSet is saved.
        switch (view.getId()) {
            case R.id.layout_envDev:
                strEvnSet = "_dev";
                ((ImageView) layout_envDev.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel);
                ((ImageView) layout_envTest.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel_nor);
                ((ImageView) layout_envDb.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel_nor);
                break;
            case R.id.layout_envTest:
                strEvnSet = "_test";
                ((ImageView) layout_envDev.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel_nor);
                ((ImageView) layout_envTest.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel);
                ((ImageView) layout_envDb.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel_nor);
                break;
            case R.id.layout_envDb:
                strEvnSet = "_db";
                ((ImageView) layout_envDev.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel_nor);
                ((ImageView) layout_envTest.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel_nor);
                ((ImageView) layout_envDb.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel);
                break;
        }
        ToastUtil.showLongToast(this, "需要重启App，环境设置才能生效");
        // The value is only persisted here; nothing switches environments while the app is
        // running.
        PreferenceHelper.setEnvSet(strEvnSet,this);
    }

}

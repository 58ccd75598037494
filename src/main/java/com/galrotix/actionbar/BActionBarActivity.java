/*
 * Shared base for activities with a custom support action bar. onCreate registers with EventBus
 * and sets the bar to show only a custom view. After process recreation it restores the user, the
 * IM connection and the server settings, then calls initCustomBar and initHandler in that order;
 * onSaveInstanceState writes the values that restore reads. A CommonViewOpt built in the
 * constructor holds the handler, refresh layout, loading view and page counter, and forwards its
 * callbacks to the abstract hooks. onDestroy unregisters and releases what onCreate and the helper
 * set up.
 */
package com.galrotix.actionbar;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.galrotix.Event.DefaultEvent;
import com.galrotix.MyApplication;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.util.Common;
import com.galrotix.util.Common4Server;
import com.galrotix.util.MyHandler;
import com.galrotix.widget.pullableview.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import kr.co.namee.permissiongen.PermissionGen;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 带actionbar的activity的基类.
 */
public abstract class BActionBarActivity extends AppCompatActivity {
    /**
     * First page number; resetCurrentPage returns the page counter to it.
     */
    public final int PageStartNo = 1;

    /**
     * Assigned in onCreate before initCustomBar runs, so subclass bars can use it from there on.
     */
    public ActionBar actionBar;

    private CommonViewOpt viewOpt;

    public BActionBarActivity() {
        // Each helper callback is forwarded to the matching abstract hook; the network-error back
        // action just finishes this activity.
        viewOpt = new CommonViewOpt() {

            @Override
            public void dispatchMyHandler(Message msg) {
                BActionBarActivity.this.dispatchHandler(msg);
            }

            @Override
            public void Refresh() {
                BActionBarActivity.this.onMyRefresh();

            }

            @Override
            public void LoadMore() {
                BActionBarActivity.this.onMyLoadMore();

            }

            @Override
            public void netError() {
                BActionBarActivity.this.netErrorReLoad();

            }

            @Override
            public void netErrorPrv() {
                finish();

            }

            @Override
            public void userNeedLogout() {
                BActionBarActivity.this.onUserNeedLogout();
            }

        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results on to PermissionGen so it can call this activity's annotated grant or
        // denial handlers.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause so Umeng analytics can time this page's session.
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Subscribe
    public void onEventMainThread(DefaultEvent defaultEvent) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so the bus stops holding this destroyed activity.
        EventBus.getDefault().unregister(this);

        viewOpt.dismissLoadingDlg();
        viewOpt.release_setBackgroundResource();
        // The handler is created in onCreate, hence the null check; removing all callbacks and
        // messages keeps queued work from running after destruction.
        if (getHandler() != null)
            getHandler().removeCallbacksAndMessages(null);
        System.gc();
    }

    /**
     * 获取通用view操作类
     *
     * @return CommonViewOpt 通用view操作类
     */
    public CommonViewOpt getCommonViewOpt() {
        return viewOpt;
    }

    public void initAnimLoading() {
        viewOpt.initAnimLoading(this);
    }

    public void initRefreshLayout() {
        viewOpt.initRefreshLayout(this);
    }

    public void initRefreshLayout(boolean bRest) {
        // bRest is set before init so the refresh layout setup sees it.
        viewOpt.bRest = bRest;
        viewOpt.initRefreshLayout(this);
    }

    private void initHandler() {
        viewOpt.initHandler(this);
    }

    public MyHandler getHandler() {
        return viewOpt.mHandler;
    }

    public PullToRefreshLayout getRefreshLayout() {
        return viewOpt.pullToRefreshLayout;
    }

    public void startLoadingAnimation() {
        viewOpt.startLoadingAnimation();
    }

    public int getCurrentPage() {
        return viewOpt.nCurrentPage;
    }

    /**
     * Increments and then returns the new page, e.g. a counter at 1 becomes 2 and 2 is returned.
     */
    public int addCurrentPage() {
        viewOpt.nCurrentPage = viewOpt.nCurrentPage + 1;
        return viewOpt.nCurrentPage;
    }

    public void resetCurrentPage() {
        viewOpt.nCurrentPage = PageStartNo;
    }

    public void showNetErrorPrvBtn() {
        viewOpt.showNetErrorPrvBtn();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // The theme must supply a support action bar, since getSupportActionBar returns null
        // otherwise and the calls below dereference it.
        actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(false);

        // 以下两行 是为了 Actionbar 明明没显示home 但是此处仍然显示home小图标和<-图标。
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        // Zero elevation removes the bar's shadow, applied only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSupportActionBar().setElevation(0);
        }
        Common.nDisplayW = Common.getDisplayMetrics(this).widthPixels;

        // This key is written by onSaveInstanceState, so the branch runs on recreation and
        // rebuilds the user, IM connection and push setup from the saved bundle.
        if (savedInstanceState != null && savedInstanceState.containsKey("AppUserInfo")) {
            MyApplication.initJPush();

            AppUserInfo.setInstance((AppUserInfo) savedInstanceState.getParcelable("AppUserInfo"));
            getCommonViewOpt().connectIM(this, AppUserInfo.getInstance().getIMToken());
            // Server settings are restored only when the device id is empty; note that
            // initInterface takes the channel before the device id.
            if (Common4Server.getDeviceId().isEmpty()) {
                String strHost = savedInstanceState.getString("strHost");
                String IMHost = savedInstanceState.getString("IMHost");
                String strAppVer = savedInstanceState.getString("strAppVer");
                String deviceId = savedInstanceState.getString("deviceId");
                String chanel = savedInstanceState.getString("chanel");
                Common4Server.initInterface(strHost, IMHost, strAppVer, chanel, deviceId);
            }
        }
        // initCustomBar must run after actionBar is configured above; the handler is created last.
        initCustomBar();
        initHandler();
    }

    public void initCustomBar() {

    }

    public void setCustomerBar(int nResId) {
        View customView = getLayoutInflater().inflate(nResId, null);
        // -1 is MATCH_PARENT for both sides, so the custom view fills the bar.
        customView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        actionBar.setCustomView(customView);
        // The cast assumes AppCompat hosts the custom view directly in a Toolbar; zero content
        // insets remove its default start gap.
        Toolbar parent = (Toolbar) customView.getParent();
        parent.setContentInsetsAbsolute(0, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These are the keys onCreate reads back; after they are written the subclass adds its own
        // state.
        outState.putParcelable("AppUserInfo", AppUserInfo.getInstance());
        outState.putString("deviceId", Common4Server.getDeviceId());
        outState.putString("strHost", Common4Server.getHost());
        outState.putString("IMHost", Common4Server.getStrIMHost());
        outState.putString("strAppVer", Common4Server.getAppVersion());
        outState.putString("chanel", Common4Server.getChannel());
        onMySaveInstanceState(outState);
    }

    /**
     * 消息的分发.
     *
     * @param msg the msg
     */
    public abstract void dispatchHandler(Message msg);

    public abstract void onMyRefresh();

    public abstract void onMyLoadMore();

    public abstract void netErrorReLoad();

    public abstract void onMySaveInstanceState(Bundle outState);

    public abstract void onUserNeedLogout();
}

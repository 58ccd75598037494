/*
 * Fragment counterpart of the action-bar activity base. onCreate registers with EventBus and
 * creates the handler through a CommonViewOpt. After process recreation it restores the user, IM
 * connection and server settings that onSaveInstanceState saved. The helper's refresh, load-more,
 * network-error and logout callbacks go to abstract hooks. It also holds the page counter, refresh
 * layout and loading view, which subclasses set up by passing their own views.
 */
package com.galrotix.actionbar;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galrotix.Event.DefaultEvent;
import com.galrotix.MyApplication;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.util.Common4Server;
import com.galrotix.util.MyHandler;
import com.galrotix.widget.pullableview.PullToRefreshLayout;

import kr.co.namee.permissiongen.PermissionGen;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment {
    /**
     * Page number that resetCurrentPage returns to; unlike in the activity base it is a mutable
     * public field.
     */
    public int PageStartNo = 1;

    private ActionBar actionBar;
    /**
     * Built as a field initializer, so the helper exists before any lifecycle method runs.
     */
    private CommonViewOpt viewOpt = new CommonViewOpt() {

        @Override
        public void dispatchMyHandler(Message msg) {
            BaseFragment.this.dispatchHandler(msg);
        }

        @Override
        public void Refresh() {
            BaseFragment.this.onMyRefresh();

        }

        @Override
        public void LoadMore() {
            BaseFragment.this.onMyLoadMore();

        }

        @Override
        public void netError() {
            BaseFragment.this.netErrorReLoad();

        }

        @Override
        public void netErrorPrv() {

        }

        @Override
        public void userNeedLogout() {
            onUserNeedLogout();
        }

    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the register in onCreate so the bus drops this fragment.
        EventBus.getDefault().unregister(this);

        viewOpt.dismissLoadingDlg();
        viewOpt.release_setBackgroundResource();
        // Clears every queued message and callback so none of them runs after destruction.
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

    /**
     * 获取当前页码.
     *
     * @return 当前页码
     */
    public int getCurrentPage() {
        return viewOpt.nCurrentPage;
    }

    /**
     * Increments and then returns the new page number, e.g. 3 gives 4.
     */
    public int addCurrentPage() {
        viewOpt.nCurrentPage = viewOpt.nCurrentPage + 1;
        return viewOpt.nCurrentPage;
    }

    public void resetCurrentPage() {
        viewOpt.nCurrentPage = PageStartNo;
    }

    public abstract void dispatchHandler(Message msg);

    public PullToRefreshLayout getRefreshLayout() {
        return viewOpt.pullToRefreshLayout;
    }

    public MyHandler getHandler() {
        return viewOpt.mHandler;
    }

    public void initAnimLoading(View contentView) {
        viewOpt.initAnimLoading(contentView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Created right after registering and before state restore; getActivity is available
        // because onCreate follows attachment.
        initHandler();

        // This key is present only when onSaveInstanceState wrote it, so the branch restores the
        // user, IM connection and push setup after recreation.
        if (savedInstanceState != null && savedInstanceState.containsKey("AppUserInfo")) {
            MyApplication.initJPush();

            AppUserInfo.setInstance((AppUserInfo) savedInstanceState.getParcelable("AppUserInfo"));
            getCommonViewOpt().connectIM(getActivity(), AppUserInfo.getInstance().getIMToken());
            // Server settings are rebuilt only when the device id is empty; initInterface takes
            // the channel before the device id.
            if (Common4Server.getDeviceId().isEmpty()) {
                String strHost = savedInstanceState.getString("strHost");
                String IMHost = savedInstanceState.getString("IMHost");
                String strAppVer = savedInstanceState.getString("strAppVer");
                String deviceId = savedInstanceState.getString("deviceId");
                String chanel = savedInstanceState.getString("chanel");
                Common4Server.initInterface(strHost, IMHost, strAppVer, chanel, deviceId);
            }
        }

    }

    @Subscribe
    public void onEventMainThread(DefaultEvent defaultEvent) {

    }

    /**
     * 获取设置区View.
     *
     * @param nResID 该id需要在带标题的布局中有
     * @return the setting view
     */
    public View getSettingView(int nResID) {
        // Returns null when no action bar is held; otherwise nResID is looked up in its custom
        // view.
        return actionBar == null ? null : actionBar.getCustomView().findViewById(nResID);

    }

    /**
     * Inits the handler.
     */
    public void initHandler() {
        viewOpt.initHandler(getActivity());
    }

    public void initRefreshLayout(View v) {
        viewOpt.initRefreshLayout(v);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the keys onCreate reads back, then hands the bundle to the subclass.
        outState.putParcelable("AppUserInfo", AppUserInfo.getInstance());
        outState.putString("deviceId", Common4Server.getDeviceId());
        outState.putString("strHost", Common4Server.getHost());
        outState.putString("IMHost", Common4Server.getStrIMHost());
        outState.putString("strAppVer", Common4Server.getAppVersion());
        outState.putString("chanel", Common4Server.getChannel());
        onMySaveInstanceState(outState);
    }

    public abstract void onMyRefresh();

    public abstract void onMyLoadMore();

    public abstract void netErrorReLoad();

    public abstract void onMySaveInstanceState(Bundle outState);

    public abstract void onUserNeedLogout();
}

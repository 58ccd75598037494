/*
 * Base activity that hands its shared page plumbing to one CommonViewOpt instance and exposes it
 * through thin wrappers. The anonymous CommonViewOpt routes handler messages, pull-to-refresh,
 * load-more, network-error and logout callbacks to abstract methods that subclasses implement. On
 * creation it registers with EventBus, restores the user and server settings written by
 * onSaveInstanceState if the activity is being recreated, and builds the message handler.
 * onDestroy undoes the registration and clears the helper's dialog, backgrounds and pending
 * messages. The page counter lives in the helper, so the refresh listeners and these accessors
 * read and change the same value.
 */
package com.galrotix.actionbar;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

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

public abstract class BaseFragmentActivity extends FragmentActivity{
    public final int PageStartNo = 1;

    /**
     * Each callback the helper raises is forwarded to the activity; only netErrorPrv is handled
     * here, by closing the activity.
     */
    private CommonViewOpt viewOpt =  new CommonViewOpt() {
        @Override
        public void dispatchMyHandler(Message msg) {
            BaseFragmentActivity.this.dispatchHandler(msg);
        }

        @Override
        public void Refresh() {
            onMyRefresh();
        }

        @Override
        public void LoadMore() {
            onMyLoadMore();
        }

        @Override
        public void netError() {
            netErrorReLoad();
        }

        @Override
        public void netErrorPrv() {
            finish();
        }

        @Override
        public void userNeedLogout() {
            onUserNeedLogout();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the activity stops receiving events once it is
        // destroyed.
        EventBus.getDefault().register(this);
        // The AppUserInfo key is only present when onSaveInstanceState ran earlier, so this branch
        // runs only when the activity is recreated from saved state.
        if (savedInstanceState != null && savedInstanceState.containsKey("AppUserInfo"))
        {
            MyApplication.initJPush();

            // The user must be restored before connectIM, which reads the login flag, IM id, name
            // and image URL from AppUserInfo.getInstance().
            AppUserInfo.setInstance((AppUserInfo) savedInstanceState.getParcelable("AppUserInfo"));
            this.getCommonViewOpt().connectIM(this, AppUserInfo.getInstance().getIMToken());
            //恢复系统资源被回收后，也要重新初始化接口
            if(Common4Server.getDeviceId().isEmpty())
            {
                // The five values come from the keys written in onSaveInstanceState; initInterface
                // takes the channel before the device id.
                String strHost    = savedInstanceState.getString("strHost");
                String IMHost     = savedInstanceState.getString("IMHost");
                String strAppVer  = savedInstanceState.getString("strAppVer");
                String deviceId     = savedInstanceState.getString("deviceId");
                String chanel     = savedInstanceState.getString("chanel");
                Common4Server.initInterface(strHost, IMHost, strAppVer, chanel, deviceId);
            }
        }



        // Display width goes into a static field and is refreshed on every activity creation.
        Common.nDisplayW = Common.getDisplayMetrics(this).widthPixels;
        // Builds the logout dialog and the MyHandler, both of which need this activity as context.
        initHandler();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing results on lets PermissionGen complete the permission requests it made for this
        // activity.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
	protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Every key written here is read back in onCreate; renaming a key in only one place stops
        // the restore.
        outState.putParcelable("AppUserInfo", AppUserInfo.getInstance());
        outState.putString("deviceId", Common4Server.getDeviceId());
        outState.putString("strHost", Common4Server.getHost());
        outState.putString("IMHost", Common4Server.getStrIMHost());
        outState.putString("strAppVer", Common4Server.getAppVersion());
        outState.putString("chanel", Common4Server.getChannel());

        // Subclasses add their own state after the shared keys.
        onMySaveInstanceState(outState);
    }
	
	public abstract void onUserNeedLogout();
	
	public abstract void onMySaveInstanceState(Bundle outState);

    public abstract void onMyRefresh();
	
	public abstract void onMyLoadMore();

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Subscribe
	public void onEventMainThread(DefaultEvent defaultEvent) {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

        EventBus.getDefault().unregister(this);

        viewOpt.dismissLoadingDlg();
        viewOpt.release_setBackgroundResource();

		// Removing queued messages keeps late replies from reaching the handler and touching this
		// activity's views after destruction.
		if (getHandler() != null) 
			getHandler().removeCallbacksAndMessages(null);
				
		System.gc();
	}

	public CommonViewOpt getCommonViewOpt() {
		return viewOpt;
	}
	
	public void showNetErrorToast()
	{
		// Only sets a flag; the handler then adds a toast whenever it receives a network error.
		this.viewOpt.bShowNetErrorToast = true;
	}

    public void showNetErrorPrvBtn()
    {
        viewOpt.showNetErrorPrvBtn();
    }

    public void initAnimLoading()
    {
        viewOpt.initAnimLoading(this);
    }

	public void initRefreshLayout()
	{
        viewOpt.initRefreshLayout(this);
	}

    public void initRefreshLayout(boolean bRest)
    {
        // False keeps the page number on pull-down refresh instead of resetting it to the start
        // page.
        viewOpt.bRest = bRest;
        viewOpt.initRefreshLayout(this);
    }
	

	private void initHandler()
	{				
		viewOpt.initHandler(this);
	}
	
	public MyHandler getHandler()
	{
		return viewOpt.mHandler;
	}
	
	public abstract void dispatchHandler(Message msg);

	public PullToRefreshLayout getRefreshLayout()
	{
		return viewOpt.pullToRefreshLayout;
	}
	
	public abstract void netErrorReLoad();	

    public void startLoadingAnimation()
    {
    	viewOpt.startLoadingAnimation();
    }


	public int getCurrentPage()
	{
		return viewOpt.nCurrentPage;
	}
	
	public int addCurrentPage()
	{
		// Pre-increments and returns the new value, e.g. page 1 becomes 2 and 2 is returned.
		return ++viewOpt.nCurrentPage;
	}
	
	public void resetCurrentPage()
	{
		// Uses this class's PageStartNo of 1, not the helper's field of the same name.
		viewOpt.nCurrentPage = this.PageStartNo;
	}

}

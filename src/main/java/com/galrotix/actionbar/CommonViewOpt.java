/*
 * Page helper, one per screen in BaseFragmentActivity, holding the views and state for a loading
 * animation, pull-to-refresh paging, network-error display, a loading dialog and a forced-logout
 * dialog. Screens call the init methods once their views exist, then post results to mHandler. Its
 * handleMessage resets the common UI for the result code first and only then passes the message to
 * dispatchMyHandler. User actions and error cases go back through the abstract callbacks such as
 * Refresh, LoadMore, netError and userNeedLogout. The paging counter is raised by load-more, reset
 * by refresh and rolled back by failed load-more replies.
 */
package com.galrotix.actionbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.rongcloud.im.SealAppContext;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.galrotix.MyApplication;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.ErrorRetInfo;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.MyHandler;
import com.galrotix.util.RetStatus;
import com.galrotix.util.ToastUtil;
import com.galrotix.widget.pullableview.PullToRefreshLayout;
import com.trt.c.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.HashSet;
import java.util.Set;

public abstract class CommonViewOpt
{

    public int PageStartNo = 1;
    /**
     * One-based page counter, also read and changed through the owning screen's page accessors.
     */
    public int nCurrentPage = PageStartNo;//模块的当前页
    /**
     * When true, a pull-down refresh sets the page back to PageStartNo before Refresh runs.
     */
    public boolean bRest = true;
    private SimpleDraweeView mSimpleDraweeView;
    private CommonLoadingDialog loadingDlg;
    /**
     * Static, so every helper shares it: once any screen shows its logout dialog, no other
     * screen's showLogoutDlg opens a second one until a dialog button or dismissLogoutDlg clears
     * it.
     */
    private static boolean logoutDlgShowing = false;
    private AlertDialog	   logoutDlg;

    public MyHandler mHandler;
    public Animatable loadingAnimation;
    public View img_loadingAnim;
    public View layout_main;
    public PullToRefreshLayout pullToRefreshLayout;
    public View layout_netError;
    /**
     * Set by the owning screen; adds a toast to NET_ERROR and NOT_CODE200 replies.
     */
    public boolean bShowNetErrorToast = false;

    /**
     * A set, so adding the same view twice registers it once.
     */
    private Set<View> views_setBackgroundResource = new HashSet<>();



    public void add_setBackgroundResource(View v)
    {
        views_setBackgroundResource.add(v);
    }

    public void release_setBackgroundResource()
    {
        for(View view : views_setBackgroundResource)
        {
            // Resource id 0 removes each registered view's background drawable.
            view.setBackgroundResource(0);
        }

    }

    public abstract void dispatchMyHandler(Message msg);

    public abstract void Refresh();

    public abstract void LoadMore();

    public abstract void netError();

    public abstract void netErrorPrv();

    public abstract void userNeedLogout();

    public void connectIM(final Context c,String token)
    {

        // Connects only when the user is logged in and the IM client is missing or not connected,
        // so calls made while connected do nothing.
        if (AppUserInfo.getInstance().getLogin() && (RongIMClient.getInstance() == null ||RongIMClient.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED))
        {
            RongIM.connect(token, new RongIMClient.ConnectCallback()
            {
                @Override
                public void onTokenIncorrect()
                {
                    // Failures only show a toast on the given context; no retry is made.
                    ToastUtil.showLongToast(c, "融云连接token错误");

                }

                @Override
                public void onSuccess(String userId)
                {

                    // Only after a successful connect is the IM current user set from AppUserInfo
                    // and SealAppContext initialized.
                    RongIM.getInstance().setCurrentUserInfo(new UserInfo(AppUserInfo.getInstance().getIMId(), AppUserInfo.getInstance().getUserName(), Uri.parse(AppUserInfo.getInstance().getImgUrl())));

                    //语音、位置需要对SealApp进行初始化
                    SealAppContext.init(MyApplication.getContext());
                }

                @Override
                public void onError(RongIMClient.ErrorCode e)
                {
                    ToastUtil.showLongToast(c, "融云连接失败");
                }
            });
        }
    }

    public void initRefreshLayout(Activity ac)
    {
        // Expects a view with id refresh_view in the activity, since init uses it at once.
        pullToRefreshLayout = (PullToRefreshLayout) ac.findViewById(R.id.refresh_view);
        init();
    }

    private void init()
    {
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
            {
                // Reset comes before Refresh so the subclass loads the first page, e.g. page 4
                // goes back to 1.
                if(bRest) nCurrentPage = PageStartNo;
                Refresh();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
            {
                // Raised before LoadMore so the subclass requests the next page; e.g. 2 becomes 3,
                // and the handler steps back to 2 if that reply fails.
                nCurrentPage++;
                LoadMore();
            }
        });
    }

    public void initRefreshLayout(View v)
    {
        pullToRefreshLayout = (PullToRefreshLayout) v.findViewById(R.id.refresh_view);
        init();
    }

    public void initAnimLoading(Activity ac)
    {
        // With no loading view in the layout, only the network-error layout is set up.
        img_loadingAnim = ac.findViewById(R.id.img_loadingAnim);

        if (img_loadingAnim != null)
        {
            // Main content stays invisible until the handler receives a reply.
            layout_main = ac.findViewById(R.id.layout_main);

            if (layout_main != null)
                layout_main.setVisibility(View.INVISIBLE);

            mSimpleDraweeView = (SimpleDraweeView) img_loadingAnim;

            ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>()
            {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim)
                {
                    // The animation exists only after Fresco delivers the image, so
                    // loadingAnimation stays null until then and startLoadingAnimation cannot
                    // restart it before that.
                    if (anim != null)
                    {
                        anim.start();
                        loadingAnimation = anim;
                    }
                }
            };

            String url = "res:///2131493284";
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(url)
                    .setControllerListener(controllerListener)
                    .build();
            mSimpleDraweeView.setController(controller);
        }

        // Runs whether or not a loading view was found.
        initNetErrorLayout(ac);
    }

    public void initAnimLoading(View contentView)
    {
        // Same steps as the Activity version, searching inside the given content view instead of
        // the activity.
        img_loadingAnim = contentView.findViewById(R.id.img_loadingAnim);

        if (img_loadingAnim != null)
        {
            layout_main = contentView.findViewById(R.id.layout_main);

            if (layout_main != null)
                layout_main.setVisibility(View.INVISIBLE);

            mSimpleDraweeView = (SimpleDraweeView) img_loadingAnim;

            ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>()
            {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim)
                {
                    if (anim != null)
                    {
                        anim.start();
                        loadingAnimation = anim;
                    }
                }
            };

            String url = "res:///2131493284";

            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(url)
                    .setControllerListener(controllerListener)
                    .build();
            mSimpleDraweeView.setController(controller);
        }

        initNetErrorLayout(contentView);
    }

    private void initNetErrorLayout(View v)
    {
        layout_netError = v.findViewById(R.id.layout_netError);
        initNetErrorEvent();
    }


    private void initNetErrorEvent()
    {
        if (layout_netError != null)
        {
            // Starts hidden; the handler shows it on error replies and hides it on success.
            layout_netError.setVisibility(View.INVISIBLE);
            // Both buttons must exist inside layout_netError, since their lookups are used
            // directly.
            layout_netError.findViewById(R.id.img_netError_prv).setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // Back leads to netErrorPrv and reload to netError, both implemented by the
                    // owning screen.
                    netErrorPrv();
                }
            });

            layout_netError.findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    netError();
                }
            });
        }
    }


    public void showNetErrorPrvBtn()
    {
        if (layout_netError != null)
        {
            layout_netError.findViewById(R.id.img_netError_prv).setVisibility(View.VISIBLE);

        }
    }

    private void initNetErrorLayout(Activity ac)
    {
        layout_netError = ac.findViewById(R.id.layout_netError);
        initNetErrorEvent();
    }


    public void startLoadingAnimation()
    {
        // Restarting needs both the stored animation and its view; the main and error layouts are
        // hidden either way.
        if ((loadingAnimation != null) && img_loadingAnim != null)
        {
            img_loadingAnim.setVisibility(View.VISIBLE);
            loadingAnimation.start();
        }

        if (layout_main != null)
            layout_main.setVisibility(View.INVISIBLE);

        if (layout_netError != null)
            layout_netError.setVisibility(View.INVISIBLE);

    }

    public void initHandler(final Activity ac)
    {
        // The logout dialog is built first because handled messages such as RONGIM_ERROR may show
        // it.
        initLogoutDlg(ac);
        mHandler = new MyHandler(ac)
        {
            @Override
            public void handleMessage(Message msg)
            {
                System.out.println(msg);

                // If the handler's activity is no longer available, the message is dropped,
                // including the dispatch to the subclass.
                if (mActivity.get() == null)
                {
                    return;
                }

                // Every message lowers the loading-dialog count by one, so each showLoadingDlg
                // call is closed by one reply.
                dismissLoadingDlg();

                if (img_loadingAnim != null)
                    img_loadingAnim.setVisibility(View.INVISIBLE);

                if (loadingAnimation != null)
                    loadingAnimation.stop();

                if (pullToRefreshLayout != null)
                {
                    // Pull-down and pull-up are both ended with SUCCEED whatever the result code;
                    // failure is shown through showNetError and the error layout below.
                    if (pullToRefreshLayout.getIsPullDown())
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);

                    if (pullToRefreshLayout.getIsPullUp())
                    {
                        // On failure (NET_ERROR or NOT_CODE200) during load-more, the page increment is undone,
                        // e.g. a page 3 request that fails sets the counter back to 2.
                        if ((msg.what == RetStatus.NET_ERROR) || (msg.what == RetStatus.NOT_CODE200))
                            nCurrentPage--;

                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }
                if (msg.what == RetStatus.NET_ERROR || msg.what == RetStatus.NOT_CODE200)
                {
                    // With a refresh layout, its own error view is shown and main content stays
                    // visible; without one, main content is hidden behind layout_netError.
                    if (pullToRefreshLayout != null)
                    {
                        pullToRefreshLayout.showNetError(true);
                        if (layout_main != null)
                            layout_main.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        if (layout_main != null)
                            layout_main.setVisibility(View.INVISIBLE);
                    }

                    if (layout_netError != null)
                        layout_netError.setVisibility(View.VISIBLE);

                    if (bShowNetErrorToast)
                    {
                        ToastUtil.showLongToast(mActivity.get(), R.string.network_error);
                    }
                }
                else if (msg.what == RetStatus.RONGIM_ERROR)
                {
                    showLogoutDlg();
                }
                else if (msg.what == RetStatus.ERROR)
                {
                    // Code ERROR carries a JSON error under "ret". An authorization error opens the
                    // logout dialog and returns before dispatchMyHandler.
                    String strJson = msg.getData().getString("ret");
                    ErrorRetInfo err = DataConvert.getErrorRetInfo(strJson);

                    if (err.isAuthErr())
                    {
                        showLogoutDlg();
                        return;
                    }

                    if (!err.getDesc().isEmpty())
                    {
                        ToastUtil.showLongToast(mActivity.get(), err.getDesc());
                    }

                }
                else
                {
                    // Any code not matched above counts as success: the refresh layout and main
                    // content are shown and the error layout is removed with GONE.
                    if (pullToRefreshLayout != null)
                    {
                        pullToRefreshLayout.setVisibility(View.VISIBLE);
                        pullToRefreshLayout.showNetError(false);
                    }

                    if (layout_netError != null)
                        layout_netError.setVisibility(View.GONE);

                    if (layout_main != null)
                        layout_main.setVisibility(View.VISIBLE);
                }

                // Checked outside the chain above, so a PIC_TOO_LARGE reply has already gone
                // through whichever branch above matched before this toast.
                if (msg.what == RetStatus.PIC_TOO_LARGE)
                {
                    ToastUtil.showLongToast(mActivity.get(), R.string.pic_too_large);
                }

                // The subclass sees the message after the shared UI is updated, so its own view
                // changes are not overwritten by the steps above.
                dispatchMyHandler(msg);

            }
        };
    }

    /**
     * Shared by both dialog buttons: each calls saveUserInfo with false, closes the dialog, clears
     * the static flag and calls userNeedLogout; only the OK button also opens the login screen.
     */
    View.OnClickListener logOutlistener  = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            AppUserInfo.getInstance().saveUserInfo(v.getContext(), false);
            logoutDlg.dismiss();
            logoutDlgShowing = false;
            userNeedLogout();

            if (v.getId() == R.id.textView_ok)
            {
                Common.startLoginActivity(v.getContext());
            }
        }
    };

    public void initLogoutDlg(Context c)
    {
        // Built once per helper; a null context leaves logoutDlg null, and showLogoutDlg then does
        // nothing.
        if(logoutDlg == null && c != null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(c);
            View layout = LayoutInflater.from(c).inflate(R.layout.dialog_exit_publish, null);
            layout.setBackgroundColor(c.getResources().getColor(R.color.white));
            builder.setView(layout);
            // Not cancelable, so the dialog can only be left through one of its two buttons.
            builder.setCancelable(false);
            TextView textView_tip = (TextView)layout.findViewById(R.id.textView_tip);
            textView_tip.setText("您的账号在另一台设备上登录，您被迫下线");

            TextView textView_cancel = (TextView)layout.findViewById(R.id.textView_cancel);
            TextView textView_ok     = (TextView)layout.findViewById(R.id.textView_ok);

            TextView textView_title = (TextView)layout.findViewById(R.id.textView_title);
            textView_title.setVisibility(View.VISIBLE);
            textView_title.setText("下线通知");

            textView_cancel.setText("确定");
            textView_ok.setText("重新登录");

            textView_cancel.setOnClickListener(logOutlistener);
            textView_ok.setOnClickListener(logOutlistener);

            logoutDlg = builder.create();
        }
    }

    public void showLogoutDlg()
    {
        // Both checks are needed: isShowing covers this helper's dialog, and the static flag
        // covers the dialogs of other helpers.
        if(logoutDlg != null && !logoutDlg.isShowing() && !logoutDlgShowing)
        {
            logoutDlgShowing = true;
            logoutDlg.show();
        }
    }

    public void dismissLogoutDlg()
    {
        if(logoutDlg != null && logoutDlg.isShowing())
        {
            logoutDlg.dismiss();
            logoutDlgShowing = false;
        }
    }

    public void initLoadingDlg(Context c)
    {
        // Created once and reused; cancel and outside touch are disabled so only dismissLoadingDlg
        // closes it.
        if (loadingDlg == null)
        {
            loadingDlg = new CommonLoadingDialog(c);
            loadingDlg.setCancelable(false);
            loadingDlg.setCanceledOnTouchOutside(false);
        }
    }


    public void showLoadingDlg()
    {
        if (loadingDlg != null)
        {
            // Counts pending requests; the dialog shows on the first and stays up while the count
            // is above zero.
            nCount++;

            if (loadingDlg != null && !loadingDlg.isShowing())
            {
                loadingDlg.startAnimation();
                loadingDlg.show();
            }
        }
    }

    private int nCount = 0;

    public void dismissLoadingDlg()
    {
        if (loadingDlg != null)
        {
            // Clamped at zero because the handler calls this for every message even with no prior
            // show; e.g. two shows then two replies give counts 2, 1 (still shown), 0 (dismissed),
            // and a third reply keeps it at 0.
            nCount--;
            if (nCount < 0) {
                nCount = 0;
            }

            if (loadingDlg != null && loadingDlg.isShowing() && nCount <= 0)
            {
                loadingDlg.dismiss();
            }
        }
    }

}

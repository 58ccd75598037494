/*
 * Bar for shareable screens, built from actionbar_share. The share area stays hidden until a
 * subclass supplies content through setShareInfo. Each tap then pushes the latest content into one
 * popup, which is created on the first tap and reused afterwards.
 */
package com.galrotix.actionbar;

import android.view.View;
import android.widget.TextView;

import com.galrotix.bean.ShareInfo;
import com.galrotix.cloud.SharePopupWindow;
import com.trt.c.R;

/**
 * 可分享到微信的界面的Actionbar：返回按钮、标题和分享按钮.
 * 分享按钮在 setShareInfo 之前隐藏；点击后弹出分享方式（微信好友、朋友圈）.
 */
public abstract class WXShareActionBarActivity extends BActionBarActivity {
    private SharePopupWindow shareWindow;
    private ShareInfo shareInfo;
    private View layout_share;

    @Override
    public void initCustomBar() {
        setCustomerBar(R.layout.actionbar_share);

        View btnPrv = actionBar.getCustomView().findViewById(R.id.btn_prv);
        btnPrv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layout_share = actionBar.getCustomView().findViewById(R.id.layout_share);
        layout_share.setVisibility(View.GONE);
        layout_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Created lazily on the first tap and kept, so later taps reuse the same popup.
                if (shareWindow == null) {
                    shareWindow = new SharePopupWindow(WXShareActionBarActivity.this, getHandler());
                }
                // Set on every tap, so the popup always shows whatever setShareInfo stored last.
                shareWindow.setShareInfo(shareInfo);
                shareWindow.showPopupWindow(v);
            }
        });
    }

    /**
     * 设置分享内容（服务器返回或界面自己组织），并显示分享按钮.
     */
    public void setShareInfo(ShareInfo info) {
        shareInfo = info;
        // layout_share is assigned in initCustomBar, so this must not be called before it; calling
        // it again just replaces the content.
        layout_share.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int resid) {
        TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.title);
        title.setText(resid);
    }

    public void setTitle(String strTitle) {
        TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.title);
        title.setText(strTitle);
    }
}

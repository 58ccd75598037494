/*
 * Shows a product's external page in a WebView, with a title and a loading animation. onCreate
 * sets the layout, starts the animation, then initProductInfo reads the ProductInfo passed in the
 * launching Intent and calls init, which needs that product to read its outside URL. When the page
 * finishes loading, a DO_NOTHING message goes to the activity's handler. Pages asking for location
 * get a dialog, and allowing, denying or cancelling each answer WebView's callback without asking
 * it to remember the choice.
 */
package com.galrotix.tongue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.ProductInfo;
import com.galrotix.util.Common;
import com.galrotix.util.RetStatus;
import com.trt.c.R;

public class tongueWebProductDetailActivity extends BaseActionBarActivity {
    private ProductInfo mProductInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        setTitle("商品详情");
        initAnimLoading();
        initProductInfo();

    }
    private void init(){
        WebView vWebView	= (WebView) findViewById(R.id.webview);
        if( vWebView != null ){
            // Database and DOM storage are turned on so pages can keep local data; the geolocation
            // database uses an app-private directory.
            vWebView.getSettings().setDatabaseEnabled(true);
            String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
            vWebView.getSettings().setGeolocationEnabled(true);
            vWebView.getSettings().setGeolocationDatabasePath(dir);
            vWebView.getSettings().setDomStorageEnabled(true);

            vWebView.getSettings().setJavaScriptEnabled(true);
            vWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

            String strWapUrl = mProductInfo.getOutsideUrl();

            vWebView.loadUrl(strWapUrl);
            vWebView.setWebViewClient(new WebViewClient(){
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // DO_NOTHING: hide the loading animation
                    Common.sendMessage(getHandler() , "" , RetStatus.DO_NOTHING);
                }
            });

            vWebView.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                    new AlertDialog.Builder(tongueWebProductDetailActivity.this)
                            .setMessage(origin + " 请求获取您的位置信息")
                            .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    callback.invoke(origin, true, false);
                                }
                            })
                            .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    callback.invoke(origin, false, false);
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Dismissing the dialog counts as a denial, so the page never
                                    // waits on an unanswered request.
                                    callback.invoke(origin, false, false);
                                }
                            })
                            .show();
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }
            });
        }
    }

    private void initProductInfo() {
        // Needs an Intent whose extras hold a ProductInfo under "product"; if the Intent has no
        // extras at all, getExtras() returns null and this line throws.
        mProductInfo = (ProductInfo) getIntent().getExtras().getSerializable("product");
        // init runs only after mProductInfo is assigned, because it loads mProductInfo's outside
        // URL.
        init();
    }


    @Override
    public void onUserNeedLogout() {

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
    public void onMySaveInstanceState(Bundle outState) {

    }
}

/*
 * A snap page that shows a product's detail page or parameter page in one WebView, switched by two
 * tab views. updateView stores the product and reuses the detail tab's click path, so the detail
 * URL loads first. The active tab is shown disabled. isAtTop reports whether the WebView is
 * scrolled to its top edge, and isAtBottom always returns false.
 */
package com.galrotix.productnew;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrotix.bean.ProductInfo;
import com.trt.c.R;

public class SnapLayout_product_detail_WebView implements View.OnClickListener, McoySnapPageLayout.McoySnapPage {

    private Context context;
    private View rootView;
    private WebView webview;

    private View tv_tuwen;
    private View tv_guige;

    private ProductInfo productInfo;

    public SnapLayout_product_detail_WebView(Context context, Activity act) {
        this.context = context;

        LayoutInflater factory = act.getLayoutInflater();
        rootView = factory.inflate(R.layout.fragment_product_detail_webview, null);

        webview = (WebView) rootView.findViewById(R.id.webView);

        tv_tuwen = rootView.findViewById(R.id.tv_tuwen);
        tv_guige = rootView.findViewById(R.id.tv_guige);

        tv_tuwen.setOnClickListener(this);
        tv_guige.setOnClickListener(this);

        // 设置Web视图
        webview.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView: returning true after loadUrl tells the WebView the host
        // already handled the navigation.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }

    @Override
    public void onClick(View view){

        // Tab clicks before updateView has supplied a product are ignored.
        if ( productInfo == null ){
            return;
        }

        switch (view.getId()) {

            case R.id.tv_tuwen:
                // The active tab is disabled, so Android stops delivering its clicks and a repeat
                // tap does not reload the page.
                tv_tuwen.setEnabled(false);
                tv_guige.setEnabled(true);
                webview.loadUrl(productInfo.getWapDetUrl());
                break;

            case R.id.tv_guige:
                tv_tuwen.setEnabled(true);
                tv_guige.setEnabled(false);
                webview.loadUrl(productInfo.getWapParUrl());
                break;
        }
    }

    public void updateView(ProductInfo _productInfo){
        // A null product is ignored and keeps the previously loaded page.
        if ( _productInfo == null || webview == null ){
            return;
        }

        productInfo = _productInfo;
        // Each update resets to the detail tab and loads the new product's detail URL.
        onClick(tv_tuwen);
    }


    @Override
    public View getRootView(){
        return rootView;
    }
    @Override
    public boolean isAtTop(){
        // A scroll offset of 0 or less counts as the top.
        return (webview.getScrollY() <= 0);
    }
    @Override
    public boolean isAtBottom(){
        return false;
    }

}

/*
 * Shows two web pages of a product in one WebView, switched by two buttons: tv_tuwen loads the
 * detail URL and tv_guige the parameter URL. The product comes from the "product" argument, is
 * replaced by the copy saved in instance state, and can be replaced later by the host through
 * updateView. JavaScript is enabled, and links open inside the WebView rather than a browser.
 */
package com.galrotix.tongue;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrotix.actionbar.BaseFragment;
import com.galrotix.bean.ProductInfo;
import com.trt.c.R;

public class tongueFragment_product_detail_WebView extends BaseFragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product_detail_webview, container, false);

        webview = (WebView) rootView.findViewById(R.id.webView);

        tv_tuwen = rootView.findViewById(R.id.tv_tuwen);
        tv_guige = rootView.findViewById(R.id.tv_guige);

        tv_tuwen.setOnClickListener(this);
        tv_guige.setOnClickListener(this);

        //设置WebView属性，能够执行Javascript脚本
        webview.getSettings().setJavaScriptEnabled(true);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                view.loadUrl(url);
                return true;
            }
        });

        if (getArguments() != null && this.getArguments().containsKey("product"))
            productInfo = (ProductInfo) getArguments().getSerializable("product");

        // This runs after the argument read, so a saved product overrides the argument; the key
        // matches the one written in onMySaveInstanceState.
        if (savedInstanceState != null)
            productInfo = (ProductInfo) savedInstanceState.getSerializable("productInfo");

        // The first load goes through updateView, so a fragment created with no product shows
        // nothing.
        updateView(productInfo);

        return rootView;
    }

    //必须要是productInfo不为null
    public void updateView(ProductInfo _productInfo) {
        // Before onCreateView, webview is null, so the product is not stored here; the fragment
        // then depends on its arguments.
        if (_productInfo == null || webview == null)
            return;

        productInfo = _productInfo;

        // Each update simulates a tv_tuwen click, so the view always returns to the detail page.
        onClick(tv_tuwen);
    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void dispatchHandler(Message msg) {

    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onUserNeedLogout() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        outState.putSerializable("productInfo", productInfo);
    }

    private ProductInfo productInfo;
    private WebView webview;
    private View tv_tuwen, tv_guige;

    /**
     * The disabled button marks the page on screen; after any click, exactly one of the two is
     * disabled. With no product, nothing changes.
     */
    @Override
    public void onClick(View v) {
        if (productInfo == null)
            return;

        switch (v.getId()) {
            case R.id.tv_tuwen:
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
}

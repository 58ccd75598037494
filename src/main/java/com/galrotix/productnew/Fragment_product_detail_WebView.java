/*
 * Shows a product's detail pages in a WebView, switched by two tabs, tv_tuwen and tv_guige.
 * Tapping a tab loads that tab's URL from the cached ProductInfo and disables it while enabling
 * the other, so the active tab cannot be tapped again. updateView caches the product and opens the
 * tuwen tab by default. The product is saved and restored across recreation.
 */
package com.galrotix.productnew;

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

public class Fragment_product_detail_WebView extends BaseFragment implements View.OnClickListener {

    private WebView webview;
    private View tv_tuwen;
    private View tv_guige;
    private ProductInfo productInfo;

    public Fragment_product_detail_WebView() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product_detail_webview, container, false);
        webview = (WebView) rootView.findViewById(R.id.webView);
        tv_tuwen = rootView.findViewById(R.id.tv_tuwen);
        tv_guige = rootView.findViewById(R.id.tv_guige);
        tv_tuwen.setOnClickListener(this);
        tv_guige.setOnClickListener(this);
        // Pages loaded here can run JavaScript.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens inside this same WebView; returning true marks the navigation
                // as handled by the app.
                view.loadUrl(url);
                return true;
            }
        });
        // Restores only after webview is assigned, because updateView ignores calls while webview
        // is null.
        if (savedInstanceState != null) {
            productInfo = (ProductInfo) savedInstanceState.getSerializable("productInfo");
            updateView(productInfo);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a product has been cached.
        if (productInfo != null) {
            switch (v.getId()) {
                case R.id.tv_guige:
                    tv_tuwen.setEnabled(true);
                    tv_guige.setEnabled(false);
                    webview.loadUrl(productInfo.getWapParUrl());
                    break;
                case R.id.tv_tuwen:
                    tv_tuwen.setEnabled(false);
                    tv_guige.setEnabled(true);
                    webview.loadUrl(productInfo.getWapDetUrl());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing before onCreateView has created the webview. Otherwise it caches the product
     * and simulates a tuwen tap to load the detail URL.
     */
    public void updateView(ProductInfo _productInfo) {
        if (_productInfo != null && webview != null) {
            this.productInfo = _productInfo;
            onClick(tv_tuwen);//载入详情图文
        }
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
    public void onMySaveInstanceState(Bundle saveData) {
        saveData.putSerializable("productInfo", productInfo);
    }
}

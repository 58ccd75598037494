/*
 * Shows a web page inside a WebView once the share info for it has been fetched. onCreate sets up
 * the WebView and sends request code 2. OnDataFromServerFinish posts a success under code 1
 * instead of that request code. dispatchHandler case 1 stores the share info with type GODWARE and
 * only then loads the page. The page URL is WAP_URL_ROOT followed by quanlian_url, both read from
 * properties.
 */
package com.galrotix.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrotix.actionbar.WXShareActionBarActivity;
import com.galrotix.bean.ShareInfo;
import com.galrotix.util.Common;
import com.galrotix.util.Common4Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.RetStatus;
import com.trt.c.R;

public class QuanLianActivity extends WXShareActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {
	
    WebView wv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        initAnimLoading();
        
		setTitle(R.string.quanlian);

        init();
        
        DataFromServer.getShareInfo(2, getHandler(), this, Common4Server.GODWARE, "", "", this);
    }
    @SuppressLint("SetJavaScriptEnabled")
	public void init() {
        wv = (WebView) findViewById(R.id.webview);
        Common.setWebViewUA(wv);
        // Wide viewport with overview mode lays the page out to the screen width, and the
        // single-column algorithm keeps text within it.
        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        //覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为，使网页用WebView打开
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        
        wv.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Code DO_NOTHING is posted when a page finishes; it is not handled in this class's
				// switch.
				com.galrotix.util.Common.sendMessage(getHandler(), "", RetStatus.DO_NOTHING);
			}
        	
        });
    }


	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}

	@Override
	public void dispatchHandler(Message msg) {
        switch (msg.what) {
		case 1:
			ShareInfo shareInfo = DataConvert.getShareInfo(msg.getData().getString("ret"));
			// The share type is set to GODWARE, the same type used in the request.
			shareInfo.setShareType(Common4Server.GODWARE);			
			setShareInfo(shareInfo);
			wv.loadUrl(Common.getPropertiesURL(this, "WAP_URL_ROOT")+ Common.getPropertiesURL(this, "quanlian_url"));
			break;
		default:
			break;
		}
	}

	@Override
	public void netErrorReLoad() {
		// Sends the same request as onCreate.
		DataFromServer.getShareInfo(2, getHandler(), this, Common4Server.GODWARE, "", "", this);
	}

	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onMyLoadMore() {

	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if(DataConvert.getSucessFlag(strRet)){
		    // The fixed code 1, not nReqCode, is what routes the reply to the case in
		    // dispatchHandler; failures go out under 45.
		    com.galrotix.util.Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 1);
	    }else{
	    	com.galrotix.util.Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
	    }
	}

	@Override
	public void onUserNeedLogout() {

	}
}

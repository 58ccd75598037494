/*
 * Shows the user agreement. onCreate sets the layout and title, then init finds and configures the
 * WebView, and only after that is the page URL loaded, because loadUrl needs the view that init
 * looks up.
 */
package com.galrotix.regist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.util.Common;
import com.trt.c.R;

/**
 * 用户协议（登录页“用户协议”进入）：在 WebView 中打开服务端的协议页面
 * WAP_URL_ROOT + url_agreeTo（见 Common.getPropertiesURL）。
 */
public class RegistProtocolActivity extends BaseActionBarActivity {
	private WebView wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		setTitle(R.string.regist_protocol_title);
		init();
		// The two property values are joined with no separator, so any slash between the root and
		// the path must come from the values themselves.
		wv.loadUrl(Common.getPropertiesURL(this, "WAP_URL_ROOT") + Common.getPropertiesURL(this, "url_agreeTo"));
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		wv = (WebView) findViewById(R.id.webview);
		Common.setWebViewUA(wv);
		wv.getSettings().setJavaScriptEnabled(true);
		// 协议页内的链接仍在本页打开
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in this same view and returning true keeps link navigation
				// inside this screen instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void dispatchBeforeFinish() {
	}

	@Override
	public void dispatchHandler(Message msg) {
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
	public void onUserNeedLogout() {
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}
}

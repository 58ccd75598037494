/*
 * Shows an advertisement or activity inside a WebView, using an ADInfo taken from the launching
 * Intent. onCreate sets up the WebView in init, then loadUrl shows either an image URL or a
 * content page. Page scripts reach the activity through the buttonListener bridge. A network retry
 * requests share info, and OnDataFromServerFinish turns the reply into a handler message.
 */
package com.galrotix.advertisement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.ADInfo;
import com.galrotix.bean.Coupons;
import com.galrotix.util.Common;
import com.galrotix.util.Common4Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.RetStatus;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

public class advertisementUrl extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {
	@Override
	public void onUserNeedLogout() {
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);

		initAnimLoading();
		init();

		Intent data = getIntent();
		// Without the "ADInfo" extra, mInfo stays null and nothing is loaded.
		if (data != null && data.hasExtra("ADInfo")) {
			mInfo = (ADInfo) data.getSerializableExtra("ADInfo");
			setTitle(mInfo.getName());
		}
		if (mInfo != null) {
			loadUrl();
		}
	}

	private void loadUrl() {
		if (mInfo != null) {

			// Style "2" loads the content page; any other style, or none, shows getUrl() as an
			// image.
			if (mInfo.bPic())
				Common.loadImgUrl(wv, mInfo.getUrl());
			else
				wv.loadUrl(mInfo.getContentUrl());
		}
	}

	private void getShareInfo() {
		// ADFlag is true by default in ADInfo and selects ADVERT; false selects ACTIVITY.
		if (mInfo.getADFlag()) {
			DataFromServer.getShareInfo(1, getHandler(), this, Common4Server.ADVERT, mInfo.getID(), "", this);
		} else {
			DataFromServer.getShareInfo(1, getHandler(), this, Common4Server.ACTIVITY, mInfo.getID(), "", this);
		}
	}

	WebView wv;
	ADInfo mInfo;

	public void init() {
		wv = (WebView) findViewById(R.id.webview);
		Common.setWebViewUA(wv);

		wv.getSettings().setGeolocationEnabled(true);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.addJavascriptInterface(new buttonListener(), "buttonListener");
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);

				return true;
			}
		});

		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(view, url);

				Common.sendMessage(getHandler(), "", RetStatus.DO_NOTHING);
			}
		});

		wv.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				if (message != null) {
					ToastUtil.showLongToast(advertisementUrl.this.getApplicationContext(), message);
				}

				// Cancelling ends the JavaScript alert so the page does not wait, and returning
				// true stops the WebView showing its own dialog, so only the toast appears.
				result.cancel();

				return true;
			}
		});

	}

	@Override
	public void dispatchBeforeFinish() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the page history first and closes the activity only when no history is left;
		// both branches consume the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {

			wv.goBack();
		} else if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			ConfirmExit();
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	public void ConfirmExit() {

		finish();
	}

	final class buttonListener {
		/**
		 * Page scripts call this on a WebView thread rather than the UI thread. Only type 3 acts:
		 * strJson is used as a coupon id to open the coupon detail screen, and other types are
		 * ignored.
		 */
		@JavascriptInterface
		public void buttonClick(int nType, String strJson) {
			if (nType == 3) {
				Coupons coupons = new Coupons();
				coupons.setCouponId(strJson);
				Common.startUntakeYHQDetailActivity(advertisementUrl.this, coupons, "home");
			}
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
	}

	@Override
	public void onMyRefresh() {
	}

	@Override
	public void onMyLoadMore() {
	}

	@Override
	public void netErrorReLoad() {
		getShareInfo();
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// Success posts the result JSON as what 1; failure posts the error JSON as what 45.
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 1);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}
}

/*
 * Shows a web page named in the launching intent inside a WebView with JavaScript on, and asks the
 * server for share info of the merchant share type so the share action bar can offer it. onCreate
 * calls init before it reads the intent, because init assigns wv, which loadUrl needs. The server
 * reply reaches OnDataFromServerFinish, which forwards it through the activity handler as message
 * 1; dispatchHandler then turns it into a ShareInfo. The back key steps through WebView history
 * before it closes the activity.
 */
package com.galrotix.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galrotix.actionbar.WXShareActionBarActivity;
import com.galrotix.bean.ShareInfo;
import com.galrotix.util.Common;
import com.galrotix.util.Common4Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.RetStatus;
import com.galrotix.util.WebJsListener;
import com.trt.c.R;

public class Join2ShopActivity extends WXShareActionBarActivity implements
		DataFromServer.OnDataFromServerFinishListener {

	private WebView wv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		setTitle(R.string.my_buiness);
		initAnimLoading();
		// init must run first: wv is null until init assigns it, and loadUrl below would then
		// throw.
		init();

		// A "title" extra replaces the default title set above. Without a "url" extra nothing is
		// loaded and no share info is requested.
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("title")) {
				setTitle(intent.getStringExtra("title"));
			}
		}
		if (intent != null) {
			if (intent.hasExtra("url")) {
				String strUrl = intent.getStringExtra("url");
				wv.loadUrl(strUrl);
				DataFromServer.getShareInfo(2, getHandler(), this,
						Common4Server.BEMERCHANT, "", "", this);
			}
		}
	}

	public void init() {
		wv = (WebView) findViewById(R.id.webview);
		Common.setWebViewUA(wv);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.addJavascriptInterface(new WebJsListener(getHandler()),
				"webJsListener");

		wv.getSettings().setUseWideViewPort(true);
		wv.getSettings().setLoadWithOverviewMode(true);

		// 滚动条覆盖显示在内容区域内
		wv.setScrollBarStyle(0);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);// 选择是否可以在WebView中加载，false表示加载url
				return true;
			}
		});

		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Common.sendMessage(getHandler(), "", RetStatus.DO_NOTHING);
				// After every page load, the handler gets a DO_NOTHING message, and the page's
				// full HTML is passed to showSource on the object registered in init as
				// "webJsListener". Renaming that registration would break this script call.
				wv.loadUrl("javascript:window.webJsListener.showSource('<html>'+document.getElementsByTagName('html')[0].outerHTML+'</html>');");
			}
		});

		// Downloads are not fetched in the WebView; the URL is handed as an ACTION_VIEW intent to
		// whatever app handles it.
		wv.setDownloadListener(new MyWebViewDownLoadListener());
	}

	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history. Only when there is nothing to go back to does
		// ConfirmExit finish the activity. Both paths consume the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ConfirmExit();// 按了退出键，执行退出确认
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	public void ConfirmExit() {
		finish();
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			// Message 1 carries under "ret" the result part that OnDataFromServerFinish extracted.
			// A null parse leaves the current share info untouched, and the share type is always
			// forced to BEMERCHANT.
			String strJson = msg.getData().getString("ret");
			ShareInfo sharInfo = DataConvert.getShareInfo(strJson);
			if (sharInfo != null) {
				sharInfo.setShareType(Common4Server.BEMERCHANT);
				setShareInfo(sharInfo);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void netErrorReLoad() {
		// Guards against a reload request arriving before init has assigned wv.
		if (wv != null) {
			wv.reload();
		}
	}

	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onMyLoadMore() {

	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// On success only the result part goes on as message 1. On failure the error JSON goes as
		// message 45, which this dispatchHandler passes to its default branch.
		if (DataConvert.getSucessFlag(strRet)) {
			String strJson = DataConvert.getResultJson(strRet);
			Common.sendMessage(getHandler(), strJson, 1);
		} else {
			String strJson = DataConvert.getErrorJson(strRet);
			Common.sendMessage(getHandler(), strJson, 45);
		}
	}

	@Override
	public void onUserNeedLogout() {
		Common.gotoHome(this);

	}

	@Override
	public void onMySaveInstanceState(Bundle savedInstanceState) {

	}
}

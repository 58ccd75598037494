/*
 * Shows a shop's external web page in a WebView and lets the user follow or unfollow the shop from
 * the action bar. The ShopInfo passed in the intent supplies the page URL, the shop ID and the
 * current follow state bFav. A follow click sends a request through Data2Server; OnRunFinish turns
 * a successful reply into handler message 9, and dispatchHandler then flips bFav and the icon.
 * When the screen closes, the possibly changed ShopInfo is handed back to the caller in the "ret"
 * extra.
 */
package com.galrotix.home.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.ShopInfo;
import com.galrotix.regist.Checker;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.RetStatus;
import com.trt.c.R;

public class WebShopDetailActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener{
	private ShopInfo info;
	private ImageView imgGuanzhu;
	public WebShopDetailActivity(){
		super(R.layout.actionbar_product_detail);
	}
	@Override  
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		setTitle(R.string.shop_detail_title);

		initAnimLoading();
		
		// initShopInfo throws if the intent has no extras, and info stays null if "shop_info" is
		// absent; init then loads the shop's page and wires the follow button from it.
		initShopInfo();
		init();
	}
	
	@Override
	public void onMySaveInstanceState(Bundle outState) {
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}


	/**
	 * Wires the follow button in the action bar's custom view and sets its icon from info.bFav, so
	 * info must already be loaded.
	 */
	private void initGuanzhu(){

		imgGuanzhu = (ImageView)getSupportActionBar().getCustomView().findViewById(R.id.img_guanzhu);
		View layout_guanzhu = getSupportActionBar().getCustomView().findViewById(R.id.layout_guanzhu);
		layout_guanzhu.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				// Nothing is sent unless the login check passes; that check uses request code 1.
				// Action "2" is sent when the shop is already followed and "1" otherwise; bFav
				// itself only changes once the server reports success.
				if(Checker.checkLoginForResult(WebShopDetailActivity.this, 1)){
					if(info.bFav)
						Data2Server.guanzhu(getHandler(), WebShopDetailActivity.this, info.getID(), "SHOP", "2", WebShopDetailActivity.this);
					else
						Data2Server.guanzhu(getHandler(), WebShopDetailActivity.this, info.getID(), "SHOP", "1", WebShopDetailActivity.this);	
				}
			}
		});


		if(info.bFav)
			imgGuanzhu.setBackgroundResource(R.mipmap.prod_fav_done);
		else
			imgGuanzhu.setBackgroundResource(R.mipmap.prod_fav);
	}

	private void init(){
		initGuanzhu();
		// Everything below is skipped when the layout has no webview, though the follow button is
		// already wired by then.
		WebView webView_tuwen = (WebView)findViewById(R.id.webview);
		if(webView_tuwen != null){
			Common.setWebViewUA(webView_tuwen);
			
			webView_tuwen.getSettings().setDatabaseEnabled(true);  
			// App-private directory used as the geolocation database path.
			String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();  
			//启用地理定位  
			webView_tuwen.getSettings().setGeolocationEnabled(true);  
			//设置定位的数据库路径  
			webView_tuwen.getSettings().setGeolocationDatabasePath(dir);  
			webView_tuwen.getSettings().setDomStorageEnabled(true);          
			webView_tuwen.getSettings().setJavaScriptEnabled(true);
			webView_tuwen.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

			// The page address comes from the ShopInfo passed in the intent.
			String strWapUrl = info.getOutsideUrl();

			//loadUrl方法用于载入指定网址的Html页面
			webView_tuwen.loadUrl(strWapUrl);


			webView_tuwen.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Message DO_NOTHING with an empty payload is sent once each page finishes loading.
					Common.sendMessage(getHandler(), "", RetStatus.DO_NOTHING);
				} 
			});


			webView_tuwen.setWebChromeClient(new WebChromeClient() { 

				// Asks the user before a page gets location access; allow, deny and cancel each
				// answer the callback with retain set to false, so the choice is not remembered
				// and the page may ask again.
				@Override
				public void onGeolocationPermissionsShowPrompt(final String origin,  
						final GeolocationPermissions.Callback callback) {  
					new AlertDialog.Builder(WebShopDetailActivity.this)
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
								callback.invoke(origin, false, false);
							}
						})
						.show();
					super.onGeolocationPermissionsShowPrompt(origin, callback);  
				} 
			});  
		}
	}
	
	private void initShopInfo(){
		Bundle bundle = this.getIntent().getExtras();
		info = (ShopInfo) bundle.getSerializable("shop_info");
	}

	/**
	 * Handles the follow reply: message 9 with the raw reply on success, otherwise message 45 with
	 * the error JSON taken from it.
	 */
	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		int MSG_ID = 45;
		if(DataConvert.getSucessFlag(strRet)){
			MSG_ID = 9;
		}
		else{
			strRet = DataConvert.getErrorJson(strRet);
		}
		Common.sendMessage(getHandler(), strRet, MSG_ID);	
	}

	/**
	 * Only a successful reply is forwarded, as message 1 with its result JSON; a failure sends no
	 * message.
	 */
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if(DataConvert.getSucessFlag(strRet)){
			strRet = DataConvert.getResultJson(strRet);
			Common.sendMessage(getHandler(), strRet, 1);
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch(msg.what){
		case 1:
			String strRet = msg.getData().getString("ret");
			break;
		case 9:
			// The follow request succeeded, so the local state and icon flip to match the server.
			info.bFav = !info.bFav;
			if(info.bFav)
				imgGuanzhu.setBackgroundResource(R.mipmap.prod_fav_done);
			else
				imgGuanzhu.setBackgroundResource(R.mipmap.prod_fav);
			break;
		}

	}
	
	@Override
	public void onBackPressed() {
		// Returns the updated ShopInfo, follow state included, under "ret" by reusing the
		// launching intent as the result.
		if(getIntent() != null){
			setResult(RESULT_OK, getIntent().putExtra("ret", info));
		}
		super.onBackPressed();
	}
	@Override
	public void dispatchBeforeFinish() {
		// Sets the same result as onBackPressed, so the caller gets the ShopInfo on this path too.
		if(getIntent() != null){
			setResult(RESULT_OK, getIntent().putExtra("ret", info));
		}
	}

	@Override
	public void netErrorReLoad() {
		// Only restarts the loading animation; the page is not reloaded.
		startLoadingAnimation();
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

}

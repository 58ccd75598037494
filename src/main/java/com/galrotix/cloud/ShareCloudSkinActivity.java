/*
 * Loads a shareable skin report page into a WebView for the analysis ID passed as the "id" extra,
 * and lets the page start sharing through a JavaScript bridge. The page calls
 * buttonListener.buttonClick, which either closes the activity or passes the page's share data to
 * WeixinShareManager. It then reports the share with Data2Server.doShare. A successful report
 * returns through OnRunFinish as message 1, and dispatchHandler then runs the page's
 * chancelottery(-1). The share manager is set up in onCreate and is given each new intent in
 * onNewIntent.
 */
package com.galrotix.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.galrotix.MyApplication;
import com.galrotix.actionbar.BaseNoTitleBarActivity;
import com.galrotix.bean.ShareInfo;
import com.galrotix.util.Common;
import com.galrotix.util.Common4Server;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.GlobalParams;
import com.galrotix.util.RetStatus;
import com.galrotix.util.ToastUtil;
import com.galrotix.util.WebJsListener;
import com.trt.c.R;

import weixinshare.WeixinShareManager;

public class ShareCloudSkinActivity extends BaseNoTitleBarActivity implements Data2Server.OnRunFinishListener, IWXAPIEventHandler
{
	private WebView wv;
	
	private String strAnalyseId = "";
	private String strUrl = "";
	
	private WeixinShareManager mShareManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_webview);
		
		initAnimLoading();
		showNetErrorPrvBtn();
		
		init();
		
		// Must run before the check below. strAnalyseId stays empty when the intent has no "id"
		// extra, and the activity then finishes without loading a page.
		getAanlyseId();
		
		if(strAnalyseId.isEmpty())
		{
			finish();
		}
		else
		{
			// 分享接入
			mShareManager = WeixinShareManager.getInstance();
			mShareManager.setHandleIntent(getIntent(), this);
			
			// Joins two configured URL parts, the analysis ID and the city ID. Example: root "R",
			// path "P/", ID "42" and city "7" give "RP/42/7".
			strUrl = Common.getPropertiesURL(this, "WAP_URL_ROOT") + Common.getPropertiesURL(this, "url_weiyun_share") + strAnalyseId + "/" + GlobalParams.getCityID();

			wv.loadUrl(strUrl);
		}
	}
	
	private void getAanlyseId()
	{
		if (getIntent().hasExtra("id"))
		{
			strAnalyseId = getIntent().getStringExtra("id");
		}
	}
	
	public void init()
	{
        this.wv = (WebView)findViewById(R.id.webview);
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        Common.setWebViewUA(wv);
        wv.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach these as window.buttonListener and window.webJsListener, which works
        // only with JavaScript enabled above.
        wv.addJavascriptInterface(new buttonListener(), "buttonListener");
		wv.addJavascriptInterface(new WebJsListener(getHandler()), "webJsListener");
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		wv.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				view.loadUrl(url);
				return true;
			}
		});
		wv.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// After each page load, a DO_NOTHING message goes to the handler and the page's
				// whole HTML is handed to webJsListener.showSource.
				Common.sendMessage(getHandler(), "", RetStatus.DO_NOTHING);
				wv.loadUrl("javascript:window.webJsListener.showSource('<html>'+document.getElementsByTagName('html')[0].outerHTML+'</html>');");
			}
		});
	}
	
	@Override
	public void dispatchBeforeFinish() {}

	@Override
	public void dispatchHandler(Message msg)
	{
		switch(msg.what)
		{
			case 1:
				// Reached after a share report succeeds (see OnRunFinish).
				wv.loadUrl("javascript:chancelottery(-1)");
				break;
		}
		
	}

	@Override
	public void netErrorReLoad()
	{
		wv.reload();
	}

	@Override
	public void onMyRefresh()
	{
	}

	@Override
	public void onMyLoadMore() {}
	
	private ShareInfo info;

	final class buttonListener
	{
		buttonListener() {}
		
		/**
		 * 微云全息肤质报告 分享
		 * @param nType		
		 * 	 	  0:返回
				  1:分享到朋友圈
				  2:分享给微信好友
		 *  @param strJson 
		 *  	JSON:shareScan
		 * */
		@JavascriptInterface
		public void buttonClick(int nType, String strJson)
		{
			// nType 0 closes the activity, 1 and 2 share, and any other value is ignored.
			if (nType == 0)
			{
				finish();
			}
			else if(nType == 1 || nType == 2)
			{
				if (!Common.isWebchatAvaliable(MyApplication.getContext()))
				{
					ToastUtil.showLongToast(MyApplication.getContext(), "\u8bf7\u5148\u5b89\u88c5\u5fae\u4fe1");
				}
				else
				{
					// These defaults serve type 1; type 2 switches both the Weixin share type and
					// the platform tag sent with the report.
					String platform = "WX_FS";
					String resultJson = DataConvert.getResultJson(strJson);
					
					// 1:朋友圈 0:微信好友
					int shareType = 1;
					
					if(nType == 2)
					{
						shareType = 0;
						platform = "WX_F";
					}
					
					// When the page JSON yields no ShareInfo, nothing is shared or reported.
					// Otherwise the info is tagged with the VCLOUD share type and this analysis ID
					// before both calls.
					info = DataConvert.getShareInfo(resultJson);
					
					if(info != null)
					{
						info.setShareType(Common4Server.VCLOUD);
						info.setShareId(strAnalyseId);
						
						mShareManager.shareByWeixin(mShareManager.new ShareContentWebpage(
								info.getTitle(),
								info.getContent(),
								info.getUrl(),
								info.getImgUrl())
							, shareType);
						
						// This activity is passed as listener, so the report's result arrives in
						// OnRunFinish.
						Data2Server.doShare(getHandler(), MyApplication.getContext(), info, platform, ShareCloudSkinActivity.this);
					}
				}
			}
		}
	}

	/** 登录验证返回参数 */
	@Override
	public void onResp(BaseResp baseResp) {
		switch (baseResp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				if (baseResp instanceof SendAuth.Resp) {
					// 0--Success
					// -2--用户取消
					// -3--发送失败
					// -4--授权失败
					// -5--微信不支持
				}
				break;
			default:
				break;
		}
	}

    @Override
    public void onReq(BaseReq baseReq) {

    }

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		// setIntent makes later getIntent calls return this intent. The share manager is also
		// given it, with this activity as the IWXAPIEventHandler.
		setIntent(intent);
		mShareManager.setHandleIntent(intent, this);
	}

	@Override
	public void onMySaveInstanceState(Bundle outState)
	{
	}

	@Override
	public void onUserNeedLogout()
	{
	}

	/** 分享记录上报(doShare)返回：成功时通知页面刷新抽奖机会(dispatchHandler 的 1) */
	@Override
	public void OnRunFinish(int nReqCode, String strRet)
	{
		// A failed report posts the error JSON under code 45 instead of message 1.
		if (DataConvert.getSucessFlag(strRet))
		{
			Common.sendMessage(getHandler(), strRet, 1);
		}
		else
		{
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}
}

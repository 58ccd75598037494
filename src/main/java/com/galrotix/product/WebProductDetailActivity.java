/*
 * Shows a product detail page by loading the product's external URL into a WebView, with follow
 * and share buttons in a custom action bar. onCreate reads the ProductInfo from the intent and
 * sends a click-count request and a detail request. The detail reply is posted to the handler as
 * code 1 and merged into mProductInfo by dispatchHandler, and only then does init set up the
 * buttons and the WebView. Follow toggles go through Data2Server, come back as code 9 and flip the
 * local bFav flag. The updated ProductInfo is returned to the caller as the "ret" extra on
 * finishing or back.
 */
package com.galrotix.product;

import android.app.Activity;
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
import android.widget.TextView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.ProductInfo;
import com.galrotix.bean.ShareInfo;
import com.galrotix.cloud.SharePopupWindow;
import com.galrotix.regist.Checker;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.RetStatus;
import com.trt.c.R;

/**
 * web 版本的商品详情
 */
public class WebProductDetailActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener {
	/**
	 * Filled in place by DataConvert.getProductDetail, so the same object is the one returned to
	 * the caller.
	 */
	private ProductInfo mProductInfo;

	private String strShopId = "";
    private String brandId = "";
	// The click-count reply comes back with request code 1, so the detail request uses its own.
	private static final int REQ_DETAIL = 2;

    /**
     * The action bar layout passed here is the one whose custom view holds layout_share,
     * layout_guanzhu and tv_guanzhu.
     */
    public WebProductDetailActivity() {
        super(R.layout.actionbar_product_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        initAnimLoading();
        initProductInfo();
        setTitle(R.string.product_detail);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one given to Checker.checkLoginForResult by the follow button, so
        // a successful return re-fetches the detail; that reply runs init again, which rebinds the
        // buttons and reloads the page.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            DataFromServer.getProductDetail(REQ_DETAIL, getHandler(), this, mProductInfo.getId(), strShopId, this);
		}
	}

    private SharePopupWindow shareWindow;
    private View layout_share;

    private void initShare() {
        layout_share = getSupportActionBar().getCustomView().findViewById(R.id.layout_share);
        layout_share.setVisibility(View.GONE);
        layout_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Sharing needs a non-empty share URL, and the popup is built once, so the share
                // info captured on the first click is reused afterwards.
                if (mProductInfo != null && !mProductInfo.getShareUrl().isEmpty()) {
                    if (shareWindow == null) {
                        shareWindow = new SharePopupWindow(WebProductDetailActivity.this, getHandler());
                        ShareInfo shareInfo = new ShareInfo(mProductInfo.getShareTitle(), mProductInfo.getShareContent(),
                                mProductInfo.getShareImgUrl(), mProductInfo.getShareUrl(), "", mProductInfo.getId());
                        shareWindow.setShareInfo(shareInfo);
                    }
                    shareWindow.showPopupWindow(arg0);
                }
            }
        });
    }

    private TextView tv_guanzhu;

    private void initGuanzhu() {
        tv_guanzhu = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.tv_guanzhu);
        View layout_guanzhu = getSupportActionBar().getCustomView().findViewById(R.id.layout_guanzhu);

        layout_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关注或取消关注
				if (Checker.checkLoginForResult(WebProductDetailActivity.this, 1)) {
					// Sends "2" when the product is already followed and "1" otherwise; the label
					// flips only after the reply arrives as code 9.
					if (mProductInfo.getFav()) {
                        Data2Server.guanzhu(getHandler(), WebProductDetailActivity.this, mProductInfo.getId(), "COMMODITY", "2", WebProductDetailActivity.this);
                    } else
                        Data2Server.guanzhu(getHandler(), WebProductDetailActivity.this, mProductInfo.getId(), "COMMODITY", "1", WebProductDetailActivity.this);
                }
            }
        });

		if (mProductInfo.bFav)
			tv_guanzhu.setText("取消关注");
		else
			tv_guanzhu.setText("关注");
    }

    private void init() {
		initGuanzhu();
		initShare();

        WebView webView_tuwen = (WebView) findViewById(R.id.webview);
		if (webView_tuwen != null) {
			Common.setWebViewUA(webView_tuwen);
			webView_tuwen.getSettings().setDatabaseEnabled(true);
			// Geolocation permissions are kept in the app-private "database" directory.
			String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
			webView_tuwen.getSettings().setGeolocationEnabled(true);
			webView_tuwen.getSettings().setGeolocationDatabasePath(dir);
			webView_tuwen.getSettings().setDomStorageEnabled(true);

			webView_tuwen.getSettings().setJavaScriptEnabled(true);
            webView_tuwen.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            String strWapUrl = mProductInfo.getOutsideUrl();
            webView_tuwen.loadUrl(strWapUrl);
			webView_tuwen.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// What DO_NOTHING tells the base class that the page is done, presumably to stop the
					// loading animation.
					Common.sendMessage(getHandler(), "", RetStatus.DO_NOTHING);
				}
			});

			webView_tuwen.setWebChromeClient(new WebChromeClient() {
				// Each prompt asks the user, and the retain flag is false, so the choice is not
				// remembered for the origin.
				public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
					new AlertDialog.Builder(WebProductDetailActivity.this)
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
							.setCancelable(false)
							.show();
					super.onGeolocationPermissionsShowPrompt(origin, callback);
				}
			});
		}
	}

	private void addClickCount() {
        DataFromServer.addClickCount(getHandler(), WebProductDetailActivity.this, mProductInfo.getId(), brandId, "COMMODITY", WebProductDetailActivity.this);
	}

	private void initProductInfo() {
		Bundle bundle = getIntent().getExtras();
        // The "product" extra is required, because mProductInfo is dereferenced right after.
        mProductInfo = (ProductInfo) bundle.getSerializable("product");

        if(getIntent().hasExtra("shopId")){
            strShopId = getIntent().getStringExtra("shopId");
        }

		// brandId stays an empty string when the product has none.
		if (!mProductInfo.getBrandId().isEmpty()) {
			brandId = mProductInfo.getBrandId();
		}
		
		addClickCount();
        DataFromServer.getProductDetail(REQ_DETAIL, getHandler(), this, mProductInfo.getId(), strShopId, this);
	}

	@Override
	public void dispatchBeforeFinish() {
		if (getIntent() != null)
			setResult(Activity.RESULT_OK, getIntent().putExtra("ret", mProductInfo));
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// Only the detail request is handled here; the click-count reply is ignored.
		if (nReqCode != REQ_DETAIL)
			return;
		// 45 is kept on failure, and the error JSON is posted instead of the raw reply.
		int _nWhat = 45;
		if (DataConvert.getSucessFlag(strRet)) {
            _nWhat = 1;
        } else {
            strRet = DataConvert.getErrorJson(strRet);
        }
        Common.sendMessage(getHandler(), strRet, _nWhat);
    }

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		int _nWhat = 45;
		// Handles the follow toggle reply, and success becomes code 9.
		if (DataConvert.getSucessFlag(strRet)) {
			_nWhat = 9;
		} else {
			strRet = DataConvert.getErrorJson(strRet);
		}
		Common.sendMessage(getHandler(), strRet, _nWhat);
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1: {
			// The animation started here is paired with the DO_NOTHING message sent from
			// onPageFinished.
			startLoadingAnimation();

            String strJosn = msg.getData().getString("ret");

            strJosn = DataConvert.getResultJson(strJosn);
            boolean bRet = DataConvert.getProductDetail(strJosn, mProductInfo);

            // Without a successful parse, init never runs unless DataConvert.bDebug is set, so no
            // page or buttons appear.
            if (bRet || DataConvert.bDebug)
                init();
            break;
		}
		case 9: {
			// The flag is flipped locally rather than re-read from the server, so it depends on
			// each success reply matching one toggle.
			mProductInfo.bFav = !mProductInfo.bFav;

			if (mProductInfo.bFav)
				tv_guanzhu.setText("取消关注");
			else
				tv_guanzhu.setText("关注");

			break;
		}
		}
	}

	@Override
	public void netErrorReLoad() {
        // Retry repeats the same detail request that onCreate sent.
        DataFromServer.getProductDetail(REQ_DETAIL, getHandler(), this, mProductInfo.getId(), strShopId, this);
        startLoadingAnimation();
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}

	@Override
	public void onUserNeedLogout() {
	}

	@Override
	public void onMyRefresh() {
	}

	@Override
	public void onMyLoadMore() {
	}

	@Override
	public void onBackPressed() {
		// The caller always gets RESULT_OK with the possibly updated product, whether or not
		// anything changed.
		if (getIntent() != null)
			setResult(Activity.RESULT_OK, getIntent().putExtra("ret", mProductInfo));
		super.onBackPressed();
	}
}

/*
 * Shows one news item's web page with a bottom bar for liking, following and commenting, and sets
 * the item's share info. When opened with a document extra, it loads the page at once. When opened
 * with only an ID, it first requests the detail. That reply, as message 1, builds the document,
 * loads the page, enables the bar and records a click. Both server listeners turn a request code
 * and its outcome into a message number and post it to the handler, so every UI change happens in
 * dispatchHandler. weixunInfo holds the like and follow flags, which flip only after the server
 * confirms.
 */
package com.galrotix.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrotix.actionbar.WXShareActionBarActivity;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.ShareInfo;
import com.galrotix.bean.WebDocumentInfo;
import com.galrotix.bean.WeiXunInfo;
import com.galrotix.regist.Checker;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.RetStatus;
import com.trt.c.R;

import java.util.ArrayList;

/**
 * Detail screen for one WebDocumentInfo passed in the "webDocumentInfo" extra, or fetched by the
 * "strWeixunID" extra; server callbacks from both request helpers are turned into handler
 * messages and handled on the handler in dispatchHandler.
 */
public class WebWeixunDetailActivity extends WXShareActionBarActivity implements DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener, TopicCommentPopupWindow.OnCommentSendClickListener {
    
	/**
	 * Request codes sent with each call and echoed back to the listener callbacks, which use them
	 * to choose the message number posted to the handler.
	 */
	private final int REQ_LOGIN  = 1;
    private final int REQ_ZAN    = 2;
    private final int REQ_COMMENT= 3;
    private final int REQ_FAV    = 4;

    private WebDocumentInfo webDocumentInfo;
	/**
	 * Stays empty when the activity is opened with a document extra; the like, follow, comment and
	 * click-count calls all send this value.
	 */
	private String strWeixunID = "";
	/** 赞、关注状态（按ID打开时取自资讯详情） */
	private WeiXunInfo weixunInfo = new WeiXunInfo();

	private TextView textView_guanzhu;
	private ImageView imageView_guanzhu;
	private View layout_guanzhu;
	private boolean bInit = false;
	/**
	 * Sent only with the click-count request; it stays empty unless the "brandId" extra is given.
	 */
	private String brandId = "";
	/**
	 * Default source flag sent with the detail request; the "fromPage" extra replaces it.
	 */
	private String msgFlag = "2";
	
	private TextView textView_zan;
	private ImageView imageView_zan;
	private View layout_zan;

	private View layout_comment;
	private TopicCommentPopupWindow commentWindow;
	private View layout_bottom;

    private String strComment;
    
    WebView mWebview;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("资讯");
		setContentView(R.layout.activity_weixun_detail);
		initAnimLoading();
		initGuanzhuBtn();
		initZanBtn();
		initSendCommentButton();
		
		if(getIntent().hasExtra("strWeixunID"))
			strWeixunID = getIntent().getStringExtra("strWeixunID");
		if(getIntent().hasExtra("fromPage"))
			msgFlag = getIntent().getStringExtra("fromPage");
		if(getIntent().hasExtra("brandId"))
			brandId = getIntent().getStringExtra("brandId");
		
		if(getIntent().hasExtra("webDocumentInfo")){
	        webDocumentInfo = (WebDocumentInfo) getIntent().getSerializableExtra("webDocumentInfo");
	        
	        // Share info comes straight from the passed document, with fixed literal type and id
	        // strings; when the activity is opened by ID, it is set later from the detail reply
	        // instead.
	        ShareInfo shareInfo = new ShareInfo(webDocumentInfo.getTitle(), webDocumentInfo.getContent(), webDocumentInfo.getImg(), webDocumentInfo.getUrl(), "shareType", "shareId");
			setShareInfo(shareInfo);
		}
		
		// Runs last so the share info and the bottom bar are set up before the page starts
		// loading; without the document it is fetched by ID first.
		if(webDocumentInfo != null){
			initWebView();
			initAll();
		}
		else
			getWeixunInfo();
	}
	
	/**
	 * Called once the document is known, either from onCreate or from message 1; it enables the
	 * three bottom-bar actions and shows the current like and follow state.
	 */
	private void initAll() {
        bInit = true;
        layout_comment.setEnabled(true);
        layout_guanzhu.setEnabled(true);
        layout_zan.setEnabled(true);
        showZanGuanzhu();
	}

	/**
	 * Renders both toggles from the flags in weixunInfo; with a fresh WeiXunInfo (document passed
	 * in) both show their off state, e.g. isGuanZhu true shows 取消关注 with the done icon.
	 */
	private void showZanGuanzhu() {
		textView_zan.setText(weixunInfo.isZan ? "已赞" : "赞");
		imageView_zan.setImageResource(weixunInfo.isZan ? R.mipmap.product_fav_sel : R.mipmap.product_fav_nor);
		textView_guanzhu.setText(weixunInfo.isGuanZhu ? "取消关注" : "关注");
		imageView_guanzhu.setImageResource(weixunInfo.isGuanZhu ? R.mipmap.prod_fav_done : R.mipmap.prod_fav);
	}

    private void initWebView() {
        // The animation starts before loading; onPageFinished sends message DO_NOTHING to stop it.
        startLoadingAnimation();
        mWebview = (WebView) findViewById(R.id.webview);
        
        Common.setWebViewUA(mWebview);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The page URL is the document's URL, which for items opened by ID is the wap URL from the
        // detail reply.
        mWebview.loadUrl(webDocumentInfo.getUrl());
        mWebview.setWebViewClient(new WebViewClient(){
        	@Override
        	public void onPageFinished(WebView view, String url) {
        		super.onPageFinished(view, url);
        		// stop the loading animation once the page is shown
        		Common.sendMessage(getHandler(), "", RetStatus.DO_NOTHING);
        	}
        });
    }
    
    /**
     * Opens the image pager at the given index over the given URL list.
     */
    protected void imageBrower(int position, ArrayList<String> urls2) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }
	
	private void initZanBtn() {
		layout_zan = findViewById(R.id.layout_zan);
		textView_zan = (TextView) findViewById(R.id.textView_zan);
		imageView_zan = (ImageView) findViewById(R.id.imageView_zan);
		layout_zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点赞或取消点赞，成功后(16)切换状态
				if(Checker.checkLogin(v.getContext()))
					Data2Server.zanWeixun(REQ_ZAN, getHandler(), WebWeixunDetailActivity.this, strWeixunID, !weixunInfo.isZan, WebWeixunDetailActivity.this);
			}
		});
	}

	private void initGuanzhuBtn() {
		layout_guanzhu = findViewById(R.id.layout_guanzhu);
		textView_guanzhu = (TextView) findViewById(R.id.textView_guanzhu);
		imageView_guanzhu = (ImageView) findViewById(R.id.imageView_guanzhu);
		layout_guanzhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 关注或取消关注，成功后(9)切换状态
				if(Checker.checkLogin(v.getContext()))
					Data2Server.guanzhuWeixun(REQ_FAV, getHandler(), WebWeixunDetailActivity.this, strWeixunID, !weixunInfo.isGuanZhu, WebWeixunDetailActivity.this);
			}
		});
	}

	private void initSendCommentButton() {
		layout_bottom = findViewById(R.id.layout_bottom);
		layout_comment = findViewById(R.id.layout_comment);
		layout_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				if(Checker.checkLogin(v.getContext())){
					// The bottom bar is hidden while the comment popup is open and shown again
					// from the dismiss listener.
					if(layout_bottom != null)
						layout_bottom.setVisibility(View.GONE);
					// The popup and its dismiss listener are built on the first tap and reused for
					// later ones.
					if(commentWindow == null){
						commentWindow = new TopicCommentPopupWindow(WebWeixunDetailActivity.this);
						commentWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
							
							@Override
							public void onDismiss() {
								if(layout_bottom != null)
									layout_bottom.setVisibility(View.VISIBLE);
							}
						});
					}
					commentWindow.showPopupWindow(v);
				}
			}});
	}
	
	/**获取资讯信息**/
	private void getWeixunInfo(){
		// The reply comes back to OnDataFromServerFinish and, on success, reaches dispatchHandler
		// as message 1.
		DataFromServer.getWeixunDetailInfo(getHandler(), this, strWeixunID, msgFlag, this);
	}

    private void addClickCount() {
        // Also answers through OnDataFromServerFinish as message 1; by then webDocumentInfo is
        // set, so case 1 ignores it.
        DataFromServer.addClickCount(getHandler(), this, strWeixunID, brandId, "VEMESSAGE", this);
    }
	
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // Starts as 45 for failure; a failed reply is replaced by its error JSON before posting.
        int nResult = 45;
        if(DataConvert.getSucessFlag(strRet)){
            // A REQ_ZAN code maps to 66; any other successful reply, such as the detail or
            // click-count reply, posts 1.
            if(nReqCode == REQ_ZAN)
                nResult = 66;
            else
                nResult = 1;
        }
        else {
            strRet = DataConvert.getErrorJson(strRet);
        }
        
        Common.sendMessage(getHandler(), strRet, nResult);
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		// Success picks 9 for follow, 15 for comment and 16 for like; a failure keeps 45 and posts
		// the error JSON, while a success with any other code also keeps 45 but posts the raw
		// reply.
		int nResult = 45;
		if(DataConvert.getSucessFlag(strRet)){
		    if(nReqCode == REQ_FAV)
		        nResult = 9;
		    else if(nReqCode == REQ_COMMENT)
		        nResult = 15;
		    else if(nReqCode == REQ_ZAN)
		        nResult = 16;
		}
		else {
            strRet = DataConvert.getErrorJson(strRet);
		}
		Common.sendMessage(getHandler(), strRet, nResult);
	}
        
    @Override
    public void onSendClick(String _strComment) {
        // The text is kept in strComment and sent under REQ_COMMENT; a successful reply arrives as
        // message 15.
        strComment = _strComment;
        Data2Server.sendWeixunComment(REQ_COMMENT, getHandler(), this, strWeixunID, strComment, this);
    }
	
	@Override
	public void dispatchHandler(Message msg) {
		String strJson = msg.getData().getString("ret");
        // A message without a "ret" string is ignored entirely, whatever its number.
        if(strJson != null){
            DataConvert.getResultJson(strJson);
            switch(msg.what){
                case 1:
                    // 按ID打开：资讯详情到达后加载其网页（之后的点击计数回复也是1，不再处理）
                    if(webDocumentInfo == null){
                        DataConvert.getWeixunDetail(DataConvert.getResultJson(strJson), weixunInfo);
                        // The document is rebuilt from the detail's share title and wap URL, so on
                        // this path the page loads only after this reply.
                        webDocumentInfo = new WebDocumentInfo(weixunInfo.getShareTitle(), weixunInfo.getWapUrl());
                        setShareInfo(new ShareInfo(weixunInfo.getShareTitle(), weixunInfo.getShareContent(), weixunInfo.getShareImgUrl(), weixunInfo.getShareUrl(), "shareType", "shareId"));
                        initWebView();
                        initAll();
                        // Clicks are counted only on this by-ID path; opening with a document
                        // extra does not call it.
                        addClickCount();
                    }
                    break;
                case 9:
                    // The flag is flipped here rather than on tap, so a failed request leaves the
                    // display unchanged.
                    weixunInfo.isGuanZhu = !weixunInfo.isGuanZhu;
                    showZanGuanzhu();
                    break;
                case 16:
                    weixunInfo.isZan = !weixunInfo.isZan;
                    showZanGuanzhu();
                    break;
                case 15:
                    // Calls the page's goMark script with 1 and the current user's ID, formatted
                    // straight into the JavaScript URL.
                    mWebview.loadUrl(String.format("javascript:goMark(1,%s)", AppUserInfo.getInstance().getID()));
                    break;

                default:
                    break;
            }
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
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
	public void netErrorReLoad() {
		// Retries the by-ID detail request and restarts the loading animation, which
		// onPageFinished stops again.
		getWeixunInfo();
		startLoadingAnimation();
	}
	
	@Override
	public void onMySaveInstanceState(Bundle _statusBundle) {
	}

}

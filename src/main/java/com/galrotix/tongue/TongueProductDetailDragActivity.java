/*
 * Shows a product detail screen for the ProductInfo passed in the intent, with one web-view detail
 * fragment placed in a pager under a tab strip. A server reply arrives through
 * OnDataFromServerFinish, which forwards the result JSON to this screen's handler. dispatchHandler
 * then parses it into productInfo and pushes it into whichever pages exist. Other components drive
 * the screen through setbShowTuwu, which locks paging and swaps the tab strip for a title, and
 * through ZoomIn/ZoomOut, which scale the root layout over a black background.
 */
package com.galrotix.tongue;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galrotix.actionbar.BaseFragmentActivity;
import com.galrotix.bean.ProductInfo;
import com.galrotix.productnew.Fragment_Product_totalpage;
import com.galrotix.productnew.MyPagerAdapter;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.RetStatus;
import com.galrotix.widget.MotorTrackerViewPager;
import com.galrotix.widget.PagerSlidingTabStripEx;
import com.trt.c.R;

import java.util.LinkedHashMap;

public class TongueProductDetailDragActivity extends BaseFragmentActivity implements View.OnClickListener, DataFromServer.OnDataFromServerFinishListener {

    /**
     * Pages keyed by product name, handed to the pager adapter; LinkedHashMap keeps insertion
     * order, so page order follows the order of put calls.
     */
    private LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<>();
    private MotorTrackerViewPager viewPager;
    private MyPagerAdapter myPagerAdapter;

    private View tv_tuwen_title;
    private Fragment_Product_totalpage page1;
    private tongueFragment_product_detail_WebView page2;
    /**
     * True while the detail title replaces the tab strip and swipe paging is off; only
     * setbShowTuwu changes it.
     */
    private boolean bShowTuwu = false;

    private static float MIN_SCALE = 0.85f;
    private Animation scaleAnimationEnter, scaleAnimationExit;
    private View layout_rootView;

    private String strShopId = "";

    private PagerSlidingTabStripEx tab;

    public ProductInfo getProductInfo() {
        return this.productInfo;
    }
    private ProductInfo productInfo;

    public String getStrShopId() {
        return strShopId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drag_product_detail);
        initAnimLoading();

        layout_rootView = findViewById(R.id.layout_rootView);

        tv_tuwen_title = findViewById(R.id.tv_tuwen_title);
        tv_tuwen_title.setVisibility(View.GONE);

        findViewById(R.id.layout_bottom).setVisibility(View.GONE);
        findViewById(R.id.layout_proShopcart).setVisibility(View.GONE);

        findViewById(R.id.layout_prv).setOnClickListener(this);

        // The "product" extra is needed in practice, because productInfo.getName() is called on it
        // further down before any server reply can fill it.
        if (getIntent().hasExtra("product"))
            productInfo = (ProductInfo) getIntent().getSerializableExtra("product");

        if (getIntent().hasExtra("shopId"))
            strShopId = getIntent().getStringExtra("shopId");

        // On a re-creation the pager shows the fragment the FragmentManager restored, so that one
        // is taken instead of a new instance that is never attached.
        if (savedInstanceState != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof tongueFragment_product_detail_WebView)
                    page2 = (tongueFragment_product_detail_WebView) f;
            }
        }
        if (page2 == null)
            page2 = new tongueFragment_product_detail_WebView();

        //tuwen
        Bundle bundle2 = new Bundle();
        // The fragment reads this argument in onCreateView to pick the URL it loads first.
        bundle2.putSerializable("product", productInfo);
        page2.setArguments(bundle2);

        // The product name is the only key, so the pager holds a single page.
        fragments.put(productInfo.getName(), page2);

        viewPager = (MotorTrackerViewPager) findViewById(R.id.viewPager);
        tab = (PagerSlidingTabStripEx) findViewById(R.id.tab);

        tab.setTabSelTextColor(R.color.c_b9b9b9, 0);

        // Set adapter once we set the tab indices.
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(),
                fragments);
        viewPager.setAdapter(myPagerAdapter);
        tab.setViewPager(viewPager);

        // The limit equals the page count, so every page stays created instead of being destroyed
        // when off screen.
        viewPager.setOffscreenPageLimit(fragments.size());

        // Posts a DO_NOTHING message with an empty payload to this screen's own handler. dispatchHandler
        // here ignores every code but REQ_GET_PRODUCT, so any effect comes from the base class.
        Common.sendMessage(getHandler(), "", RetStatus.DO_NOTHING);
    }

    public void go2CommentsTab() {
        viewPager.setCurrentItem(2);
    }

    /**
     * Keeps the title and the tab strip mutually exclusive: true shows the title, hides the tabs
     * and disables paging; false reverses all three.
     */
    public void setbShowTuwu(boolean bShow){
        bShowTuwu = bShow;

        viewPager.setPagingEnabled(!bShowTuwu);

        if (bShowTuwu) {
            tv_tuwen_title.setVisibility(View.VISIBLE);
            tab.setVisibility(View.GONE);
        }
        else{
            tv_tuwen_title.setVisibility(View.GONE);
            tab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The animation is loaded once and reused; setFillAfter keeps the root layout at the
     * animation's end state until ZoomOut runs.
     */
    public void ZoomIn() {
        if (scaleAnimationEnter == null) {
            scaleAnimationEnter = AnimationUtils.loadAnimation(TongueProductDetailDragActivity.this, R.anim.zoom_enter);
            scaleAnimationEnter.setFillAfter(true);
        }

        // Black is set before the animation starts, so the area the scaled layout no longer covers
        // shows black.
        findViewById(R.id.layout_background).setBackgroundColor(Color.BLACK);
        layout_rootView.startAnimation(scaleAnimationEnter);
    }

    public void ZoomOut() {
        if (scaleAnimationExit == null) {
            scaleAnimationExit = AnimationUtils.loadAnimation(TongueProductDetailDragActivity.this, R.anim.zoom_exit);
            scaleAnimationExit.setFillAfter(true);

            // The listener is attached only when the animation is first built, so it is never
            // registered twice.
            scaleAnimationExit.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // White returns only after the exit animation ends, so the black background
                    // stays visible while it runs.
                    findViewById(R.id.layout_background).setBackgroundColor(Color.WHITE);
                }
            });
        }

        layout_rootView.startAnimation(scaleAnimationExit);
    }

    /**
     * Only REQ_GET_PRODUCT is handled: the "ret" string is parsed into a new ProductInfo that
     * replaces the current one. Codes 1 and 45, sent by OnDataFromServerFinish, fall through with
     * no effect.
     */
    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {      // 处理任务完成消息
            case REQ_GET_PRODUCT: {
                String strJson = msg.getData().getString("ret");

                productInfo = DataConvert.handlerJson(strJson, ProductInfo.class);

                tab.setbClickEnable(true);

                if (page1 != null)
                    page1.updateView(productInfo);

                // updateView ignores the call while the fragment has no view yet, so an early
                // reply only updates this activity's copy.
                if (page2 != null)
                {
                    page2.updateView(productInfo);
                }
            }
            break;
        }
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

    @Override
    public void onClick(View v) {
        // layout_prv acts as the back button and closes the screen.
        switch (v.getId()) {
            case R.id.layout_prv:
                finish();
                break;
        }
    }

    /**
     * On success, the result JSON keeps code REQ_GET_PRODUCT for product requests, and every other
     * request code becomes 1. On failure, the error JSON is sent with code 45.
     */
    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet))
        {
            if (nReqCode == REQ_GET_PRODUCT)
                Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), REQ_GET_PRODUCT);
            else
                Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 1);
        }
        else{
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
    }

    /**
     * Code 10 serves both as the server request code and as the handler message code for product
     * replies.
     */
    private final int REQ_GET_PRODUCT = 10;
}

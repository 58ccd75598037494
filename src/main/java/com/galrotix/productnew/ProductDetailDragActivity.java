/*
 * Product detail screen with three tabs. onCreate reads the ids from the Intent, reuses restored
 * fragments or creates new ones, binds the pager and tab strip, and requests the product. Server
 * callbacks post results to the handler. dispatchHandler parses the product, passes it to all
 * three pages and then fetches the cart count. Pages call back into the activity through
 * getProductInfo, setbShowTuwu, updateCommentView, ZoomIn, ZoomOut and go2CommentsTab. finish
 * returns the latest product to the caller under "ret".
 */
package com.galrotix.productnew;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.galrotix.MyApplication;
import com.galrotix.actionbar.BaseFragmentActivity;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.ProductInfo;
import com.galrotix.bean.ShopCommentInfo;
import com.galrotix.regist.Checker;
import com.galrotix.shopcart.ShopCartActivity;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.ToastUtil;
import com.galrotix.widget.MotorTrackerViewPager;
import com.galrotix.widget.PagerSlidingTabStripEx;
import com.trt.c.R;

import java.util.LinkedHashMap;

/**
 * 商品详情(新版): 商品 / 详情 / 评价 三个分页
 * Intent: "product" (ProductInfo, 至少含 id) 或 "productId"; 可选 "shopId"。
 * 商品页上下拖动切换到图文详情时隐藏标签栏(setbShowTuwu)，弹窗弹出时整页缩放(ZoomIn/ZoomOut)。
 * 底部: 购物车(数量) 与 加入购物车(弹出规格选择，确认后加入购物车)。
 */
public class ProductDetailDragActivity extends BaseFragmentActivity implements View.OnClickListener,
        DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener,
        ProductGuigePopupWindow.OnAdd2ShopCartListener {

    /**
     * These request codes double as handler message codes, so they must differ from each other and
     * from the failure code 45 used by the callbacks.
     */
    private final int REQ_GET_PRODUCT = 10;
    private final int REQ_ADD_SHOPCART = 11;
    private final int REQ_SHOPCART_NUM = 12;

    /**
     * 插入顺序即标签顺序
     */
    private LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<>();
    private MotorTrackerViewPager viewPager;
    private MyPagerAdapter myPagerAdapter;
    private PagerSlidingTabStripEx tab;

    private View tv_tuwen_title;
    private Fragment_Product_totalpage page1;
    private Fragment_product_detail_WebView page2;
    private Fragment_Product_comments page3;
    private boolean bShowTuwu = false;

    private Animation scaleAnimationEnter, scaleAnimationExit;
    private View layout_rootView;
    private TextView tv_shopcartNum;

    /**
     * The ids default to empty strings, so requests send "" rather than null when the extras are
     * absent.
     */
    private String strShopId = "";
    private String strProductId = "";
    private ProductInfo productInfo;
    /**
     * Set only after the first successful detail response; it gates the cart refresh in onResume.
     */
    private boolean bDetailLoaded = false;

    public ProductInfo getProductInfo() {
        return this.productInfo;
    }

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

        tv_shopcartNum = (TextView) findViewById(R.id.tv_shopcartNum);
        tv_shopcartNum.setVisibility(View.GONE);

        findViewById(R.id.layout_prv).setOnClickListener(this);
        findViewById(R.id.layout_proShopcart).setOnClickListener(this);
        findViewById(R.id.tv_add2ShopCart).setOnClickListener(this);

        // The product extra is read first, then a productId extra overrides its id. When both are
        // present, the id comes from productId.
        if (getIntent().hasExtra("product")) {
            productInfo = (ProductInfo) getIntent().getSerializableExtra("product");
            if (productInfo != null)
                strProductId = productInfo.getId();
        }

        if (getIntent().hasExtra("productId"))
            strProductId = getIntent().getStringExtra("productId");

        if (getIntent().hasExtra("shopId"))
            strShopId = getIntent().getStringExtra("shopId");

        // 重建时取回由 FragmentManager 恢复的分页, 以免更新到未显示的新实例
        if (savedInstanceState != null && getSupportFragmentManager().getFragments() != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof Fragment_Product_totalpage)
                    page1 = (Fragment_Product_totalpage) f;
                else if (f instanceof Fragment_product_detail_WebView)
                    page2 = (Fragment_product_detail_WebView) f;
                else if (f instanceof Fragment_Product_comments)
                    page3 = (Fragment_Product_comments) f;
            }
        }
        // Fresh pages are created only for those the FragmentManager did not restore.
        if (page1 == null)
            page1 = new Fragment_Product_totalpage();
        if (page2 == null)
            page2 = new Fragment_product_detail_WebView();
        if (page3 == null)
            page3 = new Fragment_Product_comments();

        // The third entry is index 2, the tab that go2CommentsTab selects.
        fragments.put("商品", page1);
        fragments.put("详情", page2);
        fragments.put("评价", page3);

        viewPager = (MotorTrackerViewPager) findViewById(R.id.viewPager);
        tab = (PagerSlidingTabStripEx) findViewById(R.id.tab);

        tab.setTabSelTextColor(R.color.app_tab_sel, R.color.c_b9b9b9);

        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(myPagerAdapter);
        // The tab strip is bound after the adapter is set, because it takes its titles from the
        // pager's adapter.
        tab.setViewPager(viewPager);

        // 三页都保持存活, 数据到达时各页都能更新
        viewPager.setOffscreenPageLimit(fragments.size());

        // The request is sent here, and its result arrives in dispatchHandler as REQ_GET_PRODUCT.
        getProductDetail();
    }

    private void getProductDetail() {
        startLoadingAnimation();
        // The application context is used for the request, and the result comes back through
        // OnDataFromServerFinish on this activity.
        DataFromServer.getProductDetail(REQ_GET_PRODUCT, getHandler(), MyApplication.getContext(), strProductId, strShopId, this);
    }

    private void getShopCartNum() {
        // Nothing is requested when the user is not logged in, so the badge keeps its state, which
        // starts out GONE.
        if (AppUserInfo.getInstance().getLogin()) {
            DataFromServer.getShopCartNumber(REQ_SHOPCART_NUM, getHandler(), MyApplication.getContext(), this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从购物车等界面返回时刷新数量(详情未载入前不刷新, 以免提前结束加载动画)
        if (bDetailLoaded)
            getShopCartNum();
    }

    /**
     * 把商品(含关注状态的变化)通过 "ret" 返回给打开详情的界面
     */
    @Override
    public void finish() {
        // The launching intent is reused as the result data, with the product added under "ret".
        if (productInfo != null && getIntent() != null)
            setResult(RESULT_OK, getIntent().putExtra("ret", productInfo));
        super.finish();
    }

    public void go2CommentsTab() {
        // Index 2 is the third page added to the map in onCreate.
        viewPager.setCurrentItem(2);
    }

    /**
     * 显示图文详情时禁止左右滑动, 以标题替换标签栏
     */
    public void setbShowTuwu(boolean bShow) {
        bShowTuwu = bShow;

        // Swiping between tabs is disabled while the detail view is shown, and re-enabled when it
        // is hidden.
        viewPager.setPagingEnabled(!bShowTuwu);

        if (bShowTuwu) {
            tv_tuwen_title.setVisibility(View.VISIBLE);
            tab.setVisibility(View.GONE);
        } else {
            tv_tuwen_title.setVisibility(View.GONE);
            tab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 评价页取到第一条评论(无评论时为 null)后, 显示到商品页的评论区
     */
    public void updateCommentView(ShopCommentInfo commentInfo) {
        if (page1 != null)
            page1.updateCommentView(commentInfo);
    }

    /**
     * The enter animation is loaded once, and fillAfter keeps the scaled state after it ends. The
     * background is turned black first so it shows around the shrunken page.
     */
    public void ZoomIn() {
        if (scaleAnimationEnter == null) {
            scaleAnimationEnter = AnimationUtils.loadAnimation(ProductDetailDragActivity.this, R.anim.zoom_enter);
            scaleAnimationEnter.setFillAfter(true);
        }

        findViewById(R.id.layout_background).setBackgroundColor(Color.BLACK);
        layout_rootView.startAnimation(scaleAnimationEnter);
    }

    /**
     * The exit animation is also loaded once. Its listener restores the white background only when
     * the animation ends, so black stays visible while the page grows back.
     */
    public void ZoomOut() {
        if (scaleAnimationExit == null) {
            scaleAnimationExit = AnimationUtils.loadAnimation(ProductDetailDragActivity.this, R.anim.zoom_exit);
            scaleAnimationExit.setFillAfter(true);

            scaleAnimationExit.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    findViewById(R.id.layout_background).setBackgroundColor(Color.WHITE);
                }
            });
        }

        layout_rootView.startAnimation(scaleAnimationExit);
    }

    // 加入购物车 (规格弹窗确认)
    @Override
    public void onAdd2ShopCart(final String strNum, final String strItemId) {
        // Requires a loaded product and a passed login check. The server answer arrives through
        // OnRunFinish as REQ_ADD_SHOPCART.
        if (productInfo != null && Checker.checkLogin(this)) {
            Data2Server.add2ShopCart(getCommonViewOpt(), REQ_ADD_SHOPCART, getHandler(), MyApplication.getContext(),
                    productInfo.getId(), strNum, strItemId, this);
        }
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {      // 处理任务完成消息
            case REQ_GET_PRODUCT: {
                // Reads the result JSON that the callbacks posted under the "ret" entry.
                String strJson = msg.getData().getString("ret");

                productInfo = DataConvert.handlerJson(strJson, ProductInfo.class);
                // A failed parse leaves productInfo null and stops here, so no page is updated and
                // bDetailLoaded stays false.
                if (productInfo == null)
                    break;
                strProductId = productInfo.getId();
                bDetailLoaded = true;

                // Tab clicks are enabled only once product data exists.
                tab.setbClickEnable(true);

                if (page1 != null)
                    page1.updateView(productInfo);

                if (page2 != null)
                    page2.updateView(productInfo);

                if (page3 != null)
                    page3.updateView(strProductId, strShopId);

                // The cart count is fetched after the details so the badge reflects the current
                // login.
                getShopCartNum();
            }
            break;

            case REQ_ADD_SHOPCART:
                ToastUtil.showLongToast(MyApplication.getContext(), "已加入购物车");
                // After a successful add, the badge is refreshed to include the new item.
                getShopCartNum();
                break;

            case REQ_SHOPCART_NUM: {
                String strJson = msg.getData().getString("ret");
                // 结果可能是数字本身, 也可能是 {"number":n}
                int nNum = Common.parseInt(strJson);
                // The count is read from the "number" field only when the first parse gives 0 or
                // less.
                if (nNum <= 0)
                    nNum = Common.parseInt(DataConvert.getJsonStr(strJson, "number"));
                if (nNum > 0) {
                    tv_shopcartNum.setVisibility(View.VISIBLE);
                    // A count of 7 shows as "7" and 120 shows as "99+"; 0 or less hides the badge.
                    tv_shopcartNum.setText(nNum > 99 ? "99+" : String.valueOf(nNum));
                } else {
                    tv_shopcartNum.setVisibility(View.GONE);
                }
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 发表评价后刷新评价页
        if (requestCode == ProductOptPopupWindow.REQ_COMMENT && resultCode == RESULT_OK) {
            if (page3 != null)
                page3.updateView(strProductId, strShopId);
        }
    }

    @Override
    public void netErrorReLoad() {
        // A network-error retry repeats the detail request, which restarts the loading animation.
        getProductDetail();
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
        switch (v.getId()) {
            case R.id.layout_prv:
                finish();
                break;
            case R.id.layout_proShopcart:
                if (Checker.checkLogin(this)) {
                    startActivity(new Intent(this, ShopCartActivity.class));
                }
                break;
            case R.id.tv_add2ShopCart:
                // The spec picker is opened through the first page's part, and nothing happens
                // while either one is null.
                if (page1 != null && page1.getPart1() != null) {
                    page1.getPart1().showGuigePoupWindow();
                }
                break;
        }
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // On success the result JSON is posted with the original request code. On failure the
        // error JSON is posted with code 45, which matches no case in this class's
        // dispatchHandler.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), nReqCode);
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        // Handles the add-to-cart callback exactly as OnDataFromServerFinish handles reads, so
        // both kinds of request reach dispatchHandler the same way.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), nReqCode);
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
    }
}

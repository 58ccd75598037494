/*
 * Builds the product page's upper snap page from an inflated layout rather than a real Fragment,
 * and exposes it through McoySnapPage. The constructor inflates the view and wires it; the
 * updateView overloads and updateCommentView later fill it with product, shop and comment data.
 * The guige, coupon and huodong popups are created once. Opening one dims the window to 0.6 and
 * calls ZoomIn on parentActivity; its dismiss listener restores alpha 1.0 and calls ZoomOut.
 * parentActivity is assigned by the host after construction, so it must be set before any popup
 * opens or closes.
 */
package com.galrotix.productnew;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrotix.bean.ADInfo;
import com.galrotix.bean.ProductImgData;
import com.galrotix.bean.ProductInfo;
import com.galrotix.bean.ShopCommentInfo;
import com.galrotix.bean.ShopInfo;
import com.galrotix.home.shop.ShopCommentAdapter;
import com.galrotix.util.Common;
import com.galrotix.widget.SlideShowView;
import com.galrotix.widget.pullableview.PullableListView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Product_part1 implements View.OnClickListener, McoySnapPageLayout.McoySnapPage {
    private View rootView;
    /**
     * Read only by isAtBottom to tell the snap layout when this page has scrolled to its end.
     */
    private McoyScrollView mcoyScrollView = null;
    private Context context;
    private Activity mActivity;
    private SlideShowView slide_photo;
    private ProductActPopupWindow actPopupWindow;
    private ProductGuigePopupWindow guigePopupWindow;
    private TextView tv_guige;
    private CouponsPopupWindow couponsPopupWindow;
    private ProductOptPopupWindow optPopupWindow;
    private ShopInfo shopInfo;
    private ProductInfo productInfo;
    private PullableListView lv_main;
    private ShopCommentAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; updateCommentView keeps it at zero or one entry.
     */
    private List<ShopCommentInfo> mListShowTopic = new ArrayList<ShopCommentInfo>();
    /**
     * Starts true, so the all-comments tap works before any comment update; updateCommentView sets
     * it from whether a comment arrived.
     */
    private boolean bHasComment = true;
    /**
     * Public and assigned by the host after construction; onClick, showGuigePoupWindow and every
     * popup dismiss listener dereference it.
     */
    public ProductDetailDragActivity parentActivity;
    private TextView tv_name;
    private TextView tv_tags;
    private TextView tv_priceNew_part1;
    private TextView tv_priceNew_part2;
    private TextView tv_price_old;
    private View layout_photos;
    private TextView tv_photoIndex;

    public Fragment_Product_part1(Context context, Activity act) {
        this.context = context;
        this.mActivity = act;
        // Inflated without a parent; the snap layout gets this view through getRootView and
        // attaches it.
        rootView = act.getLayoutInflater().inflate(R.layout.fragment_product_detail_scrollview, null);
        initViews(rootView);
    }

    /**
     * The null checks on each popup mean a repeated call reuses existing popups instead of
     * creating new ones.
     */
    private void initViews(View rootView) {
        if (rootView != null) {
            //初始化视图
            if (guigePopupWindow == null) {
                // The host activity must implement OnAdd2ShopCartListener, or this cast throws
                // ClassCastException during construction.
                guigePopupWindow = new ProductGuigePopupWindow(mActivity, (ProductGuigePopupWindow.OnAdd2ShopCartListener) mActivity);
                guigePopupWindow.setAnimationStyle(R.style.coupon_popwindow_anim_style);
                guigePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Undoes what showing did, then copies the popup's current selection into
                        // tv_guige so the row shows the choice just made.
                        parentActivity.ZoomOut();
                        Common.backgroundAlpha(mActivity, 1.0f);
                        tv_guige.setText(guigePopupWindow.getCurrentSel());
                    }
                });
            }
            if (couponsPopupWindow == null) {
                couponsPopupWindow = new CouponsPopupWindow(mActivity);
                couponsPopupWindow.setAnimationStyle(R.style.coupon_popwindow_anim_style);
                couponsPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        parentActivity.ZoomOut();
                        Common.backgroundAlpha(mActivity, 1.0f);
                    }
                });
            }
            if (actPopupWindow == null) {
                actPopupWindow = new ProductActPopupWindow(mActivity);
                actPopupWindow.setAnimationStyle(R.style.coupon_popwindow_anim_style);
                actPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        parentActivity.ZoomOut();
                        Common.backgroundAlpha(mActivity, 1.0f);
                    }
                });
            }
            // These rows all route to onClick; layout_shop gets its listener only in
            // updateView(ShopInfo).
            rootView.findViewById(R.id.layout_get_coupon).setOnClickListener(this);
            rootView.findViewById(R.id.layout_get_huodong).setOnClickListener(this);
            rootView.findViewById(R.id.layout_guige).setOnClickListener(this);
            rootView.findViewById(R.id.layout_suitShop).setOnClickListener(this);
            rootView.findViewById(R.id.layout_allComments).setOnClickListener(this);
            rootView.findViewById(R.id.img_prv_btn).setOnClickListener(this);
            rootView.findViewById(R.id.img_more_btn).setOnClickListener(this);
            slide_photo = (SlideShowView) this.rootView.findViewById(R.id.slide_photo);
            mcoyScrollView = (McoyScrollView) this.rootView.findViewById(R.id.scrollView_01);
            tv_photoIndex = (TextView) this.rootView.findViewById(R.id.tv_photoIndex);
            // Stays hidden until a product with at least one image arrives in updateView.
            tv_photoIndex.setVisibility(View.GONE);
            layout_photos = rootView.findViewById(R.id.layout_photos);
            tv_name = (TextView) this.rootView.findViewById(R.id.tv_name);
            tv_tags = (TextView) this.rootView.findViewById(R.id.tv_tags);
            tv_priceNew_part1 = (TextView) this.rootView.findViewById(R.id.tv_priceNew_part1);
            tv_priceNew_part2 = (TextView) this.rootView.findViewById(R.id.tv_priceNew_part2);
            tv_price_old = (TextView) this.rootView.findViewById(R.id.tv_price_old);
            // Draws the old price struck through.
            tv_price_old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_guige = (TextView) this.rootView.findViewById(R.id.tv_guige);


            // Keeps the "n/total" image counter in step with swipes through the slideshow.
            slide_photo.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // position is 0-based, so the third page of 5 images shows "3/5". The null
                    // checks cover swipes before any product has arrived.
                    if (productInfo != null && productInfo.getProductImgList() != null)
                        tv_photoIndex.setText(String.format("%d/%d", position + 1, productInfo.getProductImgList().size()));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
//            底部店铺信息先不显示
            rootView.findViewById(R.id.layout_shop).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The three popup rows share one sequence: show anchored at rootView, dim to 0.6, ZoomIn.
        // The matching dismiss listener reverses it.
        switch (v.getId()) {
            case R.id.layout_shop:
                if (shopInfo != null) {
                }
                break;
            case R.id.layout_suitShop:
                if (productInfo != null) {

                }
                break;
            case R.id.layout_get_coupon://优惠券
                couponsPopupWindow.showPopupWindow(rootView);
                Common.backgroundAlpha(mActivity, 0.6f);
                parentActivity.ZoomIn();
                break;
            case R.id.layout_get_huodong:
                actPopupWindow.showPopupWindow(rootView);
                Common.backgroundAlpha(mActivity, 0.6f);
                parentActivity.ZoomIn();
                break;
            case R.id.layout_guige:
                guigePopupWindow.showPopupWindow(rootView);
                Common.backgroundAlpha(mActivity, 0.6f);
                parentActivity.ZoomIn();
                break;
            case R.id.layout_allComments:
                // With no comment, the tap is ignored and the tab does not switch.
                if (bHasComment) {
                    parentActivity.go2CommentsTab();
                }
                break;
            case R.id.img_prv_btn:
                mActivity.finish();
                break;
            case R.id.img_more_btn:
                // Created lazily on the first tap and anchored to the tapped button, not to
                // rootView.
                if (optPopupWindow == null) optPopupWindow = new ProductOptPopupWindow(mActivity);
                optPopupWindow.showPopupWindow(v);
                break;
            default:
                break;
        }
    }

    /**
     * A null shopInfo is ignored and the previous one is kept. The shop section itself stays
     * hidden, because initViews sets it to GONE.
     */
    public void updateView(ShopInfo shopInfo) {
        if (shopInfo != null) {
            this.shopInfo = shopInfo;
            ((TextView) rootView.findViewById(R.id.tv_shopName)).setText(shopInfo.getName());
            ((TextView) rootView.findViewById(R.id.tv_shopAddr)).setText(shopInfo.getPosition());
            ((TextView) rootView.findViewById(R.id.tv_shopRate)).setText(shopInfo.getShopRate());
            ((TextView) rootView.findViewById(R.id.tv_shopFavNum)).setText(shopInfo.getCollectCount() + "人关注");
            ((TextView) rootView.findViewById(R.id.tv_shopDistance)).setText(shopInfo.getDistance());

            rootView.findViewById(R.id.layout_shop).setOnClickListener(this);

        }
    }

    /**
     * A null product is ignored. Otherwise the product is cached for the image counter and for
     * onClick. The method then fills the text and price views, feeds the three popups and rebuilds
     * the slideshow.
     */
    public void updateView(ProductInfo productInfo) {
        if (productInfo != null) {
            this.productInfo = productInfo;
            if (productInfo.getProductImgList() != null && productInfo.getProductImgList().size() > 0) {
                tv_photoIndex.setVisibility(View.VISIBLE);
                tv_photoIndex.setText(String.format("%d/%d", 1, productInfo.getProductImgList().size()));
            }
            tv_name.setText(productInfo.getTitle());
            // Example: sale price empty, pricePart1 "12", pricePart2 "50" gives "12." then "50",
            // and the old-price row is hidden. With a sale price, its parts are shown instead and
            // the old price reads "¥" plus getPrice().
            if (productInfo.getSale_price().isEmpty()) {//没有优惠价,新价格就是原价
                if (productInfo.getpricePart2().isEmpty()) {//没有小数
                    tv_priceNew_part1.setText(productInfo.getpricePart1());
                    tv_priceNew_part2.setVisibility(View.GONE);
                } else {
                    tv_priceNew_part1.setText(productInfo.getpricePart1() + ".");
                    tv_priceNew_part2.setText(productInfo.getpricePart2());
                }
                rootView.findViewById(R.id.layout_priceOld).setVisibility(View.GONE);
            } else {
                if (productInfo.getSale_pricePart2().isEmpty()) {//没有小数
                    tv_priceNew_part1.setText(productInfo.getSale_pricePart1());
                    tv_priceNew_part2.setVisibility(View.GONE);
                } else {
                    tv_priceNew_part1.setText(productInfo.getSale_pricePart1() + ".");
                    tv_priceNew_part2.setText(productInfo.getSale_pricePart2());
                }
                tv_price_old.setText("¥" + productInfo.getPrice());
            }
            // The guige popup must receive the product before getCurrentSel is read further down.
            guigePopupWindow.updateView(productInfo);
            couponsPopupWindow.updateView(productInfo.getCouponListResponse());
            actPopupWindow.updateView(productInfo.getPromotionsList());
            if (productInfo.getTags().isEmpty()) {
                tv_tags.setVisibility(View.GONE);
            } else {
                tv_tags.setText(productInfo.getTags());
            }

            slide_photo.bAutoPlay = false;
            if (productInfo.getProductImgList() != null) {
                List<ADInfo> adInfoList = new ArrayList<ADInfo>();
                for (ProductImgData img : productInfo.getProductImgList()) {
                    // Each image becomes an ADInfo carrying only its id and image URL; the other
                    // fields are empty strings.
                    adInfoList.add(new ADInfo(img.getId(), "", img.getImgUrl(), "", ""));
                }
                slide_photo.setADInfoList(adInfoList);
                slide_photo.startPlay();
            }
            rootView.findViewById(R.id.layout_get_coupon).setVisibility(productInfo.bHasCoupon() ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.layout_get_huodong).setVisibility(productInfo.bHasHuodong() ? View.VISIBLE : View.GONE);
            // The divider between the coupon and huodong rows shows only when both rows are
            // visible.
            rootView.findViewById(R.id.view_huodong_topLine).setVisibility(productInfo.bHasHuodong() && productInfo.bHasCoupon() ? View.VISIBLE : View.GONE);
            tv_guige.setText(guigePopupWindow.getCurrentSel());
            ((TextView) rootView.findViewById(R.id.tv_huodong)).setText(productInfo.getHuodongString());
            ((TextView) rootView.findViewById(R.id.tv_type)).setText(productInfo.getTagName());
        }
    }

    /**
     * A null comment switches to the no-comment state. Otherwise the single comment is shown in
     * lv_main. The five decorative views below are then enabled or disabled to match bHasComment.
     */
    public void updateCommentView(ShopCommentInfo commentInfo) {
        if (commentInfo == null) {
            bHasComment = false;
            ((TextView) rootView.findViewById(R.id.tv_allComment)).setText("暂无评论");
        } else {
            // The list view and adapter are set up on the first non-null comment. The adapter
            // wraps mListShowTopic, so later changes show after notifyDataSetChanged.
            if (lv_main == null) {
                lv_main = (PullableListView) this.rootView.findViewById(R.id.lv_main);
                mAdapter = new ShopCommentAdapter(this.mListShowTopic, mActivity, null);
                lv_main.setAdapter(mAdapter);
            }
            // Clearing before adding keeps exactly one comment in the list.
            this.mListShowTopic.clear();
            mListShowTopic.add(commentInfo);
            mAdapter.notifyDataSetChanged();
            bHasComment = true;
            ((TextView) rootView.findViewById(R.id.tv_allComment)).setText("全部精彩评论");
        }
        rootView.findViewById(R.id.img_hudie_left).setEnabled(bHasComment);
        rootView.findViewById(R.id.img_hudie_right).setEnabled(bHasComment);
        rootView.findViewById(R.id.tv_allComment).setEnabled(bHasComment);
        rootView.findViewById(R.id.view_leftLine).setEnabled(bHasComment);
        rootView.findViewById(R.id.view_rightLine).setEnabled(bHasComment);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public boolean isAtTop() {
        return true;
    }

    @Override
    public boolean isAtBottom() {
        // 判断scrollview滑动是否到了底部
        if (mcoyScrollView.getScrollY() + mcoyScrollView.getHeight() >= mcoyScrollView.getChildAt(0).getMeasuredHeight()) {
            return true;
        } else
            return false;
    }

    public ProductGuigePopupWindow getGuigePopupWindow() {
        return guigePopupWindow;
    }

    /**
     * Opens the guige popup the same way a tap does, but does nothing if the popup, activity, root
     * view or parentActivity is missing.
     */
    public void showGuigePoupWindow() {
        if (guigePopupWindow != null && mActivity != null && rootView != null && parentActivity != null) {
            guigePopupWindow.showPopupWindow(rootView);
            Common.backgroundAlpha(mActivity, 0.6f);
            parentActivity.ZoomIn();
        }
    }
}

/*
 * Shows one coupon's detail screen and lets the user take or use the coupon. onCreate hides every
 * section, starts the loading animation and sends two server requests: the coupon detail and its
 * share info. The two listener callbacks turn replies into handler messages with codes 1, 48, 51,
 * 66 or 45, and dispatchHandler acts on those codes. When the detail arrives, initView must bind
 * the views before initData, initEvent, showRule and showProduct fill them. mCoupon is the shared
 * state: it is replaced by the parsed detail, changed by take results and returned as the "info"
 * result extra when the user goes back.
 */
package com.galrotix.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.actionbar.WXShareActionBarActivity;
import com.galrotix.bean.Coupons;
import com.galrotix.bean.ErrorRetInfo;
import com.galrotix.bean.ProductInfo;
import com.galrotix.bean.ShareInfo;
import com.galrotix.regist.Checker;
import com.galrotix.util.Common;
import com.galrotix.util.Common4Server;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes itself as the listener both to DataFromServer (detail and share requests) and to
 * Data2Server (the take request), so all replies come back through this activity's two callbacks.
 */
@SuppressLint("NewApi")
public class CouponUntakeDetail extends WXShareActionBarActivity implements Data2Server.OnRunFinishListener,
        DataFromServer.OnDataFromServerFinishListener {
    // Views in activity_coupon_untake_detail
    private View layout_main;
    private View layout_rule;
    private ImageView img_pro;//默认商品的图片
    private ImageView img_shopType;
    private TextView tv_proFavnum;//收藏的数量
    private TextView tv_proName;//优惠券详情商品的名称
    private TextView tv_proScore;//用户评分
    private TextView tv_proNum;//可用商品的个数
    private TextView tv_proPrice;//原价
    private TextView tv_proSaleprice;//售价
    private TextView tv_sale_point;//售价的小数部分
    private TextView tv_Prohui;//是否有惠标
    private TextView tv_Proquan;//是否有券标
    private View layout_coupon;
    private TextView tv_type, tv_price, tv_yuan, tv_title, tv_beizhu;
    private TextView tv_validDate, tv_sponsor;
    private Button btn_take;
    private TextView tv_rule;
    /**
     * Working copy of the coupon's rule strings, refilled on each showRule call before the rule
     * text is built from it.
     */
    private List<String> ruleList = new ArrayList<>();
    private View layout_usableProduct;
    private View layout_default_product;
    private View layout_price;
    private Coupons mCoupon;
    /**
     * Only the value "me" matters: with a takeable coupon it changes the button text, and a click
     * opens the usable-product list instead of sending a take request.
     */
    private String from = "";//从哪里进来的通用券详情，me：我的优惠券
    /**
     * Built by showRule into one string of bullet lines separated by newlines.
     */
    private String rule = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This coupon from the intent is sent as the detail request argument, and its id is used
        // for the share request, so the extra must be present.
        mCoupon = getIntent().getParcelableExtra("coupon");
        from = getIntent().getExtras().getString("isFrom");
        setTitle(R.string.coupons_detail);
        setContentView(R.layout.activity_coupon_untake_detail);
        layout_main = findViewById(R.id.layout_main);
        // The main, coupon, rule and product sections stay hidden until the detail reply reaches
        // dispatchHandler case 1.
        layout_main.setVisibility(View.GONE);
        layout_coupon = findViewById(R.id.layout_coupon);
        layout_coupon.setVisibility(View.GONE);
        layout_rule = this.findViewById(R.id.layout_useRules);
        layout_rule.setVisibility(View.GONE);
        layout_usableProduct = findViewById(R.id.layout_usableProduct);
        layout_default_product = findViewById(R.id.layout_defaultProd);

        layout_usableProduct.setVisibility(View.GONE);
        layout_default_product.setVisibility(View.GONE);

        initAnimLoading();
        // The share request uses request code 2, which is how OnDataFromServerFinish tells its
        // reply apart from the detail reply.
        DataFromServer.getUntakeCouponDetail(getHandler(), this, mCoupon, this);
        //请求分享信息
        DataFromServer.getShareInfo(2, getHandler(), this, Common4Server.COUPON, mCoupon.getCouponId(), "", this);
    }

    /**
     * Looks up the card, button, rule and product views, and installs the action-bar back handler.
     * It runs inside case 1 because the later fill methods dereference these fields.
     */
    private void initView() {

        tv_type = (TextView) this.findViewById(R.id.tv_type);
        tv_price = (TextView) this.findViewById(R.id.tv_price);
        tv_yuan = (TextView) this.findViewById(R.id.tv_yuan);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_beizhu = (TextView) this.findViewById(R.id.tv_beizhu);
        tv_validDate = (TextView) this.findViewById(R.id.tv_validDate);
        tv_sponsor = (TextView) this.findViewById(R.id.tv_sponsor);
        btn_take = (Button) this.findViewById(R.id.btn_take);
        tv_rule = (TextView) this.findViewById(R.id.tv_rule);

        // The coupon card and the take button are shown only when the detail reply parsed into a
        // coupon.
        if (null == mCoupon)//没有收到优惠券数据，界面不显示
        {
            layout_coupon.setVisibility(View.GONE);
            btn_take.setVisibility(View.GONE);
        } else {
            btn_take.setVisibility(View.VISIBLE);
            layout_coupon.setVisibility(View.VISIBLE);
        }
        // actionBar comes from the base class. Its custom back button returns the current coupon
        // as the "info" extra with RESULT_OK, matching onKeyDown, so the caller sees any state
        // changed by a take.
        View btn_back = actionBar.getCustomView().findViewById(R.id.btn_prv);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCoupon != null) {
                    setResult(Activity.RESULT_OK, getIntent().putExtra("info", mCoupon));
                }
                finish();
            }
        });
        //默认可用商品信息
        img_pro = (ImageView) this.findViewById(R.id.imageView_product);
        img_shopType = (ImageView) this.findViewById(R.id.img_shopType);
        tv_proName = (TextView) this.findViewById(R.id.textView_introduce);
        tv_proPrice = (TextView) this.findViewById(R.id.tv_yuan_price);
        tv_proSaleprice = (TextView) this.findViewById(R.id.tv_sale_price);
        layout_price = this.findViewById(R.id.layout_price);
        tv_sale_point = (TextView) this.findViewById(R.id.tv_sale_point);
        tv_Prohui = (TextView) this.findViewById(R.id.img_tag_hui);
        tv_Proquan = (TextView) this.findViewById(R.id.img_tag_quan);
        tv_proScore = (TextView) this.findViewById(R.id.tv_shopRate);
        tv_proFavnum = (TextView) this.findViewById(R.id.textView_favNum);
        tv_proNum = (TextView) this.findViewById(R.id.tv_proNum);
    }

    /**
     * Fills two optional sections: the usable-product count row and the default product card. Each
     * section is hidden when its data is absent.
     */
    private void showProduct() {
        // The count row is hidden for a null, empty or "0" count. A count of "3" shows "适用商品(3)",
        // and tapping the row opens the usable-product list for this coupon id.
        if (null == mCoupon.getProCount() || mCoupon.getProCount().equals("") || mCoupon.getProCount().equals("0")) {
            layout_usableProduct.setVisibility(View.GONE);
        } else {
            layout_usableProduct.setVisibility(View.VISIBLE);
            tv_proNum.setText("适用商品(" + mCoupon.getProCount() + ")");
            layout_usableProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.startUhqUsableProductActivity(v.getContext(), mCoupon.getCouponId());
                }
            });
        }

        // The default product card is shown only when the coupon carries a product; tapping it
        // opens that product's detail.
        final ProductInfo info = mCoupon.getCommonPro();
        if (info == null) {
            layout_default_product.setVisibility(View.GONE);
        } else {
            layout_default_product.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(info.getIconUrl(), img_pro);
            // Operation style 1 is the only value that shows the small shop-type badge.
            if (info.getOperationStyle() == 1) {
                img_shopType.setVisibility(View.VISIBLE);
                img_shopType.setImageResource(R.mipmap.shoptype_small_02);
            } else {
                img_shopType.setVisibility(View.GONE);
            }
            tv_proName.setText(info.getName());
            tv_proFavnum.setText(info.getFavNum());
            tv_proScore.setText(info.getScore() + "分");
            if (info.isHui()) {
                tv_Prohui.setVisibility(View.VISIBLE);
            } else {
                tv_Prohui.setVisibility(View.GONE);
            }
            if (info.isQuan()) {
                tv_Proquan.setVisibility(View.VISIBLE);
            } else {
                tv_Proquan.setVisibility(View.GONE);
            }
            // A non-empty sale price becomes the large price, and the regular price is shown
            // struck through inside layout_price. With no sale price, the regular price goes in
            // the large slot and layout_price is hidden.
            if (!info.getSale_price().equals("")) {
                layout_price.setVisibility(View.VISIBLE);
                // The price is split into an integer view and a decimal view. A price ending in
                // ".0" or ".00" hides the decimal view, so "12.00" shows only the part-one text.
                // "12.5" also shows "." plus the part-two text. A value without a dot is shown
                // whole.
                if (info.getSale_price().contains(".")) {
                    tv_proSaleprice.setText(getResources().getString(R.string.txt_rmb) + info.getSale_pricePart1());
                    if (info.getSale_price().endsWith(".0") || info.getSale_price().endsWith(".00")) {
                        tv_sale_point.setVisibility(View.GONE);
                    } else {
                        tv_sale_point.setVisibility(View.VISIBLE);
                        tv_sale_point.setText("." + info.getSale_pricePart2());
                    }
                } else {
                    tv_sale_point.setVisibility(View.GONE);
                    tv_proSaleprice.setText(getResources().getString(R.string.txt_rmb) + info.getSale_price());
                }
                // The struck-through regular price drops its decimals only when they are ".0" or
                // ".00". Otherwise the full string is shown, followed by a trailing space.
                if (info.getPrice().endsWith(".0") || info.getPrice().endsWith(".00")) {
                    tv_proPrice.setText(getResources().getString(R.string.txt_rmb) + info.getpricePart1() + " ");
                } else {
                    tv_proPrice.setText(getResources().getString(R.string.txt_rmb) + info.getPrice() + " ");
                }
                // setFlags replaces the paint's whole flag set with the strike-through flag
                // instead of adding it to the existing flags.
                tv_proPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
            } else {
                if (info.getPrice().contains(".")) {
                    tv_proSaleprice.setText(getResources().getString(R.string.txt_rmb) + info.getpricePart1());
                    if (info.getPrice().endsWith(".0") || info.getPrice().endsWith(".00")) {
                        tv_sale_point.setVisibility(View.GONE);
                    } else {
                        tv_sale_point.setVisibility(View.VISIBLE);
                        tv_sale_point.setText("." + info.getpricePart2());
                    }
                } else {
                    tv_sale_point.setVisibility(View.GONE);
                    tv_proSaleprice.setText(getResources().getString(R.string.txt_rmb) + info.getPrice());
                }
                layout_price.setVisibility(View.GONE);
            }
            layout_default_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Common.startProductDeatilActivity(v.getContext(), info);
                }
            });
        }
    }


    /**
     * Styles the coupon card by type and fills its text. Type "礼品" gets the orange background with
     * red text; every other type gets pink with one magenta color.
     */
    private void initData() {
        if (mCoupon.getType().equals("礼品")) {//不同类型的优惠券背景不同
            layout_coupon.setBackgroundResource(R.mipmap.bg_coupon_orange);
            tv_yuan.setTextColor(ContextCompat.getColor(this, R.color.c_c80101));
            tv_price.setTextColor(ContextCompat.getColor(this, R.color.c_c80101));
            tv_sponsor.setTextColor(ContextCompat.getColor(this, R.color.c_c60000));
            tv_validDate.setTextColor(ContextCompat.getColor(this, R.color.c_c60000));
        } else {
            layout_coupon.setBackgroundResource(R.mipmap.bg_coupon_pink);
            tv_yuan.setTextColor(ContextCompat.getColor(this, R.color.c_db0062));
            tv_price.setTextColor(ContextCompat.getColor(this, R.color.c_db0062));
            tv_sponsor.setTextColor(ContextCompat.getColor(this, R.color.c_db0062));
            tv_validDate.setTextColor(ContextCompat.getColor(this, R.color.c_db0062));
        }
        tv_type.setText(mCoupon.getType());
        tv_price.setText(mCoupon.getPrice());
        tv_title.setText(mCoupon.getTitle());
        tv_beizhu.setText(mCoupon.getBeizhu());
        // The sponsor line is "<sponsor>发起 ". An empty sponsor makes it INVISIBLE rather than
        // GONE, so the card layout keeps its space.
        tv_sponsor.setText(mCoupon.getSponsor() + "发起 ");
        tv_sponsor.setVisibility(View.VISIBLE);
        if (mCoupon.getSponsor().isEmpty()) {
            tv_sponsor.setVisibility(View.INVISIBLE);
        }
        // The validity is shown as "<start>至<end>".
        tv_validDate.setText(mCoupon.getValidDateStart() + "至" + mCoupon.getValidDateEnd());
    }

    /**
     * Hides the rule section for an empty rule list. Otherwise each rule becomes "·   <rule>\n"
     * and the final newline is cut off, so rules ["A","B"] on the first call give "·   A\n·   B".
     */
    private void showRule() {
        if (mCoupon.getRuleList().size() == 0) {
            layout_rule.setVisibility(View.GONE);
        } else {
            layout_rule.setVisibility(View.VISIBLE);
            ruleList.clear();
            ruleList.addAll(mCoupon.getRuleList());
            for (int i = 0; i < ruleList.size(); i++) {
                rule = rule + "·   " + ruleList.get(i) + "\n";
            }
            rule = rule.substring(0, rule.length() - 1);
            tv_rule.setText(rule);
        }
    }

    /**
     * Maps takeable ("1", "0", "-1") and state to the button's text, colors and enabled flag. The
     * two checks after the main branch run in order and override it, so an invisible coupon shows
     * the not-visible text even when it has also expired.
     */
    private void updateTakeYHQBtnState() {
        //优惠券领取状态
        if (mCoupon.getTakeable().equals("1")) {
            // A takeable coupon reached from "me" shows the taken text as a link to use it. From
            // anywhere else it shows the take text.
            if (from.equals("me")) {//可用，且从我的优惠券进来的优惠券详情按钮显示为“去使用”
                btn_take.setText(R.string.taked);
                btn_take.setTextColor(ContextCompat.getColor(this, R.color.c_ea4c89));
                btn_take.setBackgroundResource(R.drawable.btn_takeyhq_nor);
            } else {
                btn_take.setText(R.string.take_coupon);
                btn_take.setTextColor(ContextCompat.getColor(this, R.color.c_ea4c89));
                btn_take.setBackgroundResource(R.drawable.btn_takeyhq_nor);
            }
        } else if (mCoupon.getTakeable().equals("0")) //不可领取
        {
            // For takeable "0", state 0 means taken, 1 used and 2 expired. Any other state leaves
            // the button as it was.
            if (mCoupon.getState() == 0) {
                btn_take.setText(R.string.taked);
                btn_take.setTextColor(ContextCompat.getColor(this, R.color.c_ea4c89));
                btn_take.setBackgroundResource(R.drawable.btn_takeyhq_nor);
            } else if (mCoupon.getState() == 1)//用过
            {
                btn_take.setText(R.string.used);
                btn_take.setTextColor(ContextCompat.getColor(this, R.color.c_b9b9b9));
                btn_take.setBackgroundResource(R.drawable.btn_takeyhq_dis);
                btn_take.setEnabled(false);
            } else if (mCoupon.getState() == 2)//  过期
            {
                btn_take.setText(R.string.date_out);
                btn_take.setTextColor(ContextCompat.getColor(this, R.color.c_b9b9b9));
                btn_take.setBackgroundResource(R.drawable.btn_takeyhq_dis);
                btn_take.setEnabled(false);
            }
        } else if (mCoupon.getTakeable().equals("-1"))//不可获得
        {
            // For takeable "-1", state 0 shows taken and 1 shows used. Every other state, -1
            // included, shows the sold-out text and disables the button.
            if (mCoupon.getState() == 0) {//取过，还有数量
                btn_take.setText(R.string.taked);
                btn_take.setTextColor(ContextCompat.getColor(this, R.color.c_ea4c89));
                btn_take.setBackgroundResource(R.drawable.btn_takeyhq_nor);
            } else if (mCoupon.getState() == 1) {//用完了
                btn_take.setText(R.string.used);
                btn_take.setTextColor(ContextCompat.getColor(this, R.color.c_b9b9b9));
                btn_take.setBackgroundResource(R.drawable.btn_takeyhq_dis);
                btn_take.setEnabled(false);
            } else if (mCoupon.getState() == -1) {//被抢光
                btn_take.setText(R.string.no_coupon);
                btn_take.setTextColor(ContextCompat.getColor(this, R.color.c_b9b9b9));
                btn_take.setBackgroundResource(R.drawable.btn_takeyhq_dis);
                btn_take.setEnabled(false);
            } else {
                btn_take.setText(R.string.no_coupon);
                btn_take.setTextColor(ContextCompat.getColor(this, R.color.c_b9b9b9));
                btn_take.setBackgroundResource(R.drawable.btn_takeyhq_dis);
                btn_take.setEnabled(false);
            }
        }
        if (!mCoupon.getValid()) {
            btn_take.setText(R.string.date_out);
            btn_take.setTextColor(ContextCompat.getColor(this, R.color.c_b9b9b9));
            btn_take.setBackgroundResource(R.drawable.btn_takeyhq_dis);
            btn_take.setEnabled(false);
        }
        if (!mCoupon.getVisiable()) {//不可见
            btn_take.setText(R.string.yhq_take_dis_visiable);
            btn_take.setTextColor(ContextCompat.getColor(this, R.color.c_b9b9b9));
            btn_take.setBackgroundResource(R.drawable.btn_takeyhq_dis);
            btn_take.setEnabled(false);
        }
    }

    /**
     * Sets the button state, then its click action. Every click first passes Checker.checkLogin. A
     * takeable coupon not reached from "me" sends a take request with code 2, whose reply arrives
     * in OnRunFinish. The taken and still-usable cases open the usable-product list, and the other
     * cases do nothing.
     */
    private void initEvent() {
        updateTakeYHQBtnState();

        btn_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Checker.checkLogin(v.getContext())) {
                    if (mCoupon.getTakeable().equals("1")) {
                        if (from.equals("me"))//在“我的优惠券”点进来的进行跳转
                        {
                            Common.startUhqUsableProductActivity(v.getContext(), mCoupon.getCouponId());
                        } else {
                            Data2Server.takeYHQ(2, getHandler(), CouponUntakeDetail.this, mCoupon.getCouponId(), CouponUntakeDetail.this);
                        }
                    } else if (mCoupon.getTakeable().equals("0")) {
                        Common.startUhqUsableProductActivity(v.getContext(), mCoupon.getCouponId());
                    } else if (mCoupon.getTakeable().equals("-1")) {
                        if (mCoupon.getState() == 0) {//取过，还有数量
                            Common.startUhqUsableProductActivity(v.getContext(), mCoupon.getCouponId());
                        }
                    }
                }
            }
        });
    }

    /**
     * Handles the messages posted by the two server callbacks, using the "ret" string each one
     * carries.
     */
    @Override
    public void dispatchHandler(Message msg) {
        String strData = "";
        switch (msg.what) {
            case 1:
                strData = msg.getData().getString("ret");
                // The parsed detail replaces the intent coupon, and the setup methods then run in
                // the order their field use requires.
                mCoupon = DataConvert.getUntakeCouponDetail(strData);
                layout_main.setVisibility(View.VISIBLE);
                initView();
                initData();
                initEvent();
                showRule();
                showProduct();
                break;
            case 48: {
                strData = msg.getData().getString("ret");
                ToastUtil.showLongToast(this, "已领取");
                // userTakeCount is read before DataConvert.takeCoupon updates mCoupon from the
                // same reply. With a limit above 1, a count of 3 adds the toast "已领取3次".
                String userTakeCount = DataConvert.getJsonStr(DataConvert.getResultJson(strData), "userTakeCount");
                DataConvert.takeCoupon(strData, mCoupon);//领取成功，将减状态和次数改变掉

                if (mCoupon.getLimit() > 1) {
                    ToastUtil.showLongToast(this, String.format("已领取%s次", userTakeCount));
                }
                updateTakeYHQBtnState();
                break;
            }
            case 51: {
                strData = msg.getData().getString("ret");
                //领取优惠券返回的错误
                String errorDesc = DataConvert.getErrorJson(strData);
                ToastUtil.showLongToast(this, errorDesc);
                if (errorDesc.contains("优惠券已过期")) {
                    mCoupon.setValid(false);
                } else if (errorDesc.contains("不存在")) {
                    mCoupon.setVisiable(false);
                } else if (errorDesc.contains("被抢完")) {//不可获得
                    mCoupon.setTakeable("-1");
                } else {
                    mCoupon.setTakeable("0");
                }
                updateTakeYHQBtnState();
                break;
            }

            case 66:
                strData = msg.getData().getString("ret");
                // Share info is tagged with the coupon share type and id before it is passed to
                // the base class. A null parse leaves the share info unchanged.
                ShareInfo shareinfo = DataConvert.getShareInfo(strData);
                if (shareinfo != null) {
                    shareinfo.setShareType(Common4Server.COUPON);
                    shareinfo.setShareId(mCoupon.getCouponId());
                    setShareInfo(shareinfo);
                }
                break;
        }
    }

    /**
     * Resends both startup requests with the current mCoupon, which is the parsed detail once one
     * has arrived.
     */
    @Override
    public void netErrorReLoad() {
        DataFromServer.getUntakeCouponDetail(getHandler(), this, mCoupon, this);
        DataFromServer.getShareInfo(2, getHandler(), this, Common4Server.COUPON, mCoupon.getCouponId(), "", this);
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, 48);
        } else {
            ErrorRetInfo err = DataConvert.getErrorRetInfo(DataConvert.getErrorJson(strRet));
            if (err.isAuthErr()) {
                Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
            } else {
                Common.sendMessage(getHandler(), strRet, 51);
            }
        }
    }

    /**
     * Left empty: this screen has no pull-to-refresh, paging, saved-state or logout handling of
     * its own.
     */
    @Override
    public void onMyRefresh() {
    }

    @Override
    public void onMyLoadMore() {
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            if (nReqCode == 2)//请求分享信息
            {
                Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 66);
            } else {
                Common.sendMessage(getHandler(), strRet, 1);
            }
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
    }

    @Override
    public void onUserNeedLogout() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCoupon != null) {
                setResult(Activity.RESULT_OK, getIntent().putExtra("info", mCoupon));
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Shows the detail of one VIP coupon and lets a user exchange points for it. onCreate reads a
 * VipCardInfo extra, binds the text views and asks the server for the full detail under request
 * code 133. OnDataFromServerFinish forwards that reply as a handler message that dispatchHandler
 * renders. The exchange button sends request 132 through Data2Server; its reply returns through
 * OnRunFinish and, on success, shows a dialog and then opens the new coupon. Failed replies of
 * either kind are sent on as 45, which this class does not handle.
 */
package com.galrotix.vip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.MyCouponsInfo;
import com.galrotix.bean.SpannableText;
import com.galrotix.bean.VipCardInfo;
import com.galrotix.dialog.YuyueSuccessTipDlg;
import com.galrotix.me.coupons.ViewCouponActivity;
import com.galrotix.regist.Checker;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class YouhuiDeatilActivity extends BaseActionBarActivity implements Data2Server.OnRunFinishListener, View.OnClickListener, DataFromServer.OnDataFromServerFinishListener {

    private TextView tv_duihuan, tv_commodity, tv_commodity2, tv_name, tv_details, tv_points, tv_time, tv_discount;

    /**
     * Replaced by the parsed server detail in case 133. The exchange click and the delayed
     * Runnable read the current value.
     */
    private VipCardInfo vipCardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youhui_detail);
        initAnimLoading();
        setTitle("优惠券");

        if (getIntent().hasExtra("vipCardInfo")) {
            vipCardInfo = (VipCardInfo) getIntent().getSerializableExtra("vipCardInfo");
        }
        // Without the extra, no view is bound and no request is sent, leaving every TextView field
        // null.
        if (vipCardInfo != null) {
            tv_duihuan = (TextView) findViewById(R.id.tv_duihuan);
            tv_duihuan.setOnClickListener(this);

            tv_commodity = (TextView) findViewById(R.id.tv_commodity);
            tv_commodity2 = (TextView) findViewById(R.id.tv_commodity2);
            tv_name = (TextView) findViewById(R.id.tv_name);
            tv_discount = (TextView) findViewById(R.id.tv_discount);
            tv_points = (TextView) findViewById(R.id.tv_points);
            tv_details = (TextView) findViewById(R.id.tv_details);
            tv_time = (TextView) findViewById(R.id.tv_time);

            DataFromServer.vipCouponDetail(133, getHandler(), YouhuiDeatilActivity.this,
                    String.valueOf(vipCardInfo.getCouponId()), YouhuiDeatilActivity.this);
        }
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case 132: { //兑换优惠券
                String strRet = msg.getData().getString("ret");
                // couponNo is taken from the result part of the reply, and a final copy is
                // captured for the Runnable.
                String couponNo = DataConvert.getJsonStr(DataConvert.getResultJson(strRet), "couponNo");
                final YuyueSuccessTipDlg.Builder tipBuilder = new YuyueSuccessTipDlg.Builder(YouhuiDeatilActivity.this, "兑换成功");
                final YuyueSuccessTipDlg yuyueSuccessTipDlg = tipBuilder.create();
                yuyueSuccessTipDlg.showDlg();
                final String finalCouponNo = couponNo;
                // After 1000 ms, the dialog is dismissed if still shown. ViewCouponActivity then
                // opens with a MyCouponsInfo from the current card and couponNo, and this screen
                // finishes.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (yuyueSuccessTipDlg != null && yuyueSuccessTipDlg.isShowing()) {
                            yuyueSuccessTipDlg.dismiss();
                        }
                        Intent i = new Intent(YouhuiDeatilActivity.this, ViewCouponActivity.class);
                        MyCouponsInfo myCouponsInfo = new MyCouponsInfo(vipCardInfo.getCouponId(),
                                finalCouponNo, vipCardInfo.getName(), vipCardInfo.getStartTime(),
                                vipCardInfo.getEndTime(), vipCardInfo.getCommodity(), vipCardInfo.getCouponType());
                        i.putExtra("MyCouponsInfo", myCouponsInfo);
                        startActivity(i);
                        finish();
                    }
                }, 1000);
                break;
            }
            case 133: { //获取vip活动的详细信息
                String strRet = msg.getData().getString("ret");
                String json = DataConvert.getResultJson(strRet);
                // If parsing fails, the field becomes null and none of the views are filled.
                vipCardInfo = DataConvert.handlerJson(json, VipCardInfo.class);
                if (vipCardInfo != null) {

                    tv_name.setText(vipCardInfo.getName());
                    tv_commodity.setText(vipCardInfo.getCommodity());
                    tv_commodity2.setText(vipCardInfo.getCommodity());
                    tv_details.setText(vipCardInfo.getInfo());
                    tv_time.setText(vipCardInfo.getTime());
                    // The discount value is followed by a fixed product-coupon suffix.
                    tv_discount.setText(vipCardInfo.getDiscount() + "商品优惠券");

                    // For 50 points the text is "需50积分兑换" with length 7. The spans are 0 to 0,
                    // then 1 to 3 for the digits in the larger px46 style, then 3 to 6 for the
                    // trailing words.
                    String strTextShow = "需" + vipCardInfo.getPoints() + "积分兑换";
                    List<SpannableText> list = new ArrayList<SpannableText>();
                    list.add(new SpannableText(R.style.px34_e03436, 0, strTextShow.indexOf("需")));
                    list.add(new SpannableText(R.style.px46_e03436, strTextShow.indexOf("需") + 1, strTextShow.indexOf("积分兑换")));
                    list.add(new SpannableText(R.style.px34_e03436, strTextShow.indexOf("积分兑换"), strTextShow.length() - 1));
                    Common.setTextSpannable(tv_points,
                            strTextShow,
                            list);

                    // Only a logged-in user is compared. A cost above Common.parseInt of the
                    // stored balance disables the button and sets its text to insufficient points;
                    // for example, a cost of 300 against "120" does this.
                    if (AppUserInfo.getInstance().getLogin()) {
                        if (vipCardInfo.getPoints() > Common.parseInt(AppUserInfo.getInstance().getLeftPoints())) {
                            tv_duihuan.setEnabled(false);
                            tv_duihuan.setText("积分不足");
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Nothing is retried after a network error. This hook and the other base hooks below do
     * nothing on this screen.
     */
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
    public void dispatchBeforeFinish() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_duihuan: {
                // The exchange goes out under code 132 only after Checker.checkLogin passes.
                if (Checker.checkLogin(this)) {
                    Data2Server.exchangeCoupon(this.getCommonViewOpt(), 132, getHandler(), this, vipCardInfo.getCouponId(), this);
                }
                break;
            }

        }
    }

    /**
     * A successful exchange reply keeps code 132. Any other reply becomes its error JSON under 45.
     */
    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet))
            Common.sendMessage(getHandler(), strRet, nReqCode);
        else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
    }


    /**
     * Routes the detail read the same way, so case 133 only ever sees a successful reply.
     */
    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet))
            Common.sendMessage(getHandler(), strRet, nReqCode);
        else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }

    }
}

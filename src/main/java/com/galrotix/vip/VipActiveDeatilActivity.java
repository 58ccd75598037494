/*
 * Shows the detail of one VIP points activity and lets the user exchange points for it. onCreate
 * reads a VipCardInfo extra, wires the views and starts two server reads: one for the activity
 * detail and one for the shops taking part. Both answers come back through OnDataFromServerFinish,
 * which forwards them as handler messages that dispatchHandler renders. Pressing the exchange
 * button sends a request whose answer takes the same route through OnRunFinish and ends with a
 * jump to the new coupon. The shop list is one list object shared with VipActivieShopAdapter.
 */
package com.galrotix.vip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.MyCouponsInfo;
import com.galrotix.bean.ShopInfo;
import com.galrotix.bean.ShopInfoResult;
import com.galrotix.bean.SpannableText;
import com.galrotix.bean.VipCardInfo;
import com.galrotix.dialog.YuyueSuccessTipDlg;
import com.galrotix.hospital.HospitalDetailActivity;
import com.galrotix.me.coupons.ViewCouponActivity;
import com.galrotix.regist.Checker;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.widget.NoScrollListView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class VipActiveDeatilActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener, View.OnClickListener, Data2Server.OnRunFinishListener {

    /**
     * Starts as the object passed in the Intent and is then replaced by the parsed server detail
     * in case 133. The exchange click and the post-exchange Runnable read whichever value is
     * current.
     */
    private VipCardInfo vipCardInfo;
    private View layout_shop, tv_noShop;
    private TextView tv_duihuan;
    /**
     * Filled in place by dispatchHandler. The adapter holds this same instance, so it must be
     * cleared and refilled, never reassigned.
     */
    private List<ShopInfo> shopInfoList = new ArrayList<ShopInfo>();
    private VipActivieShopAdapter shopAdapter;
    private NoScrollListView list_hospital;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_active_detail);
        initAnimLoading();
        setTitle("活动详情");

        if (getIntent().hasExtra("vipCardInfo")) {
            vipCardInfo = (VipCardInfo) getIntent().getSerializableExtra("vipCardInfo");
        }
        // Without the extra, no view is bound and no request is sent, so every view field stays
        // null. netErrorReLoad and onClick depend on this branch having run.
        if (vipCardInfo != null) {
            layout_shop = findViewById(R.id.layout_shop);
            tv_noShop = findViewById(R.id.tv_noShop);
            // Stays hidden until a shop answer arrives with at least one shop. If that answer
            // never parses, it stays hidden.
            layout_shop.setVisibility(View.GONE);

            tv_duihuan = (TextView) findViewById(R.id.tv_duihuan);
            tv_duihuan.setOnClickListener(this);

            list_hospital = (NoScrollListView) findViewById(R.id.list_hospital);
            list_hospital.setFocusable(false);
            shopAdapter = new VipActivieShopAdapter(shopInfoList, this);
            list_hospital.setAdapter(shopAdapter);
            list_hospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The clicked position indexes shopInfoList, which is the same list the
                    // adapter draws its rows from.
                    Intent intent = new Intent(VipActiveDeatilActivity.this, HospitalDetailActivity.class);
                    intent.putExtra("shopId", shopInfoList.get(i).getID());
                    startActivity(intent);
                }
            });

            // 查询活动的详细信息。
            DataFromServer.vipCouponDetail(133, getHandler(), this, String.valueOf(vipCardInfo.getCouponId()), this);

            // 查询参与本活动的医院信息。
            DataFromServer.vipCouponShop(getHandler(), this, String.valueOf(vipCardInfo.getCouponId()), vipCardInfo.getCommodityId(), true, this);
        }
    }

    @Override
    public void dispatchHandler(Message msg) {
        // msg.what carries the request code given to Common.sendMessage: 133 is the detail, 132 is
        // the exchange, and 1 is handled as the shop-list answer. Failed replies arrive as 45,
        // which has no case here.
        switch (msg.what) {
            case 133: { //获取vip活动的详细信息
                String strRet = msg.getData().getString("ret");
                String json = DataConvert.getResultJson(strRet);
                // If parsing fails, the field becomes null and nothing below is updated.
                vipCardInfo = DataConvert.handlerJson(json, VipCardInfo.class);
                if (vipCardInfo != null) {

                    if (AppUserInfo.getInstance().getLogin()) {
                        // Only a logged-in user is checked here. If the cost exceeds the balance,
                        // the button is disabled and reads insufficient points; for example, a
                        // cost of 300 against a stored "200" disables it. Guests keep the button
                        // and are checked again in onClick.
                        if (vipCardInfo.getPoints() > Common.parseInt(AppUserInfo.getInstance().getLeftPoints())) {
                            tv_duihuan.setEnabled(false);
                            tv_duihuan.setText("积分不足");
                        }
                    }

                    TextView tv_name = (TextView) findViewById(R.id.tv_name);
                    tv_name.setText(vipCardInfo.getName());
                    TextView tv_summary = (TextView) findViewById(R.id.tv_summary);
                    tv_summary.setText(vipCardInfo.getDetails());
                    TextView tv_info = (TextView) findViewById(R.id.tv_info);
                    tv_info.setText(vipCardInfo.getInfo());
                    TextView tv_time = (TextView) findViewById(R.id.tv_time);
                    tv_time.setText(vipCardInfo.getTime());



                    // For 200 points the text is "需200积分兑换" with length 8. The spans passed are 0
                    // to 0, then 1 to 4 for the digits in the larger px46 style, then 4 to 7 for
                    // the trailing words.
                    String strTextShow = "需" + vipCardInfo.getPoints() + "积分兑换";
                    List<SpannableText> list = new ArrayList<SpannableText>();
                    list.add(new SpannableText(R.style.px34_e03436, 0, strTextShow.indexOf("需")));
                    list.add(new SpannableText(R.style.px46_e03436, strTextShow.indexOf("需") + 1, strTextShow.indexOf("积分兑换")));
                    list.add(new SpannableText(R.style.px34_e03436, strTextShow.indexOf("积分兑换"), strTextShow.length() - 1));
                    Common.setTextSpannable((TextView) findViewById(R.id.tv_pointNeed), strTextShow,
                            list);
                }
                break;
            }

            case 1: {     //查询参与活动的医院
                String strRet = msg.getData().getString("ret");
                // Unlike case 133, the raw reply is parsed whole, without getResultJson.
                ShopInfoResult shopInfoResult = DataConvert.handlerJson(strRet, ShopInfoResult.class);
                // A null result leaves the old list contents and the visibility of both views
                // untouched.
                if (shopInfoResult != null && shopInfoResult.getResult() != null) {
                    shopInfoList.clear();
                    shopInfoList.addAll(shopInfoResult.getResult());
                    shopAdapter.notifyDataSetChanged();
                    // An empty list shows the no-shop notice in place of the list block.
                    if (shopInfoList.size() == 0) {
                        tv_noShop.setVisibility(View.VISIBLE);
                        layout_shop.setVisibility(View.GONE);
                    } else {
                        tv_noShop.setVisibility(View.GONE);
                        layout_shop.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            case 132: { //兑换优惠券
                String strRet = msg.getData().getString("ret");
                // couponNo is read from the result part of the reply and captured in a final copy
                // for the delayed Runnable.
                String couponNo = DataConvert.getJsonStr(DataConvert.getResultJson(strRet), "couponNo");
                final YuyueSuccessTipDlg.Builder tipBuilder = new YuyueSuccessTipDlg.Builder(VipActiveDeatilActivity.this, "兑换成功");
                final YuyueSuccessTipDlg yuyueSuccessTipDlg = tipBuilder.create();
                yuyueSuccessTipDlg.showDlg();
                final String finalCouponNo = couponNo;
                // After 1000 ms, the dialog is closed if it is still showing. ViewCouponActivity
                // then opens with a MyCouponsInfo built from the current vipCardInfo and couponNo,
                // and this screen finishes.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (yuyueSuccessTipDlg != null && yuyueSuccessTipDlg.isShowing()) {
                            yuyueSuccessTipDlg.dismiss();
                        }
                        Intent i = new Intent(VipActiveDeatilActivity.this, ViewCouponActivity.class);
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
        }
    }


    /**
     * Repeats both reads from onCreate. It dereferences vipCardInfo, so it assumes the extra was
     * present.
     */
    @Override
    public void netErrorReLoad() {
        // 查询活动的详细信息。
        DataFromServer.vipCouponDetail(133, getHandler(), this, String.valueOf(vipCardInfo.getCouponId()), this);

        // 查询参与本活动的医院信息。
        DataFromServer.vipCouponShop(getHandler(), this, String.valueOf(vipCardInfo.getCouponId()), vipCardInfo.getCommodityId(), true, this);
    }

    /**
     * The refresh, load-more, logout, save-state and before-finish hooks below do nothing on this
     * screen.
     */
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


    /**
     * A successful reply is forwarded unchanged under its request code. Any other reply is reduced
     * to its error JSON and sent as 45, so cases 133 and 1 only ever see successful replies.
     */
    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet))
            Common.sendMessage(getHandler(), strRet, nReqCode);
        else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_duihuan: {
                // The exchange is sent only after Checker.checkLogin passes. It goes out under
                // request code 132, and its answer returns through OnRunFinish.
                if (Checker.checkLogin(this)) {
                    Data2Server.exchangeCoupon(this.getCommonViewOpt(), 132, getHandler(), this, vipCardInfo.getCouponId(), this);
                }
                break;
            }

        }
    }


    /**
     * Routes exchange replies the same way as OnDataFromServerFinish: on success the code stays
     * 132, otherwise 45.
     */
    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet))
            Common.sendMessage(getHandler(), strRet, nReqCode);
        else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
    }
}

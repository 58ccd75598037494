/*
 * Shows one shop's address, phone and image, starting from the ShopInfo passed in the intent and
 * then replacing it with the detail fetched from the server. onCreate sets the title from the
 * passed shop and sends request code 1. OnDataFromServerFinish posts the unwrapped result under
 * that code or the error under 45, and dispatchHandler turns code 1 into a new shopInfo and
 * refreshed views. Address taps open a map screen, and phone taps place a call after a CALL_PHONE
 * check.
 */
package com.galrotix.home.CheckPoint;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.ShopInfo;
import com.galrotix.home.shop.ShopInMapActivity;
import com.galrotix.regist.Checker;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.PermissionRequest;
import com.trt.c.R;

public class CheckPointDetailActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener, View.OnClickListener {

    private int REQ_FENGCAI = 2;
    private TextView tv_address;
    private TextView tv_mobilephone;
    private ShopInfo shopInfo;
    /**
     * Kept apart from shopInfo so a retry sends the same id even after shopInfo is replaced.
     */
    private String shopId = "";
    private View layout_address;
    private View layout_mobilephone;
    private CallPhonePopupWindow phoneCallWindow;
    private ImageView img_shop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_point_detail);
        // A marquee only scrolls on a single-line TextView that is selected, so both are set here
        // along with focus.
        TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.title);
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);// 走马灯效果
        title.setSingleLine(true);
        title.setSelected(true);
        title.setFocusable(true);
        title.setFocusableInTouchMode(true);
        title.setMarqueeRepeatLimit(-1);// 不断重复
        // The intent must carry extras with a serializable ShopInfo under "shop_info"; otherwise
        // this line throws before any view is set up.
        shopInfo = (ShopInfo) getIntent().getExtras().getSerializable("shop_info");
        shopId = shopInfo.getID();
        setTitle(shopInfo.getName());
        initAnimLoading();
        initView();
        // Request code 1 is the one dispatchHandler listens for.
        DataFromServer.getShopDetail(null, 1, getHandler(), this, shopId, "", "", this);
    }

    /**
     * Fills the views from shopInfo, so initView must already have run; the phone row is hidden
     * when the number is empty, which assumes getMobilePhone does not return null.
     */
    private void setShopinfo() {
        setTitle(shopInfo.getName());
        ImageLoader.getInstance().displayImage(shopInfo.shopImg, img_shop);
        tv_address.setText(shopInfo.getPosition());
        if (shopInfo.getMobilePhone().isEmpty()) {
            layout_mobilephone.setVisibility(View.GONE);
        } else {
            layout_mobilephone.setVisibility(View.VISIBLE);
            tv_mobilephone.setText(shopInfo.getMobilePhone());
        }
    }

    private void initView() {
        img_shop = (ImageView) findViewById(R.id.img_shop);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_mobilephone = (TextView) findViewById(R.id.tv_mobilephone);
        layout_mobilephone = findViewById(R.id.layout_mobilephone);
        layout_mobilephone.setOnClickListener(this);
        layout_address = findViewById(R.id.layout_address);
        layout_address.setOnClickListener(this);
    }

    /**
     * Toggles the follow state for this shop only when Checker reports a login: status 1 when
     * shopInfo is not yet a favourite, 2 when it is. The reply arrives in OnRunFinish.
     */
    private void initGuanzhu() {
        if (Checker.checkLogin(CheckPointDetailActivity.this)) {
            String status = "1";
            if (shopInfo.getBeFav()) {
                status = "2";
            }
            Data2Server.guanzhu(getHandler(), this, shopInfo.getID(), "SHOP", status, this);
        }
    }

    /**
     * Dims the activity to 0.6 alpha while the call popup is open; the dismiss listener is set
     * before showing, so a close by call, cancel or a second toggle brings alpha back to 1.
     */
    private void showDlgCallPhone(String phoneNo, View v) {
        phoneCallWindow = new CallPhonePopupWindow(this, phoneNo);
        phoneCallWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Common.backgroundAlpha(CheckPointDetailActivity.this, 1f);
            }
        });
        Common.backgroundAlpha(this, 0.6f);
        phoneCallWindow.showPopupWindow(v);
    }

    /**
     * A success posts only the result JSON under the caller's request code, so code 1 reaches
     * dispatchHandler; a failure posts the error JSON under 45 whatever the request was.
     */
    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            String resultJson = DataConvert.getResultJson(strRet);
            Common.sendMessage(getHandler(), resultJson, nReqCode);
        } else {
            String strError = DataConvert.getErrorJson(strRet);
            Common.sendMessage(getHandler(), strError, 45);
        }
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            // Unlike OnDataFromServerFinish, the whole reply string is posted, under code 9.
            Common.sendMessage(getHandler(), strRet, 9);
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_address:
                // The map screen gets the shop's coordinates, address and name; city is passed as
                // an empty string.
                Intent i = new Intent(v.getContext(), ShopInMapActivity.class);
                i.putExtra("X", shopInfo.getLocationX());
                i.putExtra("Y", shopInfo.getLocationY());
                i.putExtra("address", shopInfo.getPosition());
                i.putExtra("name", shopInfo.getName());
                i.putExtra("city", "");
                startActivity(i);
                break;
            case R.id.layout_mobilephone:
                // Without the permission this tap only asks for it, so the user taps again to
                // call; the number is read from the current shopInfo.
                if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    this.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, PermissionRequest.CALL_PHONE);
                } else {
                    Common.launchPhoneCall(v.getContext(), shopInfo.getMobilePhone());
                }
                break;
        }
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case 1:
                // 获取店铺详情
                String strJson = msg.getData().getString("ret");
                // A failed parse keeps the shop passed in the intent, so taps on address or phone
                // still work.
                ShopInfo detail = DataConvert.handlerJson(strJson, ShopInfo.class);
                if (detail != null) {
                    shopInfo = detail;
                    setShopinfo();
                }
                break;
        }
    }

    /**
     * Repeats the onCreate request with the same code and shopId, so a successful retry lands in
     * the same case 1.
     */
    @Override
    public void netErrorReLoad() {
        DataFromServer.getShopDetail(null, 1, getHandler(), this, shopId, "", "", this);
    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void dispatchBeforeFinish() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onUserNeedLogout() {
    }

}

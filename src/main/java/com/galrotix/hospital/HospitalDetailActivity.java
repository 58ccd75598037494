/*
 * Shows one hospital's detail page: image, address, phone and a horizontal list of doctors, for
 * the shopId, departmentId and commodityId taken from the intent. onCreate sends a detail request
 * with request code 1, and OnDataFromServerFinish unwraps a successful reply and sends it to the
 * handler under that same code. dispatchHandler parses it into shopInfo and fills the views
 * through setShopinfo. shopInfo stays null until that happens, and the click handlers for the
 * address, phone and booking button read it. netErrorReLoad sends the same request again.
 */
package com.galrotix.hospital;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.ShopInfo;
import com.galrotix.home.CheckPoint.CallPhonePopupWindow;
import com.galrotix.home.shop.ShopInMapActivity;
import com.galrotix.regist.Checker;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.PermissionRequest;
import com.trt.c.R;

public class HospitalDetailActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener, View.OnClickListener {

    private ImageView img_shop;
    private RecyclerView list_zhuanjia;
    private TextView tv_address, tv_mobilephone;
    private View layout_mobilephone, layout_address;
    private ShopInfo shopInfo;
    private CallPhonePopupWindow phoneCallWindow;
    private int REQ_FENGCAI = 2;
    private String shopId = "";
    private ZhuanjiaHorListAdapter zhuanjiaHorListAdapter;
    private int departmentId = -1;
    private int doctorId = -1;
	/**
	 * Kept as an int here and sent as a string in the request and as an int extra to the booking
	 * screen.
	 */
	private int commodityId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_detail);
        // A marquee only scrolls when the TextView is single-line, selected and focusable; a
        // repeat limit of -1 makes it scroll forever.
        TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.title);
		title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		title.setSingleLine(true);
		title.setSelected(true);
		title.setFocusable(true);
		title.setFocusableInTouchMode(true);
		title.setMarqueeRepeatLimit(-1);

        initAnimLoading();
        // Replaced by the shop's name in setShopinfo once the detail arrives.
        setTitle("国医馆名称");
        // Missing extras keep their defaults, so the request may carry an empty shopId or "-1" for
        // the IDs.
        if (getIntent().hasExtra("shopId")) {
            shopId = getIntent().getStringExtra("shopId");
        }
        if(getIntent().hasExtra("departmentId")){
            departmentId = getIntent().getIntExtra("departmentId", -1);
        }
        if(getIntent().hasExtra("doctorId")){
            doctorId = getIntent().getIntExtra("doctorId", -1);
        }
		if(getIntent().hasExtra("commodityId")){
			commodityId = getIntent().getIntExtra("commodityId", -1);
		}
        initView();
		// Request code 1 is what dispatchHandler matches on, because OnDataFromServerFinish uses
		// the request code as the message code.
		DataFromServer.getShopDetail(null, 1, getHandler(), this, shopId, String.valueOf(departmentId), String.valueOf(commodityId), this);
	}

	/**
	 * Called only from dispatchHandler after shopInfo has parsed as non-null.
	 */
	private void setShopinfo() {
        setTitle(shopInfo.getName());
        ImageLoader.getInstance().displayImage(shopInfo.shopImg, img_shop);
        tv_address.setText(shopInfo.getPosition());
        // An empty phone number removes the phone row with GONE; otherwise the row is shown again
        // and filled.
        if (shopInfo.getMobilePhone().isEmpty()) {
            layout_mobilephone.setVisibility(View.GONE);
        } else {
            layout_mobilephone.setVisibility(View.VISIBLE);
            tv_mobilephone.setText(shopInfo.getMobilePhone());
        }
        
        // The adapter receives the department and commodity IDs along with the doctors, so taps
        // inside the list can carry them on.
        zhuanjiaHorListAdapter.setDatas(shopInfo.getDoctorList(),shopInfo,departmentId,commodityId);
        // With no doctors the block is hidden as INVISIBLE, which keeps its space in the layout.
        if(shopInfo.getDoctorList().size()==0){
            findViewById(R.id.layout_doctorlist).setVisibility(View.INVISIBLE);
        }else {
            findViewById(R.id.layout_doctorlist).setVisibility(View.VISIBLE);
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
        findViewById(R.id.tv_yuyue).setOnClickListener(this);

        // The adapter gets its data later through setDatas in setShopinfo; until then the list is
        // empty.
        zhuanjiaHorListAdapter = new ZhuanjiaHorListAdapter(this);
        list_zhuanjia = (RecyclerView) findViewById(R.id.list_zhuanjia);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        list_zhuanjia.setLayoutManager(linearLayoutManager);
        list_zhuanjia.setAdapter(zhuanjiaHorListAdapter);
    }

    /**
     * Dims the activity to 0.6 alpha while the call popup is shown; the dismiss listener restores
     * full alpha.
     */
    private void showDlgCallPhone(String phoneNo, final View v) {
        phoneCallWindow = new CallPhonePopupWindow(this, phoneNo);
        phoneCallWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Common.backgroundAlpha(HospitalDetailActivity.this, 1.0f);
            }
        });
        Common.backgroundAlpha(this, 0.6f);
        phoneCallWindow.showPopupWindow(v);
    }
    
    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            // The handler receives the already unwrapped result, and the request code becomes the
            // message code; failures go out as 45.
            strRet = DataConvert.getResultJson(strRet);
            Common.sendMessage(getHandler(), strRet, nReqCode);
        } else {
            String strError = DataConvert.getErrorJson(strRet);
            Common.sendMessage(getHandler(), strError, 45);
        }
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            // Success is sent as code 9, which has no case in this class's dispatchHandler.
            Common.sendMessage(getHandler(), strRet, 9);
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
    }

    @Override
    public void netErrorReLoad() {
        // Repeats the onCreate request with the same IDs, so a reply still reaches case 1.
        DataFromServer.getShopDetail(null, 1, getHandler(), this, shopId, String.valueOf(departmentId), String.valueOf(commodityId), this);
	}

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void onClick(View v) {
        // Each branch reads shopInfo, which stays null until the detail loads; the address and
        // phone taps do nothing before then.
        switch (v.getId()) {

            case R.id.layout_address:// 地址
                if (shopInfo == null) {
                    break;
                }
                Intent i = new Intent(v.getContext(), ShopInMapActivity.class);
                i.putExtra("X", shopInfo.getLocationX());
                i.putExtra("Y", shopInfo.getLocationY());
                i.putExtra("address", shopInfo.getPosition());
                i.putExtra("name", shopInfo.getName());
                i.putExtra("city", "");
                startActivity(i);

                break;
            case R.id.layout_mobilephone:// 电话号码
                if (shopInfo == null) {
                    break;
                }
                // From API 23 the call permission is checked at runtime; if it is missing, the
                // permission is requested and this tap places no call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, PermissionRequest.CALL_PHONE);
                        break;
                    }
                }
                Common.launchPhoneCall(v.getContext(), shopInfo.getMobilePhone());
                break;
            case R.id.tv_yuyue:
                // The booking screen opens only when the login check passes, and it gets shopInfo
                // as currently held plus the three IDs from the intent.
                if (Checker.checkLogin(this)) {
                    Intent ii = new Intent(this, YuyueOptionActivity.class);
                    ii.putExtra("shopInfo", shopInfo);
                    ii.putExtra("departmentId", departmentId);
                    ii.putExtra("commodityId", commodityId);
					ii.putExtra("doctorId", doctorId);
                    startActivity(ii);
                }
                break;
        }
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case 1:
                String strJson = msg.getData().getString("ret");
                // A null result, for example from JSON that does not parse, leaves the views
                // unchanged.
                shopInfo = DataConvert.handlerJson(strJson, ShopInfo.class);
                if (shopInfo != null) {
                    setShopinfo();
                }
                break;
        }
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

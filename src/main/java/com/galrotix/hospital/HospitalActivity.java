/*
 * Hosts a ShopFilterFragment in hospital mode inside frame_shopList_total. onCreate reads the
 * optional commodityId, departmentId and doctorId extras, which default to "" and -1, and
 * initTotalShopListFrameLayout passes them with bHospital=true as the fragment's arguments. An
 * existing fragment in the frame is reused instead of adding a second one. The activity's own
 * server callback only turns replies into messages 2 or 45, and its handler takes no action on
 * either.
 */
package com.galrotix.hospital;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.galrotix.actionbar.BaseNoTitleBarActivity;
import com.galrotix.home.shop.ShopFilterFragment;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.widget.pullableview.PullableListView;
import com.trt.c.R;

public class HospitalActivity extends BaseNoTitleBarActivity implements
		DataFromServer.OnDataFromServerFinishListener{

	/**
	 * Message code for a successful reply; dispatchHandler matches on it but does nothing.
	 */
	private static final int RET_ALL_SUCC = 2;
	private Fragment totalShopListFrag;
	private Fragment favShopListFrag;
	private PullableListView lsShop;

	private String commodityId = "";
	private int departmentId = -1;
	private int doctorId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_shop);
		
        initCustomBar();
        initAnimLoading();
        setTitle(R.string.txt_hospital);
		
		if (getIntent().hasExtra("commodityId")) {
			commodityId = getIntent().getStringExtra("commodityId");
		}
        if(getIntent().hasExtra("departmentId")){
        	departmentId = getIntent().getIntExtra("departmentId", -1);
        }
        if(getIntent().hasExtra("doctorId")){
        	doctorId = getIntent().getIntExtra("doctorId", -1);
        }
		
        initRefreshPos();
		initRefreshLayout();
		lsShop = (PullableListView) findViewById(R.id.lv_main);
		lsShop.setDividerHeight(0);
		// Pull-down is turned off on the activity's list.
		lsShop.bCanPullDown = false;

        // 178 out of 255 makes the bottom bar's background about 70% opaque.
        findViewById(R.id.layout_bottom).getBackground().setAlpha(178);
		
		initTotalShopListFrameLayout();
	}
	
	private void initTotalShopListFrameLayout(){
		FragmentManager fm = getSupportFragmentManager();
		// After recreation the fragment manager returns the fragment already in the frame, so a
		// new one is added only when none exists.
		totalShopListFrag = fm.findFragmentById(R.id.frame_shopList_total);
		if (totalShopListFrag == null) {
			totalShopListFrag = new ShopFilterFragment();
			((ShopFilterFragment)totalShopListFrag).setGetFavShopFlag(false);
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(R.id.frame_shopList_total, totalShopListFrag)
					.commit();
		}
		// The arguments bundle is built and set whether the fragment was just created or found in
		// the frame, so both get the intent's IDs.
		Bundle bundle = new Bundle();
		bundle.putBoolean("bHospital", true);
        bundle.putString("commodityId", commodityId);
        bundle.putInt("departmentId", departmentId);
        bundle.putInt("doctorId", doctorId);
        totalShopListFrag.setArguments(bundle);
	}
	
	private void initRefreshPos() {
		View layout_posRefresh = findViewById(R.id.layout_posRefresh);
		layout_posRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// Success sends the raw reply as RET_ALL_SUCC; failure sends the extracted error JSON as
		// code 45.
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, RET_ALL_SUCC);
		} else {
			String strError = DataConvert.getErrorJson(strRet);
			Common.sendMessage(getHandler(), strError, 45);
		}
	}
	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case RET_ALL_SUCC:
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
	}}

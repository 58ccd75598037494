/*
 * Shows a coupon prompt that slides in from the bottom and closes when the view_out area is
 * tapped. The opening animation is set in onStart, and the closing animation in the overridden
 * finish, so every exit through finish slides down. The base-class hooks are left empty.
 */
package com.galrotix.productnew;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galrotix.actionbar.BaseFragmentActivity;
import com.trt.c.R;

/**
 * 商品详情优惠券提示窗界面
 */

public class ProductDetailCouponsActivity extends BaseFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail_coupons);
		findViewById(R.id.view_out).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		overridePendingTransition(R.anim.activity_form_bottom_open, 0);//参数1：开始时的界面，0代表不动；参数2：结束后的界面，0代表不动（直接覆盖在界面上）
	}

	@Override
	public void finish() {
		super.finish();
		// Set after super.finish so the exit slide applies; 0 keeps the screen underneath still.
		overridePendingTransition(0, R.anim.activity_bottom_end);
	}

	@Override
	public void dispatchHandler(Message msg) {
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
		
	}

	@Override
	public void onUserNeedLogout() {
		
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
    

}

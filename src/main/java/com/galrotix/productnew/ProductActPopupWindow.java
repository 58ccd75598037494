/*
 * A bottom-anchored popup listing a product's promotions through ProductActListAdapter. The
 * constructor sizes it to two thirds of the screen height at full width and makes it focusable and
 * dismissible by an outside touch. updateView replaces the shared list's contents in place and
 * refreshes the adapter. showPopupWindow opens or closes it, and the close icon and close text
 * both dismiss it.
 */
package com.galrotix.productnew;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galrotix.MyApplication;
import com.galrotix.bean.ProductActInfo;
import com.galrotix.util.Common;
import com.galrotix.widget.pullableview.PullableListView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class ProductActPopupWindow extends PopupWindow implements View.OnClickListener {
	private ProductActListAdapter adapter;
	private PullableListView listView;
	/**
	 * The same list instance is handed to the adapter, so updateView changes it in place instead
	 * of swapping it.
	 */
	private List<ProductActInfo> mListInfo;

	public ProductActPopupWindow(Activity act) {
		super();
		mListInfo = new ArrayList<>();
		LayoutInflater inflater = LayoutInflater.from(act);
		View conentView = inflater.inflate(R.layout.popup_product_act, null);
		setContentView(conentView);
		initListView(conentView);
		// Example: a 1920-pixel-tall screen gives 1920 * 2 / 3 = 1280. Multiplying before dividing
		// avoids integer truncation losing precision.
		this.setHeight(Common.getDisplayMetrics(act).heightPixels * 2/3);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		// A colour value of 0 gives a fully transparent background.
		ColorDrawable dw = new ColorDrawable(0);
		this.setBackgroundDrawable(dw);
	}

	private void initListView(View conentView) {
		conentView.findViewById(R.id.img_close).setOnClickListener(this);
		conentView.findViewById(R.id.tv_close).setOnClickListener(this);
		listView = (PullableListView) conentView.findViewById(R.id.lv_main);
		// Rows are inflated with the application context rather than the activity.
		adapter = new ProductActListAdapter(mListInfo,MyApplication.getContext());
		listView.setAdapter(adapter);
	}

	/**
	 * Acts as a toggle: a call while the popup is showing dismisses it instead.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_close:
			case R.id.tv_close:
				this.dismiss();
				break;
			default:
				break;
		}
	}

	/**
	 * A null list is ignored and the old rows stay; an empty list clears the popup.
	 */
	public void updateView(List<ProductActInfo> promotionsList) {
		if (promotionsList!=null  ){
			mListInfo.clear();
			mListInfo.addAll(promotionsList);
			adapter.notifyDataSetChanged();
		}
	}
}

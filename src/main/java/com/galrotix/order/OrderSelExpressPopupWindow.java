/*
 * Bottom popup for choosing, for one provider, between delivery with a fee and on-site pickup.
 * setData binds it to a tapped row, an OrderAddInfo and a fee, then shows the current mode. Taps
 * on the two option rows switch the mode and update currSelExpress, the label that callers read on
 * dismiss. The popup never writes the OrderAddInfo itself; the caller's dismiss listener does that
 * using getCurrSelExpress and getOrderAddInfo.
 */
package com.galrotix.order;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrotix.bean.OrderAddInfo;
import com.trt.c.R;

public class OrderSelExpressPopupWindow  extends PopupWindow implements View.OnClickListener{
	/**
	 * Holds the display label of the chosen mode, either "快递 ¥" plus the fee or "现场取货"; it is
	 * empty until setData runs.
	 */
	private String currSelExpress = ""; // 当前选定方式
	private OrderAddInfo orderAddInfo;
	private String fee = "";
	private TextView tv_express;
	private TextView tv_expressFee;
	private ImageView img_selState1;
	private ImageView img_selState2;
	private TextView tv_unexpress;
	private View itemView;
	
	public OrderSelExpressPopupWindow(Context mContext) {
		View conentView = LayoutInflater.from(mContext).inflate(R.layout.popup_order_sel_express, null);
		initView(conentView);

		this.setContentView(conentView);
		this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

		// Being focusable and outside-touchable with a background set lets a tap outside the
		// window dismiss it.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		// The literal is zero, so the background drawable is fully transparent.
		ColorDrawable dw = new ColorDrawable(0000000000);
		
		this.setBackgroundDrawable(dw);
	}
	
	public String getCurrSelExpress() {
		return currSelExpress;
	}
	
	public String getFee() {
		return fee;
	}
	
	/**
	 * Returns early if any view lookup in initView failed. Only send type "express" selects
	 * express mode; every other value selects pickup.
	 */
	public void setData(View item, OrderAddInfo orderAddInfo, String fee) {
		if (tv_express == null || tv_expressFee == null 
				|| tv_unexpress == null ||  img_selState1 == null 
				||  img_selState2 == null) return;
		itemView = item;
		this.orderAddInfo = orderAddInfo;
		this.fee = fee;
		tv_expressFee.setText("¥" + fee);
		if (orderAddInfo.getSendType().equals("express")) {
			setExpressMode(true);
		} else {
			setExpressMode(false);
		}
	}
	
	private void setExpressMode(boolean bUseExpress) {
		if (bUseExpress) {
			tv_express.setEnabled(true);
			tv_expressFee.setEnabled(true);
			tv_unexpress.setEnabled(false);
			img_selState1.setImageResource(R.mipmap.shopcart_sel);
			img_selState2.setImageResource(R.mipmap.shopcart_sel_nor);
			// setData stores the fee before calling this, so the label carries the current fee:
			// fee "8.00" gives "快递 ¥8.00".
			currSelExpress = "快递 ¥" + fee;
		} else {
			tv_express.setEnabled(false);
			tv_expressFee.setEnabled(false);
			tv_unexpress.setEnabled(true);
			img_selState1.setImageResource(R.mipmap.shopcart_sel_nor);
			img_selState2.setImageResource(R.mipmap.shopcart_sel);
			currSelExpress = "现场取货";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The option rows only change the label and icons. Dismissing, whether by tv_close, back
		// or an outside tap, fires the caller's dismiss listener, which applies the choice.
		case R.id.layout_unUseExpress:
			setExpressMode(false);
			break;
		case R.id.layout_useExpress:
			setExpressMode(true);
			break;
		case R.id.tv_close:
			dismiss();
			break;

		default:
			break;
		}
	}
	
	private void initView(View contentView) {
		tv_express = (TextView) contentView.findViewById(R.id.tv_express);
		tv_unexpress = (TextView) contentView.findViewById(R.id.tv_unexpress);
		tv_expressFee = (TextView) contentView.findViewById(R.id.tv_expressFee);
		img_selState1 = (ImageView) contentView.findViewById(R.id.img_selState1);
		img_selState2 = (ImageView) contentView.findViewById(R.id.img_selState2);

		contentView.findViewById(R.id.layout_unUseExpress).setOnClickListener(this);
		contentView.findViewById(R.id.layout_useExpress).setOnClickListener(this);
		contentView.findViewById(R.id.tv_close).setOnClickListener(this);
	}


	/**
	 * Acts as a toggle: shows the popup at the bottom centre of the anchor's window when hidden,
	 * and dismisses it when already showing.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			this.dismiss();
		}
	}
	
	public View getItemView() {
		return itemView;
	}
	
	public OrderAddInfo getOrderAddInfo() {
		return orderAddInfo;
	}
}

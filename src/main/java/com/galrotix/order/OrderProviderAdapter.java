/*
 * Renders one row per provider in an order: shop name, shop-type icon, a nested product list, a
 * note field, and a delivery line with a styled subtotal. Per-provider choices live in a separate
 * OrderAddInfo list passed to setOrderAddInfos and matched by provider id. getView reads the
 * delivery type and note from that list, and the note watcher writes edits back into it. Tapping
 * the delivery row opens one shared OrderSelExpressPopupWindow. When it closes, the chosen mode is
 * written to that provider's OrderAddInfo, the rows are redrawn and the listener is told.
 * setOrderAddInfos has to be called before rows are drawn, because every bind looks up its
 * provider there.
 */
package com.galrotix.order;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrotix.bean.OrderAddInfo;
import com.galrotix.bean.ShopCartInfo;
import com.galrotix.bean.SpannableText;
import com.galrotix.util.Common;
import com.galrotix.widget.NoScrollListView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrderProviderAdapter  extends BaseAdapter implements View.OnClickListener{

	/**
	 * 用于缓存view
	 */
	private static class MyGridViewHolder {
		private TextView tv_shopName;
		private ImageView img_shopType;
		private TextView tv_expressFee;
		private TextView tv_totalPriceInfo;
		private View layout_express;
		private EditText edt_note;
		private NoScrollListView listivew_product;
		private OrderProviderProductAdapter adapter;
	}

	/**
	 * Copies each edit of the note field into the OrderAddInfo of the provider whose position is
	 * stored in the field's tag, so the note is kept outside the recyclable view.
	 */
	private class MyTextWatch implements  TextWatcher{
		private  MyGridViewHolder viewHolder;
		public MyTextWatch(MyGridViewHolder viewHolder) {
			super();
			this.viewHolder = viewHolder;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			// The position is read from the tag at edit time rather than captured at construction,
			// because getView re-tags a recycled field with its new position.
			int index = (Integer) viewHolder.edt_note.getTag();
			OrderAddInfo orderAddInfo = getOrderAddInfo(getItem(index).getProviderId());
			orderAddInfo.setUserNote(s.toString());
		}
	}


	private LayoutInflater mLayoutInflater;
	private List<ShopCartInfo> mListData;
	private Activity parentActivity;
	/**
	 * Created on the first tap of any delivery row and reused for every provider; setData repoints
	 * it at the tapped row before each show.
	 */
	private OrderSelExpressPopupWindow selExpressPopupWindow;
	/**
	 * When null, getView hides the delivery row so the popup cannot be opened; when set, it is
	 * called after each delivery change.
	 */
	private OnExpressSelOptListener listener;
	
	public static interface OnExpressSelOptListener {
		public void onSelExpress();
	}

	public OrderProviderAdapter(final List<ShopCartInfo> data, Context mContext, Activity activity, OnExpressSelOptListener listener) {
		mLayoutInflater = LayoutInflater.from(mContext);
		this.mListData = data;
		parentActivity = activity;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public ShopCartInfo getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyGridViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new MyGridViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_order_provider,
					parent, false);
			viewHolder.tv_shopName = (TextView) convertView.findViewById(R.id.tv_shopName);
			viewHolder.img_shopType  = (ImageView) convertView.findViewById(R.id.img_shopType);
			viewHolder.tv_expressFee = (TextView) convertView.findViewById(R.id.tv_expressFee);
			viewHolder.tv_totalPriceInfo = (TextView) convertView.findViewById(R.id.tv_totalPriceInfo);
			viewHolder.layout_express = convertView.findViewById(R.id.layout_express);
			viewHolder.edt_note = (EditText) convertView.findViewById(R.id.edt_note);
			viewHolder.listivew_product = (NoScrollListView) convertView.findViewById(R.id.listivew_product);
			viewHolder.adapter = new OrderProviderProductAdapter(convertView.getContext(), false);
			viewHolder.listivew_product.setAdapter(viewHolder.adapter);

			viewHolder.layout_express.setOnClickListener(this);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}

		ShopCartInfo info = getItem(position);
		// Tagging the delivery row with this row's ShopCartInfo lets the single shared onClick
		// tell which provider was tapped.
		viewHolder.layout_express.setTag(info);
		viewHolder.edt_note.setTag(position);
		// The note is restored from the provider's OrderAddInfo, since a recycled EditText may
		// still hold another provider's text.
		viewHolder.edt_note.setText(getOrderAddInfo(info.getProviderId()).getUserNote());
		viewHolder.edt_note.addTextChangedListener(new MyTextWatch(viewHolder));
		viewHolder.tv_shopName.setText(info.getShopName());
		// The nested adapter belongs to the view holder, so setData swaps in this provider's
		// products and relayouts the list.
		viewHolder.adapter.setData(info, viewHolder.listivew_product);

		if (listener == null) {
			viewHolder.layout_express.setVisibility(View.GONE);
		}
		String price = "";
		OrderAddInfo orderAddInfo = getOrderAddInfo(info.getProviderId());
		// Only send type "express" adds the shop fee to the subtotal; any other value, such as
		// "unexpress" set after the popup closes, shows pickup with zero fee. Example: total
		// 100.00 and fee 8.00 give "小计¥108.00(含运费¥8.00)".
		if (orderAddInfo.getSendType().equals("express")) {
			viewHolder.tv_expressFee.setText("快递 ¥" +info.getFee());
			price = String.format("小计¥%.02f(含运费¥%.02f)", info.getTotalDouble() + info.getFeeDouble(), info.getFeeDouble())	;
		} else {
			viewHolder.tv_expressFee.setText("现场取货");
			price = String.format("小计¥%.02f(含运费¥0.00)", info.getTotalDouble())	;
		}
		List<SpannableText> list = new ArrayList<SpannableText>();
		// Spans split the subtotal at the first "¥", the first "." and the first "(": label,
		// currency sign, integer part (larger style), decimals and fee note each get their own
		// style. For "小计¥108.00(含运费¥8.00)", "¥" is at 2, "." at 6 and "(" at 9, so the larger span
		// covers "108".
		list.add(new SpannableText(R.style.px36_888888, 0, price.indexOf("¥")));
		list.add(new SpannableText(R.style.px36_ea4c89, price.indexOf("¥"), price.indexOf("¥") + 1));
		list.add(new SpannableText(R.style.px46_ea4c89, price.indexOf("¥") + 1, price.indexOf(".")));
		list.add(new SpannableText(R.style.px36_ea4c89, price.indexOf("."), price.indexOf("(")));
		list.add(new SpannableText(R.style.px36_444444, price.indexOf("("), price.length()));
		Common.setTextSpannable(viewHolder.tv_totalPriceInfo, price, list);

		// Operation style 1 selects the shoptype_02 icon; every other value selects shoptype_01.
		if (info.getOperationStyle() == 1) {
			viewHolder.img_shopType.setImageResource(R.mipmap.shoptype_02);
		} else {
			viewHolder.img_shopType.setImageResource(R.mipmap.shoptype_01);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_express:
				// The keyboard is hidden before the popup is shown.
				Common.hideInput(parentActivity);
				ShopCartInfo info = (ShopCartInfo) v.getTag();
				if (info != null) {
					if (selExpressPopupWindow == null) {
						selExpressPopupWindow = new OrderSelExpressPopupWindow(parentActivity);
						// The dismiss listener is registered only once, but setData replaces the
						// popup's item view and OrderAddInfo on each open, so it acts on whichever
						// row was tapped last.
						selExpressPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

							@Override
							public void onDismiss() {
								// getItemView is the tapped delivery row, so its fee text is
								// updated straight away, before notifyDataSetChanged redraws the
								// rows from OrderAddInfo.
								TextView tv_expressFee = (TextView) selExpressPopupWindow.getItemView().findViewById(R.id.tv_expressFee);
								tv_expressFee.setText(selExpressPopupWindow.getCurrSelExpress());
								if (selExpressPopupWindow.getOrderAddInfo() != null) {
									// Only the pickup label maps to "unexpress"; the express label
									// maps to "express", which getView and the popup's setData
									// test for.
									if (selExpressPopupWindow.getCurrSelExpress().equals("现场取货")) {
										selExpressPopupWindow.getOrderAddInfo().setSendType("unexpress");
									} else {
										selExpressPopupWindow.getOrderAddInfo().setSendType("express");
									}
									notifyDataSetChanged();
									if (listener != null) {
										listener.onSelExpress();
									}
								}

								// Restores full opacity after the 0.6 dim applied before showing.
								// This runs even when no OrderAddInfo is bound.
								Common.backgroundAlpha(parentActivity, 1f);
							}
						});
					}
					Common.backgroundAlpha(parentActivity, 0.6f);
					// setData runs before showPopupWindow so the popup opens with this provider's
					// fee and current mode.
					selExpressPopupWindow.setData(v, getOrderAddInfo(info.getProviderId()), info.getFee());
					selExpressPopupWindow.showPopupWindow(v);
				}
				break;
			default:
				break;
		}
	}



	/**
	 * Scans the list linearly and returns the first entry whose provider id matches, or null when
	 * none does. It is called on every row bind and every note edit.
	 */
	public OrderAddInfo getOrderAddInfo(String providerId) {
		OrderAddInfo orderAddInfo = null;
		for (OrderAddInfo info : orderAddInfoList) {
			if (info.getProviderId().equals(providerId)) {
				orderAddInfo = info;
				break;
			}
		}
		return orderAddInfo;
	}
	/**
	 * Supplied by the caller and changed in place (note, send type), so the caller's list reflects
	 * every edit.
	 */
	private List<OrderAddInfo> orderAddInfoList;
	public void setOrderAddInfos(List<OrderAddInfo> orderAddInfos) {
		this.orderAddInfoList = orderAddInfos;
	}

}

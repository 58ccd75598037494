/*
 * Lists the shops of an order, each row showing the shop name, a shop-type icon and a nested list
 * of its products, and lets the user pick a delivery method per shop. Rows come from ShopCartInfo
 * items, while the delivery choice is stored in the matching OrderAddInfo, looked up by provider
 * id in the list given through setOrderAddInfos. A click on a layout_express view whose tag holds
 * a ShopCartInfo opens one shared popup; when it closes, the chosen method is written back to the
 * row's fee text and the OnExpressSelOptListener is told.
 */
package com.galrotix.order;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrotix.bean.OrderAddInfo;
import com.galrotix.bean.ShopCartInfo;
import com.galrotix.util.Common;
import com.galrotix.widget.NoScrollListView;
import com.trt.c.R;

import java.util.List;

public class OrderDetailProviderAdapter extends BaseAdapter implements
		View.OnClickListener 
{
	private Activity parentActivity;
	private List<ShopCartInfo> mListData;
	private List<OrderAddInfo> orderAddInfoList;
	private LayoutInflater mLayoutInflater;
	private OnExpressSelOptListener listener;

	/**
	 * Called after a closed popup has stored a shop's send type.
	 */
	public interface OnExpressSelOptListener{
		public void onSelExpress();
	}
	
	public OrderDetailProviderAdapter(List<ShopCartInfo> cartInfoList,
			Context context, Activity parentActivity,
			OnExpressSelOptListener listener){
		mLayoutInflater = LayoutInflater.from(context);
		mListData = cartInfoList;
		this.parentActivity = parentActivity;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder holder = null;
		if (convertView == null) {
			holder = new MyGridViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.item_order_provider_orderdetail, parent, false);
			holder.img_shopType = (ImageView) convertView
					.findViewById(R.id.img_shopType);
			holder.tv_shopName = (TextView) convertView
					.findViewById(R.id.tv_shopName);
			holder.listivew_product = (NoScrollListView) convertView
					.findViewById(R.id.listivew_product);

			// One nested product adapter per inflated row; setData below rebinds it to each shop's
			// items when the row is reused.
			holder.adapter = new OrderProviderProductAdapter(
					convertView.getContext(), true);
			holder.listivew_product.setAdapter(holder.adapter);
			convertView.setTag(holder);
		} else {
			holder = (MyGridViewHolder) convertView.getTag();
		}
		ShopCartInfo info = getItem(position);
		holder.tv_shopName.setText(info.getShopName());

		holder.adapter.setData(info, holder.listivew_product);

		if (info.getOperationStyle() == 1) {// 国内商家
			holder.img_shopType.setImageResource(R.mipmap.shoptype_02);
		} else {// 国外商家
			holder.img_shopType.setImageResource(R.mipmap.shoptype_01);
		}
		return convertView;
	}

	private static class MyGridViewHolder {
		private ImageView img_shopType;
		private TextView tv_shopName;
		private NoScrollListView listivew_product;

		private OrderProviderProductAdapter adapter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_express: {
			// The keyboard is hidden before the popup opens.
			Common.hideInput(parentActivity);

			ShopCartInfo info = (ShopCartInfo) v.getTag();

			if (info != null) {
				// The popup and its dismiss listener are created on the first click only; the
				// listener reads the item view and OrderAddInfo back from the popup, so it acts on
				// whatever the latest setData bound.
				if (selExpressPopupWindow == null) {
					selExpressPopupWindow = new OrderSelExpressPopupWindow(
							parentActivity);

					selExpressPopupWindow
							.setOnDismissListener(new PopupWindow.OnDismissListener() {
								@Override
								public void onDismiss() {
									TextView tv_expressFee = (TextView) selExpressPopupWindow
											.getItemView().findViewById(R.id.tv_expressFee);
									tv_expressFee
											.setText(selExpressPopupWindow.getCurrSelExpress());
									// When no OrderAddInfo matched the provider, the fee text is
									// still updated but no send type is stored and the listener is
									// not called.
									if (selExpressPopupWindow.getOrderAddInfo() != null) {
										// The on-site pickup label maps to unexpress; every other
										// choice maps to express.
										if (selExpressPopupWindow
												.getCurrSelExpress().equals(
														"现场取货")){
											selExpressPopupWindow.getOrderAddInfo()
													.setSendType("unexpress");
										}else{
											selExpressPopupWindow.getOrderAddInfo()
													.setSendType("express");
										}
											
										if (listener != null)
											listener.onSelExpress();
									}

									// 设置弹出框隐藏后的背景为正常
									Common.backgroundAlpha(parentActivity, 1f);
								}
							});
				}
				// The window is dimmed to 0.6 while the popup is open, and onDismiss restores it
				// to 1.
				Common.backgroundAlpha(parentActivity, 0.6f);
				selExpressPopupWindow.setData(v,
						getOrderAddInfo(info.getProviderId()), info.getFee());
				selExpressPopupWindow.showPopupWindow(v);
			}
			break;
		}
		}
	}

	private OrderSelExpressPopupWindow selExpressPopupWindow;
	
	/**
	 * Must be called before any express click, since getOrderAddInfo iterates this list.
	 */
	public void setOrderAddInfos(List<OrderAddInfo> orderAddInfos)
	{
		orderAddInfoList = orderAddInfos;
	}

	/**
	 * 获取对应商家的派送方式信息
	 */
	public OrderAddInfo getOrderAddInfo(String providerId) {
		// Linear search by provider id: the first match wins, and null comes back when no entry
		// carries that id.
		for (OrderAddInfo info : orderAddInfoList) {
			if (info.getProviderId().equals(providerId)) {
				return info;
			}
		}
		return null;
	}
}

/*
 * Same row rendering as the grid adapter, showing image, "¥" price, favourite count and name from
 * item_product_hot. The difference is that the product list can be swapped after construction.
 * setData replaces the backing list and notifies observers, so an attached list redraws with the
 * new rows.
 */
package com.galrotix.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.ProductInfo;
import com.trt.c.R;

import java.util.List;

public class ProductHotListAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	/**
	 * May be null, in which case getCount reports zero rows.
	 */
	private List<ProductInfo> mProductInfos;

	public ProductHotListAdapter(List<ProductInfo> ui, Context context) {
		mLayoutInflater = LayoutInflater.from(context);
		mProductInfos = ui;
	}

	/**
	 * Replaces the reference without copying; notifyDataSetChanged makes any attached ListView
	 * requery getCount and getView. Passing null empties the list.
	 */
	public void setData(List<ProductInfo> ui) {
		mProductInfos = ui;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mProductInfos == null ? 0 : mProductInfos.size();
	}

	@Override
	public ProductInfo getItem(int position) {
		return mProductInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder viewHolder;
		// Rows are inflated only when no recycled view is offered; otherwise the holder cached in
		// the tag is reused.
		if (convertView == null) {
			viewHolder = new MyGridViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_product_hot,
					parent, false);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_product_img);
			viewHolder.textView_name = (TextView) convertView
					.findViewById(R.id.textView_name);
			viewHolder.textView_price = (TextView) convertView
					.findViewById(R.id.textView_price);
			viewHolder.textView_favNum = (TextView) convertView
					.findViewById(R.id.textView_favNum);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}

		ProductInfo info = getItem(position);
		ImageLoader.getInstance().displayImage(
				info.getIconUrl(), viewHolder.imageView);
		// The price string is prefixed with the yuan sign unchanged, so "8" displays as "¥8".
		viewHolder.textView_price.setText("¥"+info.getPrice());
		viewHolder.textView_favNum.setText(info.getFavNum());
		viewHolder.textView_name.setText(info.getName());
		return convertView;
	}

	private static class MyGridViewHolder {
		ImageView imageView;
		TextView textView_name;
		TextView textView_price;
		TextView textView_favNum;
	}
}

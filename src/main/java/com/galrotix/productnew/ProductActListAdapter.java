/*
 * Adapter for the promotions list in the act popup. Each row shows an entry's title, its rule text
 * after a fixed prefix, and a subtitle. The subtitle is the bare type name when that type occurs
 * once in the list, or the type name followed by a formatted ordinal among same-type entries. Both
 * counts come from a linear scan of the list for every row, and rows reuse views through a holder
 * stored as the view's tag.
 */
package com.galrotix.productnew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrotix.bean.ProductActInfo;
import com.galrotix.util.NumberFormat;
import com.trt.c.R;

import java.util.List;

public class ProductActListAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;

	private List<ProductActInfo> mList = null;

	public ProductActListAdapter(List<ProductActInfo> list, Context context) {
		mLayoutInflater = LayoutInflater.from(context);
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getItem is never reached in that case.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public ProductActInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new MyGridViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_product_act, parent, false);

			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_subTitle = (TextView) convertView.findViewById(R.id.tv_subTitle);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}
		ProductActInfo info = getItem(position);
		viewHolder.tv_title.setText(info.getTitle());
		// The count includes info itself, so a type that occurs once gives 1.
		if (getTypeCount(info) == 1){
			viewHolder.tv_subTitle.setText(info.getTypeName());
		}else{
			viewHolder.tv_subTitle.setText(info.getTypeName()+NumberFormat.foematInteger(getTypeIndex(info)));
		}
		viewHolder.tv_content.setText("细则："+info.getContent());
		return convertView;
	}

	private int getTypeCount(ProductActInfo info){
		int nCount = 0;
		for (ProductActInfo actInfo:mList){
			if (actInfo.getType() == info.getType()){
				nCount++;
			}
		}
		return nCount;
	}

	/**
	 * Example: types [A, B, A] with the third entry asked for. nIndex starts at 1. The first A
	 * raises it to 2, B is skipped, and the third entry matches by id and stops the scan, so the
	 * result is 2.
	 */
	private int getTypeIndex(ProductActInfo info){
		int nIndex = 1;
		for (ProductActInfo actInfo:mList){
			if (actInfo.getId().equals(info.getId())){
				break;
			}
			if (actInfo.getType()==info.getType()){
				nIndex++;
			}
		}
		return nIndex;
	}

	/**
	 * Caches the row's three TextViews so recycled rows skip findViewById.
	 */
	private static class MyGridViewHolder {
		TextView tv_title;
		TextView tv_subTitle;
		TextView tv_content;
	}
}

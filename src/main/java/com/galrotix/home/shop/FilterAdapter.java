/*
 * Adapts a list of filter labels to a dropdown, one TextView per row. setCurrentSel stores the
 * chosen label and redraws, and getView colours a row as highlighted when its text equals that
 * label. The row's TextView itself is kept as the view tag.
 */
package com.galrotix.home.shop;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.trt.c.R;

import java.util.List;

/**
 * 店铺筛选下拉列表（距离或类型）：每行一个筛选项，当前选中的一项高亮
 */
public class FilterAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference. A null list shows zero rows.
	 */
	private List<String> mList;
	/**
	 * The label of the current choice; compared by text, so a label not in the list highlights
	 * nothing.
	 */
	private String strCurrentSel = "";

	public FilterAdapter(List<String> _list, Context _context) {
		mContext = _context;
		mList = _list;
	}

	/**
	 * 设置当前选中项
	 */
	public void setCurrentSel(String strSel) {
		strCurrentSel = strSel;
		// Redraws the visible rows so the highlight moves right away.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public String getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_filter;
		if (convertView == null) {
			// Inflates with the parent but without attaching, so the row keeps its layout
			// parameters.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_filter, parent, false);
			tv_filter = (TextView) convertView.findViewById(R.id.tv_filter);
			// The tag is the TextView directly, with no holder class, since each row has only one
			// view.
			convertView.setTag(tv_filter);
		} else {
			tv_filter = (TextView) convertView.getTag();
		}
		String str = getItem(position);
		tv_filter.setText(str);
		// Compares by text. If two rows share the same label, both are highlighted.
		if (str.equals(strCurrentSel)) {
			tv_filter.setTextColor(ContextCompat.getColor(mContext, R.color.c_84d8d1));
		} else {
			tv_filter.setTextColor(ContextCompat.getColor(mContext, R.color.c_444444));
		}
		return convertView;
	}
}

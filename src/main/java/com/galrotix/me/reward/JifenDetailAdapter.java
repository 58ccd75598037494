/*
 * Shows JifenDetail records in a list with time, content and count text, coloring the count by its
 * sign. Row views are inflated from item_jifendetail only when none is recycled, and their
 * ViewHolder travels in the view tag. Every bind rewrites the three texts and the count color.
 */
package com.galrotix.me.reward;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrotix.bean.JifenDetail;
import com.galrotix.util.Common;
import com.trt.c.R;

import java.util.List;

/**
 * 积分明细列表：时间、事由、变动数量（带正负号，增加和扣减用不同颜色）
 */
public class JifenDetailAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	/**
	 * Held by reference; a null list gives an empty adapter.
	 */
	private List<JifenDetail> mList;

	public JifenDetailAdapter(List<JifenDetail> list, Context context) {
		mLayoutInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		return (mList == null) ? 0 : mList.size();
	}

	@Override
	public JifenDetail getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_jifendetail, parent, false);
			viewHolder.textView_time = (TextView) convertView.findViewById(R.id.textView_time);
			viewHolder.textView_event = (TextView) convertView.findViewById(R.id.textView_event);
			viewHolder.textView_point = (TextView) convertView.findViewById(R.id.textView_point);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		JifenDetail info = getItem(position);
		// Each field passes through Common.getEmptyString before display. The sign test below uses
		// the same wrapped count, so the shown text and the chosen color agree.
		viewHolder.textView_time.setText(Common.getEmptyString(info.getTime()));
		viewHolder.textView_event.setText(Common.getEmptyString(info.getContent()));
		// Worked cases: "-10" starts with "-" and gets jf_used, while "5" or "+5" gets jf_useable.
		// Any text not starting with "-" also gets jf_useable.
		viewHolder.textView_point.setText(Common.getEmptyString(info.getCount()));
		// 扣减（以“-”开头）与增加的颜色不同；复用的行每次都要重设
		if (Common.getEmptyString(info.getCount()).startsWith("-"))
			viewHolder.textView_point.setTextColor(ContextCompat.getColor(
					convertView.getContext(), R.color.jf_used));
		else
			viewHolder.textView_point.setTextColor(ContextCompat.getColor(
					convertView.getContext(), R.color.jf_useable));
		return convertView;
	}

	private static class ViewHolder {
		TextView textView_time;
		TextView textView_event;
		TextView textView_point;
	}
}

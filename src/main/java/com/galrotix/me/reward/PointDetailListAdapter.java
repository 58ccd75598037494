/*
 * Binds month groups of points to rows. Each row shows the group's time and a nested
 * NoScrollListView of that month's entries, built by PointInMonthListAdapter. The bUseable flag
 * passes through to pick the point color. The list is the caller's own, so the caller must notify
 * after changing it.
 */
package com.galrotix.me.reward;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrotix.bean.PointDetailInfo;
import com.galrotix.widget.NoScrollListView;
import com.trt.c.R;

import java.util.List;

public class PointDetailListAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<PointDetailInfo> mList;

	private boolean bUseable;

	public PointDetailListAdapter(List<PointDetailInfo> ui, Context context,
			boolean _bUseable) {
		mLayoutInflater = LayoutInflater.from(context);
		mList = ui;
		bUseable = _bUseable;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows; getItem has no such guard.
		return (mList == null) ? 0 : mList.size();
	}

	@Override
	public PointDetailInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyGridViewHolder viewHolder;

		PointDetailInfo info = getItem(position);

		// The holder is created only with a new row; recycled rows reuse their cached lookups from
		// the tag.
		if (convertView == null) {
			viewHolder = new MyGridViewHolder();

			convertView = mLayoutInflater.inflate(R.layout.item_me_reward_pointdetail,
					parent, false);

			viewHolder.textView_time = (TextView) convertView
					.findViewById(R.id.textView_time);
			viewHolder.lv_main = (NoScrollListView) convertView
					.findViewById(R.id.lv_main);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}
		viewHolder.textView_time.setText(info.getTime());

		// A new inner adapter is made on each bind, so a recycled row shows this position's
		// entries rather than the previous ones.
		viewHolder.lv_main.setAdapter(new PointInMonthListAdapter(info
				.getPointInfoList(), convertView.getContext(), bUseable));
		return convertView;
	}

	private static class MyGridViewHolder {
		TextView textView_time;

		NoScrollListView lv_main;
	}
}

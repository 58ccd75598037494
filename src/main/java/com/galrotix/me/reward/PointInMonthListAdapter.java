/*
 * Lists the point entries of one month. Each row shows the event text and the point value, and the
 * value is colored jf_useable or jf_used according to the adapter's flag. Rows are recycled
 * through a holder that caches the two text views.
 */
package com.galrotix.me.reward;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.trt.c.R;

import java.util.ArrayList;

public class PointInMonthListAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<PointInfo> mList;

	private boolean bUseable;

	public PointInMonthListAdapter(ArrayList<PointInfo> ui, Context context,
			boolean _bUseable) {
		mLayoutInflater = LayoutInflater.from(context);
		mList = ui;
		bUseable = _bUseable;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return (mList == null) ? 0 : mList.size();
	}

	@Override
	public PointInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyGridViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new MyGridViewHolder();

			convertView = mLayoutInflater.inflate(
					R.layout.item_me_reward_point_month, parent, false);

			viewHolder.textView_event = (TextView) convertView
					.findViewById(R.id.textView_event);
			viewHolder.textView_point = (TextView) convertView
					.findViewById(R.id.textView_point);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}

		// Filled on every bind, so recycled rows show the current entry.
		PointInfo info = getItem(position);

		viewHolder.textView_event.setText(info.getEvent());
		viewHolder.textView_point.setText(info.getPoint());
		
		// The color is set on each bind from the adapter-wide flag, and both branches assign it,
		// so a recycled row never keeps a stale color.
		if (bUseable)
			viewHolder.textView_point.setTextColor(ContextCompat.getColor(
					convertView.getContext(), R.color.jf_useable));
		else
			viewHolder.textView_point.setTextColor(ContextCompat.getColor(
					convertView.getContext(), R.color.jf_used));		
		
		return convertView;
	}

	private static class MyGridViewHolder {
		TextView textView_event;
		TextView textView_point;
	}
}

/*
 * Adapter that shows growth-point history as a vertical timeline, one row per entry with its date
 * and points. It keeps the caller's list by reference, so the owner changes that list and then
 * calls notifyDataSetChanged. Connector lines are hidden at the first and last rows so the
 * timeline has clean ends.
 */
package com.galrotix.me.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrotix.bean.MyPointInfo;
import com.trt.c.R;

import java.util.List;

public class MyVipPointDetailListAdapter extends BaseAdapter  {

	private List<MyPointInfo> mList;
	private LayoutInflater mLayoutInflater;

	public MyVipPointDetailListAdapter(List<MyPointInfo> list,Context context){
		this.mLayoutInflater = LayoutInflater.from(context);
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return mList==null?0:mList.size();
	}

	@Override
	public MyPointInfo getItem(int position) {
		// A null list or an out-of-range position gives null, and getView then leaves the row's
		// views as they were.
		return (mList == null||position >= mList.size()) ? null : mList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView,
			ViewGroup parent) {
		MyViewHolder viewHolder = null;
		// A new row is inflated once and its child views are cached in the tag; recycled rows
		// reuse the cached holder.
		if (convertView == null) {
			viewHolder = new MyViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_myvip_point_detail,parent,false);
			viewHolder.textView_time = (TextView) convertView.findViewById(R.id.textView_time);
			viewHolder.textView_num = (TextView) convertView.findViewById(R.id.textView_num);
			viewHolder.view_line_left_top = convertView.findViewById(R.id.view_line_left_top);
			viewHolder.view_line_left_bottom = convertView.findViewById(R.id.view_line_left_bottom);
			viewHolder.view_line_bottom = convertView.findViewById(R.id.view_line_bottom);
			convertView.setTag(viewHolder);	
		} else {
			viewHolder = (MyViewHolder) convertView.getTag();
		}
		
		MyPointInfo myPointInfo = getItem(position);
		if (myPointInfo != null) {
			viewHolder.textView_time.setText(myPointInfo.getDate());
			viewHolder.textView_num.setText(myPointInfo.getPoints());
			
			// The first row hides the upper half of the left line. INVISIBLE keeps its space, so
			// rows stay aligned.
			if(position == 0){
				viewHolder.view_line_left_top.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.view_line_left_top.setVisibility(View.VISIBLE);
			}
			
			// The last row drops the divider (GONE frees its space) and the lower half of the left
			// line; with a single item both halves are hidden. Both branches set visibility
			// because a recycled row may carry the other state.
			if(position == getCount()-1){
				viewHolder.view_line_bottom.setVisibility(View.GONE);
				viewHolder.view_line_left_bottom.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.view_line_bottom.setVisibility(View.VISIBLE);
				viewHolder.view_line_left_bottom.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}
	
	private static class MyViewHolder{
		TextView textView_time;
		TextView textView_num;
		View view_line_left_top;
		View view_line_left_bottom;
		View view_line_bottom;
	}

}

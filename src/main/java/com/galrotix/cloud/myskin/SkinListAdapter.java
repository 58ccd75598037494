/*
 * Feeds a list with one row per SkinInfo, each showing the entry's day as day-of-month plus month
 * name above a nested NoScrollGridView of that entry's skin image URLs. getView recycles row views
 * through a holder kept in the view tag. On every bind it builds a fresh SkinPicGridAdapter that
 * gets the current selection mode, so setSelMod affects only rows bound after it is called.
 */
package com.galrotix.cloud.myskin;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrotix.bean.SkinInfo;
import com.galrotix.circle.ImagePagerActivity;
import com.galrotix.util.Common;
import com.galrotix.widget.NoScrollGridView;
import com.trt.c.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SkinListAdapter extends BaseAdapter {
	private ArrayList<SkinInfo> mList;
	private LayoutInflater mLayoutInflater;
	/**
	 * Passed on to each picture grid; when true the grids show check icons and taps toggle
	 * selection instead of opening the image viewer.
	 */
	private boolean mIsSelMod = false;
	
	public SkinListAdapter(ArrayList<SkinInfo> list, Context context) {
		mLayoutInflater = LayoutInflater.from(context);
		mList = list;
	}
	
	public void setSelMod(boolean bSel) {
		mIsSelMod = bSel;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of throwing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public SkinInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so ids change when the list changes.
		return i;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View gridView;
		MyGridViewHolder viewHolder=null;
        // Child views are looked up only for a newly inflated row; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
        	viewHolder=new MyGridViewHolder();
            gridView = mLayoutInflater.inflate(R.layout.item_cloud_skin,parent,false);
            viewHolder.textView_time = (TextView) gridView.findViewById(R.id.textView_time);
            viewHolder.noScrollGridView_imgs = (NoScrollGridView) gridView.findViewById(R.id.noScrollGridView_imgs);
            gridView.setTag(viewHolder);
        } else {
            gridView = convertView;
            viewHolder=(MyGridViewHolder)gridView.getTag();
        }
        SkinInfo info = mList.get(position);
        viewHolder.textView_time.setText(getDateShow(info));
        
        if (mList.size() > 0) {
        	viewHolder.noScrollGridView_imgs.setVisibility(View.VISIBLE);
            // A new adapter per bind resets the inner grid to this item's URLs and the current
            // selection mode.
            viewHolder.noScrollGridView_imgs.setAdapter(new SkinPicGridAdapter(mIsSelMod, info.getSkinUrls(), gridView.getContext(), R.layout.skin_img_item));
        }
        
        return gridView;
	}
	
	private String getDateShow(SkinInfo info) {
		// Starts empty, so a day string that fails to parse yields an empty label once the stack
		// trace is printed.
		String strDateShow = "";
		Date date;
		try {
			date = Common.formatter.parse(info.getDay());
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			strDateShow += calendar.get(Calendar.DAY_OF_MONTH);
			// Calendar.MONTH is zero-based, so a day parsed as the fifth of March builds "5", two
			// spaces, then Common.month[2].
			strDateShow += "  " + Common.month[calendar.get(Calendar.MONTH)];
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return strDateShow;
	}
	
	protected void imageBrower(Context context, int position, ArrayList<String> urls) {
    	Intent intent = new Intent(context, ImagePagerActivity.class);
    	intent.putExtra("image_urls", urls);
    	intent.putExtra("image_index", position);
    	context.startActivity(intent);
    }
	
	private static class MyGridViewHolder{
        NoScrollGridView noScrollGridView_imgs;
        TextView textView_time;
    }
}

/*
 * Backs the history list. Each row shows one record's date, time, thumbnail and two level tags
 * with matching face icons, and rows are grouped under sticky year headers. The list is read in
 * place, so it reflects the caller's changes. Two parallel arrays hold the first row of each year
 * run and that run's year. They serve the SectionIndexer methods and are rebuilt whenever
 * notifyDataSetChanged is called, so every change to the list must be followed by that call.
 */
package com.galrotix.cloud.dermal;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.DermalSkinInfo;
import com.galrotix.util.Common;
import com.galrotix.widget.stickyHeaderListView.StickyListHeadersAdapter;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class DermalCheckHistoryAdapter extends BaseAdapter implements StickyListHeadersAdapter,SectionIndexer {
	private Context context;
    private List<DermalSkinInfo> mList;
	/**
	 * Start position of each year run, parallel to yearHeader. Both arrays assume that records of
	 * one year sit next to each other.
	 */
	private int[] yearIndex;
	private String[] yearHeader;

	/**
	 * The list is shared with the activity, so notifyDataSetChanged shows new rows. The year
	 * sections are computed here and again on every notifyDataSetChanged.
	 */
	public DermalCheckHistoryAdapter(Context context,List<DermalSkinInfo> mList) {
		this.context = context;
		this.mList = mList;
		yearIndex = getYearIndex();
		yearHeader = getYearHeader();
	}

	@Override
	public void notifyDataSetChanged() {
		// Sections are rebuilt before the base notification, so views refreshed by it already see
		// the new indexes.
		yearIndex = getYearIndex();
		yearHeader = getYearHeader();
		super.notifyDataSetChanged();
	}
	
	/**
	 * Starts a run at 0 and at every row whose year differs from the row before. Years 2018, 2018,
	 * 2017, 2017, 2016 give 0, 2, 4. An empty list gives an empty array, and a year that comes
	 * back after a different one starts a second run.
	 */
	private int[] getYearIndex() {
		ArrayList<Integer> yearIndexList =  new ArrayList<>();
		if (mList.size() > 0) {
			yearIndexList.add(0);
			if (mList.size() > 1) {
				for (int i=1; i<mList.size(); i++) {
					if (!mList.get(i).getYear().equals(mList.get(i-1).getYear())) {
						yearIndexList.add(i);
					}
				}
			}
		}		
		int[] str = new int[yearIndexList.size()];
		for (int i = 0; i < yearIndexList.size(); i++) {
			str[i] = yearIndexList.get(i);
		}
		return str;
	}
	
	/**
	 * Walks the list the same way as getYearIndex, so entry i here is the year of the run that
	 * starts at yearIndex[i]. The same example gives 2018, 2017, 2016.
	 */
	private String[] getYearHeader() {
		ArrayList<String> yearList =  new ArrayList<>();
		if (mList.size() > 0) {
			yearList.add(mList.get(0).getYear());
			if (mList.size() > 1) {
				for (int i=1; i<mList.size(); i++) {
					if (!mList.get(i).getYear().equals(mList.get(i-1).getYear())) {
						yearList.add(mList.get(i).getYear());
					}
				}
			}
		}
		String[] str = new String[yearList.size()];
		for (int i = 0; i < yearList.size(); i++) {
			str[i] = yearList.get(i);
		}			
		return str;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public DermalSkinInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        final DermalSkinInfo info = getItem(position);
		final MyGridViewHolder holder;		
		if (convertView == null) {
			holder = new MyGridViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dermalskin_history, null);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_speckle = (TextView) convertView.findViewById(R.id.tv_speckle);
			holder.tv_sensitive = (TextView) convertView.findViewById(R.id.tv_sensitive);
			holder.img_skin = (ImageView) convertView.findViewById(R.id.img_skin);
			holder.img_emoj_speckle = (ImageView) convertView.findViewById(R.id.img_emoj_speckle);
			holder.img_emoj_sensitive = (ImageView) convertView.findViewById(R.id.img_emoj_sensitive);
			holder.layout_data = convertView.findViewById(R.id.layout_dermal_data);
			convertView.setTag(holder);
		} else {
			holder = (MyGridViewHolder) convertView.getTag();
		}
		// The record id is written to the data layout's tag on every bind, so a recycled row
		// always carries the id of its current record.
		holder.layout_data.setTag(info.getId());

		//交替设置条目背景色
		if (position % 2 == 0) {
			holder.layout_data.setBackgroundColor(ContextCompat.getColor(convertView.getContext(),R.color.white));
		} else {
			holder.layout_data.setBackgroundColor(ContextCompat.getColor(convertView.getContext(),R.color.c_fbfbfb));
		}

	    holder.tv_date.setText(info.getDate());
	    holder.tv_time.setText(info.getTime());
	    holder.tv_speckle.setText(info.getSpeckleTag());
	    holder.tv_sensitive.setText(info.getSensitiveTag());
	    ImageLoader.getInstance().displayImage(info.getThumbImg(), holder.img_skin);

		//敏感等级
		if (info.getSensitiveDegree().equals("5")) {
			holder.img_emoj_sensitive.setImageResource(R.mipmap.emoj_history_01);
		} else if (info.getSensitiveDegree().equals("4")) {
			holder.img_emoj_sensitive.setImageResource(R.mipmap.emoj_history_02);
		} else if (info.getSensitiveDegree().equals("3")) {
			holder.img_emoj_sensitive.setImageResource(R.mipmap.emoj_history_03);
		} else if (info.getSensitiveDegree().equals("2")) {
			holder.img_emoj_sensitive.setImageResource(R.mipmap.emoj_history_04);
		} else if (info.getSensitiveDegree().equals("1")) {
			holder.img_emoj_sensitive.setImageResource(R.mipmap.emoj_history_05);
		}
		//斑点等级
		if (info.getSpeckleDegree().equals("5")) {
			holder.img_emoj_speckle.setImageResource(R.mipmap.emoj_history_01);
		} else if (info.getSpeckleDegree().equals("4")) {
			holder.img_emoj_speckle.setImageResource(R.mipmap.emoj_history_02);
		} else if (info.getSpeckleDegree().equals("3")) {
			holder.img_emoj_speckle.setImageResource(R.mipmap.emoj_history_03);
		} else if (info.getSpeckleDegree().equals("2")) {
			holder.img_emoj_speckle.setImageResource(R.mipmap.emoj_history_04);
		} else if (info.getSpeckleDegree().equals("1")) {
			holder.img_emoj_speckle.setImageResource(R.mipmap.emoj_history_05);
		}

        return convertView;
	}
	
	private static class MyGridViewHolder {
		TextView tv_date;
		TextView tv_time;
		TextView tv_speckle;
		TextView tv_sensitive;
		ImageView img_skin;
        ImageView img_emoj_speckle;
        ImageView img_emoj_sensitive;
		View layout_data;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder header_holder;
		if(convertView == null) {
			header_holder = new HeaderViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.header_dermal_history,null);
			header_holder.tv_year = (TextView) convertView.findViewById(R.id.tv_year);
			convertView.setTag(header_holder);
		} else {
			header_holder = (HeaderViewHolder) convertView.getTag();
		}
		// The header text is the year of the row the list view asks about by position.
		String head_year = mList.get(position).getYear();
		header_holder.tv_year.setText(head_year);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Rows whose years parse to the same number share one header id and so share a sticky
		// header.
		return Common.parseInt(mList.get(position).getYear());
	}

	private static class HeaderViewHolder {
		TextView tv_year;
	}

	@Override
	public String[] getSections() {
		return yearHeader;
	}

	/**
	 * Clamps the section into range. With yearIndex 0, 2, 4, section 5 becomes 2 and returns row
	 * 4, and section -1 becomes 0. With no sections it returns row 0.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		if (yearIndex.length == 0)
			return 0;
		if (sectionIndex >= yearIndex.length)
			sectionIndex = yearIndex.length - 1;
		else if (sectionIndex < 0)
			sectionIndex = 0;
		return yearIndex[sectionIndex];
	}

	/**
	 * Returns the run just before the first start that lies beyond the position. With yearIndex 0,
	 * 2, 4, position 3 stops at index 2 because 3 < 4, and returns 1. Position 4 passes every
	 * start and gets the last section, 2. An empty list returns -1.
	 */
	@Override
	public int getSectionForPosition(int position) {
		for (int index = 0; index < yearIndex.length; index++) {
			if (position < yearIndex[index]) {
				return index - 1;
			}
		}
		return yearIndex.length - 1;
	}
}

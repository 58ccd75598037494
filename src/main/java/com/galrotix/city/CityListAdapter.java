/*
 * Binds CityInfo items to rows that show a city name and, optionally, a letter header. Each row
 * decides on its header by comparing its cityCode with the row before it, so the list must already
 * be sorted by cityCode for each letter to appear only once.
 */
package com.galrotix.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrotix.bean.CityInfo;
import com.trt.c.R;

import java.util.List;

/**
 * 城市列表（选择城市、城市搜索结果和搜索历史共用）。
 * bShowAlpha 为 true 时，每组首字母（cityCode）相同的城市中第一个上方显示该字母，
 * 与 CityList 右侧的字母条对应；为 false 时只显示城市名。
 */
public class CityListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CityInfo> list;
	private boolean bShowAlpha;

	/**
	 * 保存调用方的列表而不是副本，调用方改动列表后 notifyDataSetChanged 即可。
	 */
	public CityListAdapter(Context context, List<CityInfo> list, boolean bShowAlpha) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.bShowAlpha = bShowAlpha;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public CityInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_city_list, parent, false);
			holder = new ViewHolder();
			holder.alpha = (TextView) convertView.findViewById(R.id.tv_alpha);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CityInfo info = getItem(position);
		holder.name.setText(info.getcityName());

		// 与上一项的首字母不同（或是第一项）时显示字母标题
		String currentStr = info.getcityCode();
		// Row 0 is compared with a single space, so it gets a header when bShowAlpha is on unless
		// its own code is a single space; codes A, A, B show headers on rows 0 and 2.
		String previewStr = (position - 1) >= 0 ? list.get(position - 1).getcityCode() : " ";
		if (bShowAlpha && !previewStr.equals(currentStr)) {
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(currentStr);
		} else {
			// A recycled row may still carry a header from its last use, so the header has to be
			// hidden explicitly.
			holder.alpha.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView alpha;	// 首字母
		TextView name;	// 城市名
	}
}

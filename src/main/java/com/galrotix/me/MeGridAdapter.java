/*
 * Backs the function list on the "me" page. Each row has an icon, a label and an optional tip.
 * Rows marked disabled are both unclickable and drawn at half alpha. The list is held by
 * reference, so the owner edits it and calls notifyDataSetChanged.
 */
package com.galrotix.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotix.bean.AppUserInfo;
import com.trt.c.R;

import java.util.List;

/**
 * “我的”页的功能列表：每行一个图标、名称和右侧提示（如积分数）。
 * 列表按引用持有，Fragment_me 改了提示后调 notifyDataSetChanged() 即可刷新。
 */
public class MeGridAdapter extends BaseAdapter {
	/**
	 * Owned by the caller. A null list shows as empty.
	 */
	private List<MyData> mList;
	private Context context;

	public MeGridAdapter(List<MyData> list, Context context) {
		this.mList = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public MyData getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// A disabled item cannot be clicked or selected in the list, and getView dims it as well.
		return getItem(position).isEnable();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			// Inflates against the parent without attaching, then caches the three views in a
			// ViewHolder on the row.
			view = LayoutInflater.from(context).inflate(R.layout.item_me_grid, parent, false);
			holder = new ViewHolder();
			holder.img_icon = (ImageView) view.findViewById(R.id.img_icon);
			holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
			holder.tv_tip = (TextView) view.findViewById(R.id.tv_tip);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		MyData data = getItem(position);
		holder.img_icon.setImageResource(data.getImg());
		holder.tv_content.setText(data.getContent());
		// 提示只在登录后显示（如“xxx 积分”要等用户信息回来才有真值）；bAlwaysShowTip 的项（如扫码“送积分”）未登录也显示
		if (data.getTip().length() > 0 && (data.isbAlwaysShowTip() || AppUserInfo.getInstance().getLogin())) {
			holder.tv_tip.setVisibility(View.VISIBLE);
			holder.tv_tip.setText(data.getTip());
		} else {
			holder.tv_tip.setVisibility(View.GONE);
		}
		// Sets alpha on every bind, so a recycled row that was dimmed goes back to full opacity
		// for an enabled item.
		view.setAlpha(data.isEnable() ? 1f : 0.5f);
		return view;
	}

	private static class ViewHolder {
		ImageView img_icon;
		TextView tv_content;
		TextView tv_tip;
	}
}

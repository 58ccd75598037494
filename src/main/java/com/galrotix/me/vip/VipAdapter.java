/*
 * Binds VipInfo records to list rows showing a shop image, name, address and creation time. Row
 * views come from item_me_vip and carry a ViewHolder in their tag, so recycled rows skip the view
 * lookups. Each bind rewrites the image and all three texts.
 */
package com.galrotix.me.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.VipInfo;
import com.galrotix.util.Common;
import com.galrotix.util.DisplayImageOptionsMgr;
import com.trt.c.R;

import java.util.List;

/**
 * 我加入的商家会员：商家图片、名称、地址和入会时间
 */
public class VipAdapter extends BaseAdapter {

	private List<VipInfo> mList;
	/**
	 * Created once from the constructor's context and reused for every inflation.
	 */
	private LayoutInflater mLayoutInflater;

	public VipAdapter(List<VipInfo> list, Context context) {
		this.mLayoutInflater = LayoutInflater.from(context);
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public VipInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_me_vip, parent, false);
			viewHolder.img_shop = (ImageView) convertView.findViewById(R.id.img_shop);
			viewHolder.tv_shopName = (TextView) convertView.findViewById(R.id.tv_shopName);
			viewHolder.tv_shopAddr = (TextView) convertView.findViewById(R.id.tv_shopAddr);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		VipInfo info = getItem(position);
		// The image loads asynchronously through the shared ImageLoader with the default options.
		ImageLoader.getInstance().displayImage(info.getShopImg(), viewHolder.img_shop, DisplayImageOptionsMgr.getDefaultOptions());
		viewHolder.tv_shopName.setText(info.getShopName());
		viewHolder.tv_shopAddr.setText(info.getShopAddr());
		// A fixed label precedes the time, and only the time goes through Common.getEmptyString,
		// while name and address are passed to setText as returned.
		viewHolder.tv_time.setText("入会时间 " + Common.getEmptyString(info.getCreateTime()));
		return convertView;
	}

	private static class ViewHolder {
		ImageView img_shop;
		TextView tv_shopName;
		TextView tv_shopAddr;
		TextView tv_time;
	}
}

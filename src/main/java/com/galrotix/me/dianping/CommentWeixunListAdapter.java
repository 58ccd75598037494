/*
 * Binds a user's comments to list rows showing title, time and comment text. A view holder means a
 * reused row is only rebound. The title is rendered as HTML, the time gets a suffix after date
 * conversion, and an empty comment hides its text line.
 */
package com.galrotix.me.dianping;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrotix.bean.WeixunComment;
import com.galrotix.util.Common;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 我的微讯点评列表的适配器：微讯标题、点评内容、点评时间
 */
public class CommentWeixunListAdapter extends BaseAdapter {

	/**
	 * The initial empty list is replaced by the constructor's argument, which may be null;
	 * getCount treats null as empty.
	 */
	private List<WeixunComment> mList = new ArrayList<WeixunComment>();
	private Context context;

	/**
	 * The list is kept by reference; the caller adds rows to it and then calls
	 * notifyDataSetChanged.
	 */
	public CommentWeixunListAdapter(List<WeixunComment> mList, Context context) {
		this.mList = mList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public WeixunComment getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_comment_weixun, parent, false);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		WeixunComment info = getItem(position);
		// Html.fromHtml turns markup in the title into styled text instead of showing the tags.
		holder.tv_title.setText(Html.fromHtml(Common.getEmptyString(info.getTitle())));
		holder.tv_time.setText(Common.convertDateFormat(info.getTime()) + "发出评论");
		// 没有点评文字时隐藏内容行
		if (Common.getEmptyString(info.getContent()).equals("")) {
			// Visibility is reset in both branches because reused rows keep the previous item's
			// state.
			holder.tv_content.setVisibility(View.GONE);
		} else {
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.tv_content.setText(info.getContent());
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_title, tv_time, tv_content;
	}
}

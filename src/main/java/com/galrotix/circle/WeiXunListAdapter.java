/*
 * Lists WebDocumentInfo items as single title rows, rendering each title through Html.fromHtml so
 * that markup in it is shown as formatting. Rows are recycled through a holder stored under the
 * weixun_normal tag key, and the divider line is hidden on the last row only.
 */
package com.galrotix.circle;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrotix.bean.WebDocumentInfo;
import com.trt.c.R;

import java.util.List;

public class WeiXunListAdapter extends BaseAdapter{

	private LayoutInflater mLayoutInflater;
	private List<WebDocumentInfo> mList;
	public WeiXunListAdapter(List<WebDocumentInfo> list, Context context) {
        this.mLayoutInflater = LayoutInflater.from(context);
        mList = list;
    }


	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public WebDocumentInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WebDocumentInfo info = getItem(position);
		MyGridViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (MyGridViewHolder) convertView.getTag(R.id.weixun_normal);
        }
        // A recycled view without a holder under this key is not reused; a fresh row is inflated
        // instead.
        if (convertView == null || viewHolder == null) {
            viewHolder = new MyGridViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_search_result_zixun, parent, false);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.view_line = convertView.findViewById(R.id.view_line);
			convertView.setTag(R.id.weixun_normal, viewHolder);
		}
		
		viewHolder.tv_title.setText(Html.fromHtml(info.getTitle()));
		// Visibility is set both ways because a recycled row may still carry the last row's hidden
		// line.
		if(position==getCount()-1)
			viewHolder.view_line.setVisibility(View.GONE);
		else
			viewHolder.view_line.setVisibility(View.VISIBLE);
		return convertView;
	}

	private static class MyGridViewHolder {
		TextView tv_title;
		View view_line;
	}
	
}

/*
 * Adapts an ordered set of chat senders to list rows showing an unread badge, the time, the last
 * message, the name and an avatar. The set is held by reference, so changes the owner makes appear
 * after notifyDataSetChanged.
 */
package com.galrotix.home.msgNotify.chartBox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.CharSenderInfo;
import com.galrotix.util.Common;
import com.galrotix.util.DisplayImageOptionsMgr;
import com.galrotix.widget.CircleImageView;
import com.trt.c.R;

import java.util.Set;

public class ChartBoxListAdapter extends BaseAdapter{
    /**
     * Shared with the owning fragment; a null set counts as empty.
     */
    private Set<CharSenderInfo> list;
    private Context context;
    public ChartBoxListAdapter(Set<CharSenderInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * A Set has no index, so the item is found by walking the iteration order up to the position.
     * The cost grows with the position, and a position past the end returns null.
     */
    @Override
    public CharSenderInfo getItem(int position) {
        int i = 0;
        CharSenderInfo info = null;
        for (CharSenderInfo element : list) {
            if(i == position)
            {
                info = element;
                break;
            }
            i++;
        }
        return info;
    }

    /**
     * The position doubles as the row id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CharSenderInfo info = getItem(position);
        ViewHolder holder;
        // Rows are inflated only when there is no view to reuse. The holder caches the child views
        // so findViewById runs only for new rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chart_list, null);
            holder.tv_newCount= (TextView) convertView.findViewById(R.id.tv_newCount);
            holder.tv_time= (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_charContent = (TextView) convertView.findViewById(R.id.tv_charContent);
            holder.tv_customerName = (TextView) convertView.findViewById(R.id.tv_customerName);
            holder.img_customer = (CircleImageView) convertView.findViewById(R.id.img_customer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

		// The count is text that Common.parseInt turns into a number, and the badge shows only
		// above zero. For example, "3" shows a badge reading "3", while "0" hides it.
		if(Common.parseInt(info.getCount()) <= 0)
		{
			holder.tv_newCount.setVisibility(View.GONE);
		}
		else
		{
			holder.tv_newCount.setVisibility(View.VISIBLE);
			holder.tv_newCount.setText(info.getCount());
		}

        holder.tv_time.setText(info.getTime());
        holder.tv_charContent.setText(info.getContent());
        holder.tv_customerName.setText(info.getName());
        // The avatar is loaded through the shared ImageLoader using the head display options.
        ImageLoader.getInstance().displayImage(info.getImgUrl(), holder.img_customer, DisplayImageOptionsMgr.getDisplayHeadOptions());
        return convertView;
    }

    private class ViewHolder {
        TextView tv_newCount;
        TextView tv_time;
        TextView tv_charContent;
        TextView tv_customerName;
        CircleImageView img_customer;
    }

}

/*
 * Adapts an ordered Set of HomeMsgInfo to a ListView, one row per message with avatar, shop name,
 * title, content and time. Positions come from iteration order, so each lookup walks the set from
 * the start. Rows reuse their views through a ViewHolder kept in the view tag.
 */
package com.galrotix.home.msgNotify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.HomeMsgInfo;
import com.galrotix.util.DisplayImageOptionsMgr;
import com.galrotix.widget.CircleImageView;
import com.trt.c.R;

import java.util.Set;

/**
 * 系统消息、商家消息列表：每行发送方头像和名称、标题、内容和时间.
 * 数据是 Set，position 即遍历顺序，所以要用保持顺序的 LinkedHashSet.
 */
public class MsgListAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes to the caller's set show after notifyDataSetChanged.
     */
    private Set<HomeMsgInfo> list;
    private Context context;

    public MsgListAdapter(Set<HomeMsgInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null set counts as empty, so the list shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public HomeMsgInfo getItem(int position) {
        // Walks the set until the counter reaches position: position 2 returns the third element.
        // Each call costs time in proportion to position, and a position past the end returns
        // null.
        int i = 0;
        HomeMsgInfo info = null;
        for (HomeMsgInfo element : list) {
            if (i == position) {
                info = element;
                break;
            }
            i++;
        }
        return info;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when the set changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeMsgInfo info = getItem(position);
        ViewHolder holder;
        // A new row inflates the layout and caches its views in a ViewHolder. A recycled row gets
        // them back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_msg_list, null);
            holder.img_shop = (CircleImageView) convertView.findViewById(R.id.img_shop);
            holder.tv_shopName = (TextView) convertView.findViewById(R.id.tv_shopName);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 系统消息没有店铺名，名称一栏就不显示
        if (info.getShopName().isEmpty()) {
            holder.tv_shopName.setVisibility(View.GONE);
        } else {
            holder.tv_shopName.setVisibility(View.VISIBLE);
            holder.tv_shopName.setText(info.getShopName());
        }
        holder.tv_time.setText(info.getTime());
        holder.tv_title.setText(info.getTitle());
        holder.tv_content.setText(info.getContents());
        // The avatar is loaded for every row, system messages included, with the shared head-image
        // options.
        ImageLoader.getInstance().displayImage(info.getShopImg(), holder.img_shop, DisplayImageOptionsMgr.getDisplayHeadOptions());
        return convertView;
    }

    private class ViewHolder {
        CircleImageView img_shop;
        TextView tv_shopName;
        TextView tv_time;
        TextView tv_title;
        TextView tv_content;
    }
}

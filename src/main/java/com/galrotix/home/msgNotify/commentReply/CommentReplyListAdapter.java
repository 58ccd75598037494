/*
 * Adapts an ordered Set of CommentReplyInfo to a ListView, one row per reply with shop avatar,
 * name, content and time. Positions come from iteration order, so getItem walks the set on each
 * call. Views are reused through a ViewHolder stored in the row's tag.
 */
package com.galrotix.home.msgNotify.commentReply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.CommentReplyInfo;
import com.galrotix.util.DisplayImageOptionsMgr;
import com.galrotix.widget.CircleImageView;
import com.trt.c.R;

import java.util.Set;

/**
 * 评论回复列表：每行回复的店铺头像和名称、回复内容和回复时间.
 * 数据是 Set，position 即遍历顺序，所以要用保持顺序的 LinkedHashSet.
 */
public class CommentReplyListAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes to the caller's set appear after notifyDataSetChanged.
     */
    private Set<CommentReplyInfo> list;
    private Context context;

    public CommentReplyListAdapter(Set<CommentReplyInfo> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null set shows as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public CommentReplyInfo getItem(int position) {
        // Counts through the set up to position: position 0 is the first element, and a position
        // past the end gives null. Each call is linear in position.
        int i = 0;
        CommentReplyInfo info = null;
        for (CommentReplyInfo element : list) {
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
        // The id equals the position, not anything stored in the reply.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentReplyInfo info = getItem(position);
        ViewHolder holder;
        // Inflates and caches the four views once per row view. Rebinding a recycled row only
        // reads the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_reply, null);
            holder.img_shop = (CircleImageView) convertView.findViewById(R.id.img_shop);
            holder.tv_shopName = (TextView) convertView.findViewById(R.id.tv_shopName);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is set on each bind, so a recycled row never keeps text from an earlier
        // reply.
        holder.tv_shopName.setText(info.getName());
        holder.tv_time.setText(info.getTime());
        holder.tv_content.setText(info.getContent());
        // The avatar always goes through ImageLoader with the shared head-image options.
        ImageLoader.getInstance().displayImage(info.getImgUrl(), holder.img_shop, DisplayImageOptionsMgr.getDisplayHeadOptions());
        return convertView;
    }

    private class ViewHolder {
        CircleImageView img_shop;
        TextView tv_shopName;
        TextView tv_time;
        TextView tv_content;
    }
}

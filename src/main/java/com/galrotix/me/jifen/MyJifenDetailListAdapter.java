/*
 * Shows MyPointInfo records in a list, one row per record, with date, way and points text and a
 * divider under every row but the last. The inflater is created once in the constructor. Each row
 * view's ViewHolder is created on inflation and read back from the tag on reuse, and all four
 * views are rebound on every call.
 */
package com.galrotix.me.jifen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrotix.bean.MyPointInfo;
import com.trt.c.R;

import java.util.List;

/**
 * 积分收入/支出明细：日期、积分来源（用途）、积分数
 */
public class MyJifenDetailListAdapter extends BaseAdapter {

    private List<MyPointInfo> mList;
    /**
     * Built once from the constructor's context rather than on each getView.
     */
    private LayoutInflater mLayoutInflater;

    public MyJifenDetailListAdapter(List<MyPointInfo> list, Context context) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public MyPointInfo getItem(int position) {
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
            convertView = mLayoutInflater.inflate(R.layout.item_myjifen_detail, parent, false);
            viewHolder.textView_time = (TextView) convertView.findViewById(R.id.textView_time);
            viewHolder.textView_way = (TextView) convertView.findViewById(R.id.textView_way);
            viewHolder.textView_num = (TextView) convertView.findViewById(R.id.textView_num);
            // The divider is a plain View, because only its visibility is changed.
            viewHolder.view_line = convertView.findViewById(R.id.view_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MyPointInfo info = getItem(position);
        viewHolder.textView_time.setText(info.getDate());
        viewHolder.textView_way.setText(info.getPointWay());
        viewHolder.textView_num.setText(info.getPoints());
        // 最后一行不画分隔线（列表本身的分隔线高度为 0）
        viewHolder.view_line.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        TextView textView_time;
        TextView textView_way;
        TextView textView_num;
        View view_line;
    }
}

/*
 * Adapts a list of phone number strings to a ListView, one TextView row per number, with the
 * TextView kept as the view tag for reuse.
 */
package com.galrotix.home.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.trt.c.R;

import java.util.List;

/**
 * 拨打电话弹窗中的电话号码列表，每行一个号码
 */
public class PhoneNoListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference. The caller's later changes show after notifyDataSetChanged.
     */
    private List<String> mList;

    public PhoneNoListAdapter(List<String> _list, Context _context) {
        mContext = _context;
        mList = _list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv_phoneNo;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row layout's parameters apply.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_phone_no, parent, false);
            tv_phoneNo = (TextView) convertView.findViewById(R.id.tv_phoneNo);
            // The tag holds the TextView itself, so a recycled row needs no second lookup.
            convertView.setTag(tv_phoneNo);
        } else {
            tv_phoneNo = (TextView) convertView.getTag();
        }
        // Sets the number text on every bind, which overwrites the text left from a previous row.
        tv_phoneNo.setText(getItem(position));
        return convertView;
    }
}

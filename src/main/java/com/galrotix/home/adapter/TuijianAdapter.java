/*
 * Lists TuijianInfo items as single text rows showing each item's title, reusing row views through
 * a holder kept in the view's tag.
 */
package com.galrotix.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrotix.bean.TuijianInfo;
import com.trt.c.R;

import java.util.List;

public class TuijianAdapter extends BaseAdapter {
    private List<TuijianInfo> mListDoctor;
    private LayoutInflater mLayoutInflater;

    public TuijianAdapter(List<TuijianInfo> ui, Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mListDoctor = ui;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return mListDoctor == null ? 0 : mListDoctor.size();
    }

    @Override
    public TuijianInfo getItem(int position) {
        return mListDoctor.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyGridViewHolder viewHolder;
        // Only a fresh row is inflated and looked up; recycled rows take their holder from the
        // tag.
        if (convertView == null) {
            viewHolder = new MyGridViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_home_tuijian, parent, false);
            viewHolder.textView_tuijian = (TextView) convertView.findViewById(R.id.textView_tuijian);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }
        TuijianInfo info = getItem(position);
       // Only the title is bound, and each bind overwrites the text a recycled row showed before.
       viewHolder.textView_tuijian.setText(info.getTitle());
        return convertView;
    }

    private static class MyGridViewHolder {
        TextView textView_tuijian;
    }
}

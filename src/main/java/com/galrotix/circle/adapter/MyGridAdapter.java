/*
 * BaseAdapter over a list of image URL strings. It inflates the item layout the caller chose,
 * caches its ImageView in a holder stored as the row tag, and asks Universal-Image-Loader to load
 * each URL into it.
 */
package com.galrotix.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.util.DisplayImageOptionsMgr;
import com.trt.c.R;

import java.util.List;

/**
 * Grid of image URLs (e.g. a topic's first two pictures). The caller picks the item layout, which
 * must contain an ImageView iv_user_img; with an item width the image is made a square of that
 * many pixels, matching the grid's column width.
 */
public class MyGridAdapter extends BaseAdapter {
    private List<String>   mList;
    private LayoutInflater mLayoutInflater;
    private int            nResItemID;
    /**
     * 格子边长(像素)，0 表示按布局中的大小
     */
    private int            nItemWidth = 0;

    public MyGridAdapter(List<String> listUrl, Context context, int _nResItemID) {
        mLayoutInflater = LayoutInflater.from(context);
        mList = listUrl;
        nResItemID = _nResItemID;
    }

    public MyGridAdapter(List<String> listUrl, Context context, int _nResItemID, int _nItemWidth) {
        this(listUrl, context, _nResItemID);
        nItemWidth = _nItemWidth;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty here; getItem has no null guard of its own.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyGridViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MyGridViewHolder();
            convertView = mLayoutInflater.inflate(nResItemID, parent, false);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_user_img);
            // Square sizing runs only when a row is inflated, and recycled rows keep the size they
            // got then; with nItemWidth 200, the image becomes 200 by 200 pixels.
            if (nItemWidth > 0) {
                ViewGroup.LayoutParams para = viewHolder.imageView.getLayoutParams();
                para.width = nItemWidth;
                para.height = nItemWidth;
                viewHolder.imageView.setLayoutParams(para);
            }
            convertView.setTag(viewHolder);
        } else {
            // A recycled row carries its holder in the tag, so no findViewById call is needed.
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }

        // Called on every bind, so a recycled ImageView gets the URL for its new position.
        ImageLoader.getInstance().displayImage(getItem(position), viewHolder.imageView,
                DisplayImageOptionsMgr.getDefaultOptions());
        return convertView;
    }

    private static class MyGridViewHolder {
        ImageView imageView;
    }
}

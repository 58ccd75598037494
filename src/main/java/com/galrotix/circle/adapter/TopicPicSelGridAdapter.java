/*
 * Backs a grid of picked pictures for a topic post. Each item is a local file path, or an empty
 * string for the add-picture slot. setPicList replaces the list and redraws. getView loads each
 * path through the shared ImageLoader and switches the delete button and the frame background by
 * whether the slot is empty. The caller picks the item layout, so the frame view may be absent.
 */
package com.galrotix.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.trt.c.R;

import java.util.ArrayList;

public class TopicPicSelGridAdapter extends BaseAdapter {
    private ArrayList<String> picList;
    private LayoutInflater    mLayoutInflater;
    /**
     * Both constructors overwrite this default with the layout they are given.
     */
    private int               nResItemID = R.layout.publish_topic_img_item;   
    
    /**
     * Leaves picList null, so the grid reports zero items until setPicList is called.
     */
    public TopicPicSelGridAdapter(Context context, int _nResItemID) {
        mLayoutInflater = LayoutInflater.from(context);
        nResItemID = _nResItemID;
    }
    
    public TopicPicSelGridAdapter(ArrayList<String> list, Context context, int _nResItemID) {
        mLayoutInflater = LayoutInflater.from(context);
        picList         = list;
        nResItemID      = _nResItemID;
    }
    
    public void setPicList(ArrayList<String> list) {
        picList = list;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return picList == null ? 0 : picList.size();
    }
    
    @Override
    public String getItem(int position) {
        return picList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MyGridViewHolder viewHolder;
        if (view == null) {
            viewHolder = new MyGridViewHolder();
            view       = mLayoutInflater.inflate(nResItemID, parent, false);
            viewHolder.imageView = (ImageView) view.findViewById(R.id.iv_user_img);
            
            viewHolder.layout_img  = view.findViewById(R.id.layout_img);
            viewHolder.btn_pic_del = (ImageView) view.findViewById(R.id.btn_pic_del);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) view.getTag();
        }
        
        // Stores the row index on the delete button on every bind, because the view may have been
        // reused from another row; whoever handles the button can read it back.
        viewHolder.btn_pic_del.setTag(position);
        
        String ali_img_url = getItem(position);
        // The path must be non-null, since equals is called on it.
        if (!ali_img_url.equals("")) {
        	viewHolder.btn_pic_del.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("file://" + ali_img_url, viewHolder.imageView);
            // Null check because the layout passed to the constructor may have no layout_img view.
            if (viewHolder.layout_img != null) {
            	viewHolder.layout_img.setBackgroundResource(android.R.drawable.screen_background_light_transparent);
            }
        } else {
        	// INVISIBLE keeps the button's space, so the empty slot lays out the same size as
        	// filled ones.
        	viewHolder.btn_pic_del.setVisibility(View.INVISIBLE);
            // placeholder image shown for the empty "add picture" slot
            ImageLoader.getInstance().displayImage("drawable://2131493281", viewHolder.imageView);
            if (viewHolder.layout_img != null) {
            	viewHolder.layout_img.setBackgroundResource(R.drawable.shopcart_img_border);
            }
        }
        return view;
    }
    
    private static class MyGridViewHolder {
        ImageView            imageView;
        View      layout_img;
        ImageView btn_pic_del;
    }
}

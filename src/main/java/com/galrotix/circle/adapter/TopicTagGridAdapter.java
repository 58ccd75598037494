/*
 * Displays topic tags as toggle buttons in a grid and keeps each tag's selected flag in the public
 * mTagSelState list, index-aligned with the tag strings. A tap flips the flag and recolors that
 * button at once, without notifyDataSetChanged. getView re-applies the colors from the flags on
 * every bind, so scrolled or recycled buttons always match their flags. Callers read mTagSelState
 * to learn which tags were chosen.
 */
package com.galrotix.circle.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrotix.util.Common;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class TopicTagGridAdapter extends BaseAdapter {
    /**
     * Must stay the same length as mUI, because getView and the click handler both index it by row
     * position.
     */
    public List<Boolean> mTagSelState = new ArrayList<Boolean>();
	private List<String> mUI;
    private LayoutInflater mLayoutInflater;
    private int nResItemID = 0;   
    
    /**
     * ui must be non-null, since the constructor reads its size to create one false flag per tag.
     */
    public TopicTagGridAdapter(List<String> ui, Context context, int _nResItemID) {
        mLayoutInflater = LayoutInflater.from(context);
        mUI = ui;
        for (int i = 0; i < mUI.size(); i++) {
        	mTagSelState.add(false);
        }
        nResItemID = _nResItemID;
    }
    
    @Override
    public int getCount() {
        return mUI == null ? 0 : mUI.size();
    }
    
    @Override
    public String getItem(int position) {
        return mUI.get(position);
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
            viewHolder.btn_topicTag = (TextView) view.findViewById(R.id.btn_topicTag);
            // Set once per inflated view; the position is read from the tag at click time.
            // Example: a tap on index 3 with flag false sets it true, with white text and the
            // selected background, and a second tap reverts to black text and the normal
            // background.
            viewHolder.btn_topicTag.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int nPos = Common.parseInt(v.getTag().toString());
					boolean bSel = !(mTagSelState.get(nPos));
					mTagSelState.set(nPos, bSel);
					if (bSel) {
						((TextView)v).setTextColor(ContextCompat.getColor(v.getContext(), R.color.white));
						v.setBackgroundResource(R.drawable.publish_tag_bg_sel);
					} else {
						((TextView)v).setTextColor(ContextCompat.getColor(v.getContext(), R.color.black));
						v.setBackgroundResource(R.drawable.publish_tag_bg_normal);
					}
				}
			});
            
            view.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) view.getTag();
        }
        
        String item = getItem(position);
        
        // Re-tagged on every bind so the shared listener flips the flag of the row now shown.
        viewHolder.btn_topicTag.setTag(position);
        viewHolder.btn_topicTag.setText(item);
        // Both branches set the color and the background, because a recycled button still carries
        // the look of its previous row.
        if (mTagSelState.get(position)) {
            viewHolder.btn_topicTag.setTextColor(ContextCompat.getColor(view.getContext(), R.color.white));
            viewHolder.btn_topicTag.setBackgroundResource(R.drawable.publish_tag_bg_sel);
        } else {
            viewHolder.btn_topicTag.setTextColor(ContextCompat.getColor(view.getContext(), R.color.black));
            viewHolder.btn_topicTag.setBackgroundResource(R.drawable.publish_tag_bg_normal);
        }
        
        return view;
    }
    
    private static class MyGridViewHolder {
    	TextView btn_topicTag;
    }
}

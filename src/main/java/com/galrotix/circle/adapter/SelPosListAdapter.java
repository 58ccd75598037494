/*
 * Shows a list of ShopInfo entries, each with a name, an optional address and a check mark on at
 * most one row. The marked row index is held in nSelPos, where -1 means no row. getView takes a
 * cached holder from the view tag and resets every view it toggles on each bind, because recycled
 * rows keep their old visibility.
 */
package com.galrotix.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrotix.bean.ShopInfo;
import com.trt.c.R;

import java.util.List;

public class SelPosListAdapter extends BaseAdapter {
    private List<ShopInfo>  mList;
    private LayoutInflater mLayoutInflater;
    private int            nSelPos = -1;
    
    public SelPosListAdapter(List<ShopInfo> list, Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mList = list;
    }
    
    /**
     * Only stores the index; callers must call notifyDataSetChanged for the check mark to move.
     */
    public void setSelPos(int _nSelPos) {
        nSelPos = _nSelPos;
    }
    
    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }
    
    @Override
    public ShopInfo getItem(int position) {
        return mList.get(position);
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
            view       = mLayoutInflater.inflate(R.layout.item_sel_pos, parent, false);
            viewHolder.textView_Name = (TextView) view.findViewById(R.id.textView_Name);
            viewHolder.textView_Addr = (TextView) view.findViewById(R.id.textView_Addr);
            viewHolder.imageView_selected = view.findViewById(R.id.imageView_selected);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) view.getTag();
        }

        ShopInfo item = getItem(position);
        viewHolder.textView_Name.setText(item.getName());
        // The address is hidden when its string is empty, and always at index 1 whatever its data;
        // getPosition must not return null or equals throws. Example: row 0 with "" is hidden, row
        // 1 with an address is hidden, row 2 with an address is shown.
        if (item.getPosition().equals("") || position == 1) {
        	viewHolder.textView_Addr.setVisibility(View.GONE);
        } else {
        	viewHolder.textView_Addr.setVisibility(View.VISIBLE);
        	viewHolder.textView_Addr.setText(item.getPosition());
        }
        
        if (position == nSelPos) {
        	viewHolder.imageView_selected.setVisibility(View.VISIBLE);
        } else {
        	// INVISIBLE rather than GONE keeps the mark's space, so rows keep the same layout
        	// whether marked or not.
        	viewHolder.imageView_selected.setVisibility(View.INVISIBLE);
        }
        
        return view;
    }

    private static class MyGridViewHolder {
        TextView textView_Name;
        TextView textView_Addr;
        View imageView_selected;
    }
}

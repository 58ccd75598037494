/*
 * Lists the titles of WebDocumentInfo items in a ListView-style widget. setData swaps in the
 * backing list and refreshes. getCount reports 0 until a list is set, so getView is only asked for
 * rows that exist. Each row caches its title view in a small holder stored under the
 * R.id.weixun_normal tag key.
 */
package com.galrotix.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrotix.bean.WebDocumentInfo;
import com.trt.c.R;

import java.util.List;

public class ZhuanjiaDocumentListAdapter extends BaseAdapter
{
    private List<WebDocumentInfo> mList;
    private LayoutInflater          mLayoutInflater;


    public ZhuanjiaDocumentListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }


    /**
     * The list is kept by reference; later changes to it show up only after another setData or
     * notifyDataSetChanged.
     */
    public void setData(List<WebDocumentInfo> list) {
        this.mList = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }


    @Override
    public WebDocumentInfo getItem(int position) {
        return mList.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across data changes.
        return position;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MyGridViewHolder viewHolder;
        WebDocumentInfo       item = getItem(position);
        // A recycled view with no holder under this key is treated like a missing view and
        // replaced by a fresh inflation.
        if (view != null) {
            viewHolder = (MyGridViewHolder) view.getTag(R.id.weixun_normal);
        } else {
            viewHolder = null;
        }
        if (view == null || viewHolder == null) {
            viewHolder = new MyGridViewHolder();
            view       = mLayoutInflater.inflate(R.layout.item_zhuanjia_consult_document, parent, false);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            view.setTag(R.id.weixun_normal, viewHolder);
        }

        viewHolder.tv_title.setText(item.getTitle());
        return view;
    }

    private static class MyGridViewHolder {
        TextView tv_title;
    }
}

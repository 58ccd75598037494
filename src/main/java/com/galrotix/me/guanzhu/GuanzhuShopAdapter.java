/*
 * Binds a list of ShopInfo records to a list view, one row per record, showing the shop's name and
 * its first icon. getView inflates item_me_guanzhu_shop only when no recycled view is offered.
 * Otherwise it takes the ViewHolder stored in the view's tag, so the findViewById lookups run once
 * per row view rather than once per bind.
 */
package com.galrotix.me.guanzhu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.ShopInfo;
import com.galrotix.util.DisplayImageOptionsMgr;
import com.trt.c.R;

import java.util.List;

/**
 * 我关注的检测点（店铺）列表：店铺图标和名称
 */
public class GuanzhuShopAdapter extends BaseAdapter {

    /**
     * The caller's list is held by reference, so changes to it show only after the list view is
     * told the data changed.
     */
    private List<ShopInfo> mList;
    private Context context;

    public GuanzhuShopAdapter(List<ShopInfo> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows and getItem is not
        // reached.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_me_guanzhu_shop, parent, false);
            viewHolder.img_shop = (ImageView) convertView.findViewById(R.id.img_shop);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Name and icon are set on every call, including for recycled views, so a reused row never
        // keeps the previous shop's text.
        ShopInfo info = getItem(position);
        viewHolder.tv_name.setText(info.getName());
        ImageLoader.getInstance().displayImage(info.getFirstIconUrl(), viewHolder.img_shop, DisplayImageOptionsMgr.getDefaultOptions());
        return convertView;
    }

    private static class ViewHolder {
        ImageView img_shop;
        TextView tv_name;
    }
}

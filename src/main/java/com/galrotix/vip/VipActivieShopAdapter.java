/*
 * Draws one row per ShopInfo for the participating-shop list, inflating item_vip_active_shop and
 * reusing rows through a view holder kept on the row tag. The caller's list is held by reference,
 * so changes the owner makes appear after notifyDataSetChanged.
 */
package com.galrotix.vip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.ShopInfo;
import com.trt.c.R;

import java.util.List;

public class VipActivieShopAdapter extends BaseAdapter {
    /**
     * This is the object the caller passed, not a copy. A null list counts as zero rows in
     * getCount.
     */
    private List<ShopInfo> mListDoctor;
    private LayoutInflater mLayoutInflater;

    public VipActivieShopAdapter(List<ShopInfo> shopList, Context context) {
        super();
        mLayoutInflater = LayoutInflater.from(context);
        mListDoctor = shopList;
    }

    @Override
    public int getCount() {
        return mListDoctor == null ? 0 : mListDoctor.size();
    }

    @Override
    public ShopInfo getItem(int position) {
        return mListDoctor.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it shifts whenever the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyGridViewHolder viewHolder;
        // A new row inflates the layout once and caches its child views in the holder. A recycled
        // row takes the holder back from its tag, and every field is set again below so no earlier
        // shop's data remains.
        if (convertView == null) {
            viewHolder = new MyGridViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_vip_active_shop, parent, false);
            viewHolder.textView_phone = (TextView) convertView.findViewById(R.id.textView_phone);
            viewHolder.shopImg = (ImageView) convertView.findViewById(R.id.imageView_shop_icon);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.textView_name);
            viewHolder.textView_pos = (TextView) convertView.findViewById(R.id.textView_pos);
            viewHolder.textView_distance = (TextView) convertView.findViewById(R.id.textView_distance);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }

        ShopInfo info = getItem(position);
        // Phone and address are shown after fixed label prefixes.
        viewHolder.textView_phone.setText("电话 " + info.getMobilePhone());
        ImageLoader.getInstance().displayImage(info.getShopLogo(), viewHolder.shopImg);
        viewHolder.txtName.setText(info.getName());
        viewHolder.textView_distance.setText(info.getDistance());
        viewHolder.textView_pos.setText("地址 " + info.getPosition());

        // Every row shows the same hospital_type_01 icon to the right of the name. Its bounds are
        // set to the minimum size because setCompoundDrawables draws with the drawable's own
        // bounds.
        Drawable dwRight = convertView.getResources().getDrawable(R.mipmap.hospital_type_01);
        dwRight.setBounds(0, 0, dwRight.getMinimumWidth(), dwRight.getMinimumHeight());
        viewHolder.txtName.setCompoundDrawables(null, null, dwRight, null);

        return convertView;
    }

    /**
     * Holds the child views of one row, kept on that row's tag.
     */
    private static class MyGridViewHolder {
        TextView textView_phone;                    // 电话
        ImageView shopImg;                   // 图片
        TextView txtName;
        TextView textView_pos;                      // 地址
        TextView textView_distance;                   //距离
    }

}

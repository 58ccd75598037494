/*
 * Draws the VIP card list, one row per VipCardInfo, from item_vip_card with a view holder kept on
 * the row tag. A row can start with a section title, and its layout depends on the coupon type.
 * Type 1 moves the name into the commodity line and hides the label; any other type shows the
 * name, the label and the commodity. The list is read by reference from the caller, so its owner's
 * changes appear after notifyDataSetChanged.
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
import com.galrotix.bean.VipCardInfo;
import com.galrotix.util.Common;
import com.galrotix.util.ResourceUtils;
import com.trt.c.R;

import java.util.List;

public class VipListAdapter extends BaseAdapter {
    private List<VipCardInfo> mListData;
    private LayoutInflater mLayoutInflater;

    public VipListAdapter(List<VipCardInfo> infoList, Context context) {
        super();
        mLayoutInflater = LayoutInflater.from(context);
        mListData = infoList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public VipCardInfo getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyGridViewHolder viewHolder;
        // A new row inflates the layout and caches its child views. A recycled row reuses the
        // holder from its tag, so all five views must be reset below.
        if (convertView == null) {
            viewHolder = new MyGridViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_vip_card, parent, false);

            viewHolder.tv_typeName = (TextView) convertView.findViewById(R.id.tv_typeName);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_commodity = (TextView) convertView.findViewById(R.id.tv_commodity);
            viewHolder.img_label = convertView.findViewById(R.id.img_label);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }

        VipCardInfo info = getItem(position);

        {
            // The title is reset to hidden first because rows are recycled. It shows only when
            // isbShowTypeTitle is set and the type is 0 (product discount) or 1 (limited-time
            // activity); no other type ever shows it.
            viewHolder.tv_typeName.setVisibility(View.GONE);
            if (info.getCouponType() == 0 && info.isbShowTypeTitle()) {
                viewHolder.tv_typeName.setText("产品优惠");
                viewHolder.tv_typeName.setVisibility(View.VISIBLE);
            }

            if (info.getCouponType() == 1 && info.isbShowTypeTitle()) {
                viewHolder.tv_typeName.setText("限时活动");
                viewHolder.tv_typeName.setVisibility(View.VISIBLE);
            }

            // Type 1 clears tv_name and its drawable padding while the name moves into
            // tv_commodity. Both branches set label visibility, text and padding, so a row
            // recycled from the other type keeps nothing stale.
            if (info.getCouponType() == 1) {//限时活动
                viewHolder.img_label.setVisibility(View.INVISIBLE);
                viewHolder.tv_name.setText("");
                viewHolder.tv_name.setCompoundDrawablePadding(0);
                viewHolder.tv_commodity.setText(info.getName());
            } else {
                viewHolder.img_label.setVisibility(View.VISIBLE);
                viewHolder.tv_name.setText(info.getName());
                // The padding comes from dimen px20, read by ResourceUtils.getXmlDef and converted
                // with Common.dip2px.
                viewHolder.tv_name.setCompoundDrawablePadding(Common.dip2px(convertView
                        .getContext(), ResourceUtils.getXmlDef(convertView
                        .getContext(), R.dimen.px20)));
                viewHolder.tv_commodity.setText(info.getCommodity());
            }
            // 显示图片
            ImageLoader.getInstance().displayImage(info.getImg(), viewHolder.img);
            // 显示不同的标签
            Drawable dwRight = convertView.getResources().getDrawable(info.getVipLevelIconResId());
            // The right icon comes from the card's VIP level. It is set on tv_name even for type 1
            // rows, whose text is empty, and its bounds use the drawable's minimum size.
            dwRight.setBounds(0, 0, dwRight.getMinimumWidth(), dwRight.getMinimumHeight());
            viewHolder.tv_name.setCompoundDrawables(null, null, dwRight, null);


        }

        return convertView;
    }

    /**
     * Holds the child views of one row. img_label is only shown or hidden, so it is kept as a
     * plain View.
     */
    private static class MyGridViewHolder {
        private TextView tv_typeName;
        private TextView tv_name;
        private TextView tv_commodity;
        private View img_label;
        private ImageView img;
    }
}

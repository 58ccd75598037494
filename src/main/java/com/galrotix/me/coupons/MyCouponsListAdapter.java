/*
 * Binds coupon entries to rows showing name, applicable goods, validity and status. Each row has a
 * button that opens ViewCouponActivity for the coupon in that row. getView inflates a row and its
 * holder once and rebinds the row on every reuse. The button's single click listener finds its
 * coupon through a position tag that is refreshed on each bind.
 */
package com.galrotix.me.coupons;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrotix.bean.MyCouponsInfo;
import com.trt.c.R;

import java.util.List;

/**
 * 我的优惠列表：优惠名称、适用商品、有效期和状态；待使用的优惠可点“查看券码”打开 ViewCouponActivity
 */
public class MyCouponsListAdapter extends BaseAdapter {

    /**
     * Held by reference; getCount treats a null list as empty, but getItem expects a valid index.
     */
    private List<MyCouponsInfo> mList;
    private Context context;

    public MyCouponsListAdapter(List<MyCouponsInfo> list, Context context) {
        this.mList = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public MyCouponsInfo getItem(int position) {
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
            // The listener is attached only when a row is first inflated; later binds only update
            // the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_coupons, parent, false);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_commodity = (TextView) convertView.findViewById(R.id.tv_commodity);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.tv_viewCoupon = (TextView) convertView.findViewById(R.id.tv_viewCoupon);
            viewHolder.tv_viewCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 标签里是当前绑定的位置，复用的行也打开它此刻显示的优惠
                    MyCouponsInfo info = getItem((Integer) v.getTag());
                    Intent intent = new Intent(v.getContext(), ViewCouponActivity.class);
                    // The whole coupon object travels under the "MyCouponsInfo" extra; putExtra
                    // accepts it, so the type is Serializable or Parcelable.
                    intent.putExtra("MyCouponsInfo", info);
                    v.getContext().startActivity(intent);
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, reuse included, so the tag always matches the item currently shown in
        // the row.
        viewHolder.tv_viewCoupon.setTag(position);

        MyCouponsInfo info = getItem(position);
        viewHolder.tv_name.setText(info.getName());
        // 适用商品只对商品优惠（couponType 0）显示，与查看券码界面一致
        if (info.getCouponType() == 0 && !info.getCommodity().equals("")) {
            // Visibility is set in both branches because a reused row may still carry the previous
            // item's state.
            viewHolder.tv_commodity.setVisibility(View.VISIBLE);
            viewHolder.tv_commodity.setText("适用商品：" + info.getCommodity());
        } else {
            viewHolder.tv_commodity.setVisibility(View.GONE);
        }
        viewHolder.tv_time.setText("有效期 " + info.getTime());
        viewHolder.tv_status.setText(info.getStatusStr());
        // 只有待使用的优惠才能查看券码
        viewHolder.tv_viewCoupon.setVisibility(info.getStatus() == 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_name;
        TextView tv_commodity;
        TextView tv_time;
        TextView tv_status;
        TextView tv_viewCoupon;
    }
}

/*
 * Binds a list of Coupons to recycled coupon card rows for a list or grid view. Each row's child
 * views are looked up once, cached in a holder stored as the view's tag, and then restyled on
 * every bind. The look depends on the coupon type, which picks an orange or a pink theme, and on
 * the state. State 0 shows a green badge, while any other state greys the card and picks a badge
 * for states 1 to 4.
 */
package com.galrotix.me.coupons;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotix.bean.Coupons;
import com.trt.c.R;

import java.util.List;

public class CouponsAdapter extends BaseAdapter
{
    private Context context;
    private List<Coupons> mList;//数据源
    /**
     * The list is kept by reference, not copied, so later changes to it show up after the adapter
     * is notified.
     */
    public CouponsAdapter(List<Coupons> list, Context context){
        this.mList = list;
        this.context = context;
    }

    @Override
    public int getCount(){
        // A null list is treated as empty, so the view shows no rows instead of failing.
        return mList == null?0:mList.size();
    }

    @Override
    public Coupons getItem(int position)
    {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are only stable while the list order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MyGridViewHolder viewHolder;
        // A new row is inflated only when there is no view to reuse, and its child lookups are
        // stored once in the holder tag.
        if (convertView == null) {
            viewHolder = new MyGridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupons, parent, false);

            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_yuan = (TextView) convertView.findViewById(R.id.tv_yuan);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_beizhu = (TextView) convertView.findViewById(R.id.tv_beizhu);
            viewHolder.tv_validDate = (TextView) convertView.findViewById(R.id.tv_validDate);
            viewHolder.iv_state = (ImageView) convertView.findViewById(R.id.img_status);
            viewHolder.tv_sponsor = (TextView) convertView.findViewById(R.id.tv_sponsor);
            viewHolder.layout_coupon = convertView.findViewById(R.id.layout_coupon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }
        Coupons info = getItem(position);

        viewHolder.tv_title.setText(info.getTitle());
        viewHolder.tv_beizhu.setText(info.getBeizhu());
        viewHolder.tv_price.setText(info.getPrice());
        viewHolder.tv_type.setText(info.getType());
        viewHolder.tv_sponsor.setText(info.getSponsor() + "发起 ");
        // Visibility is reset on every bind because a recycled row may still be hidden from an
        // earlier coupon with no sponsor.
        viewHolder.tv_sponsor.setVisibility(View.VISIBLE);
        if (info.getSponsor().isEmpty())
        {
            // INVISIBLE rather than GONE keeps the row layout the same size whether or not a
            // sponsor exists.
            viewHolder.tv_sponsor.setVisibility(View.INVISIBLE);
        }
        viewHolder.tv_validDate.setText(info.getValidDateStart() + "至" + info.getValidDateEnd());

        // "礼品" coupons get the orange background and red text, and every other type gets the pink
        // theme; the state block below may override both.
        if(info.getType().equals("礼品"))
        {
            viewHolder.layout_coupon.setBackgroundResource(R.mipmap.bg_coupon_orange);
            viewHolder.tv_yuan.setTextColor(ContextCompat.getColor(convertView.getContext(),R.color.c_c80101));
            viewHolder.tv_price.setTextColor(ContextCompat.getColor(convertView.getContext(),R.color.c_c80101));
            viewHolder.tv_sponsor.setTextColor(ContextCompat.getColor(convertView.getContext(),R.color.c_c60000));
            viewHolder.tv_validDate.setTextColor(ContextCompat.getColor(convertView.getContext(),R.color.c_c60000));
        }
        else
        {
            viewHolder.layout_coupon.setBackgroundResource(R.mipmap.bg_coupon_pink);
            viewHolder.tv_yuan.setTextColor(ContextCompat.getColor(convertView.getContext(),R.color.c_db0062));
            viewHolder.tv_price.setTextColor(ContextCompat.getColor(convertView.getContext(),R.color.c_db0062));
            viewHolder.tv_sponsor.setTextColor(ContextCompat.getColor(convertView.getContext(),R.color.c_db0062));
            viewHolder.tv_validDate.setTextColor(ContextCompat.getColor(convertView.getContext(),R.color.c_db0062));
        }

        // This runs after the type styling, so a non-zero state always replaces the type
        // background and colours with grey and white.
        if (info.getState() == 0)
        {
            viewHolder.iv_state.setBackgroundResource(R.mipmap.coupon_status_green);
        }
        else
        {
            viewHolder.layout_coupon.setBackgroundResource(R.mipmap.bg_coupon_gray);

            viewHolder.tv_sponsor.setTextColor(ContextCompat.getColor(convertView.getContext(),R.color.white));
            viewHolder.tv_validDate.setTextColor(ContextCompat.getColor(convertView.getContext(),R.color.white));

            viewHolder.tv_price.setTextColor(ContextCompat.getColor(convertView.getContext(),R.color.white));
            viewHolder.tv_yuan.setTextColor(ContextCompat.getColor(convertView.getContext(),R.color.white));

            // Only states 1 to 4 set a badge. Any other non-zero state keeps whatever badge the
            // reused row last had.
            if (info.getState() == 1)
            {
                viewHolder.iv_state.setBackgroundResource(R.mipmap.coupon_status_used);
            }
            else if (info.getState() == 2)
            {
                viewHolder.iv_state.setBackgroundResource(R.mipmap.coupon_status_gray);
            }
            else if (info.getState() == 3)
            {
                viewHolder.iv_state.setBackgroundResource(R.mipmap.coupon_status_xiajia);
            }
            else if (info.getState() == 4)
            {
                viewHolder.iv_state.setBackgroundResource(R.mipmap.coupon_status_disable);
            }
        }

        return convertView;
    }

    /**
     * Cache of a row's child views, stored with setTag so getView avoids repeated findViewById
     * calls.
     */
    private static class MyGridViewHolder
    {
        TextView tv_sponsor;
        TextView tv_type;
        TextView tv_price;
        TextView tv_yuan;
        TextView tv_title;
        TextView tv_validDate;
        TextView tv_beizhu;
        ImageView iv_state;
        View layout_coupon;
    }
}

/*
 * Binds MyYuyueInfo records to rows showing the shop logo and name, status text, doctor and
 * position, department and commodity, and reserve time. A "view" button is shown only for status
 * 1, and clicking it opens ViewYuyueActivity with that row's record. The button's click listener
 * is created once per inflated view and finds its record through the position stored in the
 * button's tag. Because that tag is rewritten on every bind, a recycled row always opens the
 * record it currently displays.
 */
package com.galrotix.me.yuyue;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.MyYuyueInfo;
import com.galrotix.util.DisplayImageOptionsMgr;
import com.trt.c.R;

import java.util.List;

/**
 * 我的预约列表：医馆、医生、科室和项目、预约时间与状态；待诊断的预约可点“查看预约号码”打开 ViewYuyueActivity
 */
public class MyYuyueListAdapter extends BaseAdapter {

    private List<MyYuyueInfo> mList;
    /**
     * Used for inflation; the click handler starts activities with the clicked view's own context
     * instead.
     */
    private Context context;

    public MyYuyueListAdapter(List<MyYuyueInfo> list, Context context) {
        this.mList = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public MyYuyueInfo getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_yuyue, parent, false);
            viewHolder.img_shop = (ImageView) convertView.findViewById(R.id.img_shop);
            viewHolder.tv_shopName = (TextView) convertView.findViewById(R.id.tv_shopName);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_department = (TextView) convertView.findViewById(R.id.tv_department);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_viewYuyue = (TextView) convertView.findViewById(R.id.tv_viewYuyue);
            // One listener is attached per row view, not per bind, so it must not capture the
            // position. It reads the position from the tag at click time instead.
            viewHolder.tv_viewYuyue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 标签里是当前绑定的位置，复用的行也打开它此刻显示的预约
                    MyYuyueInfo info = getItem((Integer) v.getTag());
                    Intent intent = new Intent(v.getContext(), ViewYuyueActivity.class);
                    // The record is passed whole under the key MyYuyueInfo, and ViewYuyueActivity
                    // must read the same key.
                    intent.putExtra("MyYuyueInfo", info);
                    v.getContext().startActivity(intent);
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // This runs for both new and recycled views. For example, a row view first bound to
        // position 0 and later reused for position 7 now carries tag 7, so a click opens record 7.
        viewHolder.tv_viewYuyue.setTag(position);

        MyYuyueInfo info = getItem(position);
        ImageLoader.getInstance().displayImage(info.getShopLogo(), viewHolder.img_shop, DisplayImageOptionsMgr.getDefaultOptions());
        viewHolder.tv_shopName.setText(info.getShopName());
        viewHolder.tv_status.setText(info.getStatusText());
        // Doctor name and position are joined with one space; department and commodity name below
        // are joined the same way.
        viewHolder.tv_name.setText(info.getDoctorName() + " " + info.getPosition());
        viewHolder.tv_department.setText(info.getDepartment() + " " + info.getCommodityName());
        viewHolder.tv_time.setText("预约时间 " + info.getReserveTime());
        // 只有预约成功、待诊断（status 1）的预约可以查看号码、修改或取消
        viewHolder.tv_viewYuyue.setVisibility(info.getStatus() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static class ViewHolder {
        ImageView img_shop;
        TextView tv_shopName;
        TextView tv_status;
        TextView tv_name;
        TextView tv_department;
        TextView tv_time;
        TextView tv_viewYuyue;
    }
}

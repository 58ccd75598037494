/*
 * Backs a list of appointment time slots: setData copies in SchedualInfo rows, and getView shows
 * each slot's time, remaining count and a reserve button. The adapter keeps one selected position,
 * nCurrentSelItem. It starts at -1, meaning nothing is selected. Tapping a row's button stores
 * that row's position, reports it to the listener given to the constructor, and redraws the list
 * so that only that row's button shows as selected. A button is enabled only when its slot's
 * getCanReserve() is true.
 */
package com.galrotix.hospital;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrotix.bean.SchedualInfo;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class YuyueTimeListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    /**
     * The adapter owns this copy of the data. setData clears and refills it rather than keeping
     * the caller's list, so later changes to the caller's list are not seen here.
     */
    private List<SchedualInfo> mList = new ArrayList<SchedualInfo>();
    /**
     * Holds the position of the row whose button was tapped last. -1 matches no row, so no button
     * is drawn selected until the first tap.
     */
    private int nCurrentSelItem = -1;
    private YuyueBtnClickListener listener;

    public YuyueTimeListAdapter(Context context, YuyueBtnClickListener listener) {

        mLayoutInflater = LayoutInflater.from(context);
        this.listener = listener;
    }


    public void setData(List<SchedualInfo>list) {
        // A null list is ignored and the current rows stay shown. An empty list clears every row.
        if (list != null) {
            mList.clear();
            mList.addAll(list);
            this.notifyDataSetChanged();
        }

    }

    public int getnCurrentSelItem() {
        return nCurrentSelItem;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public SchedualInfo getItem(int i) {
        // Returns null for a position past the end, and getView checks for that before binding.
        return (mList == null || i >= mList.size()) ? null : mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MyGridViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new MyGridViewHolder();
            convertView = mLayoutInflater.inflate(
                    R.layout.yuyue_timelist_item, viewGroup, false);

            viewHolder.tv_time = (TextView) convertView
                    .findViewById(R.id.tv_time);
            viewHolder.tv_count = (TextView) convertView
                    .findViewById(R.id.tv_count);
            viewHolder.tv_yuyue = (TextView) convertView
                    .findViewById(R.id.tv_yuyue);
            // The listener is attached once per inflated view. Views are recycled, so it reads the
            // row position from the button's tag, which getView rewrites on each bind.
            viewHolder.tv_yuyue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nCurrentSelItem = (Integer) view.getTag();
                    // This toggle lasts only until the redraw below. notifyDataSetChanged re-runs
                    // getView, which selects the stored position and clears every other row.
                    view.setSelected(!view.isSelected());
                    if (listener != null)
                        listener.onYuyueBtnClick(nCurrentSelItem);
                    YuyueTimeListAdapter.this.notifyDataSetChanged();

                }
            });

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }
        SchedualInfo info = getItem(i);
        if (info != null) {
            viewHolder.tv_yuyue.setTag(i);
            viewHolder.tv_count.setText(String.valueOf(info.getLeftPeople()));
            viewHolder.tv_time.setText(info.getTime());
            // Reused row views must be cleared explicitly, or a recycled view would keep the
            // highlight of the row it showed before.
            if (i == nCurrentSelItem){
                viewHolder.tv_yuyue.setSelected(true);
            }else if (viewHolder.tv_yuyue.isSelected()){
                viewHolder.tv_yuyue.setSelected(false);
            }

            if (info.getCanReserve()){
                viewHolder.tv_yuyue.setEnabled(true);
            }else{
                viewHolder.tv_yuyue.setEnabled(false);
            }

        }

        return convertView;
    }

    public static interface YuyueBtnClickListener{
        public void onYuyueBtnClick(int nPos);

    }

    private static class MyGridViewHolder {
        TextView tv_time;
        TextView tv_count;
        TextView tv_yuyue;

    }
}

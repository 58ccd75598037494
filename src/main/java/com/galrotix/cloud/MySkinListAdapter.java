/*
 * Binds SkinInfo records to list rows that show a score, date parts and three thumbnails, and
 * marks each row by its position in a separate selection list. A row matching the first selected
 * record gets the new badge and tint, and one matching the second gets the old badge and tint.
 * Every other row is reset to the unselected look, so recycled rows never keep stale state. Both
 * lists are held by reference, so the owner's changes appear once the list is redrawn.
 */
package com.galrotix.cloud;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.SkinInfo;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class MySkinListAdapter extends BaseAdapter {

    private List<SkinInfo> mList;

    private LayoutInflater mLayoutInflater;
    /**
     * Selected records in order, matched to list items by analyse id; null leaves every row
     * unselected.
     */
    private List<SkinInfo> mListSel;

    public MySkinListAdapter(List<SkinInfo> list, List<SkinInfo> listSel, Context context) {
        super();
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mList = list;
        this.mListSel = listSel;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public SkinInfo getItem(int position) {
        // Positions past the end yield null instead of throwing, and getView then leaves the row's
        // views as they were.
        if (mList != null && position < mList.size()) {
            return mList.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final MyGridViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new MyGridViewHolder();
            convertView = this.mLayoutInflater.inflate(R.layout.item_cloud_skin_new, parent, false);

            viewHolder.textView_Score = (TextView) convertView.findViewById(R.id.textView_Score);

            viewHolder.textView_fullDate = (TextView) convertView.findViewById(R.id.textView_fullDate);
            viewHolder.textView_timeMinitue = (TextView) convertView.findViewById(R.id.textView_timeMinitue);
            viewHolder.textView_timeDay = (TextView) convertView.findViewById(R.id.textView_timeDay);
            viewHolder.textView_timeMonth = (TextView) convertView.findViewById(R.id.textView_timeMonth);

            // Added in a fixed order that matches indices 0 to 2 of getSmallSkinUrls.
            viewHolder.img_Skin.add((ImageView) convertView.findViewById(R.id.img_biaopi));
            viewHolder.img_Skin.add((ImageView) convertView.findViewById(R.id.img_zhengpi));
            viewHolder.img_Skin.add((ImageView) convertView.findViewById(R.id.img_yingguang));

            viewHolder.imageView_selState = (ImageView) convertView.findViewById(R.id.imageView_selState);

            viewHolder.layout_fullLine = convertView.findViewById(R.id.layout_fullLine);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }

        // item
        final SkinInfo info = getItem(position);

        if (info != null) {

            // 总分
            viewHolder.textView_Score.setText(info.getTotalScore());

            viewHolder.textView_fullDate.setText(info.getFullTimeDate());

            viewHolder.textView_timeMonth.setText(info.getMonth());
            viewHolder.textView_timeDay.setText(info.getDay());
            viewHolder.textView_timeMinitue.setText(info.getFullTimeMinitue());

            for (int i = 0; i < viewHolder.img_Skin.size(); i++) {
                // Each item needs at least as many small skin URLs as there are thumbnail views,
                // three here.
                String strUrl1 = info.getSmallSkinUrls().get(i);
                ImageLoader.getInstance().displayImage(strUrl1, viewHolder.img_Skin.get(i));
            }

            // 判断选中的新旧
            int nIndex = -1;
            // The first match by analyse id gives the index, so a record equal to the second
            // selected one gets nIndex 1. Only indices 0 and 1 change the look.
            if (mListSel != null) {
                for (int i = 0; i < mListSel.size(); i++) {
                    if (mListSel.get(i).getAnalyseId().equals(info.getAnalyseId())) {
                        nIndex = i;
                        break;
                    }
                }
            }

            // 选择状态
            if (nIndex == 0) {
                viewHolder.imageView_selState.setImageResource(R.mipmap.btn_skin_new);
                viewHolder.layout_fullLine.setBackgroundColor(Color.parseColor("#fff6f5"));
            } else if (nIndex == 1) {
                viewHolder.imageView_selState.setImageResource(R.mipmap.btn_skin_old);
                viewHolder.layout_fullLine.setBackgroundColor(Color.parseColor("#f0fffe"));
            } else {
                // Unselected rows, and any selected beyond the second, fall back to the plain icon
                // and a white background.
                viewHolder.imageView_selState.setImageResource(R.mipmap.skin_unsel);
                viewHolder.layout_fullLine.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }

        return convertView;
    }

    /**
     * Row child views, with the thumbnails in a list so getView can fill them by index.
     */
    private static class MyGridViewHolder {

        // 总分
        TextView textView_Score;

        // 时间
        TextView textView_fullDate;
        TextView textView_timeDay;
        TextView textView_timeMinitue;
        TextView textView_timeMonth;

        // 图像
        List<ImageView> img_Skin = new ArrayList<ImageView>();

        // 选择状态
        ImageView imageView_selState;

        View layout_fullLine;
    }

}

/*
 * Lists score rows with a name and a score text. Row 0 always gets "%" appended to its score;
 * later rows are shown as a percentage only when the score is below 1. Percentage texts use two
 * styled spans: a larger style for all but the last character, and a smaller one for the last.
 * Backgrounds alternate between even and odd rows.
 */
package com.galrotix.faceteen;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrotix.bean.Face10DScorenInfo;
import com.galrotix.bean.SpannableText;
import com.galrotix.util.Common;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评分显示详情类
 */
public class Face10DScoreListAdapter extends BaseAdapter {

    /**
     * A copy of the list passed to setData, so later changes to the caller's list do not show
     * until setData is called again.
     */
    private List<Face10DScorenInfo> mList = new ArrayList<Face10DScorenInfo>();
    private LayoutInflater mLayoutInflater;

    public Face10DScoreListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * A null list is ignored and the current rows are kept.
     */
    public void setData(List<Face10DScorenInfo> list) {
        if (list != null) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Face10DScorenInfo getItem(int position) {
        // Returns null for an out-of-range position instead of throwing.
        return mList == null || position >= mList.size() ? null : mList.get(position);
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
            convertView = mLayoutInflater.inflate(R.layout.face_teen_score_item, parent, false);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            viewHolder.layoutItem = convertView.findViewById(R.id.layoutItem);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }

        Face10DScorenInfo scorenInfo = getItem(position);
        // When the item is null, the view is returned unbound and keeps whatever it showed before.
        if (scorenInfo != null) {
            viewHolder.tv_name.setText(scorenInfo.getName());//小标题

            if (position == 0) {//第一个的分数特殊处理
                // For a score of "86", the text is "86%". Characters 0–2 get the larger style and
                // the "%" gets the smaller one.
                String strTextShow = scorenInfo.getScore() + "%";

                List<SpannableText> list = new ArrayList<SpannableText>();
                list.add(new SpannableText(R.style.px52_0bb9f6, 0, strTextShow.length() - 1));
                list.add(new SpannableText(R.style.px36_0bb9f6, strTextShow.length() - 1, strTextShow.length()));

                Common.setTextSpannable(viewHolder.tv_score, strTextShow, list);
            } else//第二个往后是分数
            {
                if (Common.parseDouble(scorenInfo.getScore()) < 1) {//double类型, 分数转百分比显示
                    // As with row 0, only the last character of the percentage text gets the
                    // smaller style.
                    String strTextShow = scorenInfo.getScorePecent();

                    List<SpannableText> list = new ArrayList<SpannableText>();
                    list.add(new SpannableText(R.style.px52_0bb9f6, 0, strTextShow.length() - 1));
                    list.add(new SpannableText(R.style.px36_0bb9f6, strTextShow.length() - 1, strTextShow.length()));

                    Common.setTextSpannable(viewHolder.tv_score, strTextShow, list);
                } else {
                    viewHolder.tv_score.setText(scorenInfo.getScore());
                }
            }


            // Odd rows (1, 3, …) are white, and even rows (0, 2, …) use c_fafbfd.
            if (position % 2 == 1) {
                viewHolder.layoutItem.setBackgroundColor(ContextCompat.getColor(convertView.getContext(), R.color.white));
            } else {
                viewHolder.layoutItem.setBackgroundColor(ContextCompat.getColor(convertView.getContext(), R.color.c_fafbfd));
            }
        }

        return convertView;
    }

    private static class MyGridViewHolder {
        TextView tv_name, tv_score;
        View layoutItem;
    }
}

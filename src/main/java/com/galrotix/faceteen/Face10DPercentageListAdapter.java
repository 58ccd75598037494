/*
 * Shows every tag in a list with a progress bar set from its rate, and highlights one selected
 * row. Unlike the grid, nothing is filtered out. The selection changes in two ways: the activity
 * passes an index to setData, or the user taps a row's title part, which reads the row position
 * stored in that view's tag. Either way notifyDataSetChanged redraws the rows so only the selected
 * one is highlighted.
 */
package com.galrotix.faceteen;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrotix.bean.Face10DAnalyseTag;
import com.galrotix.util.Common;
import com.galrotix.widget.numberprogressbar.NumberProgressBar;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class Face10DPercentageListAdapter extends BaseAdapter {

    private List<Face10DAnalyseTag> mList = new ArrayList<Face10DAnalyseTag>();
    private LayoutInflater mLayoutInflater;
    /**
     * Index of the highlighted row. It is not range-checked; an index past the end leaves every
     * row unhighlighted.
     */
    private int selItemIndex = 0;

    public Face10DPercentageListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<Face10DAnalyseTag> list, int selectIndex) {
        // A null list is ignored, so the old rows and the old selection stay in place.
        if (list != null) {
            mList.clear();
            mList.addAll(list);
            this.selItemIndex = selectIndex;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Face10DAnalyseTag getItem(int position) {
        return mList.get(position);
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
            convertView = mLayoutInflater.inflate(R.layout.item_faceteen_face_percentage, parent, false);
            viewHolder.process_percentage = (NumberProgressBar)convertView.findViewById(R.id.process_percentage);
            viewHolder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            viewHolder.tv_tagName = (TextView) convertView.findViewById(R.id.tv_tagName);
            viewHolder.layout_titlePart = convertView.findViewById(R.id.layout_titlePart);
            // The listener is attached once per inflated view. It reads the position that each
            // bind stores below, so a recycled view always reports its current row.
            viewHolder.layout_titlePart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the boxed Integer stored by setTag(position), and the cast
                    // unboxes it.
                    selItemIndex = (int)view.getTag();
                    notifyDataSetChanged();
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }

        Face10DAnalyseTag skinAnalyseInfo = getItem(position);
        // This must be set on every bind, not only on inflation, or a recycled view would select
        // the row it showed before.
        viewHolder.layout_titlePart.setTag(position);

        viewHolder.tv_tagName.setText(skinAnalyseInfo.getTagNameEn());//小标题
        // A score under 1 is shown as a percentage; any other score is shown as it comes.
        if (Common.parseDouble(skinAnalyseInfo.getScore()) < 1) {//double类型, 分数转百分比显示
            viewHolder.tv_score.setText(skinAnalyseInfo.getScorePecent());
        } else {
            viewHolder.tv_score.setText(skinAnalyseInfo.getScore());
        }

        // The rate is scaled to 0–100 and truncated; for example, 0.456 gives 45.
        viewHolder.process_percentage.setProgress((int)(skinAnalyseInfo.getRate()*100));//设置进度

        // Both branches set every color and bold flag, because a recycled view keeps the style of
        // whatever row it showed last.
        if (position == selItemIndex) {//当前选中的项
            viewHolder.process_percentage.setReachedBarColor(ContextCompat.getColor(convertView.getContext(), R.color.c_00b7ee));
            viewHolder.process_percentage.setProgressTextColor(ContextCompat.getColor(convertView.getContext(), R.color.c_00b7ee));
            viewHolder.tv_tagName.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.c_00b7ee));
            viewHolder.tv_score.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.c_444444));

            viewHolder.tv_tagName.getPaint().setFakeBoldText(true);
            viewHolder.tv_score.getPaint().setFakeBoldText(true);
            viewHolder.process_percentage.setProgressTextBold(true);
        } else {//非选中项
            viewHolder.process_percentage.setReachedBarColor(ContextCompat.getColor(convertView.getContext(), R.color.c_ccf1fc));
            viewHolder.process_percentage.setProgressTextColor(ContextCompat.getColor(convertView.getContext(), R.color.c_b8e2ef));
            viewHolder.tv_tagName.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.c_9ad3f0));
            viewHolder.tv_score.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.c_a6a6a6));

            viewHolder.tv_tagName.getPaint().setFakeBoldText(false);
            viewHolder.tv_score.getPaint().setFakeBoldText(false);
            viewHolder.process_percentage.setProgressTextBold(false);
        }

        return convertView;
    }

    private static class MyGridViewHolder {
        NumberProgressBar process_percentage;
        TextView tv_tagName;
        TextView tv_score;
        View layout_titlePart;
    }
}

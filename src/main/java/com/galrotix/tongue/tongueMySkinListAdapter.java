/*
 * Adapts a list of tongueSkinInfo records to list rows and styles each row by where its record
 * sits in a separate selection list. Both lists are held by reference without copying. The
 * selection list is searched on every getView call, so a changed selection shows once the list is
 * redrawn. Rows are recycled through a view holder stored as the view's tag.
 */
package com.galrotix.tongue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.tongueSkinInfo;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class tongueMySkinListAdapter extends BaseAdapter{

    private LayoutInflater mLayoutInflater;
    private List<tongueSkinInfo> mList, mListSel;

    public tongueMySkinListAdapter(List<tongueSkinInfo> list, List<tongueSkinInfo> listSel, Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mList = list;
        mListSel = listSel;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public tongueSkinInfo getItem(int position) {
        // A null list or a position at or past the end yields null, which getView then skips.
        return mList != null && position < mList.size() ? mList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a record if the list is reordered.
        return position;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById; img_Skin holds two images in
     * the order they were looked up.
     */
    private static class MyGridViewHolder {
        TextView textView_Score, textView_fullDate, textView_timeMinitue, textView_timeDay, textView_timeMonth;
        List<ImageView> img_Skin = new ArrayList<ImageView>();

        ImageView imageView_selState, img_left_icon;

        View layout_fullLine;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MyGridViewHolder viewHolder;
        // A new row is inflated and its holder filled once; a recycled row takes its holder back
        // from the tag.
        if (convertView == null) {
            viewHolder = new MyGridViewHolder();

            convertView = mLayoutInflater.inflate(R.layout.tongueitem_cloud_skin_new, parent, false);

            viewHolder.textView_Score = (TextView) convertView.findViewById(R.id.textView_Score);
            viewHolder.textView_fullDate = (TextView) convertView.findViewById(R.id.textView_fullDate);

            viewHolder.textView_timeMinitue = (TextView) convertView.findViewById(R.id.textView_timeMinitue);
            viewHolder.textView_timeDay = (TextView) convertView.findViewById(R.id.textView_timeDay);
            viewHolder.textView_timeMonth = (TextView) convertView.findViewById(R.id.textView_timeMonth);

            viewHolder.img_Skin.add((ImageView) convertView.findViewById(R.id.img_biaopi));
            viewHolder.img_Skin.add((ImageView) convertView.findViewById(R.id.img_zhengpi));

            viewHolder.imageView_selState = (ImageView) convertView.findViewById(R.id.imageView_selState);

            viewHolder.img_left_icon = (ImageView) convertView.findViewById(R.id.img_left_icon);

            viewHolder.layout_fullLine = convertView.findViewById(R.id.layout_fullLine);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }

        tongueSkinInfo info = getItem(position);
        if (info != null) {
            viewHolder.textView_Score.setText(info.getTotalScore());
            viewHolder.textView_fullDate.setText(info.getFullTimeDate());

            viewHolder.textView_timeMonth.setText(info.getMonth());
            viewHolder.textView_timeDay.setText(info.getDay());
            viewHolder.textView_timeMinitue.setText(info.getFullTimeMinitue());

            // only the first thumbnail is loaded
            if (viewHolder.img_Skin.size() > 0) {
                // Index 0 is read without a check, so every record needs at least one small skin
                // URL; the second image view is never touched here.
                String strUrl = info.getSmallSkinUrls().get(0);
                viewHolder.img_Skin.get(0).setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(strUrl, viewHolder.img_Skin.get(0));
            }

            // Becomes the record's position in the selection list, matched by analyseId, or stays
            // -1 if absent. For example, with selection [B, A], row A gets 1.
            int nIndex = -1;

            if (mListSel != null) {
                for (int i = 0; i < mListSel.size(); i++) {
                    if (mListSel.get(i).getAnalyseId().equals(info.getAnalyseId())) {
                        nIndex = i;
                        break;
                    }
                }
            }

            // Index 0 gets the "new" style and index 1 the "old" style. Anything else, whether
            // unselected or a third selection, gets the unselected style. Each branch sets all
            // three views, so a recycled row keeps no earlier styling.
            if (nIndex == 0) {
                viewHolder.imageView_selState.setImageResource(R.mipmap.tonguebtn_skin_new);
                viewHolder.img_left_icon.setImageResource(R.mipmap.icon_sel_new);
                viewHolder.layout_fullLine.setBackgroundResource(R.drawable.tonguecolor_skin_sel_new);
            } else if (nIndex == 1) {
                viewHolder.imageView_selState.setImageResource(R.mipmap.tonguebtn_skin_old);
                viewHolder.img_left_icon.setImageResource(R.mipmap.icon_sel_old);
                viewHolder.layout_fullLine.setBackgroundResource(R.drawable.tonguecolor_skin_sel_old);
            } else {
                viewHolder.imageView_selState.setImageResource(R.mipmap.tongueskin_unsel);
                viewHolder.img_left_icon.setImageResource(R.mipmap.icon_unsel);
                // Unselected rows alternate by position parity: position 4 gets color_skin_unsel_1
                // and position 5 gets color_skin_unsel_2.
                if ((position % 2) == 0)
                    viewHolder.layout_fullLine.setBackgroundResource(R.drawable.color_skin_unsel_1);
                else
                    viewHolder.layout_fullLine.setBackgroundResource(R.drawable.color_skin_unsel_2);
            }
        }
        return convertView;
    }
}

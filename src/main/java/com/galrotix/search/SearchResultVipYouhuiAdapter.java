/*
 * Feeds a list view one doctor row per entry. getCount sizes the list from the caller's list, and
 * getView inflates a row only when no recycled row is passed in, caching its three views in a
 * ViewHolder on the row's tag and filling them from getItem on every call.
 */
package com.galrotix.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotix.bean.SearchResultDoctorInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trt.c.R;

import java.util.List;

/**
 * 搜索结果中的医生列表（综合页的“医生”一栏和医生页共用）：头像、姓名、职称。
 */
public class SearchResultVipYouhuiAdapter extends BaseAdapter {
    private List<SearchResultDoctorInfo> mListData;
    private LayoutInflater mLayoutInflater;

    /**
     * 保存调用方的列表而不是副本，调用方改动列表后 notifyDataSetChanged 即可。
     */
    public SearchResultVipYouhuiAdapter(List<SearchResultDoctorInfo> infoList, Context context) {
        super();
        mLayoutInflater = LayoutInflater.from(context);
        mListData = infoList;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty rather than failing.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public SearchResultDoctorInfo getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing the parent with false applies its layout params without attaching the row,
            // which the list does itself.
            convertView = mLayoutInflater.inflate(R.layout.item_search_result_doctor, parent, false);
            viewHolder.img_photo = (ImageView) convertView.findViewById(R.id.img_photo);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SearchResultDoctorInfo info = getItem(position);
        // Every field is rebound on each call because convertView may still hold another row's
        // content.
        ImageLoader.getInstance().displayImage(info.getPhoto(), viewHolder.img_photo);
        viewHolder.tv_name.setText(info.getName());
        viewHolder.tv_level.setText(info.getPosition());

        return convertView;
    }

    private static class ViewHolder {
        ImageView img_photo;       // 头像
        TextView tv_name;          // 姓名
        TextView tv_level;         // 职称
    }
}

/*
 * Binds a list of WeiXunInfo records to a list view, one row per record, showing a picture and a
 * title. The ViewHolder is created and tagged once when a row view is inflated, and each later
 * bind reuses it. Every call sets both the title and the image, whether the row view is new or
 * recycled.
 */
package com.galrotix.me.guanzhu;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.WeiXunInfo;
import com.galrotix.util.DisplayImageOptionsMgr;
import com.trt.c.R;

import java.util.List;

/**
 * 我关注的干货（微讯）列表：配图和标题
 */
public class GuanzhuWeixunAdapter extends BaseAdapter {

    /**
     * Kept by reference: the adapter reads whatever the caller's list holds at the time of each
     * call.
     */
    private List<WeiXunInfo> mList;
    private Context context;

    public GuanzhuWeixunAdapter(List<WeiXunInfo> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem is not called for it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public WeiXunInfo getItem(int position) {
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
            // Passing the parent with attachToRoot false lets the parent's layout params apply
            // without adding the view, which is what an adapter must return.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_me_guanzhu_weixun, parent, false);
            viewHolder.img_weixun = (ImageView) convertView.findViewById(R.id.img_weixun);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WeiXunInfo info = getItem(position);
        // 标题按 HTML 显示，与微讯列表一致
        viewHolder.tv_title.setText(Html.fromHtml(info.getTitle()));
        // The picture is loaded asynchronously by the shared ImageLoader using the app's default
        // display options.
        ImageLoader.getInstance().displayImage(info.getImgIcon(), viewHolder.img_weixun, DisplayImageOptionsMgr.getDefaultOptions());
        return convertView;
    }

    private static class ViewHolder {
        ImageView img_weixun;
        TextView tv_title;
    }
}

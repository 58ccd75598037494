/*
 * Fills a three-column image grid from ShopFengcaiInfo items, each cell an image with an optional
 * title. The caller picks the item layout, which must hold an iv_user_img ImageView whose parent
 * is a LinearLayout and a textView_title TextView. Each new cell's image height is set once from
 * the screen width when it is inflated; binding then loads the image or clears it and sets the
 * title.
 */
package com.galrotix.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.ShopFengcaiInfo;
import com.galrotix.util.Common;
import com.trt.c.R;

import java.util.List;

public class ShopImgGridAdapter extends BaseAdapter {
    private List<ShopFengcaiInfo> mList;
    private LayoutInflater mLayoutInflater;
    /**
     * The default is always replaced, because the only constructor assigns the caller's layout.
     */
    private int nResItemID = R.layout.user_img_item;
    private boolean isShowName;

    public ShopImgGridAdapter(List<ShopFengcaiInfo> listUrl, Context context, int _nResItemID, boolean showName) {
        mLayoutInflater = LayoutInflater.from(context);
        nResItemID = _nResItemID;
        mList = listUrl;
        isShowName = showName;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ShopFengcaiInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyGridViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MyGridViewHolder();
            convertView = mLayoutInflater.inflate(nResItemID, parent, false);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_user_img);
            viewHolder.textView_title = (TextView) convertView.findViewById(R.id.textView_title);
            // Title visibility is set only at inflation, since isShowName does not change after
            // construction.
            if (isShowName) {
                viewHolder.textView_title.setVisibility(View.VISIBLE);
            } else {
                viewHolder.textView_title.setVisibility(View.GONE);
            }
            // Image height is a third of the screen width minus 24dp; if that margin is 72 px on a
            // 1080 px wide screen, cells are (1080 - 72) / 3 = 336 px tall.
            float nWidth = (Common.nDisplayW - Common.dip2px(convertView.getContext(), 24.0F)) / 3;
            LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
            para.height = (int) (nWidth);  //高度
            viewHolder.imageView.setLayoutParams(para);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }
        // getImgUrl must not return null, because it is compared with equals below.
        ShopFengcaiInfo info = getItem(position);
        // An empty URL skips loading and clears any image a recycled cell showed before.
        if (!info.getImgUrl().equals("")) {
            ImageLoader.getInstance().displayImage(info.getImgUrl(), viewHolder.imageView);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.imageView);
            viewHolder.imageView.setImageDrawable(null);
        }
        // The title is set even when the view is hidden.
        viewHolder.textView_title.setText(info.getTitle());
        return convertView;
    }

    private static class MyGridViewHolder {
        ImageView imageView;
        TextView textView_title;
    }
}

/*
 * Binds a list of TopicInfo items to recycled list rows, caching each row's child views in a
 * holder kept as the view tag. Every call to getView resets each optional part of the row, because
 * a recycled view may still show the previous item. Content, location, date header and image grid
 * are each hidden or shown per item. The date header depends on the previous item, which groups
 * rows under a shared date. The image grid gets its own adapter and a width fix-up that runs after
 * layout.
 */
package com.galrotix.cloud;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.TopicInfo;
import com.galrotix.circle.adapter.MyGridAdapter;
import com.galrotix.util.Common;
import com.galrotix.util.DisplayImageOptionsMgr;
import com.galrotix.widget.CircleImageView;
import com.galrotix.widget.NoScrollGridView;
import com.trt.c.R;

import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MyCloudTopicListAdapter extends BaseAdapter {

    /**
     * Held by reference as passed in; a null list gives a count of zero.
     */
    private List<TopicInfo> mList;

    private LayoutInflater mLayoutInflater;

    public MyCloudTopicListAdapter(List<TopicInfo> list, Context context) {
        super();
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public TopicInfo getItem(int position) {
        // Positions come from the list view and stay below getCount, so no bounds check is made.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final MyGridViewHolder viewHolder;

        // Child views are looked up only when a row is first inflated; a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            viewHolder = new MyGridViewHolder();
            convertView = this.mLayoutInflater.inflate(R.layout.item_cloud_topic, parent, false);

            viewHolder.layout_gridview = convertView.findViewById(R.id.layout_gridview);

            viewHolder.layout_day = convertView.findViewById(R.id.layout_day);
            viewHolder.layout_pos = convertView.findViewById(R.id.layout_pos);

            viewHolder.textView_content = (TextView) convertView.findViewById(R.id.textView_content);
            viewHolder.textView_day = (TextView) convertView.findViewById(R.id.textView_day);

            viewHolder.textView_userName = (TextView) convertView.findViewById(R.id.textView_userName);
            viewHolder.textView_position = (TextView) convertView.findViewById(R.id.textView_position);

            viewHolder.textView_guanzhuNum = (TextView) convertView.findViewById(R.id.textView_guanzhuNum);
            viewHolder.textView_zanNum = (TextView) convertView.findViewById(R.id.textView_zanNum);
            viewHolder.textView_comment = (TextView) convertView.findViewById(R.id.textView_comment);

            // 图片网格
            viewHolder.noScrollGridView_imgs = (NoScrollGridView) convertView.findViewById(R.id.noScrollGridView_imgs);

            // 头部图像
            viewHolder.imageView_head = (CircleImageView) convertView.findViewById(R.id.imageView_head);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }

        // item
        final TopicInfo info = getItem(position);

        // 更新内容
        if (info.getContent().equals("")) {
            // Empty content hides the text view entirely, so it takes no space.
            viewHolder.textView_content.setVisibility(View.GONE);
        } else {
            viewHolder.textView_content.setVisibility(View.VISIBLE);
            viewHolder.textView_content.setText(info.getContent());
        }

        // 用户名
        viewHolder.textView_userName.setText(info.getName());

        // 地点
        if (info.getPos().equals("") || info.getPos().equals("null")) {
            // A location that is empty or the literal text "null" hides the whole location block.
            viewHolder.layout_pos.setVisibility(View.GONE);
        } else {
            viewHolder.layout_pos.setVisibility(View.VISIBLE);
            viewHolder.textView_position.setText(info.getPos());
        }

        // 关注、赞、评论
        viewHolder.textView_guanzhuNum.setText(info.getNumView());
        viewHolder.textView_zanNum.setText(info.getNumZan());
        viewHolder.textView_comment.setText(info.getNumComment());

        // 设置头部
        ImageLoader.getInstance().displayImage(info.getHeadImg(),
                viewHolder.imageView_head, DisplayImageOptionsMgr.getDisplayHeadOptions());

        // 日期合并显示
        String strDateShow = info.diaryDate;
        // Rows with the same diaryDate as the previous item share one header, so for dates A, A, B
        // the header shows at positions 0 and 2 only. Position 0 compares against an empty string,
        // so it shows a header unless its own date is empty.
        String strPrvDate = "";
        if (position > 0) {
            strPrvDate = getItem(position - 1).diaryDate;
        }
        if (strDateShow.equals(strPrvDate)) {
            viewHolder.layout_day.setVisibility(View.GONE);
        } else {
            viewHolder.textView_day.setText(info.diaryDate);
            viewHolder.layout_day.setVisibility(View.VISIBLE);
        }

        // 更新图片
        viewHolder.layout_gridview.setVisibility(View.GONE);
        // The grid is hidden first so a recycled row never keeps another item's images; it is
        // shown again only when the item has image URLs.
        if (info.getImgUrls().size() > 0) {
            viewHolder.layout_gridview.setVisibility(View.VISIBLE);
            // 获取适配器
            MyGridAdapter adapter = new MyGridAdapter(info.getTop2ImagUrls(), convertView.getContext(), R.layout.cloud_img_item);
            // The grid lists only the entries from getTop2ImagUrls, and a new adapter is built on
            // each bind.
            viewHolder.noScrollGridView_imgs.setAdapter(adapter);
            final MyGridViewHolder holder = viewHolder;
            // Column width and height are only known after layout, hence the post. Width is the
            // column width plus the px20 dimension, times the cell count. With 200-pixel columns,
            // a 20-pixel dimension and 2 cells it is 440, and the height stays as measured.
            viewHolder.noScrollGridView_imgs.post(new Runnable() {

                @Override
                public void run() {
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                            (holder.noScrollGridView_imgs.getColumnWidth() + holder.noScrollGridView_imgs.getContext().getResources().getDimensionPixelSize(R.dimen.px20)) * holder.noScrollGridView_imgs.getCount(),
                            holder.noScrollGridView_imgs.getHeight());
                    holder.noScrollGridView_imgs.setLayoutParams(param);
                }
            });

            // 监听事件
            viewHolder.noScrollGridView_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The viewer gets the item's full getImgUrls list, with the clicked grid
                    // position as its start index.
                    Common.imageBrower(view.getContext(), position, info.getImgUrls());
                }
            });
        }

        return convertView;
    }

    /**
     * Child views of one row, looked up once at inflation and reused while the row is recycled.
     */
    private static class MyGridViewHolder {

        // 布局
        View layout_day, layout_pos, layout_gridview;

        // 内容
        TextView textView_content;

        // 时间
        TextView textView_day;

        // 用户名
        TextView textView_userName;
        // 地点
        TextView textView_position;

        // 关注人数
        TextView textView_guanzhuNum;
        // 点赞人数
        TextView textView_zanNum;
        // 评论人数
        TextView textView_comment;

        // 头像
        CircleImageView imageView_head;

        // 网格图像
        NoScrollGridView noScrollGridView_imgs;

    }

}

/*
 * Fills the thumbnail grid with only the tags that have a non-empty source image. Each cell shows
 * the tag name, a score text and the small image, loaded through Universal Image Loader. Positions
 * always refer to the filtered list, so getItem of a clicked position returns that cell's tag.
 */
package com.galrotix.faceteen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.Face10DAnalyseTag;
import com.galrotix.util.Common;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 十D大图显示适配器
 */
public class Face10DGridListAdapter extends BaseAdapter {

    /**
     * Replaced as a whole by each setData call and holds only tags with a source image.
     */
    private List<Face10DAnalyseTag> mList = new ArrayList<Face10DAnalyseTag>();
    private LayoutInflater mLayoutInflater;

    public Face10DGridListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }


    /**
     * list must be non-null, because it is iterated directly. Tags whose getSourceImg is null or
     * empty are skipped.
     */
    public void setData(List<Face10DAnalyseTag> list) {
        mList.clear();

        for (Face10DAnalyseTag data : list) {
            if (data.getSourceImg() == null || data.getSourceImg().isEmpty()) {
                continue;
            }
            mList.add(data);//记录显示的内容
        }

        notifyDataSetChanged();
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
        // A new cell is inflated only when there is no recycled view; otherwise the holder stored
        // in the view's tag is reused.
        if (convertView == null) {
            viewHolder = new MyGridViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_faceteen_face_thumbnail, parent, false);
            viewHolder.img_thumbface = (ImageView) convertView.findViewById(R.id.img_thumbface);
            viewHolder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            viewHolder.tv_tagName = (TextView) convertView.findViewById(R.id.tv_tagName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }

        Face10DAnalyseTag skinAnalyseInfo = getItem(position);
        viewHolder.tv_tagName.setText(skinAnalyseInfo.getTagNameEn());//小标题
        // Three scores are shown as L, a and b over two lines. Otherwise a score under 1 (for
        // example "0.85") uses getScorePecent, and a larger one (for example "72") is shown as is.
        if (skinAnalyseInfo.getScores() != null && skinAnalyseInfo.getScores().length == 3)//不为空, 而且是三项
            viewHolder.tv_score.setText("L:" + skinAnalyseInfo.getScores()[0] + " a:" + skinAnalyseInfo.getScores()[1] + "\n" + "b:" + skinAnalyseInfo.getScores()[2]);
        else if (Common.parseDouble(skinAnalyseInfo.getScore()) < 1) {//double类型, 分数转百分比显示
            viewHolder.tv_score.setText(skinAnalyseInfo.getScorePecent());
        } else {
            viewHolder.tv_score.setText(skinAnalyseInfo.getScore());
        }
        // A recycled cell gets the image of its new tag, because the URL is set again on every
        // bind.
        ImageLoader.getInstance().displayImage(skinAnalyseInfo.getSmallSourceImg(), viewHolder.img_thumbface);//设置图片

        return convertView;
    }

    private static class MyGridViewHolder {
        ImageView img_thumbface;
        TextView tv_tagName, tv_score;
    }
}

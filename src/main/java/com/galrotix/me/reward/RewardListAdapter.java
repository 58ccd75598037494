/*
 * Binds a list of ProductInfo to product cells built from item_collection_product, showing image,
 * name, points cost, like and comment counts and a favourite marker. Cells are recycled through a
 * holder kept in the view tag. Each cell's exchange button opens ConfirmExchangeActivity with the
 * product at that position passed as the "productInfo" extra.
 */
package com.galrotix.me.reward;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.ProductInfo;
import com.trt.c.R;

import java.util.List;

public class RewardListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<ProductInfo> mList;

    public RewardListAdapter(List<ProductInfo> list, Context context) {

        mLayoutInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the host view asks for no rows and getItem is never
        // reached with it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ProductInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyGridViewHolder viewHolder;
        // Child views are looked up only on a fresh inflate; recycled cells take the holder back
        // from the tag and skip findViewById.
        if (convertView == null) {
            viewHolder = new MyGridViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_collection_product, parent, false);
            viewHolder.productImg = (ImageView) convertView.findViewById(R.id.iv_product);
            viewHolder.imageView_fav = (ImageView) convertView.findViewById(R.id.imageView_fav);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.tv_pname);
            viewHolder.txtPoints = (TextView) convertView.findViewById(R.id.textView_exchange);
            viewHolder.textView_favNum = (TextView) convertView.findViewById(R.id.textView_favNum);
            viewHolder.textView_commentNum = (TextView) convertView.findViewById(R.id.textView_commentNum);
            viewHolder.button_exchange = (TextView) convertView.findViewById(R.id.textView_duihuan);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }
        // 每次绑定时设置，保证复用的视图对应当前位置的商品
        viewHolder.button_exchange.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The product is looked up at tap time from the current list rather than at bind
                // time; putExtra here requires ProductInfo to be Serializable or Parcelable.
                ProductInfo info = getItem(position);
                Intent i = new Intent(v.getContext(), ConfirmExchangeActivity.class);
                i.putExtra("productInfo", info);
                v.getContext().startActivity(i);
            }
        });
        ProductInfo info = getItem(position);
        ImageLoader.getInstance().displayImage(info.getIconUrl(), viewHolder.productImg);
        viewHolder.txtName.setText(info.getName());
        // The cost comes from the strPointNum field with the 积分 suffix, so "500" shows as "500积分".
        viewHolder.txtPoints.setText(info.strPointNum + "积分");
        viewHolder.textView_favNum.setText(info.getFavNum());
        viewHolder.textView_commentNum.setText(info.getCommentNum());
        // The favourite flag is shown through the enabled state of imageView_fav rather than by
        // swapping images.
        viewHolder.imageView_fav.setEnabled(info.getFav());
        return convertView;
    }


    private static class MyGridViewHolder {
        //商品图片
        ImageView productImg;
        //商品喜欢
        ImageView imageView_fav;
        //商品名称
        TextView txtName;
        //所需积分数值
        TextView txtPoints;
        //点赞次数
        TextView textView_favNum;
        //评论次数
        TextView textView_commentNum;
        //兑换
        TextView button_exchange;
    }
}

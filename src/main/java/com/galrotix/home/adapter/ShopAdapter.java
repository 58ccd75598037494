/*
 * Shows a list of ShopInfo rows with logo, name, rating, address, phone, distance and favourite
 * count, plus booking and consultation buttons. Three constructors take the list, the context and
 * different sets of display flags. Each row view is inflated and wired once and then reused; the
 * buttons' listeners are created with the view and find their shop through a position tag that
 * every bind refreshes. Both buttons first pass Checker.checkLogin and only then open
 * YuyuePostActivity or ChattingActivity with the shop under the shopInfo key.
 */
package com.galrotix.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.ShopInfo;
import com.galrotix.home.doctor.ChattingActivity;
import com.galrotix.home.shop.YuyuePostActivity;
import com.galrotix.regist.Checker;
import com.galrotix.util.Common;
import com.trt.c.R;

import java.util.List;

public class ShopAdapter extends BaseAdapter {
    private List<ShopInfo> mListDoctor;
    private LayoutInflater mLayoutInflater;
    private boolean bShowOption = false;
    private boolean bShowFav = true;
    private boolean bShowCommentNum = true;
    private boolean bHospital = false;

    /**
     * bShowFav and bShowCommentNum keep their default true and bHospital its default false.
     */
    public ShopAdapter(List<ShopInfo> ui, boolean _bShowOption, Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mListDoctor = ui;
        bShowOption = _bShowOption;

    }

    /**
     * bShowCommentNum keeps its default true here.
     */
    public ShopAdapter(List<ShopInfo> ui, boolean _bShowOption, boolean _bShowFav, Context context, boolean _bHosital) {
        mLayoutInflater = LayoutInflater.from(context);
        mListDoctor = ui;
        bShowOption = _bShowOption;
        bShowFav = _bShowFav;
        this.bHospital = _bHosital;
    }

    /**
     * bHospital keeps its default false here.
     */
    public ShopAdapter(List<ShopInfo> ui, boolean _bShowOption, boolean _bShowFav, boolean _bShowCommentNum, Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mListDoctor = ui;
        bShowOption = _bShowOption;
        bShowFav = _bShowFav;
        bShowCommentNum = _bShowCommentNum;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return mListDoctor == null ? 0 : mListDoctor.size();
    }

    @Override
    public ShopInfo getItem(int position) {
        return mListDoctor.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyGridViewHolder viewHolder;
        // Views and listeners are set up only for a fresh row; recycled rows reuse the holder
        // stored in the view's tag.
        if (convertView == null) {
            viewHolder = new MyGridViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_home_shop, parent, false);
            viewHolder.textView_rateShop = (TextView) convertView.findViewById(R.id.textView_rateShop);
            viewHolder.rateShop = (RatingBar) convertView.findViewById(R.id.ratingBar_shop);
            viewHolder.shopImg = (ImageView) convertView.findViewById(R.id.imageView_shop_icon);

            viewHolder.imageView_fav_shop = (ImageView) convertView.findViewById(R.id.imageView_fav_shop);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.textView_name);
            viewHolder.textView_commentNum = (TextView) convertView.findViewById(R.id.textView_commentNum);
            viewHolder.textView_pos = (TextView) convertView.findViewById(R.id.textView_pos);
            viewHolder.tv_fav_num = (TextView) convertView.findViewById(R.id.tv_fav_num);
            viewHolder.textView_distance = (TextView) convertView.findViewById(R.id.textView_distance);
            viewHolder.tv_yuyue = convertView.findViewById(R.id.tv_yuyue);
            viewHolder.tv_zixun = convertView.findViewById(R.id.tv_zixun);
            viewHolder.layout_option = convertView.findViewById(R.id.layout_option);
            viewHolder.layout_commentNum = convertView.findViewById(R.id.layout_commentNum);
            viewHolder.img_newTip = convertView.findViewById(R.id.img_newTip);
            viewHolder.layout_phoneCall = convertView.findViewById(R.id.layout_phoneCall);
            viewHolder.textView_phone = (TextView) convertView.findViewById(R.id.textView_phone);

            viewHolder.tv_yuyue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing opens unless checkLogin returns true. The tag is the row position
                    // stored at bind time; it is turned into text and parsed back with
                    // Common.parseInt to look up the shop, so tag 3 yields the fourth ShopInfo.
                    if (Checker.checkLogin(v.getContext())) {
                        ShopInfo info = getItem(Common.parseInt(v.getTag().toString()));
                        Intent intent = new Intent(v.getContext(), YuyuePostActivity.class);
                        intent.putExtra("shopInfo", info);
                        v.getContext().startActivity(intent);
                    }
                }
            });
            viewHolder.tv_zixun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same login gate and position lookup as the booking button.
                    if (Checker.checkLogin(v.getContext())) {
                        // The shop object itself is passed under the "shopInfo" key that ChattingActivity reads.
                        ShopInfo info = getItem(Common.parseInt(v.getTag().toString()));
                        Intent intent = new Intent(v.getContext(), ChattingActivity.class);
                        intent.putExtra("shopInfo", info);
                        v.getContext().startActivity(intent);
                    }
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }
        // Positions are rebound every time because the listeners above were created for whichever
        // row first used this view.
        viewHolder.tv_yuyue.setTag(position);
        viewHolder.tv_zixun.setTag(position);
        viewHolder.layout_phoneCall.setTag(position);
        ShopInfo info = getItem(position);

        viewHolder.tv_fav_num.setText(info.getCollectCount());
        ImageLoader.getInstance().displayImage(info.getShopLogo(), viewHolder.shopImg);

        // The rating string is parsed to a float for the RatingBar and also shown unchanged as
        // text below.
        viewHolder.rateShop.setRating(Common.parseFloat(info.getShopRate()));
        // The shop name is parsed as HTML, so markup in it is rendered rather than shown
        // literally.
        viewHolder.txtName.setText(Html.fromHtml(info.getName()));
        // The phone number and the address get fixed Chinese labels meaning phone and address in
        // front.
        viewHolder.textView_phone.setText("电话 " + info.getMobilePhone());
        viewHolder.textView_distance.setText(info.getDistance());
        viewHolder.textView_pos.setText("地址 " + info.getPosition());
        viewHolder.textView_rateShop.setText(info.getShopRate());
        // Shop type "1" gets the hospital badge and any other value the shop badge, drawn right of
        // the name; setBounds is needed because setCompoundDrawables draws at the drawable's
        // bounds, here its minimum size. getShopType must not return null.
        if (info.getShopType().equals("1")) {
            Drawable dwRight = convertView.getResources().getDrawable(R.mipmap.hospital_type_01);
            dwRight.setBounds(0, 0, dwRight.getMinimumWidth(), dwRight.getMinimumHeight());
            viewHolder.txtName.setCompoundDrawables(null, null, dwRight, null);
        } else {
            Drawable dwRight = convertView.getResources().getDrawable(R.mipmap.shop_type_01);
            dwRight.setBounds(0, 0, dwRight.getMinimumWidth(), dwRight.getMinimumHeight());
            viewHolder.txtName.setCompoundDrawables(null, null, dwRight, null);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row is bound without searching its layout.
     */
    private static class MyGridViewHolder {
        TextView textView_rateShop;
        RatingBar rateShop;
        TextView textView_pos;
        TextView txtName;

        ImageView imageView_fav_shop;

        TextView textView_commentNum;
        TextView tv_fav_num;
        ImageView shopImg;
        TextView textView_distance;

        View tv_yuyue;
        View tv_zixun;
        View layout_option;
        View layout_commentNum;
        View img_newTip;
        View layout_phoneCall;
        TextView textView_phone;
    }
}

/*
 * Adapter that draws each WeixuanInfo as a shop card with name, follower count, one large image
 * and three product thumbnails. getView inflates a row only when no recycled view is given, then
 * sizes the thumbnails and attaches click listeners once, keeping the views in a MyGridViewHolder
 * stored as the row's tag. Each bind writes the row's shop ID and products into view tags, so
 * those listeners read the current row's data at click time even after recycling. A shop-entry tap
 * opens ShopProductListActivity, and a thumbnail tap opens the product detail when a product is
 * attached. The list is the caller's object, so its changes appear here after
 * notifyDataSetChanged.
 */
package com.galrotix.home.weixuan;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.ProductInfo;
import com.galrotix.bean.WeixuanInfo;
import com.galrotix.home.shop.ShopProductListActivity;
import com.galrotix.util.Common;
import com.trt.c.R;

import java.util.List;

public class WeixuanListAdapter extends BaseAdapter {

    public interface OnTakeYHQClickListener {
        void onTakYHQClick(String strYhqId);

        void setVisibility(boolean show);
    }

    /**
     * The caller's list, held by reference; getCount treats null as empty, but getItem indexes it
     * directly.
     */
    private List<WeixuanInfo> mList;
    private LayoutInflater mLayoutInflater;

    public WeixuanListAdapter(List<WeixuanInfo> list, Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public WeixuanInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable IDs; the position doubles as the ID.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyGridViewHolder viewHolder;
        // Inflation, sizing and listener setup happen only for new views; a recycled view reuses
        // its holder from the tag.
        if (convertView == null) {
            viewHolder = new MyGridViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_weixuan, parent, false);
            viewHolder.layout_shopEnter = convertView.findViewById(R.id.layout_shopEnter);
            viewHolder.tv_shopName = (TextView) convertView.findViewById(R.id.tv_shopName);
            viewHolder.tv_favNum = (TextView) convertView.findViewById(R.id.tv_favNum);
            viewHolder.img_big = (ImageView) convertView.findViewById(R.id.img_big);
            viewHolder.img_small_01 = (ImageView) convertView.findViewById(R.id.img_small_01);
            viewHolder.img_small_02 = (ImageView) convertView.findViewById(R.id.img_small_02);
            viewHolder.img_small_03 = (ImageView) convertView.findViewById(R.id.img_small_03);

            // Each thumbnail is a third of the screen width after a 4.5dp gap: for a 1080 px
            // screen where the gap converts to 13 px, (1080 - 13) / 3 gives 355 px.
            float nWidth = (Common.nDisplayW - Common.dip2px(convertView.getContext(), 4.5f)) / 3;
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) viewHolder.img_small_01.getLayoutParams();
            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) viewHolder.img_small_02.getLayoutParams();
            LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) viewHolder.img_small_03.getLayoutParams();

            // The height is set to that width so the thumbnails come out square-ish, while the
            // width fills the slot the parent layout gives them.
            lp1.height = (int) nWidth;
            lp1.width = LinearLayout.LayoutParams.MATCH_PARENT;

            lp2.height = (int) nWidth;
            lp2.width = LinearLayout.LayoutParams.MATCH_PARENT;

            lp3.height = (int) nWidth;
            lp3.width = LinearLayout.LayoutParams.MATCH_PARENT;

            viewHolder.img_small_03.setLayoutParams(lp3);
            viewHolder.img_small_02.setLayoutParams(lp2);
            viewHolder.img_small_01.setLayoutParams(lp1);

            convertView.setTag(viewHolder);

            // The listener is created once per inflated view and reads the shop ID from the view's
            // tag at click time, so after recycling it opens the shop that is bound now.
            viewHolder.layout_shopEnter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(v.getContext(), ShopProductListActivity.class);
                    i.putExtra("shopID", (String) v.getTag());
                    // 不知店铺有哪些分类，三个标签都显示
                    i.putExtra("waiyong", true);
                    i.putExtra("neifu", true);
                    i.putExtra("fuwu", true);
                    v.getContext().startActivity(i);
                }
            });

            // One shared listener serves all three thumbnails; the tags set on each bind tell it
            // which product and shop were tapped.
            viewHolder.img_small_01.setOnClickListener(clickProductListener);
            viewHolder.img_small_02.setOnClickListener(clickProductListener);
            viewHolder.img_small_03.setOnClickListener(clickProductListener);
        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }

        WeixuanInfo info = getItem(position);
        // Tags are rewritten on every bind, not just on inflation, because a recycled view still
        // carries the previous row's IDs.
        viewHolder.layout_shopEnter.setTag(info.getShopID());

        // Product slots 0 to 2 may hold no product; clickProductListener ignores a tap when the
        // tag is null.
        viewHolder.img_small_01.setTag(R.id.weixuan_prod, info.getProduct(0));
        viewHolder.img_small_01.setTag(R.id.weixuan_shopId, info.getShopID());

        viewHolder.img_small_02.setTag(R.id.weixuan_prod, info.getProduct(1));
        viewHolder.img_small_02.setTag(R.id.weixuan_shopId, info.getShopID());

        viewHolder.img_small_03.setTag(R.id.weixuan_prod, info.getProduct(2));
        viewHolder.img_small_03.setTag(R.id.weixuan_shopId, info.getShopID());

        viewHolder.tv_shopName.setText(info.getShopName());
        viewHolder.tv_favNum.setText(String.format("已有%s人关注", info.getFavNum()));
        ImageLoader.getInstance().displayImage(info.getImgUrlBig(), viewHolder.img_big);
        // An empty URL hides the thumbnail with INVISIBLE, so it keeps its space; the else branch
        // sets VISIBLE again because a recycled view may still be hidden from an earlier row.
        if (info.getUrlSmal(0).isEmpty()) {
            viewHolder.img_small_01.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.img_small_01.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(info.getUrlSmal(0), viewHolder.img_small_01);
        }
        if (info.getUrlSmal(1).isEmpty()) {
            viewHolder.img_small_02.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.img_small_02.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(info.getUrlSmal(1), viewHolder.img_small_02);
        }
        if (info.getUrlSmal(2).isEmpty()) {
            viewHolder.img_small_03.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.img_small_03.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(info.getUrlSmal(2), viewHolder.img_small_03);
        }

        return convertView;
    }

    private static class MyGridViewHolder {
        ImageView img_big, img_small_01,img_small_02,img_small_03;
        TextView tv_shopName,tv_favNum;
        View layout_shopEnter;
    }

    /**
     * Reads the product and shop ID that the bind stored under resource-ID tag keys and does
     * nothing when no product is attached.
     */
    private View.OnClickListener clickProductListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ProductInfo prodInfo = (ProductInfo) v.getTag(R.id.weixuan_prod);
            String shopId = (String) v.getTag(R.id.weixuan_shopId);
            if (prodInfo != null) {
                Common.startProductDeatilActivity(v.getContext(), prodInfo, shopId);
            }
        }
    };
}

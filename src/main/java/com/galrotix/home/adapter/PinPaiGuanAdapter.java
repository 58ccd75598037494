/*
 * Fills a list with one section per PinPaiGuanInfo: a header image, a category title, a type icon
 * and a horizontal RecyclerView of that section's commodities. Each row view is built once with
 * its holder, its click listeners and its own PinPaiGuanProductAdapter, and is then reused. On
 * every bind the section object is stored as the tag of the header image, the more-link and the
 * product strip, so listeners created once always read the section the row shows now. Tapping the
 * header opens advertisementUrl with an ADInfo built from the section; tapping the more-link opens
 * AllProductActivity with the section's type.
 */
package com.galrotix.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.advertisement.advertisementUrl;
import com.galrotix.bean.ADInfo;
import com.galrotix.bean.PinPaiGuanInfo;
import com.galrotix.home.AllProductActivity;
import com.trt.c.R;

import java.util.List;

public class PinPaiGuanAdapter extends BaseAdapter {
    private List<PinPaiGuanInfo> mList;
    private LayoutInflater mLayoutInflater;

    public PinPaiGuanAdapter(List<PinPaiGuanInfo> list, Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can be created before data arrives;
        // getItem still indexes the list directly.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public PinPaiGuanInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyGridViewHolder viewHolder;
        // Inflating and wiring happen only when there is no view to recycle; the holder is kept as
        // the row's tag so later binds skip findViewById.
        if (convertView == null) {
            viewHolder = new MyGridViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_pin_pai_guan, parent, false);
            viewHolder.img_line = convertView.findViewById(R.id.img_line);
            viewHolder.tv_category = (TextView) convertView.findViewById(R.id.tv_category);
            viewHolder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            viewHolder.img_Type = (ImageView) convertView.findViewById(R.id.img_Type);
            viewHolder.layout_more = convertView.findViewById(R.id.layout_more);
            viewHolder.list_product = (RecyclerView) convertView.findViewById(R.id.list_product);
            // The nested list scrolls horizontally and gets one adapter per row view; binds below
            // fetch that adapter back and swap its data instead of creating a new one.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(convertView.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            viewHolder.list_product.setLayoutManager(linearLayoutManager);
            PinPaiGuanProductAdapter adapter = new PinPaiGuanProductAdapter(convertView.getContext());
            viewHolder.list_product.setAdapter(adapter);
            viewHolder.img_head.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tag is refreshed on each bind, so this reads the section at the position
                    // now shown, not the one the view was created for; before any bind it is null
                    // and the tap does nothing.
                    PinPaiGuanInfo o = (PinPaiGuanInfo) v.getTag();
                    if (o != null) {
                        // The category id and name come from the section, and the advert detail
                        // image is passed for both image arguments and again as the URL.
                        ADInfo adInfo = new ADInfo(o.getCategoryId(), o.getCategory(), o.getAdvertDetailImg(), o.getAdvertDetailImg(),
                                "1");
                        adInfo.setUrl(o.getAdvertDetailImg());
                        adInfo.setName(o.getCategory());
                        Intent intent2 = new Intent(v.getContext(), advertisementUrl.class);
                        intent2.putExtra("ADInfo", adInfo);
                        v.getContext().startActivity(intent2);
                    }
                }
            });
            viewHolder.layout_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the section tag set during binding and sends its type under the nType
                    // key.
                    PinPaiGuanInfo pinPaiGuanInfo = (PinPaiGuanInfo) v.getTag();
                    Intent i = new Intent(v.getContext(), AllProductActivity.class);
                    i.putExtra("nType", pinPaiGuanInfo.getType());
                    v.getContext().startActivity(i);
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }

        PinPaiGuanInfo info = (PinPaiGuanInfo) getItem(position);
        ImageLoader.getInstance().displayImage(info.getAdvertImg(), viewHolder.img_head);
        viewHolder.tv_category.setText(info.getCategory());
        // A section with no commodities hides its product strip; otherwise the strip's existing
        // adapter receives the list, the type and the section. getCommodityList() must not return
        // null here.
        if (info.getCommodityList().size() == 0) {
            viewHolder.list_product.setVisibility(View.GONE);
        } else {
            viewHolder.list_product.setVisibility(View.VISIBLE);
            PinPaiGuanProductAdapter adapter2 = (PinPaiGuanProductAdapter) viewHolder.list_product.getAdapter();
            adapter2.setDatas(info.getCommodityList(), info.getType(),info);
        }
        // Tags are reset on every bind because a recycled view still carries the previous section.
        viewHolder.list_product.setTag(info);
        viewHolder.img_head.setTag(info);
        viewHolder.layout_more.setTag(info);

        // The divider is hidden first and shown again only for type 0, so a recycled row never
        // keeps the line of an earlier type 0 section; type 0 gets the product title icon and
        // every other value the service icon.
        viewHolder.img_line.setVisibility(View.GONE);
        if (info.getType() == 0) {
            viewHolder.img_Type.setImageResource(R.mipmap.home_itemtitle_product);
            viewHolder.img_line.setVisibility(View.VISIBLE);
        } else {
            viewHolder.img_Type.setImageResource(R.mipmap.home_itemtitle_service);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so binding does not search the layout again.
     */
    private static class MyGridViewHolder {
        TextView tv_category;
        ImageView img_head;
        ImageView img_Type;
        View layout_more;
        View img_line;
        RecyclerView list_product;
    }
}

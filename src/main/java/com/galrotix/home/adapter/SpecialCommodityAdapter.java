/*
 * Shows CommodityInfo items as cards with an image and a name in a RecyclerView. The list comes
 * from the constructor and can be swapped with setDatas, which redraws every card. Each bind puts
 * the commodity on the card's tag, and a tap reads it back and opens HospitalActivity with the
 * commodity id and the commodity's own department id. Unlike PinPaiGuanProductAdapter, commodity
 * type is never checked here.
 */
package com.galrotix.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.CommodityInfo;
import com.galrotix.bean.PinPaiGuanInfo;
import com.galrotix.hospital.HospitalActivity;
import com.trt.c.R;

import java.util.List;

public class SpecialCommodityAdapter extends RecyclerView.Adapter<SpecialCommodityAdapter.PinPaiGuanProductViewHolder> {
    private List<CommodityInfo> datas;
    private ItemClikc clickListener;
    private Context context;

    public void setOnClick(ItemClikc itemClikc) {
        this.clickListener = itemClikc;
    }

    public SpecialCommodityAdapter(List<CommodityInfo> productInfoList, Context context) {
        this.context = context;
        this.datas = productInfoList;
    }

    /**
     * Replaces the list reference and redraws all cards; a null list shows no cards.
     */
    public void setDatas(List<CommodityInfo> productInfoList) {
        this.datas = productInfoList;
        notifyDataSetChanged();
    }

    @Override
    public PinPaiGuanProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params declared on the item root are not applied.
        View inflate = View.inflate(parent.getContext(), R.layout.item_home_special_commondity, null);
        PinPaiGuanProductViewHolder holder = new PinPaiGuanProductViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(PinPaiGuanProductViewHolder holder, int position) {
        CommodityInfo info = datas.get(position);
        ImageLoader.getInstance().displayImage(info.getCommodityImg(), holder.img_product);
        // The tag is how the click handler finds the commodity now bound to this card.
        holder.itemView.setTag(info);
        holder.tv_name.setText(info.getCommodityName());
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Keeps the card's views and handles taps on the whole card.
     */
    public static class PinPaiGuanProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View itemView;
        private ImageView img_product;
        private TextView tv_name;
        private View view_divider;

        public PinPaiGuanProductViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            this.itemView.setOnClickListener(this);

            img_product = (ImageView) itemView.findViewById(R.id.img_product);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            view_divider = itemView.findViewById(R.id.view_divider);
        }

        @Override
        public void onClick(View v) {
            CommodityInfo commodityInfo = (CommodityInfo) v.getTag();
            // A card not yet bound has no tag and ignores taps.
            if (commodityInfo != null) {
                Intent intent = new Intent(v.getContext(), HospitalActivity.class);
                intent.putExtra("commodityId", String.valueOf(commodityInfo.getCommodityId()));
                // The department id is passed as the commodity returns it, not parsed as
                // PinPaiGuanProductAdapter does with the section's category id.
                intent.putExtra("departmentId", commodityInfo.getDepartmentId());
                v.getContext().startActivity(intent);
            }
        }
    }

    /**
     * Callback shape accepted by setOnClick: the tapped view and a section.
     */
    public interface ItemClikc {
        void onItemClick(View v, PinPaiGuanInfo pinPaiGuanInfo);
    }
}

/*
 * Binds a horizontal strip of CommodityInfo cards for one section of the list built by
 * PinPaiGuanAdapter. setDatas stores the commodity list together with the section's type and
 * PinPaiGuanInfo and redraws the strip. Each bind copies that type into the holder and onto the
 * commodity itself, and the commodity's type then decides whether the price shows and where a tap
 * leads. A tap opens ProductDetailActivity for type 0 and HospitalActivity, with the section's
 * category id as department, for any other type.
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
import com.galrotix.home.ProductDetailActivity;
import com.galrotix.hospital.HospitalActivity;
import com.galrotix.util.Common;
import com.trt.c.R;

import java.util.List;

public class PinPaiGuanProductAdapter extends RecyclerView.Adapter<PinPaiGuanProductAdapter.PinPaiGuanProductViewHolder> {
    private List<CommodityInfo> datas;
    private ItemClikc clickListener;
    private Context context;
    /**
     * Section type handed to holders and stamped onto each commodity; it stays 0 until setDatas
     * runs.
     */
    private int nType = 0;
    private PinPaiGuanInfo pinPaiGuanInfo;


    public void setOnClick(ItemClikc itemClikc) {
        this.clickListener = itemClikc;
    }

    public PinPaiGuanProductAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole data set and redraws every card, since the type and section apply to all
     * items at once.
     */
    public void setDatas(List<CommodityInfo> productInfoList, int type, PinPaiGuanInfo p) {
        this.datas = productInfoList;
        nType = type;
        pinPaiGuanInfo=p;
        notifyDataSetChanged();
    }

    @Override
    public PinPaiGuanProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout params declared on the item layout's root are not
        // applied.
        View inflate = View.inflate(parent.getContext(), R.layout.item_pin_pai_guan_product, null);
        // The holder gets the current type and section here; onBindViewHolder refreshes them.
        PinPaiGuanProductViewHolder holder = new PinPaiGuanProductViewHolder(inflate, nType,pinPaiGuanInfo);
        return holder;
    }

    @Override
    public void onBindViewHolder(PinPaiGuanProductViewHolder holder, int position) {
        CommodityInfo info = datas.get(position);
        holder.nType = nType;
        holder.pinPaiGuanInfo = pinPaiGuanInfo;
        // The commodity's own type is overwritten with the section's type, so the price check
        // below and the holder's click handler follow the section; the shared CommodityInfo object
        // itself is changed.
        info.setCommodityType(nType);
        ImageLoader.getInstance().displayImage(info.getCommodityImg(), holder.imageView_product);
        // The commodity rides on the item view's tag so the holder's click handler can read it
        // back.
        holder.itemView.setTag(info);
        holder.textView_introduce.setText(info.getCommodityName());
        // The price text is set even when hidden; type 1 hides it and any other type shows it.
        holder.tv_salePrice.setText(holder.strRmb + info.getCommodityPrice());
        if (info.getCommodityType() == 1)
            holder.tv_salePrice.setVisibility(View.GONE);
        else
            holder.tv_salePrice.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Holds the card's views plus the type and section copied in at bind time, which onClick
     * relies on.
     */
    public static class PinPaiGuanProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View itemView;
        private ImageView imageView_product;
        private View view_divider;
        private TextView textView_introduce;
        private TextView textView_price;
        private TextView tv_salePrice;

        /**
         * Currency prefix read once from resources and placed before each price.
         */
        private String strRmb;
        private int nType;
        private PinPaiGuanInfo pinPaiGuanInfo;

        public PinPaiGuanProductViewHolder(View itemView, int type, PinPaiGuanInfo p) {
            super(itemView);
            pinPaiGuanInfo = p;
            nType = type;
            this.itemView = itemView;
            imageView_product = (ImageView) itemView.findViewById(R.id.imageView_product);
            // The holder itself handles taps on the whole card.
            this.itemView.setOnClickListener(this);
            view_divider = itemView.findViewById(R.id.view_divider);
            textView_introduce = (TextView) itemView.findViewById(R.id.textView_introduce);
            textView_price = (TextView) itemView.findViewById(R.id.textView_price);
            tv_salePrice = (TextView) itemView.findViewById(R.id.tv_sale_price);
            strRmb = itemView.getResources().getString(R.string.txt_rmb);
        }

        @Override
        public void onClick(View v) {

            // A card that has not been bound yet has no tag, so the tap is ignored.
            CommodityInfo commodityInfo = (CommodityInfo) v.getTag();
            if (commodityInfo != null) {
                if (commodityInfo.getCommodityType() == 0) {
                    Intent intent = new Intent(v.getContext(), ProductDetailActivity.class);
                    intent.putExtra("commodityId", String.valueOf(commodityInfo.getCommodityId()));
                    v.getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(v.getContext(), HospitalActivity.class);
                    intent.putExtra("commodityId", String.valueOf(commodityInfo.getCommodityId()));
                    // The section stored in the holder at the last bind supplies the department,
                    // its category id parsed with Common.parseInt.
                    intent.putExtra("departmentId", Common.parseInt(pinPaiGuanInfo.getCategoryId()));
                    v.getContext().startActivity(intent);
                }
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

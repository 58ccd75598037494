/*
 * Binds a list of products into RecyclerView rows that show each product's icon, loaded through
 * Universal Image Loader, and its name. Each bound row keeps its ProductInfo as the view tag. The
 * holder's click handler reads that tag to open ProductDetailActivity for the product. The type
 * value and brand info held by the adapter are handed to every holder it creates.
 */
package com.galrotix.tongue;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.PinPaiGuanInfo;
import com.galrotix.bean.ProductInfo;
import com.galrotix.home.ProductDetailActivity;
import com.trt.c.R;

import java.util.List;

public class tongueProductAdapter extends RecyclerView.Adapter<tongueProductAdapter.PinPaiGuanProductViewHolder> {
    private List<ProductInfo> datas;
    private PinPaiGuanInfo pinPaiGuanInfo;
    private Context context;
    private int nType = 0;
    private ItemClikc clickListener;

    /**
     * Keeps a reference to the given list, not a copy, so later changes to it show after a notify
     * call.
     */
    public tongueProductAdapter(Context context, List<ProductInfo> productInfoList) {
        this.context = context;
        datas = productInfoList;
    }

    public void setOnClick(ItemClikc itemClikc) {
        clickListener = itemClikc;
    }


    @Override
    public PinPaiGuanProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(parent.getContext(), R.layout.tongueitem_product_simple_list, null);
        // The holder is given the adapter's current nType and pinPaiGuanInfo when it is created,
        // so changing them later does not affect holders that already exist.
        PinPaiGuanProductViewHolder pinPaiGuanProductViewHolder = new PinPaiGuanProductViewHolder(inflate, nType, pinPaiGuanInfo);
        return pinPaiGuanProductViewHolder;
    }

    @Override
    public void onBindViewHolder(PinPaiGuanProductViewHolder holder, int position) {
        ProductInfo productInfo = datas.get(position);
        ImageLoader.getInstance().displayImage(productInfo.getIconUrl(), holder.imageView_product);
        holder.textView_introduce.setText(productInfo.getName());
        // Holders are reused for other positions. The tag is therefore reset on every bind, so a
        // click always opens the product the row currently shows.
        holder.itemView.setTag(productInfo);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return datas == null ? 0 : datas.size();
    }

    public static class PinPaiGuanProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imageView_product;
        private View view_divider;
        private TextView textView_introduce;
        private TextView textView_price;
        private TextView tv_salePrice;
        private PinPaiGuanInfo pinPaiGuanInfo;
        private String strRmb;
        private int nType;
        private View itemView;

        public PinPaiGuanProductViewHolder(View itemView, int nType, PinPaiGuanInfo pinPaiGuanInfo) {
            super(itemView);
            this.pinPaiGuanInfo = pinPaiGuanInfo;
            this.nType = nType;
            this.itemView = itemView;
            imageView_product = (ImageView) itemView.findViewById(R.id.imageView_product);
            // The row view is its own click handler. The click reads the tag set in
            // onBindViewHolder.
            this.itemView.setOnClickListener(this);
            view_divider = itemView.findViewById(R.id.view_divider);
            textView_introduce = (TextView) itemView.findViewById(R.id.textView_introduce);
            textView_price = (TextView) itemView.findViewById(R.id.textView_price);
            tv_salePrice = (TextView) itemView.findViewById(R.id.tv_sale_price);

            strRmb = itemView.getResources().getString(R.string.txt_rmb);
        }

        @Override
        public void onClick(View v) {
            ProductInfo mData = (ProductInfo) v.getTag();
            if (mData != null) {
                Intent intent = new Intent(v.getContext(), ProductDetailActivity.class);
                // The product ID is turned into a string and passed under the key commodityId.
                intent.putExtra("commodityId", String.valueOf(mData.getId()));
                v.getContext().startActivity(intent);
            }
        }
    }

    public interface ItemClikc {
        void onItemClick(View v, PinPaiGuanInfo mData);
    }
}

/*
 * Feeds a RecyclerView of doctor cards, each showing a photo, position and name. setDatas stores
 * the doctor list together with a ShopInfo and department and commodity ids that every card
 * shares, then refreshes the list. Each view holder copies those shared values when it is created.
 * Binding tags each card with its ZhuanjiaInfo. Tapping a card reads that tag and opens
 * ZhuanjiaDeatilActivity with the doctor id and the holder's copies of the shared values.
 */
package com.galrotix.hospital;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.PinPaiGuanInfo;
import com.galrotix.bean.ShopInfo;
import com.galrotix.bean.ZhuanjiaInfo;
import com.trt.c.R;

import java.util.List;

public class ZhuanjiaHorListAdapter extends RecyclerView.Adapter<ZhuanjiaHorListAdapter.ZhuanjiaItemViewHolder> {
    public static interface ItemClikc {
        public void onItemClick(View view, PinPaiGuanInfo info);
    }

    private List<ZhuanjiaInfo> datas;
    private Context context;
    private ItemClikc clickListener;
    private ShopInfo shopInfo;
    private int departmentId;
    private int commodityId;

    public void setOnClick(ItemClikc itemClikc) {
        clickListener = itemClikc;
    }

    public ZhuanjiaHorListAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<ZhuanjiaInfo> productInfoList,ShopInfo shopInfo, int departmentId, int commodityId) {
        // The list is kept by reference, not copied, so the caller's later changes to it show on
        // the next refresh or layout.
        this.datas = productInfoList;
        this.commodityId = commodityId;
        this.departmentId = departmentId;
        this.shopInfo = shopInfo;
        notifyDataSetChanged();

    }

    @Override
    public ZhuanjiaItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhuanjia_hor, parent, false);
        // The shared values are captured only when the holder is created. A holder that is reused
        // after a later setDatas call still carries the earlier ShopInfo and ids.
        ZhuanjiaItemViewHolder holder = new ZhuanjiaItemViewHolder(inflate,departmentId,commodityId);
        holder.setShopInfo(shopInfo);
        return holder;
    }

    @Override
    public void onBindViewHolder(ZhuanjiaItemViewHolder holder, int position) {
        // datas is non-null here because getItemCount returns 0 for a null list, so no position is
        // bound.
        ZhuanjiaInfo info = datas.get(position);
        ImageLoader.getInstance().displayImage(info.getPhoto(), holder.img_zhuanjia);
        // The tag is how the click handler finds the doctor, since the holder itself does not keep
        // its bound item.
        holder.itemView.setTag(info);
        holder.tv_level.setText(info.getPosition());
        holder.tv_name.setText(info.getName());

    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public static class ZhuanjiaItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView img_zhuanjia;
        private TextView tv_name;
        private TextView tv_level;
        /**
         * This private field hides RecyclerView.ViewHolder's public itemView and holds the same
         * view.
         */
        private View itemView;
        private int departmentId;
        private int commodityId;
        private ShopInfo shopInfo;
        public ZhuanjiaItemViewHolder(View itemView,int departmentId,int commodityId) {
            super(itemView);
            this.departmentId = departmentId;
            this.commodityId = commodityId;
            this.itemView = itemView;
            img_zhuanjia = (ImageView) itemView.findViewById(R.id.img_zhuanjia);
            this.itemView.setOnClickListener(this);
            tv_level = (TextView) itemView.findViewById(R.id.tv_level);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
        public void setShopInfo(ShopInfo shopInfo){
            this.shopInfo = shopInfo;
        }
        @Override
        public void onClick(View v) {

            // Reads the tag set in onBindViewHolder. v is the card itself, because the listener
            // sits on itemView.
            ZhuanjiaInfo zhuanjiaInfo = (ZhuanjiaInfo) v.getTag();

            Intent i = new Intent(v.getContext(), ZhuanjiaDeatilActivity.class);
            i.putExtra("departmentId", departmentId);
            i.putExtra("commodityId", commodityId);
            // Only the doctor id comes from the tapped item. Department, commodity and shop come
            // from the holder, as fixed when it was created.
            i.putExtra("doctorId", zhuanjiaInfo.getDoctorId());
            i.putExtra("shopInfo", shopInfo);
            v.getContext().startActivity(i);

        }
    }
}

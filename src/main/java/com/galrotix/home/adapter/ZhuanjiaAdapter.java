/*
 * Shows a RecyclerView list of experts, each row with a photo, name and position, and opens
 * ZhuanjiaDeatilActivity for the tapped row. onBindViewHolder stores each ZhuanjiaInfo as the row
 * view's tag, and the holder's click handler reads that tag back to fill the detail Intent. The
 * department and commodity ids given to setDepartmentId are copied into each holder when the
 * holder is created, so they must be set before the list first creates rows.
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
import com.galrotix.bean.PinPaiGuanInfo;
import com.galrotix.bean.ZhuanjiaInfo;
import com.galrotix.hospital.ZhuanjiaDeatilActivity;
import com.trt.c.R;

import java.util.List;

/**
 * 专家列表Adrapter
 */
public class ZhuanjiaAdapter extends RecyclerView.Adapter<ZhuanjiaAdapter.PinPaiGuanProductViewHolder> {

    private Context context;
    private List<ZhuanjiaInfo> datas;
    private ItemClikc clickListener;

    /**
     * Both ids stay -1 until setDepartmentId is called, and they are passed unchanged to the
     * detail screen as extras.
     */
    private int departmentId = -1;//科室ID，传过来
    private int commodityId = -1;//产品线ID,传过来

    public ZhuanjiaAdapter(List<ZhuanjiaInfo> productInfoList, Context context) {
        this.context = context;
        this.datas = productInfoList;

    }

    /**
     * 产品item点击回调接口
     */
    public interface ItemClikc {
        void onItemClick(View v, PinPaiGuanInfo productInfo);
    }

    public void setOnClick(ItemClikc itemClikc) {
        this.clickListener = itemClikc;

    }

    /**
     * Holders keep the values they received at creation, so rows already built are not updated by
     * a later call.
     */
    public void setDepartmentId(int departmentId, int commodityId) {
        this.departmentId = departmentId;
        this.commodityId = commodityId;
    }

    @Override
    public PinPaiGuanProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(parent.getContext(), R.layout.item_home_special_commondity, null);
        // The current ids are copied into the holder here, which is why the order relative to
        // setDepartmentId matters.
        PinPaiGuanProductViewHolder pinPaiGuanViewHolder = new PinPaiGuanProductViewHolder(inflate, departmentId, commodityId);
        return pinPaiGuanViewHolder;
    }

    @Override
    public void onBindViewHolder(PinPaiGuanProductViewHolder holder, int position) {
        ZhuanjiaInfo productInfo = datas.get(position);
        ImageLoader.getInstance().displayImage(productInfo.getPhoto(), holder.img_product);
        // The holder's onClick reads this tag. Because the tag is reset on every bind, a recycled
        // row opens the expert it currently shows.
        holder.itemView.setTag(productInfo);
        holder.tv_name.setText(productInfo.getName());//专家名字
        holder.tv_position.setText(productInfo.getPosition());//专家职位
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Each holder listens for clicks on its whole row and keeps its own copy of the two ids.
     */
    public static class PinPaiGuanProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_name;//专家名字
        private TextView tv_position;//专家职位
        private ImageView img_product;
        private View view_divider;
        private View itemView;
        private int departmentId = -1;
        private int commodityId = -1;

        public PinPaiGuanProductViewHolder(final View itemView, int departmentId, int commodityId) {
            super(itemView);
            this.departmentId = departmentId;
            this.commodityId = commodityId;
            this.itemView = itemView;
            this.itemView.setOnClickListener(this);
            img_product = (ImageView) itemView.findViewById(R.id.img_product);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_position = (TextView) itemView.findViewById(R.id.tv_position);
            // The position line is made visible when the holder is created, whatever the layout
            // itself sets.
            tv_position.setVisibility(View.VISIBLE);
            view_divider = itemView.findViewById(R.id.view_divider);
        }

        @Override
        public void onClick(View v) {
            // Nothing is started if the row carries no ZhuanjiaInfo tag, for example before its
            // first bind.
            ZhuanjiaInfo zhuanjiaInfo = (ZhuanjiaInfo) v.getTag();
            if (zhuanjiaInfo != null) {//跳转到专家详情
                Intent i = new Intent(v.getContext(), ZhuanjiaDeatilActivity.class);
                // The doctor and shop ids come from the tapped expert, while the department and
                // commodity ids are the holder's copies.
                i.putExtra("doctorId", zhuanjiaInfo.getDoctorId());
                i.putExtra("departmentId", departmentId);
                i.putExtra("commodityId", commodityId);
                i.putExtra("shopId", zhuanjiaInfo.getShopId());
                v.getContext().startActivity(i);
            }
        }
    }
}

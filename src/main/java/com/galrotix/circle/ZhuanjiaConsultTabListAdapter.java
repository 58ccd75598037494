/*
 * Feeds a horizontal RecyclerView of department tabs from a list of DepartmentInfo and marks one
 * tab as selected. The selected index lives in the adapter. setCurrentSelIndex stores it and
 * rebinds every row, and onBindViewHolder then shows the underline and disables the name only on
 * that row. Taps go from each view holder straight to the ItemClick it was given when created,
 * passing the adapter position. The adapter never moves the selection itself, so the callback has
 * to call setCurrentSelIndex for the highlight to follow the tap.
 */
package com.galrotix.circle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrotix.bean.DepartmentInfo;
import com.trt.c.R;

import java.util.List;

public class ZhuanjiaConsultTabListAdapter extends RecyclerView.Adapter<ZhuanjiaConsultTabListAdapter.ZhuanjiaItemViewHolder> {
    private Context               context;
    private ItemClick             clickListener;
    private List<DepartmentInfo> datas;
    /**
     * Starts at 0, so the first tab is highlighted before any call; a value outside 0..count-1
     * leaves no tab highlighted.
     */
    private int nCurrentSelIndex = 0;
    
    public ZhuanjiaConsultTabListAdapter(List<DepartmentInfo> dataList, Context mContext, ItemClick itemClick) {
        this.context = mContext;
        this.clickListener = itemClick;
        datas = dataList;
    }
    
    /**
     * Only holders created after this call see the new listener, because each holder copies the
     * reference in its constructor and holders are reused.
     */
    public void setOnClick(ItemClick itemClikc) {
        this.clickListener = itemClikc;
    }
    
    public void setCurrentSelIndex(int nIndex) {
    	nCurrentSelIndex = nIndex;
    	// A full rebind is needed because two rows change at once: the old selected tab loses its
    	// marks and the new one gains them.
    	notifyDataSetChanged();
    }
    
    public static interface ItemClick {
        public void onItemClick(int position);
    }
    
    @Override
    public ZhuanjiaItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View            inflate    = inflater.inflate(R.layout.item_zhuanjia_consult_toptab_hor, parent, false);
        // The holder keeps whatever clickListener is current now, for as long as it is recycled.
        ZhuanjiaItemViewHolder holder = new ZhuanjiaItemViewHolder(inflate, clickListener);
        return holder;
    }
    
    @Override
    public void onBindViewHolder(ZhuanjiaItemViewHolder holder, int position) {
        DepartmentInfo item = datas.get(position);
        // The item view carries the department name as its tag, so code holding only the view can
        // tell which department it shows.
        holder.itemView.setTag(item.getName());
        holder.tv_name.setText(item.getName());
        // Both branches set the underline and the enabled flag, because a recycled holder keeps
        // the state of the row it showed before.
        if (nCurrentSelIndex == position) {
        	holder.tv_bottomLine.setVisibility(View.VISIBLE);
        	holder.tv_name.setEnabled(false);
        } else {
        	holder.tv_bottomLine.setVisibility(View.INVISIBLE);
        	holder.tv_name.setEnabled(true);
        }
    }
    
    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
    
    public static class ZhuanjiaItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ItemClick  clickListener;
        private View itemView;
        private TextView tv_bottomLine;
        private TextView tv_name;
        public ZhuanjiaItemViewHolder(View itemView, ItemClick clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            this.itemView = itemView;
            this.itemView.setOnClickListener(this);
            tv_bottomLine = (TextView) itemView.findViewById(R.id.tv_bottomLine);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
        
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getAdapterPosition gives the row's current place after data changes, and it may
                // be RecyclerView.NO_POSITION (-1) while a layout pass is pending.
                clickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}

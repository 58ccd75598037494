/*
 * Feeds the horizontal tag strip. Each row shows a tag's English name and its small source image,
 * loaded through the shared Universal Image Loader. The row at nCurrenSelIndex has its name and
 * icon disabled to mark it as selected. A click on any other row reports its position to the
 * ItemClikc listener. The activity then moves the highlight by calling setCurrenSelIndex.
 */
package com.galrotix.faceteen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.galrotix.bean.Face10DAnalyseTag;
import com.galrotix.util.DisplayImageOptionsMgr;
import com.trt.c.R;

import java.util.List;

public class Face10DSkinNameAdapter extends RecyclerView.Adapter<Face10DSkinNameAdapter.Face10DViewHolder> {
    private Context context;
    private List<Face10DAnalyseTag> datas;
    private ItemClikc clickListener;
    /**
     * Position of the highlighted row; -1 or any out-of-range value highlights none.
     */
    protected int nCurrenSelIndex = 0;
    
    public Face10DSkinNameAdapter(Context context, List<Face10DAnalyseTag> dataList, int nSel) {
        this.context = context;
        this.datas = dataList;
        this.nCurrenSelIndex = nSel;
    }

    public void setOnClick(ItemClikc itemClikc) {
        this.clickListener = itemClikc;
    }
    
    public void setCurrenSelIndex(int nIndex)
    {
    	// Rebinds the old row, then the new one, so the old row is re-enabled and the new one
    	// disabled; moving from 2 to 5 refreshes rows 2 and 5 only.
    	notifyItemChanged(nCurrenSelIndex);
    	nCurrenSelIndex = nIndex;
    	notifyItemChanged(nCurrenSelIndex);
    }

    @Override
    public Face10DViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faceteen_skin_name, parent, false);
        // The listener is captured when the holder is created, so setOnClick must run before the
        // first holders are made.
        Face10DViewHolder holder = new Face10DViewHolder(inflate, clickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(Face10DViewHolder holder, final int position) {
        Face10DAnalyseTag info = datas.get(position);
        holder.tv_name.setText( info.getTagNameEn());
        // The click handler reads the position back from this tag.
        holder.itemView.setTag(position);
        
        // Holders are recycled, so enabled state is reset on every bind; otherwise a reused row
        // could stay marked as selected.
        holder.tv_name.setEnabled(true);
        holder.img_tagicon.setEnabled(true);
        if (position == nCurrenSelIndex) {
        	holder.tv_name.setEnabled(false);
        	holder.img_tagicon.setEnabled(false);
        }
        
        ImageAware imageAware = new ImageViewAware(holder.img_tagicon, false);
        ImageLoader.getInstance().displayImage(info.getSmallSourceImg(), imageAware, DisplayImageOptionsMgr.getOptionsWithoutImageOnLoading());
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty strip.
        return datas == null ? 0 : datas.size();
    }

    public interface ItemClikc {
        void onItemClick(View view, int position);
    }

    public static class Face10DViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View itemView;
        private ImageView img_tagicon;
        private TextView tv_name;
        private ItemClikc clickListener;
        
        public Face10DViewHolder(View itemView, ItemClikc clickListener) {
            super(itemView);
            this.itemView = itemView;
            img_tagicon = (ImageView) itemView.findViewById(R.id.img_tagicon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            this.clickListener = clickListener;
            this.itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        	// A disabled name marks the selected row, so clicking it again does nothing.
        	if (tv_name.isEnabled()) {
        		clickListener.onItemClick(v, (Integer) v.getTag());
        	}
        }
    }
}

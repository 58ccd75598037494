/*
 * Feeds a horizontal tab strip of text titles that share the strip's width equally. One index is
 * the selected tab. It is drawn bold with its underline visible and its text disabled, and
 * changing it rebinds every tab. Clicks report the holder's adapter position through `ItemClick`.
 */
package com.galrotix.me.jifen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrotix.hospital.FontUtil;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class MyjifenTabListAdapter extends RecyclerView.Adapter<MyjifenTabListAdapter.ZhuanjiaItemViewHolder> {
    private Context context;


    private ItemClick clickListener;
    private List<String> datas = new ArrayList<>();


    /**
     * Starts on the first tab. It is changed only through `setCurrentSelIndex`.
     */
    private int nCurrentSelIndex = 0;

    public MyjifenTabListAdapter(Context context, ItemClick itemClick, int mRecyclerViewWidth, List<String> listData) {
        this.context = context;
        this.clickListener = itemClick;
        this.mRecyclerViewWidth = mRecyclerViewWidth;
        datas.addAll(listData);
    }

    public void setOnClick(ItemClick itemClikc) {
        this.clickListener = itemClikc;
    }

    public void setCurrentSelIndex(int nIndex) {
        nCurrentSelIndex = nIndex;
        // Rebinds every tab so the previously selected one loses its styling.
        notifyDataSetChanged();
    }

    @Override
    public ZhuanjiaItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_myjifen_toptab_hor, parent, false);
        // Integer share of the strip width. For example, 1000 with two tabs gives 500 each, and
        // 1001 also gives 500.
        inflate.getLayoutParams().width = mRecyclerViewWidth / getItemCount();
        ZhuanjiaItemViewHolder holder = new ZhuanjiaItemViewHolder(inflate, clickListener);
        return holder;
    }

    private int mRecyclerViewWidth = 0;
    private int itemWidth = 0;

    @Override
    public void onBindViewHolder(ZhuanjiaItemViewHolder holder, int position) {
        String info = datas.get(position);
        // The title text doubles as the view's tag.
        holder.itemView.setTag(info);
        holder.tv_name.setText(info);
        TextPaint tp = holder.tv_name.getPaint();
        // The selected tab shows its underline, disables its text and draws it bold. The others
        // hide the underline but keep its space.
        if (nCurrentSelIndex == position) {
            holder.tv_bottomLine.setVisibility(View.VISIBLE);
            holder.tv_name.setEnabled(false);
            tp.setFakeBoldText(true);
        } else {
            holder.tv_bottomLine.setVisibility(View.INVISIBLE);
            holder.tv_name.setEnabled(true);
            tp.setFakeBoldText(false);
        }
        // The underline width is set to the title's measured text length, so each line spans its
        // own title.
        holder.tv_bottomLine.getLayoutParams().width = (int) FontUtil.getFontlength(holder.tv_name.getPaint(), info);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public static class ZhuanjiaItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_name, tv_bottomLine;
        private View itemView;
        private ItemClick clickListener;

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
            // Without a listener, clicks are ignored.
            if (clickListener != null) {
                clickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    public interface ItemClick {
        public void onItemClick(int position);
    }
}

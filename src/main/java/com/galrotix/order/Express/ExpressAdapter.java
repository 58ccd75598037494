/*
 * Binds each tracking record to an item_express row drawn as a timeline entry, and recycles rows
 * through a view holder. The first position is drawn in the highlight style and every other
 * position in gray. The record list is the same instance the activity fills, so
 * notifyDataSetChanged alone shows new data.
 */
package com.galrotix.order.Express;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotix.bean.ExpressRecord;
import com.trt.c.R;

import java.util.List;

public class ExpressAdapter extends BaseAdapter{
    private List<ExpressRecord> mList;
    private Context context;
    public ExpressAdapter(List<ExpressRecord> mList, Context context) {
		super();
		this.mList = mList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested from it.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public ExpressRecord getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExpressRecord info = (ExpressRecord) getItem(position);
		MyGridViewHolder holder;
		if (convertView == null) {
			holder = new MyGridViewHolder();
			// On a row's first use, it is inflated and its child views are cached in the holder
			// tag, so later reuse skips findViewById.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_express, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.img_circle = (ImageView) convertView.findViewById(R.id.img_circle);
			holder.img_gray = convertView.findViewById(R.id.img_gray);
			convertView.setTag(holder);
		} else {
			holder = (MyGridViewHolder) convertView.getTag();
		}

        holder.tv_content.setText(info.getContent());
        holder.tv_time.setText(info.getTime());

        // Both branches set the gray line's visibility, the icon and both text colours, because a
        // recycled row may come from the other style. For example, a view first used for position
        // 0 and then reused at position 3 would otherwise keep the blue highlight and the hidden
        // gray line.
        if(position == 0){
            holder.img_gray.setVisibility(View.GONE);
            holder.img_circle.setImageResource(R.mipmap.circle_express);
            holder.tv_content.setTextColor(ContextCompat.getColor(convertView.getContext(),R.color.c_00b7ee));
            holder.tv_time.setTextColor(ContextCompat.getColor(convertView.getContext(),R.color.c_00b7ee));
        }else{
            holder.img_gray.setVisibility(View.VISIBLE);
            holder.img_circle.setImageResource(R.mipmap.express_dot_gray);
            holder.tv_content.setTextColor(ContextCompat.getColor(convertView.getContext(),R.color.c_999999));
            holder.tv_time.setTextColor(ContextCompat.getColor(convertView.getContext(),R.color.c_999999));
        }
		return convertView;
	}


	private static class MyGridViewHolder {
        TextView tv_content,tv_time;
        View img_gray;
        ImageView img_circle;
	}
}

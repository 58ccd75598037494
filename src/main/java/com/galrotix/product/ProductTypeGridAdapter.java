/*
 * Grid adapter that renders product categories as an icon with an optional name below it. Callers
 * hand the list in through setProduct, which stores the reference and does not call
 * notifyDataSetChanged. getView reuses recycled cells through a holder kept in the view tag.
 */
package com.galrotix.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.ProductTypeInfo;
import com.trt.c.R;

import java.util.List;

public class ProductTypeGridAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
	private List<ProductTypeInfo> mProductInfos;
	
	public ProductTypeGridAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
	}

    public void setProduct(List<ProductTypeInfo> list) {
        mProductInfos = list;
    }

	private static class MyGridViewHolder {
		ImageView imageView;
        TextView textView_type;
	}

	@Override
	public int getCount() {
        // A null list counts as empty, so the grid can be attached before setProduct is called.
        return mProductInfos == null ? 0 : mProductInfos.size();
	}

	@Override
	public ProductTypeInfo getItem(int position) {
		return mProductInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder viewHolder;
		// Only a fresh cell is inflated and looked up; a recycled one reuses the holder from its
		// tag.
		if (convertView == null) {
			viewHolder = new MyGridViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_product_main, parent, false);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_product_img);
            viewHolder.textView_type = (TextView)convertView.findViewById(R.id.textView_type);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}
		
		ProductTypeInfo info = getItem(position);

		// A non-zero local resource id takes precedence, and 0 means the icon is loaded from its
		// URL through ImageLoader.
		if(info.nIconResID != 0){
            viewHolder.imageView.setImageResource(info.nIconResID);
        }else {
            ImageLoader.getInstance().displayImage(info.getIconUrl(), viewHolder.imageView);
        }

        if (info.bShowTypeName)
        {
            viewHolder.textView_type.setVisibility(View.VISIBLE);
            viewHolder.textView_type.setText(info.getName());
        }else{
            // INVISIBLE rather than GONE keeps the label's space, so cells with and without a name
            // stay the same height.
            viewHolder.textView_type.setVisibility(View.INVISIBLE);
        }
		
		return convertView;
	}
}

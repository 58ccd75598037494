/*
 * A list adapter that shows ProductInfo items in the same product row layout, with an image, name,
 * favourite count and a shop-type icon. It keeps the caller's list by reference: setData only
 * swaps that reference, so the caller must notify the adapter itself. When built with the
 * context-only constructor, setData must run before the list asks for a count, because getCount
 * reads mList directly. Rows are recycled through a ViewHolder stored as the row's tag.
 */
package com.galrotix.cloud;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.ProductInfo;
import com.trt.c.R;

import java.util.List;

public class SkinTuijianProdListAdapter extends BaseAdapter {

	private Context mContext;
	private List<ProductInfo> mList;

	public SkinTuijianProdListAdapter(Context _context) {
		mContext = _context;
	}
	
	public SkinTuijianProdListAdapter(List<ProductInfo> _list, Context _context) {
		mContext = _context;
		mList = _list;
	}
	
	public void setData(List<ProductInfo> _list) {
		mList = _list; 
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ProductInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its child lookups are cached once; recycled rows reuse the
		// holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_skin_tuijian_prod, parent, false);
			holder.imageView_product = (ImageView) convertView.findViewById(R.id.imageView_product);
			holder.img_shopType = (ImageView)convertView.findViewById(R.id.img_shopType);
			holder.textView_name = (TextView) convertView.findViewById(R.id.textView_introduce);
			holder.tv_distance = (TextView)convertView.findViewById(R.id.tv_distance);
			holder.textView_favNum = (TextView)convertView.findViewById(R.id.textView_favNum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//put values to field
		ProductInfo info = getItem(position);
		ImageLoader.getInstance().displayImage(info.getIconUrl(),
				holder.imageView_product);
		holder.textView_name.setText(info.getName());
		holder.textView_favNum.setText(info.getFavNum());

		// The else branch matters because rows are recycled: without hiding the icon, it would
		// stay visible from a previous item.
		if ( info.getOperationStyle() == 1 ){
			holder.img_shopType.setVisibility(View.VISIBLE);
			holder.img_shopType.setImageResource(R.mipmap.shoptype_small_02);
		}
		else{
			holder.img_shopType.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView imageView_product;
		ImageView img_shopType;
		TextView textView_name;
		TextView tv_distance;
		TextView textView_favNum;
	}

}

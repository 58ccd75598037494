/*
 * Renders SearchResultProductInfo rows into item_product_list, showing the image through Universal
 * Image Loader, the name parsed as HTML and the sale price prefixed with "¥". Data comes in
 * through setData, which only stores the list, so callers must call notifyDataSetChanged
 * themselves. Each new row looks its child views up once into a ViewHolder kept as the row tag.
 */
package com.galrotix.product;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.SearchResultProductInfo;
import com.trt.c.R;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {
	/**
	 * Stays null until setData, and getCount calls size() on it, so setData must run before the
	 * adapter is attached to a list.
	 */
	private List<SearchResultProductInfo> mList;
	private Context mContext;

	public ProductListAdapter(Context _context) {
		mContext = _context;
	}

	/**
	 * Defaults to true, and only the two-argument constructor sets it.
	 */
	private boolean bShowFav = true;

	public ProductListAdapter(Context _context, boolean _bShowFav) {
		mContext = _context;
		bShowFav = _bShowFav;
	}

	/**
	 * Stores the reference without copying or notifying. Later changes to the same list show up
	 * after the caller calls notifyDataSetChanged.
	 */
	public void setData(List<SearchResultProductInfo> _list) {
		mList = _list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public SearchResultProductInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Lookups run only when a row is first inflated; recycled rows take their holder back from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_product_list, parent, false);
			holder.imageView_product = (ImageView) convertView
					.findViewById(R.id.imageView_product);
			holder.textView_name = (TextView) convertView
					.findViewById(R.id.textView_introduce);
			holder.textView_price = (TextView) convertView
					.findViewById(R.id.textView_price);
			holder.tv_proType = (TextView) (TextView) convertView
					.findViewById(R.id.tv_protype);
			holder.tv_sale_price = (TextView) convertView
					.findViewById(R.id.tv_sale_price);
			holder.tv_sale_point = (TextView) convertView
					.findViewById(R.id.tv_sale_point);
			holder.layout_price = convertView
					.findViewById(R.id.layout_price);
			holder.tv_tagHui = (TextView) convertView
					.findViewById(R.id.img_tag_hui);
			holder.tv_tagQuan = (TextView) convertView
					.findViewById(R.id.img_tag_quan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SearchResultProductInfo info = getItem(position);
		ImageLoader.getInstance().displayImage(info.getImg(),
				holder.imageView_product);
		// The name goes through Html.fromHtml, so markup and entities render instead of showing
		// literally; "A&amp;B" displays as "A&B".
		holder.textView_name.setText(Html.fromHtml(info.getName()));
		// The sale price field gets the price with a "¥" prefix, unformatted: "99" shows as "¥99".
		holder.tv_sale_price.setText("¥" + info.getPrice());
		return convertView;
	}

	public class ViewHolder {
		ImageView imageView_product;
		TextView textView_name;
		TextView textView_price;
		TextView tv_proType;
		TextView tv_sale_price;
		TextView tv_sale_point;
		TextView tv_tagQuan;
		TextView tv_tagHui;
		View layout_price;
	}
}

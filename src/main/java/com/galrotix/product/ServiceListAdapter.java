/*
 * List adapter that shows one image per service, each loaded from its ProductInfo icon URL through
 * ImageLoader. getCount dereferences mList, so setData must be called before the list view queries
 * the adapter. Rows are recycled through a holder stored in the view tag.
 */
package com.galrotix.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.ProductInfo;
import com.trt.c.R;

import java.util.List;

public class ServiceListAdapter extends BaseAdapter{
	private Context mContext;
	private List<ProductInfo> mList;
	
	public ServiceListAdapter(Context _context){
		mContext = _context;
	}
	
	public void setData(List<ProductInfo> _list){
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			// The row is inflated against the parent for layout params, but it is not attached,
			// because the ListView attaches it itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_service, parent, false);
			holder.imageView_service = (ImageView)convertView.findViewById(R.id.imageView_service);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

        ProductInfo info = getItem(position);
        // Recycled rows get their image reassigned on every call, so an old image is not left in
        // place.
        ImageLoader.getInstance().displayImage(info.getIconUrl(), holder.imageView_service);

		return convertView;
	}
	
	public class ViewHolder{
		ImageView imageView_service;
	}
	
}

/*
 * Binds a grid of image URLs to thumbnail cells and loads each one with Universal Image Loader. In
 * view mode a tap opens ImagePagerActivity at the tapped index with the whole URL list. In check
 * mode a tap toggles the URL in the static mSelectedImage list and updates the check icon and dark
 * tint at once. The list is static, so every instance shares it and it outlives rebinds; getView
 * reads it on each bind so recycled cells show the right state.
 */
package com.galrotix.cloud.myskin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.circle.ImagePagerActivity;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SkinPicGridAdapter extends BaseAdapter {
	private ArrayList<String> mUI;
	private LayoutInflater mLayoutInflater;
	/**
	 * Default cell layout; the constructor always replaces it with the layout it is given.
	 */
	private int nResItemID = R.layout.user_img_item;
	private boolean bShowCheck = false;
	/**
	 * Selection is keyed by URL string, so the same URL in one grid or several grids is selected
	 * or cleared as one. Entries stay until a tap removes them or other code clears the list.
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();
	
	public SkinPicGridAdapter(boolean _bShowCheck, ArrayList<String> listUrl, Context context, int _nResItemID) {
		mLayoutInflater = LayoutInflater.from(context);
		mUI = listUrl;
		nResItemID = _nResItemID;
		bShowCheck = _bShowCheck;
	}
	
	@Override
	public int getCount() {
		return mUI == null ? 0 : mUI.size();
	}

	@Override
	public String getItem(int position) {
		return mUI.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View gridView;
		MyGridViewHolder viewHolder=null;
        if (convertView == null) {
        	viewHolder=new MyGridViewHolder();
            gridView = mLayoutInflater.inflate(nResItemID,parent,false);
            viewHolder.imageView = (ImageView) gridView.findViewById(R.id.iv_user_img); 
            viewHolder.id_item_select = (ImageView) gridView.findViewById(R.id.id_item_select);
            gridView.setTag(viewHolder);
        } else {
            gridView = convertView;
            viewHolder=(MyGridViewHolder)gridView.getTag();
        }
        
        final String url = getItem(position);
        // Empty URLs are not passed to the loader.
        if (!url.equals("")) {
        	ImageLoader.getInstance().displayImage(url, viewHolder.imageView);
        }
        
        if (bShowCheck) {
        	viewHolder.id_item_select.setVisibility(View.VISIBLE);
        } else {
        	viewHolder.id_item_select.setVisibility(View.GONE);
        }
        
        // Selection look is reapplied on every bind because a convert view may last have shown a
        // different URL.
        if(mSelectedImage.contains(url)) {
        	viewHolder.id_item_select.setImageResource(R.mipmap.pictures_selected);
        	viewHolder.imageView.setColorFilter(Color.parseColor("#77000000"));
        } else {
        	viewHolder.id_item_select.setImageResource(R.mipmap.picture_unselected);
        	viewHolder.imageView.setColorFilter(null);
        }
        
        // Final copy of the holder for the click listener, which updates the icon and tint
        // directly without notifyDataSetChanged.
        final MyGridViewHolder holder = viewHolder;
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// bShowCheck is set once in the constructor, so each adapter instance stays in one
				// mode.
				if (!bShowCheck) {
					imageBrower(v.getContext(), position, mUI);
				} else {
					// Removing when present and adding when absent keeps one entry per URL for
					// selections made through this listener.
					if(mSelectedImage.contains(url)) {
						mSelectedImage.remove(url);
						holder.id_item_select.setImageResource(R.mipmap.picture_unselected);
						holder.imageView.setColorFilter(null);
			        } else {
			        	mSelectedImage.add(url);
			        	holder.id_item_select.setImageResource(R.mipmap.pictures_selected);
			        	holder.imageView.setColorFilter(Color.parseColor("#77000000"));
			        }
				}
			}
		});
		return gridView;
	}
	
	 protected void imageBrower(Context context, int position, ArrayList<String> urls) {
	    	Intent intent = new Intent(context, ImagePagerActivity.class);
	    	// The viewer gets the full list and the start index; tapping the third cell sends
	    	// index 2.
	    	intent.putExtra("image_urls", urls);
	    	intent.putExtra("image_index", position);
	    	context.startActivity(intent);
	    }
	 
	 private static class MyGridViewHolder{
	        ImageView imageView;
	        ImageView id_item_select;
	    }
}

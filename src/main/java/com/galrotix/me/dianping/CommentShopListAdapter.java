/*
 * Binds each ShopCommentInfo to a review row showing the shop image and name, the time, and an
 * optional rating and score, optional text, optional merchant reply and a strip of thumbnails from
 * getTop6ImagUrls. Rows are recycled through a ViewHolder stored in the view tag, so every
 * optional part is explicitly shown or hidden on each bind. The list is shared with the caller,
 * which changes it and then calls notifyDataSetChanged.
 */
package com.galrotix.me.dianping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.ShopCommentInfo;
import com.galrotix.circle.adapter.MyGridAdapter;
import com.galrotix.util.Common;
import com.galrotix.util.DisplayImageOptionsMgr;
import com.galrotix.widget.NoScrollGridView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 我的店铺点评列表的适配器
 */
public class CommentShopListAdapter extends BaseAdapter {

	private List<ShopCommentInfo> mList = new ArrayList<ShopCommentInfo>();
	private Context context;
	
	public CommentShopListAdapter() {
	}

	/**
	 * Keeps a reference to the caller's list rather than a copy, so the owning fragment's
	 * additions appear after notifyDataSetChanged.
	 */
	public CommentShopListAdapter(List<ShopCommentInfo> mList, Context context) {
		this.mList = mList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public ShopCommentInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they are not stable when the list changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views and the holder are created only for a fresh row; recycled rows reuse the holder
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_comment_shop, null);
			holder.layout_gridview = convertView.findViewById(R.id.layout_gridview);
			holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);
			holder.img_product = (ImageView) convertView.findViewById(R.id.img_product);
			holder.tv_productName = (TextView) convertView
					.findViewById(R.id.tv_productName);
			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_rate);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.ratingBar_shop = (RatingBar) convertView
					.findViewById(R.id.ratingBar_shop);
			holder.layout_reply = convertView.findViewById(R.id.layout_reply);
			holder.tv_replyContent = (TextView) convertView.findViewById(R.id.tv_replyContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ShopCommentInfo info=getItem(position);
		
		holder.gridView.setTag(position);
		//如果没有打分，就隐藏这两个
		if (info.strRate == null || info.strRate.equals("") || info.strRate.equals("null")) {
			// Reached when the rating is null, empty or the literal text "null"; the stars and the
			// score text are hidden together.
			holder.ratingBar_shop.setVisibility(View.GONE);
			holder.tv_score.setVisibility(View.GONE);
		}else{
			holder.ratingBar_shop.setVisibility(View.VISIBLE);
			holder.tv_score.setVisibility(View.VISIBLE);
			holder.ratingBar_shop.setRating(Common.parseFloat(info.strRate));
			holder.tv_score.setText(info.strRate + "分");
		}
		holder.tv_productName.setText(info.strShopName);
		holder.tv_time.setText(Common.convertDateFormat(info.getPulishTime()) + "发出评论");
		
		if (info.getContent().equals("")){
			holder.tv_content.setVisibility(View.GONE);
		}else{
			holder.tv_content.setVisibility(View.VISIBLE);
			holder.tv_content.setText(info.getContent());
		}
		
		if (!info.bReplay)
			holder.layout_reply.setVisibility(View.GONE);
		else{
			holder.layout_reply.setVisibility(View.VISIBLE);
			holder.tv_replyContent.setText("商家回复：" + info.strReplayContent);
		}
		
		// The grid starts hidden on every bind because a recycled row may still show the previous
		// review's images. It is shown again only when this review has images.
		holder.layout_gridview.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(
				info.getImgShop(),
				holder.img_product,
				DisplayImageOptionsMgr.getDefaultOptions());

		if (info.getImgUrls()!=null && info.getImgUrls().size()>0){
			holder.layout_gridview.setVisibility(View.VISIBLE);
			
			// The thumbnail width (38dp) and gap (7dp) are converted to pixels and reused both by
			// the resize below and by MyGridAdapter.
			int nW = Common.dip2px(context, 38);
	        int nHSpacing = Common.dip2px(context, 7);
	        
			holder.gridView.setColumnWidth(nW); // 设置列表项宽
			// The column count is the size of getTop6ImagUrls(), one column for each image shown.
			holder.gridView.setNumColumns(info.getTop6ImagUrls().size()); // 设置列数量=列表集合数
			holder.gridView.setHorizontalSpacing(nHSpacing); // 设置水平间距
			
			MyGridAdapter adapter = new MyGridAdapter(info.getTop6ImagUrls(), context, R.layout.topic_img_item,
					nW);
			holder.gridView.setAdapter(adapter);
			final ViewHolder gridHolder = holder;
			final int nFinalW = nW, nFinalHSpacing = nHSpacing;
			// Posted to run after getView returns, this sizes the grid to fit exactly its items:
			// width = w*count + gap*(count-1), height = w. With 3 images, w=38 and gap=7 (pixels),
			// that gives 114+14 = 128 wide and 38 high.
			holder.gridView.post(new Runnable() {
				@Override
				public void run() {
					RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
							nFinalW * gridHolder.gridView.getCount()
									+ nFinalHSpacing * (gridHolder.gridView.getCount() - 1),
							nFinalW);
					gridHolder.gridView.setLayoutParams(param);
				}
			});

			//设置单击事件
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Opens the image browser with the full getImgUrls list at the tapped grid
					// position.
					Common.imageBrower(view.getContext(), position, info.getImgUrls());
				}
			});
		}

		return convertView;
	}

	/**
	 * Cached child views of one row, kept in the row view's tag.
	 */
	public class ViewHolder {
		View layout_reply;
		View layout_gridview;
		NoScrollGridView gridView;
		ImageView img_product;
		TextView tv_productName, tv_score, tv_time, tv_content, tv_replyContent;
		RatingBar ratingBar_shop;
	}
}

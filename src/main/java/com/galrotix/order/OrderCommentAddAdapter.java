/*
 * Shows one row per ordered product with its image, a rating bar, a comment field and a grid of
 * chosen pictures, and writes each edit straight into that product's OrderAddCommentInfo.
 * Listeners are attached once when a row is inflated and find their product through the view's
 * tag, so a recycled row writes to the product it currently shows. An empty entry in the picture
 * list is the add cell: tapping it hands the product to the OnPicOptListener, while tapping a
 * picture removes it locally from both the selection list and the server URL list.
 */
package com.galrotix.order;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.OrderAddCommentInfo;
import com.galrotix.circle.adapter.TopicPicSelGridAdapter;
import com.galrotix.widget.ContainsEmojiEditText;
import com.galrotix.widget.NoScrollGridView;
import com.trt.c.R;

import java.util.List;

/**
 * 发表评价的商品列表
 *
 */
public class OrderCommentAddAdapter extends BaseAdapter {

	/**
	 * The same list the activity fills; it is stored as given, so the activity's
	 * notifyDataSetChanged shows changes made to it.
	 */
	private List<OrderAddCommentInfo> mListData;
	private LayoutInflater mLayoutInflater;
	private Activity parentActivity;

	/**
	 * Implemented by the activity, where onAddPic starts picture picking for the given product.
	 */
	public interface OnPicOptListener{
		public void onAddPic(OrderAddCommentInfo infoOpt);
		public void onDelPic(OrderAddCommentInfo infoOpt);
	}

	private OnPicOptListener onPicOptListener;

	public OrderCommentAddAdapter(List<OrderAddCommentInfo> orderCommodityInfoList, Context context
	, Activity parentActivity, OnPicOptListener listener) {
		mLayoutInflater = LayoutInflater.from(context);
		mListData = orderCommodityInfoList;
		this.parentActivity = parentActivity;
		this.onPicOptListener = listener;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public OrderAddCommentInfo getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyGridViewHolder holder = null;
		if (convertView == null) {
			holder = new MyGridViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_order_comment,
					parent, false);
			holder.editText_content = (ContainsEmojiEditText) convertView
					.findViewById(R.id.editText_content);

			holder.img_product = (ImageView) convertView
					.findViewById(R.id.img_product);
			holder.GridView_pic_sel = (NoScrollGridView) convertView
					.findViewById(R.id.GridView_pic_sel);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratingBar);

			// Each inflated row owns one grid adapter, which getView points at the current
			// product's picture list on every bind.
			holder.picSelAdapter = new TopicPicSelGridAdapter(
					mLayoutInflater.getContext(),
					R.layout.order_comment_addimg_item
			);

			holder.GridView_pic_sel.setAdapter(holder.picSelAdapter);

			holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
					// The tag is set in getView before the rating, so the new value lands on the
					// product this row shows.
					OrderAddCommentInfo infoTag = (OrderAddCommentInfo) ratingBar.getTag();
					if (infoTag != null)
					{
						infoTag.setScore(v);
					}
				}
			});

			// Set once per recycled row, like the rating bar's listener: the typed text goes to the
			// product in the field's tag.
			final ContainsEmojiEditText editText_content = holder.editText_content;
			editText_content.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					OrderAddCommentInfo infoTag = (OrderAddCommentInfo) editText_content.getTag();
					if (infoTag != null)
					{
						infoTag.setCommentContent(s.toString());
					}
				}
			});

			convertView.setTag(holder);
		} else {
			holder = (MyGridViewHolder) convertView.getTag();
		}
		OrderAddCommentInfo info = getItem(position);
		ImageLoader.getInstance().displayImage(
				info.getCommodityImgUrl(),
				holder.img_product);

		// Tagged before the score and text are set, so the listeners keep each product's own.
		holder.ratingBar.setTag(info);
		holder.ratingBar.setRating(info.getScore());

		holder.editText_content.setTag(info);
		holder.editText_content.setText(info.getCommentContent());

		// The grid draws the product's own list, so the removals below and the activity's inserts
		// change what it shows.
		holder.picSelAdapter.setPicList(info.getPicSelList());
		holder.GridView_pic_sel.setTag(info);
		// Set again on every bind, yet it still reads the product from the grid's tag rather than
		// capturing info.
		holder.GridView_pic_sel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				OrderAddCommentInfo infoTag = (OrderAddCommentInfo) parent.getTag();
				if (infoTag != null) {

					// An empty entry is the add cell.
					if (infoTag.getPicSelList().get(position).equals("")) {
						//添加
						if (onPicOptListener!=null)
							onPicOptListener.onAddPic(infoTag);
					}
					else {
						Log.d("orderAddCommentInfoList", "remove begin");
						//删除
						infoTag.getPicSelList().remove(position);

						// Removing from a full grid of six pictures, which had no add cell, leaves
						// a picture last, so the empty cell is appended again: six pictures become
						// five plus the cell.
						if (!infoTag.getPicSelList().get(infoTag.getPicSelList().size() - 1).equals("")) {
							infoTag.getPicSelList().add("");
						}

						// The same position is removed from the server URL list, relying on both
						// lists holding the same picture at each index in front of the add cell.
						infoTag.getPicOnServerUrlList().remove(position);

						for(String s:infoTag.getPicOnServerUrlList())
						{
							Log.d("orderAddCommentInfoList", "after remove=" + s);
						}
						Log.d("orderAddCommentInfoList", "remove end pos" + position);

						infoTag.getImgList();
						// Only this grid is refreshed; the product rows are left as they are.
						TopicPicSelGridAdapter adapter = (TopicPicSelGridAdapter) parent.getAdapter();
						adapter.notifyDataSetChanged();
					}
				}
			}
		});

		return convertView;
	}

	private static class MyGridViewHolder {
		private ImageView img_product;
		private ContainsEmojiEditText editText_content;
		private RatingBar ratingBar;

		private NoScrollGridView GridView_pic_sel;
		private TopicPicSelGridAdapter picSelAdapter;
	}

}

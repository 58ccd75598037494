/*
 * Feeds a chat ListView with two kinds of rows, chosen by ChatMessage.isComing: incoming messages
 * use doctor_chat_from_msg and outgoing ones use doctor_chat_send_msg. getItemViewType and
 * getViewTypeCount make the ListView recycle a row only into a position with the same direction,
 * so the layout picked when the row was inflated stays valid. Each bind shows either the text
 * bubble or the image view, an optional date line, and the doctor's or the user's avatar. Tapping
 * an image passes its URL, kept as the image view's tag, to ImagePagerActivity.
 */
package com.galrotix.home.doctor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.ChatMessage;
import com.galrotix.circle.ImagePagerActivity;
import com.galrotix.util.Common;
import com.galrotix.util.DisplayImageOptionsMgr;
import com.galrotix.widget.CircleImageView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天信息ListView的Adapter
 * 
 * 
 */
public class ChatMessageAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ChatMessage> mDatas;
	private Context mContext;
	/**
	 * The avatar URLs are fixed at construction: the doctor's for incoming rows and the user's own
	 * for outgoing rows.
	 */
	private String strDoctorIcon;
	private String strMyIcon;
	
	public ChatMessageAdapter(Context context, List<ChatMessage> datas, String _strDoctorIcon, String _strMyIcon)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context) ;
		mDatas = datas;
		strDoctorIcon = _strDoctorIcon;
		strMyIcon = _strMyIcon;
	}

	@Override
	public int getCount()
	{
		// The adapter reads the caller's list directly, so the caller must call
		// notifyDataSetChanged after changing it.
		return mDatas.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so an item's id changes when messages are inserted ahead
		// of it.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		ChatMessage msg = mDatas.get(position);
		// Returns 1 for incoming and 0 for outgoing. Both values must stay below getViewTypeCount.
		return msg.isComing() ? 1 : 0 ;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{	
		ChatMessage chatMessage = mDatas.get(position);
		ViewHolder viewHolder = null;
		// A recycled convertView already matches this row's direction because of the view-type
		// split, so only new views need the direction-specific lookups.
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			if(chatMessage.isComing()) {
				convertView = mInflater.inflate(R.layout.doctor_chat_from_msg, parent, false);
				viewHolder.createDate = (TextView) convertView
						.findViewById(R.id.chat_from_createDate);
				viewHolder.content = (TextView) convertView
						.findViewById(R.id.chat_from_content);
				viewHolder.chat_icon = (ImageView) convertView
						.findViewById(R.id.chat_from_icon);

				viewHolder.imageView_content = (CircleImageView) convertView
						.findViewById(R.id.imageView_from_content);

				viewHolder.layout_content = convertView
						.findViewById(R.id.layout_content);

				// Incoming image padding is 9dp on the left and 2dp elsewhere. The outgoing branch
				// uses 9dp on top instead. Both are converted to pixels with Common.dip2px.
				viewHolder.imageView_content.setPadding(Common.dip2px(mContext, 9f), Common.dip2px(mContext, 2f), Common.dip2px(mContext, 2f), Common.dip2px(mContext, 2f));

			}else {
				convertView = mInflater.inflate(R.layout.doctor_chat_send_msg, null);
				viewHolder.createDate = (TextView) convertView
						.findViewById(R.id.chat_send_createDate);
				viewHolder.content = (TextView) convertView
						.findViewById(R.id.chat_send_content);
				viewHolder.chat_icon = (ImageView) convertView
						.findViewById(R.id.chat_send_icon);

				viewHolder.imageView_content = (CircleImageView) convertView
						.findViewById(R.id.imageView_send_content);
				viewHolder.layout_content = convertView
						.findViewById(R.id.layout_content);

				viewHolder.imageView_content.setPadding(Common.dip2px(mContext, 2f), Common.dip2px(mContext, 9f), Common.dip2px(mContext, 2f), Common.dip2px(mContext, 2f));

			}

			// The listener is attached once per inflated view and reads the tag at click time, so
			// it follows whichever message is bound later.
			viewHolder.imageView_content.setRadius(Common.dip2px(mContext, 17f));
			viewHolder.imageView_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<String> url = new ArrayList<String>();
					url.add(v.getTag().toString());
					// Opens the pager on a one-element list, hence index 0.
					imageBrower(0, url);
				}
			});
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The tag is set for every row, text rows included, so the click handler sees the current
		// message. Text rows hide the image view, so they cannot be tapped.
		viewHolder.imageView_content.setTag(chatMessage.getMessage());
		// Each branch sets both visibilities because a recycled row may last have shown the other
		// kind of message.
		if(chatMessage.isTextMessage()){
			viewHolder.imageView_content.setVisibility(View.GONE);
			viewHolder.layout_content.setVisibility(View.VISIBLE);
			viewHolder.content.setText(chatMessage.getMessage());
		}else {
			viewHolder.imageView_content.setVisibility(View.VISIBLE);
			viewHolder.layout_content.setVisibility(View.GONE);

			ImageLoader.getInstance().displayImage(chatMessage.getMessage(), viewHolder.imageView_content);
		}
		
		// The date line's visibility is reset either way for the same recycling reason.
		if(chatMessage.isShowDate()){
			viewHolder.createDate.setVisibility(View.VISIBLE);
			viewHolder.createDate.setText(chatMessage.getDateStr());	
		}else{
			viewHolder.createDate.setVisibility(View.GONE);
		}
		
		// The avatar depends only on direction, so every row on one side shows the same URL.
		if(chatMessage.isComing()){			
			ImageLoader.getInstance().displayImage(strDoctorIcon,
					viewHolder.chat_icon,
					DisplayImageOptionsMgr.getDisplayHeadOptions());			
		}else{
			ImageLoader.getInstance().displayImage(strMyIcon,
					viewHolder.chat_icon,
					DisplayImageOptionsMgr.getDisplayHeadOptions());
		}

		return convertView;
	}

	/**
	 * position is the index, within urls, of the first image shown.
	 */
	protected void imageBrower(int position, ArrayList<String> urls) {
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		mContext.startActivity(intent);
	}

	/**
	 * Holds the cached child views of one row. It is stored as the row's tag, so findViewById runs
	 * only when a row is inflated.
	 */
	private class ViewHolder
	{
		public TextView content;
		public TextView createDate;
		public ImageView chat_icon;
		public CircleImageView imageView_content;
		public View layout_content;
	}
}

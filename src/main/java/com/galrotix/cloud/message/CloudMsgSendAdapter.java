/*
 * Binds a list of CloudMessage to item_cloud_msg_send rows for a ListView, reusing recycled rows
 * through the MyHolder tag. Each row shows the topic image or topic text, the content text or the
 * send_praise icon, and the time, with no head image or name.
 */
package com.galrotix.cloud.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.CloudMessage;
import com.trt.c.R;

import java.util.List;

public class CloudMsgSendAdapter extends BaseAdapter
{
	
	/**
	 * Kept by reference, not copied; CloudMessageActivity clears and appends to this same list.
	 */
	private List<CloudMessage> messages;

	public List<CloudMessage> getMessages()
	{
		return messages;
	}

	public void setMessages(List<CloudMessage> messages)
	{
		this.messages = messages;
	}

	public Context getContext()
	{
		return context;
	}

	public void setContext(Context context)
	{
		this.context = context;
	}

	private Context context;
	
	/**
	 * 有参构造方法
	 * 
	 * @param messages
	 * @param context
	 */
	public CloudMsgSendAdapter(List<CloudMessage> messages,Context context)
	{
		super();
		this.messages = messages;
		this.context = context;
	}
	
	/**
	 * Leaves messages and context null, so both setters must be called before the list uses the
	 * adapter.
	 */
	public CloudMsgSendAdapter()
	{
		super();
	}

	@Override
	public int getCount()
	{
		return messages.size();
	}

	@Override
	public Object getItem(int position)
	{
		return messages.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position is the id, so ids shift when the list is cleared or refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CloudMessage msg = messages.get(position);
		MyHolder myHolder = null;
		// Inflate only when there is no row to reuse; the holder saved as the tag spares later
		// findViewById calls.
		if (convertView == null)
		{
			myHolder = new MyHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cloud_msg_send, null);
			myHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			myHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			myHolder.iv_picTopic = (ImageView) convertView.findViewById(R.id.iv_picTopic);
			myHolder.tv_textTopic = (TextView) convertView.findViewById(R.id.tv_textTopic);
			myHolder.send_praise  = (ImageView) convertView.findViewById(R.id.send_praise);
			
			convertView.setTag(myHolder);
		}
		else
		{
			myHolder = (MyHolder) convertView.getTag();
		}
		
		// Both views get an explicit visibility in each branch so a reused row never keeps the
		// other message's layout.
		if (!msg.strTopicImgUrl.equals(""))
		{
			myHolder.iv_picTopic.setVisibility(View.VISIBLE);
			myHolder.tv_textTopic.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(msg.strTopicImgUrl, myHolder.iv_picTopic);
		}
		else
		{
			myHolder.iv_picTopic.setVisibility(View.GONE);
			myHolder.tv_textTopic.setVisibility(View.VISIBLE);
			myHolder.tv_textTopic.setText(msg.strTopicContent);
		}
		
		// Empty content shows the send_praise icon in place of the text view.
		if(msg.getContent().equals(""))
		{
			myHolder.tv_content.setVisibility(View.GONE);
			myHolder.send_praise.setVisibility(View.VISIBLE);			
		}
		else
		{
			myHolder.send_praise.setVisibility(View.GONE);
			myHolder.tv_content.setVisibility(View.VISIBLE);
			myHolder.tv_content.setText(msg.getContent());
		}
		
		// The time is set on every call because the row may be reused from another position.
		myHolder.tv_time.setText(msg.getTime());
		return convertView;
	}

	class MyHolder
	{
		public TextView  tv_content, tv_textTopic, tv_time;
		public ImageView iv_picTopic,send_praise;
	}

}

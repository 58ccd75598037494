/*
 * Binds a list of CloudMessage to item_cloud_msg_received rows for a ListView. getView reuses a
 * recycled row through the MyHolder tag, chooses between topic image and topic text and between
 * content text and the imageView_zan icon for each message, and loads the sender's head image,
 * name and time. The list is held by reference, so changes the owner makes show after
 * notifyDataSetChanged.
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
import com.galrotix.util.DisplayImageOptionsMgr;
import com.trt.c.R;

import java.util.List;

public class CloudMsgReceivedAdapter extends BaseAdapter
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
	public CloudMsgReceivedAdapter(List<CloudMessage> messages,Context context)
	{
		super();
		this.messages = messages;
		this.context = context;
	}
	
	/**
	 * Leaves messages and context null; setMessages and setContext must be called before the list
	 * uses the adapter, or getCount and getView throw NullPointerException.
	 */
	public CloudMsgReceivedAdapter()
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

		// The position is used as the id, so ids change when items are inserted or cleared.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final CloudMessage msg = messages.get(position);
		MyHolder myHolder = null;
		// A row is inflated only when none is given for reuse, and its holder is stored as the tag
		// so reused rows skip findViewById.
		if (convertView == null)
		{
			myHolder = new MyHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cloud_msg_received, null);
			myHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			myHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			myHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			myHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			myHolder.iv_picTopic = (ImageView) convertView.findViewById(R.id.iv_picTopic);
			myHolder.tv_textTopic = (TextView) convertView.findViewById(R.id.tv_textTopic);
		
			myHolder.imageView_zan = (ImageView) convertView.findViewById(R.id.imageView_zan);
			convertView.setTag(myHolder);
		}
		else
		{
			myHolder = (MyHolder) convertView.getTag();
		} 
		
		// Each branch sets the visibility of both views because a reused row may still be in the
		// other state; an empty URL falls back to the topic text.
		if (!msg.strTopicImgUrl.equals(""))
		{
			myHolder.tv_textTopic.setVisibility(View.GONE);
			myHolder.iv_picTopic.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(msg.strTopicImgUrl, myHolder.iv_picTopic);
		}
		else
		{
			myHolder.iv_picTopic.setVisibility(View.GONE);
			myHolder.tv_textTopic.setVisibility(View.VISIBLE);
			myHolder.tv_textTopic.setText(msg.strTopicContent);
		}
		
		// Empty content shows the imageView_zan icon instead of the text view.
		if(msg.getContent().equals(""))
		{
			myHolder.tv_content.setVisibility(View.GONE);
			myHolder.imageView_zan.setVisibility(View.VISIBLE);
		}
		else
		{
			myHolder.tv_content.setVisibility(View.VISIBLE);
			myHolder.imageView_zan.setVisibility(View.GONE);
			myHolder.tv_content.setText(msg.getContent());
		}
		// The head image uses the head display options, while the topic image above uses
		// ImageLoader's default options.
		ImageLoader.getInstance().displayImage(msg.strHeadImgUrl, myHolder.iv_image, DisplayImageOptionsMgr.getDisplayHeadOptions());
		myHolder.tv_name.setText(msg.getName());	
		myHolder.tv_time.setText(msg.getTime());
		return convertView;
	}

	class MyHolder
	{
		public ImageView iv_image,iv_picTopic,imageView_zan;
		public TextView tv_name, tv_content, tv_time,tv_textTopic;
	}

	
}

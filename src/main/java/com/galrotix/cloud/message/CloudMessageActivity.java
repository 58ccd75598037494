/*
 * Shows two pull-to-refresh lists of CloudMessage items as the pages of a ViewPager, with one
 * title TextView per page. Index 0 uses CloudMsgReceivedAdapter and index 1 uses
 * CloudMsgSendAdapter, and each index picks the same slot in the parallel lists of list views,
 * refresh layouts, adapters, message lists, page counters and status codes. Every fetch goes
 * through DataFromServer.getMyMessages with the tab index as request code. OnDataFromServerFinish
 * posts the reply to the handler, and dispatchHandler parses it into that tab's list and updates
 * its refresh layout and pull-up flag. Title clicks, swipes and refresh gestures all keep the
 * selected title, the split marker and the page in step.
 */
package com.galrotix.cloud.message;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.CloudMessage;
import com.galrotix.bean.TopicInfo;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.widget.pullableview.PullToRefreshLayout;
import com.galrotix.widget.pullableview.PullableListView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class CloudMessageActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener
{
	private ViewPager vp;
	private CloudMsgReceivedAdapter receiveAdapter;
	private CloudMsgSendAdapter sendAdapter;
	private View view1, view2;
	private View currentSelView;
	private List<PullableListView> mViewList = new ArrayList<PullableListView>();
	private List<TextView> listTextView = new ArrayList<TextView>();
	private List<View> listSplitView = new ArrayList<View>();
	private List<List<CloudMessage>> messageList = new ArrayList<List<CloudMessage>>();
	private List<BaseAdapter> mAdapterList = new ArrayList<BaseAdapter>();
	/**
	 * Last requested page for each tab; while it is 0 a reply counts as a refresh and replaces the
	 * list instead of appending to it.
	 */
	private int nCurrentPage[] = {0, 0};
	/**
	 * Status argument sent with each tab's request: "1" for tab 0 and "0" for tab 1.
	 */
	private final String status[] = {"1", "0"};
	List<View> views;
	private List<PullToRefreshLayout> pullToRefreshLayoutList = new ArrayList<PullToRefreshLayout>();
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.my_cloud_msg);
		setContentView(R.layout.activity_cloud_msg);
		// Must run before the page listener and the first performClick, since both index
		// listTextView.
		InitTextView();
		
		views = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		view1 = inflater.inflate(R.layout.activity_cloud_msg_send, null);
		// Both pages inflate the same layout, so each has its own list and refresh view found by
		// the same ids.
		view2 = inflater.inflate(R.layout.activity_cloud_msg_send, null);
		views.add(view1);
		views.add(view2);
		mViewList.add((PullableListView) view1.findViewById(R.id.lv_cloud_msg));
		mViewList.add((PullableListView) view2.findViewById(R.id.lv_cloud_msg));
		
		// These lists are handed to the adapters by reference, so the clear and addAll calls in
		// dispatchHandler change what the adapters show once notifyDataSetChanged runs.
		messageList.add(new ArrayList<CloudMessage>());
		messageList.add(new ArrayList<CloudMessage>());
		sendAdapter = new CloudMsgSendAdapter (messageList.get(1), this);
		receiveAdapter = new CloudMsgReceivedAdapter(messageList.get(0), this);
		// Add order must match the tab index, because dispatchHandler notifies
		// mAdapterList.get(index).
		mAdapterList.add(receiveAdapter);
		mAdapterList.add(sendAdapter);
		
		mViewList.get(0).setAdapter(receiveAdapter);
		mViewList.get(1).setAdapter(sendAdapter);
		mViewList.get(0).setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			}
		});
	
		mViewList.get(1).setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
			}
		});
		
		vp = (ViewPager) findViewById(R.id.vp_type);
		PagerAdapterType adapter = new PagerAdapterType(views);

		vp.setAdapter(adapter);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				// 发布的页面初始化获取数据
				if (position == 1 && messageList.get(position).size() == 0)
				{
					DataFromServer.getMyMessages(position, getHandler(), CloudMessageActivity.this, nCurrentPage[position], status[position], CloudMessageActivity.this);
				}

				// Keeps the titles in step with a swipe; the click then calls setCurrentItem with
				// the page already showing.
				listTextView.get(position).performClick();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}
		});
		
		// Must run before any reply is handled, as dispatchHandler reads pullToRefreshLayoutList
		// by tab index.
		initRefreshLayouts();
		
		// 接收页面
		DataFromServer.getMyMessages(0, getHandler(), this, nCurrentPage[0], status[0], this);
		// Marks tab 0 as selected at start: its title is disabled and only its split view is
		// enabled.
		listTextView.get(0).performClick();
	}

	/**
	 * Layouts are added in page order so that index i matches tab i, and both share
	 * refreshListener.
	 */
	private void initRefreshLayouts()
	{
		pullToRefreshLayoutList.add((PullToRefreshLayout) view1.findViewById(R.id.refresh_view));
		pullToRefreshLayoutList.add((PullToRefreshLayout) view2.findViewById(R.id.refresh_view));
		
		for (int i = 0; i < pullToRefreshLayoutList.size(); i++)
			pullToRefreshLayoutList.get(i).setOnRefreshListener(refreshListener);
	}

	// 初始化顶部文字
	private void InitTextView()
	{
		listTextView.add((TextView) findViewById(R.id.tv_product));
		listTextView.add((TextView) findViewById(R.id.tv_server));
		listSplitView.add(findViewById(R.id.textView1));
		listSplitView.add(findViewById(R.id.textView2));

		for (int i = 0; i < listTextView.size(); i++)
		{
			listTextView.get(i).setOnClickListener(new TitleClickListener(i));
		}
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet)
	{
		// Passes the raw reply to the handler as message 1, with the requesting tab (the request
		// code) as arg1, and dispatchHandler parses it there.
		Message msg = getHandler().obtainMessage(1, nReqCode, 0);
		msg.getData().putString("ret", strRet);
		msg.sendToTarget();
	}

	@Override
	public void dispatchHandler(Message msg)
	{
		switch (msg.what)
		{
		case 1:
		{
			// The reply goes to the tab that made the request, even after a swipe to the other tab.
			int nIndex = msg.arg1;
			String strJson = msg.getData().getString("ret");
			List<CloudMessage> listRet = DataConvert.getMyMessage(strJson);
			// Page 0 ends a pull-down and empties the list before the new items are added.
			if (nCurrentPage[nIndex] == 0)
			{
				pullToRefreshLayoutList.get(nIndex).refreshFinish(PullToRefreshLayout.SUCCEED);
				// 刷新
				messageList.get(nIndex).clear();
			}
			else
			{
				// On load-more, an empty reply ends paging: it shows NO_MORE, hides the footer,
				// turns off pull-up and breaks before the list is touched.
				if (listRet.size() == 0)
				{
					pullToRefreshLayoutList.get(nIndex).loadmoreFinish(PullToRefreshLayout.NO_MORE);
					pullToRefreshLayoutList.get(nIndex).hideMore(true);
					mViewList.get(nIndex).bCanPullUp = false;
					break;
				}
				else
					pullToRefreshLayoutList.get(nIndex).loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
			
			// Fewer than 10 items marks the last page; for example a reply of 7 hides the footer
			// and turns off pull-up, while a reply of 10 keeps pull-up on.
			if (listRet.size() < 10)
			{
				pullToRefreshLayoutList.get(nIndex).loadmoreFinish(PullToRefreshLayout.SUCCEED);
				pullToRefreshLayoutList.get(nIndex).hideMore(true);
				mViewList.get(nIndex).bCanPullUp = false;
			}
			else
			{
				pullToRefreshLayoutList.get(nIndex).hideMore(false);
				mViewList.get(nIndex).bCanPullUp = true;
			}
			
			// The adapter is notified only when items were added.
			if (listRet.size() > 0)
			{
				messageList.get(nIndex).addAll(listRet);
				mAdapterList.get(nIndex).notifyDataSetChanged();
			}
		}
			break;
		case 24:
			String strJson = msg.getData().getString("ret");
			TopicInfo info = new TopicInfo();
			DataConvert.getTopicInfo(info, strJson);
			break;
		}
	}

	// 顶部文字点击事件
	public class TitleClickListener implements View.OnClickListener
	{
		private int index = 0;

		public TitleClickListener(int i)
		{
			index = i;
		}

		@Override
		public void onClick(View v)
		{
			// The first click only records the view; a second click on the same title skips the
			// swap.
			if (currentSelView == null)
			{
				currentSelView = v;
				v.setEnabled(false);
			}
			else if (currentSelView != v)
			{
				currentSelView.setEnabled(true);
				v.setEnabled(false);
				currentSelView = v;
			}

			for (int i = 0; i < listSplitView.size(); i++)
			{
				if (i == index)
					listSplitView.get(i).setEnabled(true);
				else
					listSplitView.get(i).setEnabled(false);
			}

			vp.setCurrentItem(index);
		}
	}

	// 底部列表ViewPager适配器
	class PagerAdapterType extends PagerAdapter
	{
		private List<View> views = null;

		public PagerAdapterType(List<View> views)
		{
			this.views = views;
		}

		@Override
		public int getCount()
		{
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			// The page view itself is the key returned by instantiateItem.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			View view = views.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			View view = views.get(position);
			container.removeView(view);
		}
	}

	/**
	 * Both refresh layouts share this listener. Pull-to-refresh fetches the showing tab's page 0
	 * again; load-more fetches its next page.
	 */
	private PullToRefreshLayout.OnRefreshListener refreshListener = new PullToRefreshLayout.OnRefreshListener()
	{
		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
		{
			// Works on the page showing, not on the layout passed in, since only the visible page
			// can be pulled.
			int nIndex = vp.getCurrentItem();
			// Resetting to 0 before the request makes dispatchHandler treat the reply as a
			// refresh.
			nCurrentPage[nIndex] = 0;
			DataFromServer.getMyMessages(nIndex, getHandler(), CloudMessageActivity.this, nCurrentPage[nIndex], status[nIndex], CloudMessageActivity.this);
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
		{
			int nIndex = vp.getCurrentItem();
			// The counter moves forward before the reply arrives; for example, tab 0 at page 1
			// requests page 2.
			nCurrentPage[nIndex]++;
			DataFromServer.getMyMessages(nIndex, getHandler(), CloudMessageActivity.this, nCurrentPage[nIndex], status[nIndex], CloudMessageActivity.this);
		}
	};

	/**
	 * This and the hooks below are empty in this activity.
	 */
	@Override
	public void dispatchBeforeFinish()
	{

	}

	@Override
	public void netErrorReLoad()
	{

	}

	@Override
	public void onMyRefresh()
	{

	}

	@Override
	public void onMyLoadMore()
	{

	}

	@Override
	public void onMySaveInstanceState(Bundle outState)
	{

	}
	
	@Override
	public void onUserNeedLogout()
	{

	}
}

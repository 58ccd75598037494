/*
 * Shows the current user's skin-analysis history as a paged swipe list, lets the user pick at most
 * two entries to compare, and deletes entries through the server. Dispatched messages drive the
 * changes: message 1 carries a loaded page and message 25 a confirmed deletion, and
 * dispatchHandler applies each to mListInfo and refreshes the adapter. selectedSkin is the same
 * list object the adapter receives, and once it holds two entries it is ordered newest first.
 * updateSelStatus repaints the visible rows to match it and notifies the listener. initAdapter
 * must have run before any load, restore or delete result arrives, because those paths call
 * mAdapter.
 */
package com.galrotix.cloud;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.SkinInfo;
import com.galrotix.me.dianping.BaseSwipeMenuListFragment;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

// 我的皮肤检测列表
public class MySkinListFragment extends BaseSwipeMenuListFragment implements Data2Server.OnRunFinishListener
{
	private ArrayList<SkinInfo> mListInfo = new ArrayList<SkinInfo>();			// 全部皮肤列表
	private ArrayList<SkinInfo> selectedSkin = new ArrayList<SkinInfo>();		// 当前已经选择的皮肤列表
	private MySkinListAdapter mAdapter;
	/**
	 * True until a non-empty page arrives after a reset. While it is true, a first-page result is
	 * appended without clearing anything. After that, a first-page result, such as from a
	 * pull-down refresh, clears the selection and the list before refilling.
	 */
	private boolean bFirstInit = true;
	private int nDelPos = -1;
	/**
	 * ID of the user whose entries are shown. getDataFromServer compares it with the logged-in ID
	 * to decide whether to reload from page one.
	 */
	private String strUserIDShow = "";
	/**
	 * Set only when a successful deletion has been applied, and reset on each getDataFromServer
	 * call.
	 */
	private boolean bDataChange = false;
	
	public MySkinListFragment()
	{
		// Paging counts from 1, so getCurrentPage() == PageStartNo marks a first-page response in
		// dispatchHandler.
		PageStartNo = 1;
		strUserIDShow = AppUserInfo.getInstance().getID();
	}
	
	// 皮肤是否被删除
	public boolean getDataChangeFlag() {return bDataChange;}
	
	/**
	 * Replaces the contents rather than the list object, so the adapter, which holds this same
	 * list from initAdapter, sees the new selection.
	 */
	public void setSelectedSkin(ArrayList<SkinInfo> list)
	{
		selectedSkin.clear();
		selectedSkin.addAll(list);
	}
	
	private OnSkinItemClickListener listener = null;
	
	public void setListener(OnSkinItemClickListener listener)
	{
		this.listener = listener;
	}
	
	public interface OnSkinItemClickListener
	{
		void onSkinItemClick();
	}

	@Override
	public void getDataFromServer()
	{
		mListView.bCanPullDown = true;
		
		restView();
		
		bDataChange = false;
		
		// Reloads from page one only when nothing is cached or a different user is now logged in;
		// otherwise the cached entries are just redrawn. Example: user A's 12 entries are cached
		// and user B logs in, so the list is cleared and page 1 is requested for B.
		if(mListInfo.size() == 0 || !strUserIDShow.equals(AppUserInfo.getInstance().getID()))
		{
			strUserIDShow = AppUserInfo.getInstance().getID();
			
			bFirstInit = true;
			
			resetCurrentPage();
			
			mListInfo.clear();
			DataFromServer.getMySkin(getHandler(), view.getContext(), getCurrentPage(), this);
		}
		else
		{
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 查找列表中与指定项AnalyseId相同的位置
	 * @param listInfo	------	要查找的列表
	 * @param baseInfo	------	要查找的项
	 * @return				------	位置，未找到时为-1
	 */
	private int getIndexOfList(ArrayList<SkinInfo> listInfo, SkinInfo baseInfo)
	{
		int nIndex = -1;
		
		// Matches by AnalyseId rather than object identity, so reloaded or restored objects still
		// match; the first match wins.
		for(int index = 0; index < listInfo.size(); index ++)
		{
			if(listInfo.get(index).getAnalyseId().equals(baseInfo.getAnalyseId()))
			{
				nIndex = index;
				
				break;
			}
		}
		
		return nIndex;
	}
	
	// 清空选择状态
	private void clearSelStatus()
	{
		for(SkinInfo infoSel : selectedSkin)
		{
			int nIndex = getIndexOfList(mListInfo, infoSel);
			
			// getSingleRow gives null for rows scrolled off screen or for an index of -1, so only
			// visible rows are repainted here.
			View v = getSingleRow(nIndex);
			
			if(v != null)
			{
				((ImageView)v.findViewById(R.id.imageView_selState)).setImageResource(R.mipmap.skin_unsel);
				v.findViewById(R.id.layout_fullLine).setBackgroundColor(Color.parseColor("#ffffff"));
			}
		}
		
		selectedSkin.clear();
		
		if(listener != null)
		{
			listener.onSkinItemClick();
		}
	}
	
	@Override
	public void dispatchHandler(Message msg)
	{
		switch (msg.what)
		{
			case 1:
				// 查询皮肤历史成功
				{
					String strRet = msg.getData().getString("ret");
					List<SkinInfo> listRet = DataConvert.getMySkin(strRet);
					// An empty first page means there is no history, so the no-result view is
					// shown. An empty later page falls to the else branch, which only stops
					// further loading.
					if(listRet.size() == 0 && getCurrentPage() == PageStartNo)
					{
						// 提示
						noResult("\u60a8\u4ece\u6765\u6ca1\u6709\u505a\u8fc7\u5168\u8138\u76ae\u80a4\u68c0\u6d4b\uff0c\u5feb\u53bb\u5546\u5bb6\u514d\u8d39\u68c0\u6d4b\u5427~");
					}
					else
					{
						if(getCurrentPage() == PageStartNo && !bFirstInit)
						{
							clearSelStatus();
							mListInfo.clear();
						}
						
						bFirstInit = false;
						
						// A page holds up to 10 entries, and a shorter page is taken as the last
						// one. Example: 7 entries come back, so the load-more footer is hidden and
						// pull-up is turned off.
						if(listRet.size() < 10)
						{
							getRefreshLayout().hideMore(true);
							
							mListView.bCanPullUp = false;
						}
						else
						{
							getRefreshLayout().hideMore(false);
							
							mListView.bCanPullUp = true;
						}
						
						mListInfo.addAll(listRet);
						
						mAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 25:
				// delInfo is the entry chosen in onDelItem. It is cleared after use, so a repeated
				// message 25 does nothing.
				if(delInfo != null)
				{
					// 如果在selectedSkin中选中，需要同步一下
					int index = getIndexOfList(selectedSkin, delInfo);
					
					if(index != -1)
					{
						selectedSkin.remove(index);
					}
					
					// Removes the entry by equals, then repaints the remaining selection. If the
					// deleted entry was in the first slot, the surviving entry moves up and takes
					// the first-slot style.
					mListInfo.remove(delInfo);
					
					delInfo = null;
					
					mAdapter.notifyDataSetChanged();
					
					updateSelStatus();
					
					bDataChange = true;
				}
				
				break;
			case 26:
				// 删除皮肤分析失败
				ToastUtil.showLongToast(view.getContext(), "\u5220\u9664\u5931\u8d25");
				break;
		}
	}
	
	@Override
	public void dispatchDataFromServer(String strRet)
	{
		// On success the raw response goes to dispatchHandler as message 1; on failure the error
		// JSON is posted under code 45.
		if (DataConvert.getSucessFlag(strRet))
		{
			//	请求查询皮肤历史成功
			Common.sendMessage(getHandler(), strRet, 1);
		}
		else
		{
			//	请求查询皮肤历史失败
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}
	
	/**
	 * Returns the live list, not a copy, so callers see later clicks and deletions.
	 */
	public ArrayList<SkinInfo> getSelectSkin() {return selectedSkin;}

	@Override
	public void onMyItemClick(View itemView, int position)
	{
		// 用于区分点击选择
		int nIndex = getIndexOfList(selectedSkin, mListInfo.get(position));

		if(nIndex >= 0)
		{
			// 已经选择过了，就删除
			((ImageView)itemView.findViewById(R.id.imageView_selState)).setImageResource(R.mipmap.skin_unsel);
			
			itemView.findViewById(R.id.layout_fullLine).setBackgroundColor(Color.parseColor("#ffffff"));
			
			selectedSkin.remove(nIndex);
			
			updateSelStatus();
		}
		else
		{
			if(selectedSkin.size() == 2)
			{
				// 选择次数已达2次，不能再选
				ToastUtil.showLongToast(itemView.getContext(), "\u6700\u591a\u9009\u62e9\u4e24\u4e2a\u8fdb\u884c\u6bd4\u8f83");
			}
			else
			{
				// 没有选择过并且未达到2次，就添加到SELECTED中
				selectedSkin.add(mListInfo.get(position));
				
				// With two chosen, they are sorted by getFullTime in descending order (rhs
				// compared to lhs). Index 0 is then the later entry and gets the first-slot style
				// in updateSelStatus.
				if(selectedSkin.size() == 2)
				{
					// 排序同步
					Collections.sort(selectedSkin, new Comparator<SkinInfo>(){
						@Override
						public int compare(SkinInfo lhs, SkinInfo rhs)
						{
							return rhs.getFullTime().compareTo(lhs.getFullTime());
						}
					});
				}
				
				updateSelStatus();
			}
		}
	}
	
	// 根据外部的index查找对应的是在内部哪个位置（内部位置可以用于确定item，控制更新）
	private View getSingleRow(int id)
	{
		if(mListView != null)
		{
			int start = mListView.getFirstVisiblePosition();
			
			// Scans only the visible positions, comparing each item's index in mListInfo with id.
			// The match is at child i - start because ListView numbers its children from the first
			// visible position.
			for (int i = start, j = mListView.getLastVisiblePosition(); i <= j; i++)
			{
				SkinInfo info = (SkinInfo)mListView.getItemAtPosition(i);
				
				if (id == mListInfo.indexOf(info))
				{
					return mListView.getChildAt(i - start);
				}
			}
		}
		
		return null;
	}
	
	private void updateSelStatus()
	{
		// i is the position within selectedSkin, not within the list. Position 0 gets the
		// new-style icon and tint and position 1 the old-style one, so a single selection shows as
		// new.
		int i = 0;

		for(SkinInfo infoSel : selectedSkin)
		{
			int nIndex = getIndexOfList(mListInfo, infoSel);
			
			View v = getSingleRow(nIndex);
			
			if(v != null)
			{
				ImageView img = (ImageView) v.findViewById(R.id.imageView_selState);
				if (i == 0)
				{
					// new
					img.setImageResource(R.mipmap.btn_skin_new);
					v.findViewById(R.id.layout_fullLine).setBackgroundColor(Color.parseColor("#fff6f5"));
				}
				else
				{
					// old
					img.setImageResource(R.mipmap.btn_skin_old);
					v.findViewById(R.id.layout_fullLine).setBackgroundColor(Color.parseColor("#f0fffe"));
				}
			}
			
			++i;
		}
		
		if(listener != null)
		{
			listener.onSkinItemClick();
		}
	}
	
	@Override
	public void onMyLoadMore()
	{
		// Same request as the first load and a refresh; only the page number from getCurrentPage()
		// differs.
		DataFromServer.getMySkin(getHandler(), view.getContext(), getCurrentPage(), this);
	}

	@Override
	public void initAdapter(View v)
	{
		// Gives the adapter the fragment's own list objects, so changes to mListInfo or
		// selectedSkin only need notifyDataSetChanged.
		mAdapter = new MySkinListAdapter(mListInfo, selectedSkin, v.getContext());
		mListView.setDividerHeight(0);
		mListView.setAdapter(mAdapter);
	}
	
	private SkinInfo delInfo;
	
	@Override
	public void onDelItem(int nPos)
	{
		// The entry is kept in delInfo until the server confirms; message 25 then removes it from
		// both lists.
		nDelPos = nPos;
		
		// 获取点击的对应的info
		delInfo = mListInfo.get(nDelPos);
		
		Data2Server.delSkin(getHandler(), view.getContext(), delInfo.getAnalyseId(), this);
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet)
	{
		// Receives the result of Data2Server.delSkin, which was given this fragment as listener;
		// success becomes message 25.
		if (DataConvert.getSucessFlag(strRet))
		{
			Common.sendMessage(getHandler(), strRet, 25);
		}
		else
		{
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}

	@Override
	public void netErrorReLoad() {}

	@Override
	public void onMyRefresh()
	{
		DataFromServer.getMySkin(getHandler(), view.getContext(), getCurrentPage(), this);
	}

	@Override
	public void onUserNeedLogout()
	{
		Common.gotoHome(view.getContext());
	}

	@Override
	public void onMySaveInstanceState(Bundle outState)
	{
		// 保持数据
		outState.putParcelableArrayList("selectedSkin", selectedSkin);
		// Saving the list, the shown user and the page number lets a restore skip reloading,
		// because getDataFromServer refetches only when the list is empty or the user differs.
		outState.putParcelableArrayList("mListSkin", mListInfo);
		outState.putString("strUserIDShow", strUserIDShow);
		outState.putBoolean("bCanPullUp", mListView.bCanPullUp);
		
		outState.putInt("nCurrentPage", getCurrentPage());
	}

	@Override
	public void getDataFromInstanceState(Bundle outState)
	{
		// 加载界面
		ArrayList<SkinInfo> list = outState.getParcelableArrayList("selectedSkin");
		ArrayList<SkinInfo> savedSkinList = outState.getParcelableArrayList("mListSkin");
		
		strUserIDShow = outState.getString("strUserIDShow");
		mListView.bCanPullDown = true;
		mListView.bCanPullUp = outState.getBoolean("bCanPullUp");
		
		getCommonViewOpt().nCurrentPage = outState.getInt("nCurrentPage");
		
		mListInfo.addAll(savedSkinList);
		
		// Rebuilds the selection from the restored list by AnalyseId, in the saved order. The
		// selected entries are then the same objects held in mListInfo, which the indexOf lookup
		// in getSingleRow relies on.
		for(SkinInfo infoSel : list)
		{
			for(SkinInfo info : mListInfo)
			{
				if(info.getAnalyseId().equals(infoSel.getAnalyseId()))
				{
					selectedSkin.add(info);
				}
			}
		}
		
		mAdapter.notifyDataSetChanged();
	}
}

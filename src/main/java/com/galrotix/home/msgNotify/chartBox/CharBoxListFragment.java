/*
 * Lists the current user's chat senders by merging a cached copy in ChartBoxListDB with pages
 * fetched from the server. initAdapter opens the static database if needed and shows the cached
 * rows. Refresh and load more both request the current page. Each successful reply arrives as
 * handler message 1, is saved row by row, merged into the set and re-sorted.
 */
package com.galrotix.home.msgNotify.chartBox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.CharSenderInfo;
import com.galrotix.home.doctor.ChattingActivity;
import com.galrotix.search.BaseListFragment;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CharBoxListFragment extends BaseListFragment implements DataFromServer.OnDataFromServerFinishListener{
	private ChartBoxListAdapter mAdapter;
	private Set<CharSenderInfo> mListInfo = new LinkedHashSet<CharSenderInfo>();
	private CharSenderInfo openChartInfo;
	/**
	 * Static, so it outlives any one fragment and is shared between instances until closeMessageDB
	 * runs. getMessageDB returns null before initAdapter has run or after the database is closed.
	 */
	private static ChartBoxListDB msgDB = null;

	public static ChartBoxListDB getMessageDB() {
		return msgDB;
	}


	public static void closeMessageDB()
	{
		if(msgDB != null)
		{
			msgDB.close();
			msgDB = null;
		}
	}

    private void getAllHistroyMsg() {
        List<CharSenderInfo> listRet =  getMessageDB().find(AppUserInfo.getInstance().getID());
        mListInfo.addAll(listRet);
        mAdapter.notifyDataSetChanged();
    }

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}

	/**
	 * Handles only request code 1, started by onMyItemClick, and only with RESULT_OK and both the
	 * "msg" and "msgTime" extras. The entry that was opened then takes the last message and time,
	 * and is written back to the database.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1)
		{
			if (null == data){
				return;
			}
			if(Activity.RESULT_OK != resultCode){
				return;
			}
			//点击条目进入聊天界面返回更新
			if(null != openChartInfo && data.hasExtra("msg") && data.hasExtra("msgTime")){
				openChartInfo.setContent(data.getStringExtra("msg"));
				openChartInfo.setTime(data.getStringExtra("msgTime"));
				getMessageDB().add(AppUserInfo.getInstance().getID(), openChartInfo);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
			case 1:{
				String strJson = msg.getData().getString("ret");
				List<CharSenderInfo> listRet =  DataConvert.getChartSenderList(strJson);
				// A page of fewer than 10 senders is treated as the last one, so load more is
				// hidden; 10 or more keeps it available.
				if(listRet.size() < 10)
				{
					getRefreshLayout().hideMore(true);
				}
				else
				{
					getRefreshLayout().hideMore(false);
				}

				for(CharSenderInfo info:listRet)
				{
					getMessageDB().add(AppUserInfo.getInstance().getID(), info);
				}

				// The LinkedHashSet keeps any element already present that compares equal, so a
				// sender already listed keeps its existing object instead of the new one.
				mListInfo.addAll(listRet);

				// Re-sorts the merged set by CharSenderInfo's natural ordering, then copies it
				// back so the LinkedHashSet keeps that order. Elements that compare as equal
				// collapse to one.
				TreeSet<CharSenderInfo> ts = new TreeSet<CharSenderInfo>(mListInfo);
				ts.comparator();
				mListInfo.clear();
				mListInfo.addAll(ts);

				mAdapter.notifyDataSetChanged();

				if(mListInfo.size() == 0)
				{
					getRefreshLayout().showNoResult(true,"暂无消息");
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void netErrorReLoad() {

	}

	@Override
	public void onUserNeedLogout() {

	}

    @Override
	public void onMyItemClick(View v, int position) {
		// Remembered so that onActivityResult can update this same object, which is the one the
		// adapter displays.
		openChartInfo = mAdapter.getItem(position);
		Intent i = new Intent(v.getContext(),ChattingActivity.class);
		i.putExtra("CharSenderInfo",openChartInfo);
		startActivityForResult(i, 1);
		//点击条目进入聊天界面将数清0
		openChartInfo.setCountZero();
		mAdapter.notifyDataSetChanged();
	}

    @Override
    public void initAdapter(View v) {
        mListView.bCanPullDown = true;
        mAdapter = new ChartBoxListAdapter(mListInfo,v.getContext());
        mListView.setAdapter(mAdapter);
		// Created lazily here so the database exists before getAllHistroyMsg reads from it.
		if(msgDB == null)
		{
			msgDB = new ChartBoxListDB(v.getContext());
		}
		getAllHistroyMsg();
    }


	@Override
	public void onMyRefresh() {
		getDataFromServer();
	}

	@Override
	public void onMyLoadMore() {
		getDataFromServer();
	}

	@Override
	public void getDataFromServer() {
		DataFromServer.getShopSenderList(getHandler(), view.getContext(), getCurrentPage(), this);
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// On success, only the result part of the reply is passed on. A failure is posted as
		// message 45, which dispatchHandler here has no case for.
		if(DataConvert.getSucessFlag(strRet))
		{
			Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 1);
		}
		else
		{
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}
}

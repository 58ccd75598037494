/*
 * Shows the current user's stored notifications from either the system or the merchant source,
 * chosen by the "bFromSys" fragment argument. All loading goes through the handler: message 1
 * clears the set and reloads it from the database owned by MessageListActivity, and message 45
 * shows the error text as a toast. A server reply after refresh or load more only triggers this
 * reload from the local table. Nothing in this class writes the reply to the database.
 */
package com.galrotix.home.msgNotify;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.HomeMsgInfo;
import com.galrotix.search.BaseListFragment;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.ToastUtil;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MsgListFragment extends BaseListFragment implements Data2Server.OnRunFinishListener{
	private MsgListAdapter mAdapter;
	/**
	 * Insertion-ordered set that backs the adapter. It keeps the database's newest-first order and
	 * drops entries that HomeMsgInfo.equals reports as duplicates.
	 */
	private Set<HomeMsgInfo> mListInfo = new LinkedHashSet<HomeMsgInfo>();
	/**
	 * Stays true, meaning system messages, until getAllHistroyMsg reads the argument. A refresh or
	 * load more that runs before then requests system messages.
	 */
	private boolean bFromSys = true;
	/**
	 * Requires the fragment arguments to be set and initAdapter to have already created mAdapter.
	 */
	private void getAllHistroyMsg() {
		bFromSys = this.getArguments().getBoolean("bFromSys");
		List<HomeMsgInfo> listRet =  MessageListActivity.getMessageDB().find(AppUserInfo.getInstance().getID(), bFromSys);
		mListInfo.addAll(listRet);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void getDataFromServer() {
		// With no handler, nothing is reset or requested.
		if(getHandler() != null)
		{
			resetCurrentPage();
			mListInfo.clear();
			restView();
			getHandler().sendEmptyMessage(1);
		}
	}
	
	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}
	
	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
		{
			mListInfo.clear();
			getAllHistroyMsg();
			// Reached when the local table holds no rows from the chosen source.
			if(mListInfo.size() == 0)
			{
				noResult("暂无消息");
			}
			break;
		}
		case 45:
		{
			String strRet = msg.getData().getString("ret");
			ToastUtil.showLongToast(view.getContext(), strRet);

			break;
		}

		default:
			break;
		}
	}

	@Override
	public void onMyRefresh() {

		if(!bFromSys)
		{
			DataFromServer.getMsg(getHandler(), getActivity(), getCurrentPage(), this);
		}
		else
		{
			DataFromServer.getSysMsg(getHandler(), getActivity(), getCurrentPage(),this);
		}
	}

	@Override
	public void onMyLoadMore() {
		if(!bFromSys)
		{
			DataFromServer.getMsg(getHandler(), getActivity(), getCurrentPage(),this);
		}
		else
		{
			DataFromServer.getSysMsg(getHandler(), getActivity(), getCurrentPage(),this);
		}
	}

	@Override
	public void netErrorReLoad() {

	}

	@Override
	public void onUserNeedLogout() {
		Common.gotoHome(view.getContext());
	}

	@Override
	public void onMyItemClick(View v, int position) {
		HomeMsgInfo info = mAdapter.getItem(position);
		Intent intent = new Intent(v.getContext(), MessageDetailActivity.class);
		intent.putExtra("info", info);
		startActivity(intent);
	}

	@Override
	public void initAdapter(View v) {
		// Pull-down is disabled, so the list is reloaded only through getDataFromServer or a
		// server reply.
		mListView.bCanPullDown = false;
		mAdapter = new MsgListAdapter(mListInfo,v.getContext());
		mListView.setDividerHeight(Common.dip2px(mListView.getContext(), 0.83f));
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// For system messages, message 1 is posted even when the request fails, so the list just
		// reloads from the database. A failed merchant request posts its extracted error text as
		// message 45 instead.
		if(bFromSys)
		{
			Common.sendMessage(getHandler(), strRet, 1);
		}
		else
		{
			if(DataConvert.getSucessFlag(strRet))
			{
				Common.sendMessage(getHandler(), strRet, 1);
			}else {
				Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
			}
		}
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {

	}
}

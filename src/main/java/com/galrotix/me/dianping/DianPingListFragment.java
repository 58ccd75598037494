/*
 * Pages through the user's shop reviews ten at a time and shows them with CommentShopListAdapter.
 * Server replies are routed through the handler; successful ones are parsed and appended to
 * mListInfo, which the adapter shares, and pull-up loading is switched on or off. Tapping a row
 * opens the product detail for that review's product and shop.
 */
package com.galrotix.me.dianping;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galrotix.bean.ShopCommentInfo;
import com.galrotix.search.BaseListFragment;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;

import java.util.ArrayList;
import java.util.List;

public class DianPingListFragment extends BaseListFragment{
	
	private CommentShopListAdapter mAdapter;
	private List<ShopCommentInfo> mListInfo = new ArrayList<ShopCommentInfo>();
	private int nType = 1;
	private int nDelPos = -1;
	
	@Override
	public void getDataFromServer() {
		// A fresh load resets the page counter, empties the shared list and clears the no-result
		// state before requesting the current page with size 10.
		nType = getArguments().getInt("nType");
		resetCurrentPage();
		mListInfo.clear();
		restView();
		DataFromServer.getMyCommentShop(getHandler(), getActivity(), getCurrentPage(), 10, this);
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1://获取列表
			String strRet = msg.getData().getString("ret");
			List<ShopCommentInfo> listRet = DataConvert.getCommentShop(strRet);
			// An empty first page shows the no-result text and stops. An empty later page falls
			// through and just ends paging.
			if (listRet.size() == 0 && getCurrentPage() == 1) {
				noResult("您从来没有点评过，快去点评一下");
				return;
			}
			
			// A short page marks the end: with 7 items, fewer than the page size of 10, the more
			// footer is hidden and pull-up is disabled.
			if (listRet.size() < 10) {
				getRefreshLayout().hideMore(true);
				mListView.bCanPullUp = false;
			}
			else {
				getRefreshLayout().hideMore(false);
				mListView.bCanPullUp = true;
			}
			
			mListInfo.addAll(listRet);
			mAdapter.notifyDataSetChanged();
			
			break;
		}
	}

	@Override
	public void onMyItemClick(View v, int position) {
		Common.startProductDeatilActivity(v.getContext(), mListInfo.get(position).getProductId(), mListInfo.get(position).getShopID());
	}

	@Override
	public void onMyLoadMore() {
		DataFromServer.getMyCommentShop(getHandler(), getActivity(), getCurrentPage(), 10, this);
	}

	@Override
	public void initAdapter(View v) {
		mAdapter = new CommentShopListAdapter(mListInfo, v.getContext());
		mListView.setDividerHeight(Common.dip2px(mListView.getContext(), 0));
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void netErrorReLoad() {

	}

	@Override
	public void onMyRefresh() {
		DataFromServer.getMyCommentShop(getHandler(), getActivity(), getCurrentPage(), 10, this);
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// Success is posted as message 1 with the raw text, which dispatchHandler reads under
		// "ret". Failure is posted as message 45 with the error JSON, a code outside
		// dispatchHandler's cases.
		if (DataConvert.getSucessFlag(strRet))
			Common.sendMessage(getHandler(), strRet, 1);
		else
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
	}

	@Override
	public void onUserNeedLogout() {
		Common.gotoHome(view.getContext());
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}
}

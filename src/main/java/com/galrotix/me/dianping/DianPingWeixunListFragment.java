/*
 * Follows the same paging flow as the shop-review list, but for the user's weixun comments. It
 * requests ten per page, routes replies through the handler as message 1 or 45, parses them with
 * DataConvert.getCommentWeixun and appends them to a list shared with CommentWeixunListAdapter.
 * Tapping a row opens the weixun detail by the item's id.
 */
package com.galrotix.me.dianping;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galrotix.bean.WeixunComment;
import com.galrotix.search.BaseListFragment;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;

import java.util.ArrayList;
import java.util.List;

public class DianPingWeixunListFragment extends BaseListFragment{
	
	private CommentWeixunListAdapter mAdapter;
	private List<WeixunComment> mListInfo = new ArrayList<WeixunComment>();
	private int nDelPos = -1;
	
	@Override
	public void getDataFromServer() {
		// Clearing mListInfo here also empties the adapter's data, since the adapter holds the
		// same list.
		resetCurrentPage();
		mListInfo.clear();
		restView();
		DataFromServer.getMyCommentWeixun(getHandler(), getActivity(), getCurrentPage(), 10, this);
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1://获取列表
			String strRet = msg.getData().getString("ret");
			List<WeixunComment> listRet = DataConvert.getCommentWeixun(strRet);
			// Only an empty first page counts as "no reviews". A page under 10 items, for example
			// 4, hides the more footer and disables pull-up, while exactly 10 keeps paging on.
			if (listRet.size() == 0 && getCurrentPage() == 1) {
				noResult("您从来没有点评过，快去点评一下");
				return;
			}
			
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
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// Only message 1 is handled in dispatchHandler; failures are posted as 45 with the error
		// JSON instead.
		if (DataConvert.getSucessFlag(strRet))
			Common.sendMessage(getHandler(), strRet, 1);
		else
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
	}
	
	
	@Override
	public void onMyItemClick(View v, int position) {
		Common.startWeixunDeatilActivity(v.getContext(), mListInfo.get(position).getId());
	}

	@Override
	public void onMyLoadMore() {
		DataFromServer.getMyCommentWeixun(getHandler(), getActivity(), getCurrentPage(), 10, this);
	}

	@Override
	public void initAdapter(View v) {
		mAdapter = new CommentWeixunListAdapter(mListInfo, v.getContext());
		// Uses a 1dp divider between rows, where the shop list uses 0dp.
		mListView.setDividerHeight(Common.dip2px(mListView.getContext(), 1));
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void netErrorReLoad() {

	}

	@Override
	public void onMyRefresh() {
		DataFromServer.getMyCommentWeixun(getHandler(), getActivity(), getCurrentPage(), 10, this);
	}

	@Override
	public void onUserNeedLogout() {
		Common.gotoHome(view.getContext());
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}


}

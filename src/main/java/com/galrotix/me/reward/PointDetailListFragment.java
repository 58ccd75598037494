/*
 * Loads point detail pages into month groups shown by PointDetailListAdapter. getDataFromServer
 * and onMyRefresh reset to page one and clear the list before requesting, and onMyLoadMore
 * requests the current page. Successful replies reach dispatchHandler as message 1, and failures
 * go out as message 45. dispatchHandler decides from the entry count whether more pages exist, and
 * it merges a month that a page boundary split in two.
 */
package com.galrotix.me.reward;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galrotix.bean.PointDetailInfo;
import com.galrotix.search.BaseListFragment;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;

import java.util.ArrayList;
import java.util.List;

public class PointDetailListFragment extends BaseListFragment {

	private PointDetailListAdapter mTopicListAdapter;
	private List<PointDetailInfo> mListInfo = new ArrayList<PointDetailInfo>();

	@Override
	public void getDataFromServer() {
		// The page is reset and the list cleared before the request, so results land in an empty
		// list.
		resetCurrentPage();
		mListInfo.clear();
		restView();
		DataFromServer.getPointDetailInfos(getHandler(), view.getContext(),
				getCurrentPage(), this);
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			String strRet = msg.getData().getString("ret");
			List<PointDetailInfo> listRet = DataConvert.getPointDetailInfoList(
					strRet, false);

			// An empty first page shows a message saying no points have been earned yet, and skips
			// the rest.
			if (listRet.size() == 0 && getCurrentPage() == 1) {
				noResult("您还没有获得积分");
				break;
			}

			// Counts entries across all returned months, not months. For example, months with 4
			// and 5 entries total 9, which is under 10, so loading more stops.
			int nLines = 0;
			for (PointDetailInfo info : listRet) {
				nLines += info.getPointInfoList().size();
			}
			if (nLines < 10) {
				getRefreshLayout().hideMore(true);
				mListView.bCanPullUp = false;
			} else {
				getRefreshLayout().hideMore(false);
				mListView.bCanPullUp = true;
			}
			
			if (listRet.size() > 0) {

				if(mListInfo.size()>0) {
					// Merge the first returned month into the last shown one when they match
					PointDetailInfo lastInfo = mListInfo.get(mListInfo.size()-1);
					PointDetailInfo retFirstInfo = listRet.get(0);
					// If a month continues across pages, its new entries go into the group already
					// shown, and only the remaining months from index 1 are appended. This avoids
					// a duplicate month header.
					if(lastInfo.getTime().equals(retFirstInfo.getTime())) {
						lastInfo.addPointInfoList(retFirstInfo.getPointInfoList());
						if(listRet.size()>1){
							mListInfo.addAll(listRet.subList(1, listRet.size()));
						}
					} else {
						mListInfo.addAll(listRet);	
					}
				} else {
					mListInfo.addAll(listRet);	
				}
				mTopicListAdapter.notifyDataSetChanged();

			}
			break;
		}
	}

	@Override
	public void onMyItemClick(View v, int position) {
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet))
			Common.sendMessage(getHandler(), strRet, 1);		
		else
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet),
					45);
	}

	@Override
	public void onMyLoadMore() {
		DataFromServer.getPointDetailInfos(getHandler(), view.getContext(),
				getCurrentPage(), this);
	}

	@Override
	public void initAdapter(View v) {
		// The adapter shares mListInfo, so merges into existing groups show after
		// notifyDataSetChanged.
		mTopicListAdapter = new PointDetailListAdapter(mListInfo,
				v.getContext(), true);
		mListView.setDividerHeight(0);
		mListView.setAdapter(mTopicListAdapter);
	}

	@Override
	public void onMyRefresh() {
		resetCurrentPage();
		mListInfo.clear();
		// Notifies after clearing so the list empties at once, before the reply arrives.
		mTopicListAdapter.notifyDataSetChanged();
		DataFromServer.getPointDetailInfos(getHandler(), view.getContext(),
				getCurrentPage(), this);
	}

	@Override
	public void netErrorReLoad() {
	}

	@Override
	public void onUserNeedLogout() {
		// On a forced logout the user is sent home.
		Common.gotoHome(view.getContext());
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}
}

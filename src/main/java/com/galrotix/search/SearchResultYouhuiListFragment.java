/*
 * Shows the doctor part of a keyword search as a pull-to-refresh list. getDataFromServer resets
 * paging, empties the list and sends the search with this fragment as listener;
 * OnDataFromServerFinish turns the reply into a handler message, and dispatchHandler parses the
 * doctorList entry, decides whether more pages may follow and refreshes the adapter. Tapping a row
 * opens the doctor detail screen with its doctorId, and showing the fragment again refetches with
 * the current keyword.
 */
package com.galrotix.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrotix.bean.SearchResultCouponInfo;
import com.galrotix.bean.SearchResultDoctorInfo;
import com.galrotix.hospital.ZhuanjiaDeatilActivity;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;

import java.util.ArrayList;
import java.util.List;

public class SearchResultYouhuiListFragment extends BaseListFragment {
	
	private SearchResultVipYouhuiAdapter mAdapter;
	/**
	 * Updated in place with clear and addAll and never reassigned, each time followed by
	 * notifyDataSetChanged on the adapter built in initAdapter.
	 */
	private List<SearchResultDoctorInfo> mListInfo = new ArrayList<SearchResultDoctorInfo>();
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}
	@Override
    public void getDataFromServer() {
		// Each fetch starts over from the first page and an empty list, so rows from an earlier
		// keyword are not mixed in.
		resetCurrentPage();
		mListInfo.clear();
		restView();
		DataFromServer.searchAll(getHandler(), getActivity(), strKeyWord, this);
	}
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    }
    private List<SearchResultCouponInfo> getTestData() {
    	List<SearchResultCouponInfo> listTest = new ArrayList<SearchResultCouponInfo>();
    	for (int i = 0;i < 13;i++) {
    		listTest.add(new SearchResultCouponInfo());
    	}
    	return listTest;
    }
	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
            String strRet = msg.getData().getString("ret");
            String strJson = DataConvert.getResultJson(strRet);
            List<SearchResultDoctorInfo> doctorList = 	DataConvert.jsonToArrayList(DataConvert.getJsonStr(strJson, "doctorList"), SearchResultDoctorInfo.class);
            // A missing or empty doctorList counts as no result only on the start page; the early
            // return skips the paging and adapter steps.
            if ((doctorList == null || doctorList.size() == 0) && getCurrentPage() == PageStartNo) {
            	noResult();
            	return ;
            }
            // Fewer than 10 rows is taken as the last page: e.g. 7 rows hide the load-more footer
            // and turn pull-up off, while 10 or more keep both on.
            if (doctorList.size() < 10) {
            	getRefreshLayout().hideMore(true);
            	mListView.bCanPullUp = false;
            } else {
            	getRefreshLayout().hideMore(false);
            	mListView.bCanPullUp = true;
            }
            // The list is replaced, not appended, so each reply shows only its own rows.
            mListInfo.clear();
            mListInfo.addAll(doctorList);
            mAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	@Override
	public void OnDataFromServerFinish(int nReqCode,
			String strRet) {
		// Successful replies are posted with their own request code, failures as error JSON with
		// what 45; only what 1 is acted on in dispatchHandler here.
		if (DataConvert.getSucessFlag(strRet)) {
    		Common.sendMessage(getHandler(), strRet,nReqCode);
		} else {
    		Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}

	@Override
	public void onMyRefresh() {
	}
	@Override
	public void onMyItemClick(View v, int position) {
		SearchResultDoctorInfo info = mListInfo.get(position);
		Intent i = new Intent(getContext(), ZhuanjiaDeatilActivity.class);
		
		i.putExtra("doctorId", info.getDoctorId());
		
		view.getContext().startActivity(i);
	}
	@Override
	public void onMyLoadMore() {
		
	}
	@Override
	public void initAdapter(View view) {
		mAdapter = new SearchResultVipYouhuiAdapter(mListInfo, view.getContext());
		mListView.setDividerHeight(0);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void netErrorReLoad() {
		
	}
	@Override
	public void onUserNeedLogout() {
		
	}
	
	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On being shown again, re-reads the keyword from the arguments the host may have replaced
		// and fetches afresh.
		if (!hidden) {
			strKeyWord = getArguments().getString("strKeyWord");
			getDataFromServer();
		}
	}
	
}

/*
 * Shows the article part of a keyword search as a pull-to-refresh list, using the same search
 * request as the Youhui page but reading the articleList entry of the reply. A fetch clears paging
 * and rows, the reply is posted to the handler, and dispatchHandler fills the list, sets whether
 * pull-up loading stays on and refreshes the adapter. Tapping a row passes the whole
 * WebDocumentInfo to the article detail screen, and reshowing the fragment refetches with the
 * current keyword.
 */
package com.galrotix.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrotix.bean.WebDocumentInfo;
import com.galrotix.circle.WebWeixunDetailActivity;
import com.galrotix.circle.WeiXunListAdapter;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;

import java.util.ArrayList;
import java.util.List;

public class SearchResultZixunListFragment extends BaseListFragment {
	
	private WeiXunListAdapter mAdapter;
	/**
	 * Changed only through clear and addAll, never reassigned, with notifyDataSetChanged after
	 * each fill.
	 */
	private List<WebDocumentInfo> mListInfo = new ArrayList<WebDocumentInfo>();
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}
	@Override
    public void getDataFromServer() {
		// A fetch always restarts at the first page with no rows, so an old keyword's articles are
		// dropped before the new request goes out.
		resetCurrentPage();
		mListInfo.clear();
		restView();
		DataFromServer.searchAll(getHandler(), getActivity(), strKeyWord, this);
	}
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    }
    private List<WebDocumentInfo> getTestData() {
    	List<WebDocumentInfo> listTest = new ArrayList<WebDocumentInfo>();
    	for (int i = 0;i < 13;i++) {
    		listTest.add(new WebDocumentInfo("搜索结果资讯" + i, ""));
    	}
    	return listTest;
    }
	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
            String strRet = msg.getData().getString("ret");
            String strJson = DataConvert.getResultJson(strRet);
            List<WebDocumentInfo> webDocumentInfoList = DataConvert.jsonToArrayList(DataConvert.getJsonStr(strJson, "articleList"), WebDocumentInfo.class);
            // No articles counts as no result only on the start page; returning early leaves the
            // adapter untouched.
            if ((webDocumentInfoList == null || webDocumentInfoList.size() == 0) && getCurrentPage() == PageStartNo) {
            	noResult();
            	return ;
            }
            // Under 10 articles means no further page is expected: e.g. 3 articles hide the footer
            // and disable pull-up, 10 keep them enabled.
            if (webDocumentInfoList.size() < 10) {
            	getRefreshLayout().hideMore(true);
            	mListView.bCanPullUp = false;
            } else {
            	getRefreshLayout().hideMore(false);
            	mListView.bCanPullUp = true;
            }
            // Each reply replaces the rows rather than adding to them.
            mListInfo.clear();
            mListInfo.addAll(webDocumentInfoList);
            mAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	@Override
	public void OnDataFromServerFinish(int nReqCode,
			String strRet) {
		// Failed replies become error JSON posted as what 45, which this dispatchHandler does not
		// handle; successes keep their request code.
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
		Intent intent = new Intent(view.getContext(), WebWeixunDetailActivity.class);
		// The whole row object goes in the extra, so WebDocumentInfo has to be Serializable or
		// Parcelable for putExtra to accept it.
		intent.putExtra("webDocumentInfo", mListInfo.get(position));
		view.getContext().startActivity(intent);
	}
	@Override
	public void onMyLoadMore() {
		
	}
	@Override
	public void initAdapter(View view) {
		mAdapter = new WeiXunListAdapter(mListInfo, view.getContext());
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
		// Reshowing re-reads the keyword the host may have just set and reloads from the first
		// page.
		if (!hidden) {
			strKeyWord = getArguments().getString("strKeyWord");
			getDataFromServer();
		}
	}
	
}

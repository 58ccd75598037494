/*
 * Lists the comments for one product in one shop, page by page. updateView or a restored saved
 * state sets the product and shop ids and starts a refresh. Refresh and load-more both request the
 * page given by getCurrentPage, and OnDataFromServerFinish turns the reply into a handler message.
 * dispatchHandler appends the parsed comments, turns paging on or off, and, when hosted in
 * ProductDetailDragActivity, passes the first comment or null to that activity.
 */
package com.galrotix.productnew;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrotix.MyApplication;
import com.galrotix.actionbar.BaseFragment;
import com.galrotix.bean.ShopCommentInfo;
import com.galrotix.home.shop.ShopCommentAdapter;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.widget.pullableview.PullableListView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Product_comments extends BaseFragment implements DataFromServer.OnDataFromServerFinishListener {

	private View rootView;
	private PullableListView lv_main;
	/**
	 * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
	 */
	private List<ShopCommentInfo> mListShowTopic = new ArrayList<ShopCommentInfo>();
	private ShopCommentAdapter mAdapter;

	private String strShopId = "";
	private String strProductId = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_product_comments, container, false);
		lv_main = (PullableListView) rootView.findViewById(R.id.lv_main);
		mAdapter = new ShopCommentAdapter(mListShowTopic, getActivity());
		lv_main.setAdapter(mAdapter);
		initHandler();
		initRefreshLayout(rootView);

		// The ids saved by onMySaveInstanceState are read back and the comments are fetched again.
		if (savedInstanceState != null) {
			strProductId = savedInstanceState.getString("strProductId");
			strShopId = savedInstanceState.getString("strShopId");
			updateView(strProductId, strShopId);
		}

		return rootView;
	}

	public void updateView(String strProductId, String strShopId) {
		this.strProductId = strProductId;
		this.strShopId = strShopId;
		onMyRefresh();
	}

	@Override
	public void onMyRefresh() {
		DataFromServer.getCommentShareInProduct(getHandler(), MyApplication.getContext(), strProductId, strShopId,
				getCurrentPage(), this);
	}

	@Override
	public void onMyLoadMore() {
		DataFromServer.getCommentShareInProduct(getHandler(), MyApplication.getContext(), strProductId, strShopId,
				getCurrentPage(), this);
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
		{
			String strJson = msg.getData().getString("ret");
			List<ShopCommentInfo> listRet = DataConvert.getShopCommentList(strJson);
			// On the first page the old rows are dropped, so a refresh replaces the list while
			// later pages append to it.
			if (getCurrentPage() == PageStartNo) {
				mListShowTopic.clear();
			}
			// A page of fewer than 10 comments is treated as the last one. For example, 7 results
			// hide the load-more footer and stop pull-up, while exactly 10 keep both enabled.
			if (listRet.size() < 10) {
				getRefreshLayout().hideMore(true);
				lv_main.bCanPullUp = false;
			} else {
				getRefreshLayout().hideMore(false);
				lv_main.bCanPullUp = true;
			}
			mListShowTopic.addAll(listRet);
			mAdapter.notifyDataSetChanged();
			
			// Checks the whole accumulated list rather than just this page, so an empty later page
			// does not bring up the no-result view.
			if (mListShowTopic.size() == 0) { // 无评论
				getRefreshLayout().showNoResult(true, "暂无内容");
				if (getActivity() instanceof ProductDetailDragActivity) {
					((ProductDetailDragActivity) getActivity()).updateCommentView(null);
				}
			} else {
				if (getActivity() instanceof ProductDetailDragActivity) {
					((ProductDetailDragActivity) getActivity()).updateCommentView(mListShowTopic.get(0));
				}
			}
		}
			break;
		default:
			break;
		}

	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
		outState.putString("strProductId", strProductId);
		outState.putString("strShopId", strShopId);
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// 45 stays the code for any failure, and in that case only the error JSON is sent on.
		int code = 45;
		if (DataConvert.getSucessFlag(strRet)) {
			code = 1;
		} else {
			strRet = DataConvert.getErrorJson(strRet);
		}
		Common.sendMessage(getHandler(), strRet, code);
	}

	@Override
	public void onUserNeedLogout() {

	}

	@Override
	public void netErrorReLoad() {

	}

}

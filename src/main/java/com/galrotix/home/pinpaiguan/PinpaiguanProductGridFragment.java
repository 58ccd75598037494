/*
 * Shows a paged grid of products for either a provider id or a coupon id, whichever the
 * constructor set. getDataFromServer resets to the first page and calls requestData, which asks
 * DataFromServer for the current page. The reply comes back through dispatchDataFromServer and is
 * posted to the handler as message 1 on success or 45 on failure. dispatchHandler then parses
 * message 1 and appends the products to the list the adapter shows. Both ids are saved in
 * onMySaveInstanceState and restored in onCreateView.
 */
package com.galrotix.home.pinpaiguan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galrotix.bean.ProductInfo;
import com.galrotix.me.dianping.BaseGridViewFragment;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;

import java.util.ArrayList;
import java.util.List;

public class PinpaiguanProductGridFragment extends BaseGridViewFragment {

	private PinpaiguanProductListAdapter mAdapter;
	private String providerId = "";
	private String couponId = "";
	private List<ProductInfo> mListInfo;
	private LayoutInflater mInflater;

	private int nItemWidth = 0;
	private int nPaddingLeft = 0;
	private int nPaddingMid = 0;
	private LinearLayout linearLayout;

	public PinpaiguanProductGridFragment() {
		super();
		mListInfo = new ArrayList<ProductInfo>();
	}

	@SuppressLint("ValidFragment")
	public PinpaiguanProductGridFragment(String providerId) {
		this();
		this.providerId = providerId;
	}

	@SuppressLint("ValidFragment")
	public PinpaiguanProductGridFragment(boolean isCoupon,String couponId) {
		this();
		this.couponId = couponId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		// A fragment that the system rebuilds after a restart takes its ids from the saved state.
		if (savedInstanceState != null) {
			providerId = savedInstanceState.getString("providerId", "");
			couponId = savedInstanceState.getString("couponId", "");
		}

		// Width example: on a 1080 px screen with both paddings at 32 px, nItemWidth = (1080 - 64
		// - 32) / 2 = 492.
		nPaddingLeft = Common.dip2px(inflater.getContext(), 10.5f);
		nPaddingMid = Common.dip2px(inflater.getContext(), 10.5f);
		nItemWidth = (Common.nDisplayW - nPaddingLeft * 2 - nPaddingMid) / 2;

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void getDataFromServer() {
		// The list is cleared before the request, so the first page replaces old items instead of
		// appending to them.
		resetCurrentPage();
		mListInfo.clear();
		restView();
		requestData();

	}

	public void requestData() {
		
		// Each id is checked on its own: with both empty no request is made, and with both set two
		// requests go out for the same page.
		if(!this.providerId.isEmpty())
			DataFromServer.getPinpaiguanProductList(getHandler(),
					view.getContext(), providerId, getCurrentPage(), this);
		
		if(!this.couponId.isEmpty())
			DataFromServer.getCouponUsableProduct(getHandler(),
					view.getContext(), couponId, getCurrentPage(), this);
		
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:

			String strRet = msg.getData().getString("ret");

			// A reply for the first page clears the list again here, so a refresh replaces the
			// list instead of adding to it.
			if (getCurrentPage() == PageStartNo)
				mListInfo.clear();

			List<ProductInfo> listRet = DataConvert
					.getBrandProductList(DataConvert.getResultJson(strRet));

			// An empty first page shows the empty-state text and returns before the adapter is
			// notified.
			if (getCurrentPage() == PageStartNo && listRet.size() == 0) {
				noResult("暂无商品");
				return;
			}

			// Ten or more items in a reply is taken as a sign that another page may exist, so
			// pull-up loading stays on; a reply of 7 items, for example, hides the load-more
			// footer and turns pull-up off.
			if (listRet.size() >= 10) {
				getRefreshLayout().hideMore(false);
				mListView.bCanPullUp = true;
			} else {
				getRefreshLayout().hideMore(true);
				mListView.bCanPullUp = false;
			}

			mListInfo.addAll(listRet);
			mAdapter.notifyDataSetChanged();

			break;
		default:
			break;
		}
	}

	@Override
	public void dispatchDataFromServer(String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			// The whole reply string is passed on; dispatchHandler reads it back from the
			// message's "ret" string and extracts the result JSON there.
			Common.sendMessage(getHandler(), strRet, 1);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet),
					45);
		}
	}

	@Override
	public void onMyItemClick(View v, int position) {

		// position indexes mListInfo directly, the same list the adapter draws.
		Common.startProductDeatilActivity(v.getContext(),
				mListInfo.get(position));

	}

	@Override
	public void onMyLoadMore() {
		// Refresh and load-more both call requestData without resetting the page.
		requestData();
	}

	@Override
	public void onMyRefresh() {
		requestData();
	}

	@Override
	public void initAdapter(View v) {
		mListView.bCanPullDown = true;
		mAdapter = new PinpaiguanProductListAdapter(mListInfo, v.getContext());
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
		// The keys must match the ones read back in onCreateView.
		outState.putString("providerId", providerId);
		outState.putString("couponId", couponId);
	}
}

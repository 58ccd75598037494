/*
 * Shows a paged list of point records in a pullable list. onCreate, pull-to-refresh and load-more
 * all request pageSize records for the current page. Successful replies reach dispatchHandler as
 * message 1; failures are sent as message 45 carrying the error JSON. Page 1 replaces the list,
 * and later pages are appended to it.
 */
package com.galrotix.me.reward;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.JifenDetail;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.widget.pullableview.PullableListView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class JifenDetailActivity extends BaseActionBarActivity

implements DataFromServer.OnDataFromServerFinishListener {
	private List<JifenDetail> mList = new ArrayList<JifenDetail>();

	private PullableListView lv_main;
	private JifenDetailAdapter mAdapter;

	/**
	 * Records per page, and also the threshold for deciding whether another page may exist.
	 */
	private int pageSize = 10;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.my_point_detail);
		setContentView(R.layout.activity_jifendetail);
		init();
		initAnimLoading();
		initRefreshLayout();
		DataFromServer.getJifendetail(getHandler(), this, pageSize,
				getCurrentPage(), this);
	}

	private void init() {
		lv_main = (PullableListView) findViewById(R.id.lv_jifendetail);
		mAdapter = new JifenDetailAdapter(mList, this);
		lv_main.setAdapter(mAdapter);
	}

	@Override
	public void dispatchBeforeFinish() {

	}

	@Override
	public void dispatchHandler(Message msg) {

		switch (msg.what) {
		case 1:
			String strRet = msg.getData().getString("ret");
			List<JifenDetail> list = DataConvert.getJifendetail(strRet);
			// Page 1 clears the list first, so a refresh does not duplicate rows. An empty first
			// page shows a message saying no points have been earned yet.
			if (getCurrentPage() == 1) {
				mList.clear();
				if (list.size() == 0)
					getRefreshLayout().showNoResult(true, "您还没有获取积分");
			}

			// For example, 7 records with a pageSize of 10 means this is the last page, so "more"
			// is hidden and pull-up stops. Exactly 10 records keeps loading enabled.
			if (list.size() < pageSize) {
				getRefreshLayout().hideMore(true);
				lv_main.bCanPullUp = false;
			} else {
				getRefreshLayout().hideMore(false);
				lv_main.bCanPullUp = true;
			}
			// Appended after the clear above, so page 1 shows only its own records.
			mList.addAll(list);
			mAdapter.notifyDataSetChanged();
			break;
		}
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
	public void netErrorReLoad() {
	}

	@Override
	public void onMyRefresh() {
		DataFromServer.getJifendetail(getHandler(), this, pageSize,
				getCurrentPage(), this);
	}

	@Override
	public void onMyLoadMore() {
		DataFromServer.getJifendetail(getHandler(), this, pageSize,
				getCurrentPage(), this);
	}

	@Override
	public void onUserNeedLogout() {
		// On a forced logout the user is sent home.
		Common.gotoHome(this);
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}
}

/*
 * Base fragment for a pull-to-refresh grid page. onCreateView inflates a shared layout, then sets
 * up the loading animation, the handler, the grid and the refresh layout, and finally starts the
 * first server request. Subclasses supply the request, the adapter, row-click handling and reply
 * parsing. Every server reply is passed unchanged to dispatchDataFromServer.
 */
package com.galrotix.me.dianping;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galrotix.actionbar.BaseFragment;
import com.galrotix.util.DataFromServer;
import com.galrotix.widget.pullableview.PullableGridView;
import com.trt.c.R;

/**
 * 可刷新的GridView基类
 *
 */
public abstract class BaseGridViewFragment extends BaseFragment implements DataFromServer.OnDataFromServerFinishListener {
	
	public PullableGridView mListView;
	public View view, layout_showResult, layout_history;
	public int nDividerHeight = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters: the handler and views exist before getDataFromServer runs, so a
		// subclass request and its reply have somewhere to land.
		view = inflater.inflate(R.layout.layout_pullable_gridview, container, false);
		this.initAnimLoading(view);
		initHandler();
		initView(view);
		getDataFromServer();
		return view;
	}
	
	public void initView(View v) {
		// mListView is assigned before initAdapter, so a subclass's initAdapter can attach its
		// adapter to it. Pull-down is turned off on the grid.
		mListView = (PullableGridView) v.findViewById(R.id.lv_main);
		mListView.bCanPullDown = false;
		initAdapter(v);
		initRefreshLayout(v);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onMyItemClick(view, position);
			}
		});
	}
	
	public abstract void getDataFromServer();
	public abstract void initAdapter(View v);
	public abstract void onMyItemClick(View v, int position);
	public abstract void dispatchDataFromServer(String strRet);
	
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		dispatchDataFromServer(strRet);
	}
	
	public void noResult(String strText) {
		if (getRefreshLayout() != null)
			getRefreshLayout().showNoResult(true, strText);
	}

	/**
	 * Hides the refresh layout entirely and clears the no-result message, undoing noResult before
	 * a new load.
	 */
	public void restView() {
		if (getRefreshLayout() != null) {
			getRefreshLayout().setVisibility(View.INVISIBLE);
			getRefreshLayout().showNoResult(false, "");
		}
	}
	
}

/*
 * Shows a description of each membership level. onCreate collects the text views under
 * layout_level whose content descriptions contain "name", "points" or "desc" into three parallel
 * lists, then requests the level list under code 1. The reply's result part is posted to the
 * handler. dispatchHandler writes the i-th level entry into the i-th view of each list.
 */
package com.galrotix.me.vip;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.VipLevelExplainInfo;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class MyVipLevelExplainActivity extends BaseActionBarActivity implements
		DataFromServer.OnDataFromServerFinishListener {

	private List<VipLevelExplainInfo> vipLevelExplainInfoList = new ArrayList<VipLevelExplainInfo>();
	private ArrayList<View> textViewNameList = new ArrayList<View>();
	private ArrayList<View> textViewPointsList = new ArrayList<View>();
	private ArrayList<View> textViewDescList = new ArrayList<View>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myvip_level_explain);
		initAnimLoading();
		setTitle("会员等级说明");
		// Content-description matching finds each view whose description contains the given text.
		// The views are collected in view-tree order, which is the order that pairs them with the
		// server entries.
		findViewById(R.id.layout_level).findViewsWithText(textViewNameList, "name", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		findViewById(R.id.layout_level).findViewsWithText(textViewPointsList, "points", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		findViewById(R.id.layout_level).findViewsWithText(textViewDescList, "desc", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		
		DataFromServer.vipLevelList(1, getHandler(), this, this);
	}

	@Override
	public void netErrorReLoad() {

	}

	@Override
	public void onMyRefresh() {
	}

	@Override
	public void onMyLoadMore() {
	}

	@Override
	public void onUserNeedLogout() {
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			String strJson = msg.getData().getString("ret");
			vipLevelExplainInfoList.clear();
			vipLevelExplainInfoList.addAll(DataConvert.jsonToArrayList(strJson, VipLevelExplainInfo.class));
			// Stops at the shortest of the four lists, and extra entries or views are left as they
			// are. For example, 5 entries and 4 name views fill 4 rows. Each matched view is cast
			// to TextView.
			for(int i=0;i<vipLevelExplainInfoList.size()&&i<textViewNameList.size()&&i<textViewPointsList.size()&&i<textViewDescList.size();i++){
				VipLevelExplainInfo vipLevelExplainInfo = vipLevelExplainInfoList.get(i);
				((TextView)textViewNameList.get(i)).setText(vipLevelExplainInfo.getName());
				((TextView)textViewPointsList.get(i)).setText(vipLevelExplainInfo.getPoints());
				((TextView)textViewDescList.get(i)).setText(vipLevelExplainInfo.getDesc());
			}
			break;
		}

	}

	@Override
	public void dispatchBeforeFinish() {

	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			// Only the result JSON is posted, so dispatchHandler parses strJson directly without
			// extracting it again.
			Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), nReqCode);
		} else {
			String errorJson = DataConvert.getErrorJson(strRet);
			Common.sendMessage(getHandler(), errorJson, 45);
		}
	}

}

/*
 * Loads pages of shops into a list fragment, either the user's favourite shops or all shops for a
 * commodity, and opens a detail screen on tap. getDataFromServer resets the page and the list and
 * then goes through onMyRefresh, and load-more repeats the same request for the current page.
 * Replies arrive in OnDataFromServerFinish and are forwarded to the handler as message 1 or 45;
 * dispatchHandler then appends the results and updates the paging state. The favourite flag and
 * the filter strings survive recreation through the saved-state bundle, while the hospital,
 * commodity, department and doctor values come from the fragment arguments.
 */
package com.galrotix.home.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galrotix.bean.ShopInfo;
import com.galrotix.bean.ShopInfoResult;
import com.galrotix.home.adapter.ShopAdapter;
import com.galrotix.hospital.HospitalDetailActivity;
import com.galrotix.search.BaseListFragment;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;

import java.util.ArrayList;
import java.util.List;

public class ShopFilterFragment extends BaseListFragment implements ShopActivity.OnFilterClickListener
{
	private List<ShopInfo> mListInfo = new ArrayList<ShopInfo> ();
	private ShopAdapter mAdapter;
	
	private String strX = "";
	private String strY = "";
	/**
	 * Defaults to favourites; setGetFavShopFlag switches to all shops, and the change takes effect
	 * on the next request.
	 */
	private boolean bGetFavShop = true;
	
	private String strFilterDistance = "";
	private String strFilterType = "";
	
	private boolean bHospital = false;
	private String commodityId="";
	/**
	 * -1 means the value was absent from the arguments; it is passed unchanged to the hospital
	 * detail screen.
	 */
	private int departmentId=-1;
	private int doctorId=-1;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Restores the values written in onMySaveInstanceState; the arguments below are read on
		// every creation.
		if(savedInstanceState != null)
		{
			bGetFavShop = savedInstanceState.getBoolean("bGetFavShop");
			strFilterDistance = savedInstanceState.getString("strFilterDistance");
			strFilterType = savedInstanceState.getString("strFilterType");
		}
		if ( getArguments() != null && getArguments().containsKey("bHospital"))
			bHospital = getArguments().getBoolean("bHospital");
		
		if ( getArguments() != null && getArguments().containsKey("commodityId"))
			commodityId = getArguments().getString("commodityId");
		
		if ( getArguments() != null && getArguments().containsKey("departmentId"))
			departmentId = getArguments().getInt("departmentId");
		
		if ( getArguments() != null && getArguments().containsKey("doctorId"))
			doctorId = getArguments().getInt("doctorId");
	}
	
	@Override
	public void getDataFromServer()
	{
		// The page and the list are reset and the view restored before the request goes out, so
		// the reply is handled as the first page.
		resetCurrentPage();
		mListInfo.clear();
		restView();
		onMyRefresh();
	}
	
	private void getShopDataFromServer()
	{
		// A favourites request carries only the page; the all-shops request adds commodityId and
		// the type from getShopType.
		if ( bGetFavShop )
			DataFromServer.getFavShopInfos(getHandler(), view.getContext(), getCurrentPage(),this);
		else
			DataFromServer.getAllShopInfos(getHandler(), view.getContext(), getCurrentPage(), commodityId, getShopType() ,this);
	}
	
	public void setGetFavShopFlag(boolean bGet)
	{
		bGetFavShop = bGet;
	}
	
	private String getDistance()
	{
		return strFilterDistance;
	}
	
	private String getShopType()
	{
		// Hospital mode sends type "1"; otherwise the type is empty.
		return bHospital?"1":"";
	}
	@Override
	public void dispatchHandler(Message msg)
	{
		switch(msg.what)
		{
	    case 1:    //获取店铺信息
	    	{
	    		String strRet = msg.getData().getString("ret");
	    		ShopInfoResult result = DataConvert.handlerJson(strRet, ShopInfoResult.class);
	    		// A null result, or an empty first page, falls through to the no-result message.
	    		if(result != null && (result.getResult().size() != 0 || getCurrentPage() != PageStartNo))
		    	{
	    			getRefreshLayout().showNoResult(false, "");
	    			
	    			// The first page replaces the list; later pages append to it.
	    			if(getCurrentPage() == PageStartNo)
	    				mListInfo.clear();
	    			
	    			// Fewer than 10 results marks the last page, which hides the more footer and
	    			// stops pull-up; for example, 7 items ends paging, while 10 keeps it on.
	    			if(result.getResult().size() < 10)
	    			{
	    				getRefreshLayout().hideMore(true);
	    				mListView.bCanPullUp = false;
	    			}
	    			else
	    			{
	    				getRefreshLayout().hideMore(false);
	    				mListView.bCanPullUp = true;
	    			}
	    			mListInfo.addAll(result.getResult());
	    			mAdapter.notifyDataSetChanged();
		    	}
		    	else
		    	{
		    		noResult( "\u6ca1\u6709\u76f8\u5173\u7684\u95e8\u5e97");
		    	}
		    	break;
	    	}
		}
	}
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet)
	{
		 // The request name is stripped from the raw reply before the success check, and the
		 // stripped text is what gets parsed.
		 String s =strRet.replace("getAllShopInfos", "");
	        if(DataConvert.getSucessFlag(s))
	        {
	            Common.sendMessage(getHandler(),s, 1);
	        }
	        else
	        {
	            // Failures go out as message 45 carrying the error JSON; this dispatchHandler has
	            // no case for that message.
	            Common.sendMessage(getHandler(), DataConvert.getErrorJson(s), 45);
	        }
	}

	@Override
	public void onMyItemClick(View view, int position)
	{
			// Shop type "1" opens the hospital detail with the shop id and the ids from the
			// arguments, converting commodityId with Common.parseInt; every other type goes to the
			// shop detail.
			if(mListInfo.get(position).getShopType().equals("1")){
				Intent i = new Intent(getActivity(),HospitalDetailActivity.class);
				i.putExtra("shopId", mListInfo.get(position).getID());
				i.putExtra("departmentId", departmentId);
				i.putExtra("doctorId", doctorId);
				i.putExtra("commodityId", Common.parseInt(commodityId));
				getActivity().startActivity(i);
			}else{
				Common.startCheckPointDetailActivity(view.getContext(), mListInfo.get(position));
			}
	}

	@Override
	public void onMyLoadMore()
	{
		getShopDataFromServer();
	}

	@Override
	public void netErrorReLoad() {
		
	}

	@Override
	public void initAdapter(View v) {
		mAdapter = new ShopAdapter(mListInfo, true, false, v.getContext(),bHospital);
		mListView.setDivider(null);
		mListView.setDividerHeight(0);
		mListView.setAdapter(mAdapter);
		
		getCommonViewOpt().initLoadingDlg(v.getContext());
	}

	@Override
	public void onMyRefresh() {
		getShopDataFromServer();
	}

	@Override
	public void onUserNeedLogout() {
		Common.gotoHome(view.getContext());
	}

	@Override
	public void onMySaveInstanceState(Bundle outState)
	{
		outState.putBoolean("bGetFavShop", bGetFavShop);
		outState.putString("strFilterDistance", strFilterDistance);
		outState.putString("strFilterType", strFilterType);
	}

	@Override
	public void onFilterDistance(String str) {
		
	}

	@Override
	public void onFilterType(String str) {
		// Shows the loading dialog, resets to the first page and requests all shops directly,
		// without clearing mListInfo first; the list is cleared only when the reply is handled.
		getCommonViewOpt().showLoadingDlg();
		strFilterType = str;
		resetCurrentPage();
		DataFromServer.getAllShopInfos(getHandler(), view.getContext(), getCurrentPage(), commodityId, getShopType() ,this);
		
	}
	
}

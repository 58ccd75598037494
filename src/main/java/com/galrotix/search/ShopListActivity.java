/*
 * Lists shops page by page, either all shops or those matching a keyword passed in the keyWorld
 * extra. getDataFromServer picks the request from the keyword and the current page; every reply is
 * posted to the handler as what 1, and dispatchHandler parses it into ShopInfo rows, clears on
 * page 1 and appends otherwise, and turns pull-up loading on or off. Refresh and load-more both
 * just call getDataFromServer again, and a tapped row opens its detail screen.
 */
package com.galrotix.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.ShopInfo;
import com.galrotix.home.adapter.ShopAdapter;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.widget.pullableview.PullableListView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class ShopListActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener
{
	private PullableListView mListView;
	private ShopAdapter mProductListAdapter;
	private List<ShopInfo> mListProductInfo = new ArrayList<ShopInfo>();
	private String shopID="";
	private String strKeyWorld = "";
	private String strTitle = "";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_type);
		initAnimLoading();
		mListView = (PullableListView) findViewById(R.id.lv_main);
		setTitle(R.string.txt_shop_title);
		initRefreshLayout();
		Bundle bundle = getIntent().getExtras();
		// Without a keyWorld extra the keyword stays empty, which later selects the all-shops
		// request.
		if (bundle != null && bundle.containsKey("keyWorld")) {
			strKeyWorld = bundle.getString("keyWorld");
		}
		mProductListAdapter = new ShopAdapter(mListProductInfo, false, this);
		mListView.setAdapter(mProductListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Common.startCheckPointDetailActivity(view.getContext(), mListProductInfo.get(position));
			}
		});
		getDataFromServer();
	}

	@Override
	public void dispatchBeforeFinish()
	{

	}

	private void getDataFromServer()
	{
		// An empty keyword fetches all shops with empty filter arguments, otherwise the keyword
		// search runs; both pass getCurrentPage(), so which page comes back depends on the counter
		// at call time.
		if (strKeyWorld.equals("")) {
			DataFromServer.getAllShopInfos(getHandler(), this, getCurrentPage(),"", "",this);
		} else {
			DataFromServer.getSearchShopInfoList(getHandler(), this, strKeyWorld, getCurrentPage(), this);
		}
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet)
	{
		// Every reply, whatever its request code or success, is posted as what 1, so
		// dispatchHandler always parses it as a shop list.
		Common.sendMessage(getHandler(), strRet, 1);
	}

	@Override
	public void dispatchHandler(Message msg){
		switch (msg.what)
		{
			case 1:
				// Page 1 replaces the rows and later pages append: e.g. 10 shops on page 1 then 4
				// on page 2 give 14 rows, with pull-up turned off after the second.
				if (getCurrentPage() == 1) {
					mListProductInfo.clear();
				}
				String strJson = msg.getData().getString("ret");
				List<ShopInfo> listRet = DataConvert.getShopInfo(strJson);
				// An empty first page shows the no-result state but still falls through to the
				// paging checks and the adapter refresh below.
				if (listRet.size() == 0 && getCurrentPage() == 1) {
					getRefreshLayout().showNoResult(true, "暂无内容");
				}
				// Fewer than 10 shops is taken as the final page, so the load-more footer is
				// hidden and pull-up loading disabled.
				if (listRet.size() < 10) {
					getRefreshLayout().hideMore(true);
					mListView.bCanPullUp = false;
				} else {
					getRefreshLayout().hideMore(false);
					mListView.bCanPullUp = true;
				}
				mListProductInfo.addAll(listRet);
				mProductListAdapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void netErrorReLoad()
	{

	}

	@Override
	public void onMyRefresh()
	{
		getDataFromServer();
	}

	@Override
	public void onMyLoadMore()
	{
		getDataFromServer();
	}

	@Override
	public void onUserNeedLogout()
	{

	}

	@Override
	public void onMySaveInstanceState(Bundle outState)
	{

	}
}

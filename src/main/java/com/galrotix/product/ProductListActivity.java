/*
 * Shows a paged product list for either a search keyword or a shop ID taken from intent extras.
 * Refresh and load-more from the base class both call getDataFromServer, which chooses the request
 * from those extras. The server callback checks the success flag and posts either the result JSON
 * as message 1 or the error JSON as message 45. dispatchHandler parses message 1, clears the rows
 * on page 1 and appends the new ones, then turns pull-up loading on or off by page size.
 * onActivityResult copies a favourite flag back from a detail screen.
 */
package com.galrotix.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.ProductInfo;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.widget.pullableview.PullableListView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class ProductListActivity extends BaseActionBarActivity implements
		DataFromServer.OnDataFromServerFinishListener {
	// 商品详情列表ListView
	private PullableListView mListView;
	private List<ProductInfo> mListProductInfo = new ArrayList<ProductInfo>();
	private ProductListAdapter mProductListAdapter;

	/**
	 * Empty defaults mean a request uses the shop branch unless a non-empty keyWorld extra
	 * arrived.
	 */
	private String shopID = "";
	private String strTitle = "";
	private String strKeyWorld = "";
	private boolean bProduct = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_type);
		initAnimLoading();
		mListView = (PullableListView) findViewById(R.id.lv_main);

		// Extras are optional, and each key is read only if present; absent keys keep the empty
		// defaults and the title stays unset.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("title")) {
				strTitle = bundle.getString("title");
				setTitle(strTitle);
			}
			if (bundle.containsKey("shopID")) {
				shopID = bundle.getString("shopID");
			}
			if (bundle.containsKey("keyWorld")) {
				strKeyWorld = bundle.getString("keyWorld");
			}
		}
		// The divider is 0.83 dp converted to pixels for the current screen density.
		mListView.setDividerHeight(Common.dip2px(this, (float) 0.83));
		initRefreshView();
	}

	@Override
	public void dispatchBeforeFinish() {

	
	}

	// 从服务器端获取商品列表
	private void getDataFromServer() {
		// A keyword takes precedence over a shop ID when both are given. Both requests use request
		// code 1 and the base class's current page.
		if (!strKeyWorld.isEmpty()) {
			DataFromServer.getSearchProductInfoList(1, getHandler(),
					ProductListActivity.this, strKeyWorld, getCurrentPage(),
					this);

		} else {
			DataFromServer.getProductInfoList(1, getHandler(),
					ProductListActivity.this, shopID, getCurrentPage(), this);
		}
	}

	private void initRefreshView() {

		initRefreshLayout();
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		boolean bSucc = false;
		String strShow = strRet;
		// On success only the result part is forwarded; otherwise the error part is forwarded,
		// under message 45.
		if (DataConvert.getSucessFlag(strRet)) {
			bSucc = true;
			strShow = DataConvert.getResultJson(strRet);
			// Both request kinds use code 1, so any successful reply sets this flag.
			if (nReqCode == 1) {
				bProduct = true;
			}
		} else {
			strShow = DataConvert.getErrorJson(strRet);
		}

		if (bSucc) {
			Common.sendMessage(getHandler(), strShow, 1);
		} else {
			// dispatchHandler in this class has a case only for message 1.
			Common.sendMessage(getHandler(), strShow, 45);
		}
	}

	@Override
	public void onMyRefresh() {

		getDataFromServer();
	}

	@Override
	public void onMyLoadMore() {

		getDataFromServer();
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}

	@Override
	public void netErrorReLoad() {

	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			// Page 1 is a fresh load, so old rows are dropped before the new ones are appended;
			// later pages only append.
			if (getCurrentPage() == 1) {
				mListProductInfo.clear();
			}
			String strJson = msg.getData().getString("ret");
			List<ProductInfo> listRet = DataConvert
					.getSearchResultAllProduct(strJson);
			// "No content" is shown only for an empty first page; an empty later page just ends
			// loading.
			if (listRet.size() == 0 && getCurrentPage() == 1) {
				getRefreshLayout().showNoResult(true, "暂无内容");
			}
			// Ten rows is treated as a full page. For example, 7 results hide "more" and disable
			// pull-up, while exactly 10 keep loading enabled, and if the next page is then empty
			// it returns 0 rows.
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
		}
	}

	@Override
	public void onUserNeedLogout() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 100 returns a ProductInfo under "ret". The first row with the same id takes
			// its favourite flag, the list redraws and the method returns. If no id matches,
			// nothing changes.
			case 100:
				ProductInfo retInfo = (ProductInfo) data.getExtras()
						.getSerializable("ret");
				for (ProductInfo info : mListProductInfo) {
					if (info.getId().equals(retInfo.getId())) {
						info.bFav = retInfo.getFav();
						mProductListAdapter.notifyDataSetChanged();
						return;
					}
				}
				break;
			}
		}
	}
}

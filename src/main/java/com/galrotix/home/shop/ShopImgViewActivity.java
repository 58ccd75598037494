/*
 * Shows a grid of a shop's images, loaded once for the shop ID taken from the intent extras. The
 * request is made at creation and retried by netErrorReLoad. OnDataFromServerFinish forwards a
 * successful reply as message 1, and dispatchHandler appends the parsed items and builds the URL
 * list that a tap hands to the image browser.
 */
package com.galrotix.home.shop;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.ShopFengcaiInfo;
import com.galrotix.home.adapter.ShopImgGridAdapter;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class ShopImgViewActivity extends BaseActionBarActivity implements
		DataFromServer.OnDataFromServerFinishListener {
	private GridView gridView;
	private ShopImgGridAdapter mAdapter;

	private ArrayList<ShopFengcaiInfo> mListInfo = new ArrayList<ShopFengcaiInfo>();
	private ArrayList<String> imgUrlList = new ArrayList<String>();

	private String strShopID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_imgs);
		setTitle(R.string.shop_image);
		initAnimLoading();

		Bundle bundle = getIntent().getExtras();
		// Without the extra, strShopID stays empty and is still sent with the request.
		if (bundle != null && bundle.containsKey("shopID")) {
			strShopID = bundle.getString("shopID");
		}

		initView();
		DataFromServer.getShopFengcai(1, getHandler(),
				ShopImgViewActivity.this, strShopID, getCurrentPage(), this);
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.gridView);
		mAdapter = new ShopImgGridAdapter(mListInfo, this,
				R.layout.item_img_shop, true);
		gridView.setAdapter(mAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// arg2 is the grid position, used as the index of the first image the browser
				// shows from imgUrlList.
				Common.imageBrower(arg1.getContext(), arg2, imgUrlList);
			
			}

		});

		// Measures with unspecified size specs, since both arguments are 0, before any layout
		// pass.
		gridView.measure(0, 0);
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1: {
			String strJson = msg.getData().getString("ret");
			// Request code 1 from onCreate and netErrorReLoad arrives here as message 1; the
			// parsed items are added after any already in the list.
			List<ShopFengcaiInfo> listRet = DataConvert.getShopFengcai(strJson);
			mListInfo.addAll(listRet);
			for (int i = 0; i < mListInfo.size(); i++) {
				imgUrlList.add(mListInfo.get(i).getImgUrl());
			}

			mAdapter.notifyDataSetChanged();

		}
			break;

		default:
			break;
		}
	}

	@Override
	public void dispatchBeforeFinish() {

	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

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
	public void OnDataFromServerFinish(int nReqCode, String strRet) {

		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, 1);
		} else {
			// Failures go out as message 45 carrying the error JSON, which dispatchHandler leaves
			// to its default case.
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet),
					45);
		}

	}

	@Override
	public void netErrorReLoad() {
		/**
		 * 网络出错处理
		 */
		DataFromServer.getShopFengcai(1, getHandler(),
				ShopImgViewActivity.this, strShopID, getCurrentPage(), this);
		// The loading animation restarts alongside the retried request.
		startLoadingAnimation();
	}

}

/*
 * Shows a pull-to-refresh list of Coupons with a header count and lets the user take a coupon from
 * a row. List fetches start in getDataFromServer; OnDataFromServerFinish posts message 47 to the
 * handler on success and 45 on failure. A take request starts from the adapter's onTakYHQClick
 * callback and replies in OnRunFinish, which posts 48 on success, 51 on failure and 45 for an auth
 * error. dispatchHandler applies each message to mListInfo, which the adapter renders, and then
 * notifies the adapter. An empty strShopId selects the unscoped request and a plain title; a
 * "shopID" extra selects the shop-scoped, paged request.
 */
package com.galrotix.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.Coupons;
import com.galrotix.bean.ErrorRetInfo;
import com.galrotix.regist.Checker;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.RetStatus;
import com.galrotix.util.ToastUtil;
import com.galrotix.widget.pullableview.PullableListView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class HomeYHQListActivity
		extends
			BaseActionBarActivity
		implements
			DataFromServer.OnDataFromServerFinishListener,
			Data2Server.OnRunFinishListener,
			HomeYHQListAdapter.OnTakeYHQClickListener
{
	private HomeYHQListAdapter						mProductListAdapter;
	private PullableListView						mListView;
	/**
	 * Passed to the adapter by reference, so it is changed in place and never reassigned;
	 * otherwise the adapter would keep rendering the old list.
	 */
	private ArrayList<Coupons>						mListInfo	= new ArrayList<Coupons>();
	/**
	 * Empty unless the intent carries "shopID". It decides which request getDataFromServer makes,
	 * how paging ends in message 47 and which count key the header reads.
	 */
	public String									strShopId	= "";
	private View									mHeaderView;
	/**
	 * Filled in message 47 with the total count from the reply.
	 */
	private TextView								tv_header_tip;

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.activity_product_type);
		initAnimLoading();
		mListView = (PullableListView) findViewById(R.id.lv_main);
		initRefreshLayout();
		mProductListAdapter = new HomeYHQListAdapter(mListInfo, this,
				getCommonViewOpt());
		mListView.setDividerHeight(0);
		// The header is added as non-selectable before setAdapter. It shifts every row position by
		// one, which onItemClick undoes.
		mListView.addHeaderView(getHeaderView(), null, false);
		mListView.setAdapter(mProductListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Position counts the header, so position 1 is mListInfo index 0.
				Coupons info = mListInfo.get(position - 1);
				Common.startUntakeYHQDetailActivityForResult(12,
						HomeYHQListActivity.this, info, "home");
			}
		});
		// Read before onMyRefresh below, because the first fetch already depends on strShopId.
		Bundle bundle = getIntent().getExtras();
		if ((bundle != null) && (bundle.containsKey("shopID")))
			strShopId = bundle.getString("shopID");
		// After a restore the saved list is reused instead of refetching; message DO_NOTHING is sent to
		// the handler in place of the normal load result.
		if (arg0 != null)
		{
			ArrayList<Coupons> list = arg0.getParcelableArrayList("mListInfo");
			mListInfo.addAll(list);
			mProductListAdapter.notifyDataSetChanged();
			Common.sendMessage(getHandler(), "", RetStatus.DO_NOTHING);
		}
		else
			onMyRefresh();
		if (strShopId.isEmpty())
			setTitle("优惠券");
		else
			setTitle("本店优惠券");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request 11 comes from the login check in onTakYHQClick, and a successful result
		// refetches the list. Request 12 comes from the detail activity; its returned coupon
		// updates the entry with the same coupon id.
		if (requestCode == 11 && resultCode == RESULT_OK)
		{
			getDataFromServer();
		}
		else if (requestCode == 12 && resultCode == RESULT_OK)
		{
			// Relies on a RESULT_OK intent carrying a Coupons extra "info". Only the first entry
			// with a matching coupon id gets the take id, takeable and verify code.
			Coupons infoRet = (Coupons) data.getParcelableExtra("info");
			for (int i = 0; i < mListInfo.size(); i++)
			{
				if (mListInfo.get(i).getCouponId()
						.equals(infoRet.getCouponId()))
				{
					Coupons info = mListInfo.get(i);
					info.setTakeId(infoRet.getTakeId());
					info.setTakeable(infoRet.getTakeable());
					info.setVerifyCode(infoRet.getVerifyCode());
					mProductListAdapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * The unscoped request always asks for page 1, even on load-more. The shop request passes the
	 * current page.
	 */
	private void getDataFromServer()
	{
		if (strShopId.isEmpty())
			DataFromServer.getTuijianYHQList(getCommonViewOpt(), 1,
					getHandler(), this, this);
		else
			DataFromServer.getAllYHQList(getHandler(), this, strShopId,
					getCurrentPage(), this);
	}

	private View getHeaderView()
	{
		mHeaderView = getLayoutInflater().inflate(R.layout.header_home_yhq,
				null);
		tv_header_tip = (TextView) mHeaderView.findViewById(R.id.tv_header_tip);
		return mHeaderView;
	}

	@Override
	public void setVisibility(boolean bShow)
	{

	}

	@Override
	public void dispatchHandler(Message msg)
	{
		switch (msg.what)
		{
			case 47 :
				// Page 1 replaces the list and later pages append to it.
				if (getCurrentPage() == 1)
					mListInfo.clear();
				String strMsg = msg.getData().getString("ret");
				List<Coupons> listRet = DataConvert.getTuijianYHQList(strMsg);
				// An empty first page shows the no-result state and returns before the header
				// count or paging flags are touched.
				if ((listRet.size() == 0) && (getCurrentPage() == 1))
				{
					getRefreshLayout().showNoResult(true, "暂无内容");
					mProductListAdapter.notifyDataSetChanged();
					return;
				}
				// A page shorter than 10 is treated as the last one. For example, 7 rows hide
				// load-more and stop pull-up, while 10 rows keep both on.
				if (listRet.size() < 10)
				{
					getRefreshLayout().hideMore(true);
					mListView.bCanPullUp = false;
				}
				else
				{
					getRefreshLayout().hideMore(false);
					mListView.bCanPullUp = true;
				}
				// The unscoped list only ever fetches page 1, so paging is always turned off for
				// it.
				if (strShopId.isEmpty())
				{
					getRefreshLayout().hideMore(true);
					mListView.bCanPullUp = false;
				}
				if (tv_header_tip != null)
				{
					String countTotal;
					// The total comes from "allCount" for the unscoped reply and from "count" for
					// the shop reply.
					if (strShopId.isEmpty())
						countTotal = DataConvert.getJsonStr(
								DataConvert.getResultJson(strMsg), "allCount");
					else
						countTotal = DataConvert.getJsonStr(
								DataConvert.getResultJson(strMsg), "count");
					tv_header_tip.setText(String.format("%s张优惠券", countTotal));
				}
				mListInfo.addAll(listRet);
				mProductListAdapter.notifyDataSetChanged();
				break;
			// On a successful take, the reply's couponId finds the matching row, which then gets
			// the new take id and takeable. When the coupon's limit is above 1, a second toast
			// shows how many times the user has taken it.
			case 48 :
				strMsg = msg.getData().getString("ret");
				ToastUtil.showLongToast(this, "已领取");
				String couponId = DataConvert.getJsonStr(
						DataConvert.getResultJson(strMsg), "couponId");
				String canTake = DataConvert.getJsonStr(
						DataConvert.getResultJson(strMsg), "canTake");
				String takeId = DataConvert.getJsonStr(
						DataConvert.getResultJson(strMsg), "id");
				String userTakeCount = DataConvert.getJsonStr(
						DataConvert.getResultJson(strMsg), "userTakeCount");
				for (int i = 0; i < mListInfo.size(); i++)
				{
					if (mListInfo.get(i).getCouponId().equals(couponId))
					{
						Coupons info = mListInfo.get(i);
						info.setTakeId(takeId);
						info.setTakeable(canTake);
						mProductListAdapter.notifyDataSetChanged();
						if (info.getLimit() > 1)
							ToastUtil.showLongToast(this,
									String.format("已领取%s次", userTakeCount));
						break;
					}
				}
				break;
			// On a failed take, the error text sets the row's state: containing 优惠券已过期 marks it
			// invalid, 不存在 hides it, 被抢完 sets takeable "-1", and anything else sets "0". The
			// adapter turns these into button states.
			case 51 :
				strMsg = msg.getData().getString("ret");
				couponId = DataConvert.getJsonStr(
						DataConvert.getResultJson(strMsg), "couponId");
				ToastUtil.showLongToast(this,
						DataConvert.getErrorDesc(strMsg));
				for (int i = 0; i < mListInfo.size(); i++)
				{
					if (mListInfo.get(i).getCouponId().equals(couponId))
					{
						String errorDesc = DataConvert.getErrorJson(strMsg);
						if (errorDesc.contains("优惠券已过期"))
							mListInfo.get(i).setValid(false);
						else if (errorDesc.contains("不存在"))
							mListInfo.get(i).setVisiable(false);
						else if (errorDesc.contains("被抢完"))
							mListInfo.get(i).setTakeable("-1");
						else
							mListInfo.get(i).setTakeable("0");
						mProductListAdapter.notifyDataSetChanged();
						break;
					}
				}
				break;
		}
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet)
	{
		if (DataConvert.getSucessFlag(strRet))
			Common.sendMessage(getHandler(), strRet, 47);
		else
			Common.sendMessage(getHandler(),
					DataConvert.getErrorJson(strRet), 45);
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
	public void netErrorReLoad()
	{

	}

	@Override
	public void onUserNeedLogout()
	{

	}

	@Override
	public void onTakYHQClick(String couponId)
	{
		// When checkLoginForResult returns false, no take request is sent.
		if (Checker.checkLoginForResult(this, 11))
			Data2Server.takeYHQ(2, getHandler(), this, couponId, this);
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet)
	{
		if (DataConvert.getSucessFlag(strRet))
			Common.sendMessage(getHandler(), strRet, 48);
		else
		{
			ErrorRetInfo err = DataConvert
					.getErrorRetInfo(DataConvert.getErrorJson(strRet));
			// Auth errors share message 45 with failed fetches and carry only the error JSON.
			// Other failures send the full reply so message 51 can read its couponId.
			if (err.isAuthErr())
				Common.sendMessage(getHandler(),
						DataConvert.getErrorJson(strRet), 45);
			else
				Common.sendMessage(getHandler(), strRet, 51);
		}
	}

	@Override
	public void onMySaveInstanceState(Bundle outState)
	{
		// Pairs with the restore branch in onCreate, which reads this key back instead of
		// refetching.
		outState.putParcelableArrayList("mListInfo", mListInfo);
	}

	@Override
	public void dispatchBeforeFinish()
	{

	}

}

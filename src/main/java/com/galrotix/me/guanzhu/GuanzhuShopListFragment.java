/*
 * Shows the user's followed shops as a paged list in which a swiped item can be unfollowed. A
 * reload resets the page and the list. Pages of 10 arrive through dispatchDataFromServer as
 * message 1, or as message 45 with error JSON, and dispatchHandler appends them. An unfollow
 * stores the item in info and sends the cancel request with the type "SHOP"; message 62, posted by
 * OnRunFinish, then removes that item. Item clicks open the check-point detail screen.
 */
package com.galrotix.me.guanzhu;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galrotix.bean.ShopInfo;
import com.galrotix.me.dianping.BaseSwipeMenuListFragment;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;

import java.util.ArrayList;
import java.util.List;

public class GuanzhuShopListFragment extends BaseSwipeMenuListFragment implements Data2Server.OnRunFinishListener {
	private GuanzhuShopAdapter mAdapter;
	private ArrayList<ShopInfo> mListInfo = new ArrayList<ShopInfo>();


    private boolean bGetFavShop = true;
    /**
     * Item of the latest unfollow request, which message 62 removes once the server confirms.
     */
    private ShopInfo info;
	@Override
	public void getDataFromServer() {
		resetCurrentPage();
		mListInfo.clear();
		restView();
		onMyRefresh();
	}

	private void getShopDataFromServer() {
        DataFromServer.getGuanzhuShop(getHandler(), getActivity(), getCurrentPage(), 10,  GuanzhuShopListFragment.this);
	}

    public void setGetFavShopFlag(boolean bGet)
    {
        bGetFavShop = bGet;
    }

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:
			String strRet = msg.getData().getString("ret");

			List<ShopInfo> listRet = DataConvert.getGuanzhuShop(strRet);

			// An empty first page shows the empty message and stops. An empty later page only
			// switches paging off below.
			if (listRet.size() == 0) {
				if (getCurrentPage() == PageStartNo) {
					// 显示 无检测点关注
					noResult("您还没有关注的检测点");
					break;
				}
			}

			if (getCurrentPage() == PageStartNo) {
				mListInfo.clear();
			}

			///// 判断是否需要 上拉加载更多
			if (listRet.size() < 10) {
				getRefreshLayout().hideMore(true);
				mListView.bCanPullUp = false;
			} else {
				getRefreshLayout().hideMore(false);
				mListView.bCanPullUp = true;
			}

			mListInfo.addAll(listRet);
			mAdapter.notifyDataSetChanged();
			break;
		case 62:
				mListInfo.remove(info);
				mAdapter.notifyDataSetChanged();
				Toast.makeText(getActivity(),"取消成功",Toast.LENGTH_LONG).show();
                break;
		}
	}

	@Override
	public void dispatchDataFromServer(String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, 1);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}

	@Override
	public void onMyItemClick(View v, int position) {
		Common.startCheckPointDetailActivity(v.getContext(), mListInfo.get(position));
	}

	@Override
	public void netErrorReLoad() {

	}

	@Override
	public void onMyLoadMore() {
		getShopDataFromServer();
	}

	@Override
	public void initAdapter(View v) {
		mAdapter = new GuanzhuShopAdapter(mListInfo, v.getContext());
		// Rows are separated by a 1dp divider, converted to pixels.
		mListView.setDividerHeight(Common.dip2px(mListView.getContext(), 1f));
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onMyRefresh() {
		getShopDataFromServer();
	}

	@Override
	public void onDelItem(int nPos) {
		info = mListInfo.get(nPos);
		Data2Server.cancelGuanzhu(getHandler(), getActivity(), info.getID(), "SHOP",  GuanzhuShopListFragment.this);
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {

			Common.sendMessage(getHandler(), strRet, 62);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}

	/**
	 * Nothing is saved to or restored from the bundle for this list.
	 */
	@Override
	public void getDataFromInstanceState(Bundle savedInstanceState) {
		
	}
	@Override
	public void onMySaveInstanceState(Bundle outState) {
		
	}
	@Override
	public void onUserNeedLogout() {
		Common.gotoHome(view.getContext());
	}

}

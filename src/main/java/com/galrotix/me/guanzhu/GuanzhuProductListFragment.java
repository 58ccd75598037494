/*
 * Shows the user's followed products as a paged list in which a swiped item can be unfollowed. A
 * full reload resets the page, clears the list and requests a page of 10. The response arrives in
 * dispatchDataFromServer, which posts message 1 on success or message 45 with error JSON, and
 * dispatchHandler then appends the parsed page. Deleting stores the chosen item in info and asks
 * the server to cancel the follow; OnRunFinish posts 62 on success, and the handler then removes
 * that stored item.
 */
package com.galrotix.me.guanzhu;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galrotix.bean.ProductInfo;
import com.galrotix.me.dianping.BaseSwipeMenuListFragment;
import com.galrotix.util.Common;
import com.galrotix.util.Common4Server;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;

import java.util.ArrayList;
import java.util.List;

public class GuanzhuProductListFragment extends BaseSwipeMenuListFragment implements Data2Server.OnRunFinishListener {

    private GuanzhuProductAdapter mAdapter;
    private ArrayList<ProductInfo> mListInfo = new ArrayList<ProductInfo>();
    /**
     * Item of the latest delete request. Message 62 removes whatever this holds when it is
     * handled, so a second delete sent before the first reply replaces it.
     */
    private ProductInfo info;
    @Override
    public void getDataFromServer() {
        resetCurrentPage();
        mListInfo.clear();
        restView();
        onMyRefresh();
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case 1:
                String strRet = msg.getData().getString("ret");

                List<ProductInfo> listRet = DataConvert.getGuanzhuProduct(strRet);

                // An empty first page shows the empty-list message and stops. An empty later page
                // falls through and only ends paging.
                if (listRet.size() == 0) {
                    if (getCurrentPage() == PageStartNo) {
                        // 显示 无关注商品
                        noResult("您还没有关注任何商品");
                        break;
                    }
                }
                // The first page replaces the list; later pages are appended to it.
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
                Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_LONG).show();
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
        Common.startProductDeatilActivity(v.getContext(),mListInfo.get(position),"");
    }

    private void getData() {
        // The page size of 10 must match the "< 10" end-of-list test in dispatchHandler.
        DataFromServer.getGuanzhuProduct (getHandler(), getActivity(), getCurrentPage(), 10, this);
    }

    @Override
    public void onMyLoadMore() {
        getData();
    }

    @Override
    public void initAdapter(View v) {
        mAdapter = new GuanzhuProductAdapter(mListInfo, v.getContext());
        mListView.setDividerHeight(Common.dip2px(mListView.getContext(), 0));
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onMyRefresh() {
        getData();
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {

            Common.sendMessage(getHandler(), strRet, 62);
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
    }

    @Override
    public void onDelItem(int nPos) {
        // Kept for message 62, which removes this item once the server confirms.
        info = mListInfo.get(nPos);
        Data2Server.cancelGuanzhu(getHandler(), getActivity(), info.getId(), Common4Server.COMMODITY,  GuanzhuProductListFragment.this);
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        // Saves the loaded items. getDataFromInstanceState adds them back, and refreshes the
        // adapter only if it has been created.
        outState.putSerializable("mListInfo",mListInfo);
    }

    @Override
    public void netErrorReLoad() {
    }

    @Override
    public void onUserNeedLogout() {
        Common.gotoHome(view.getContext());
    }

    @Override
    public void getDataFromInstanceState(Bundle savedInstanceState) {
        ArrayList<ProductInfo> listInfo=(ArrayList<ProductInfo>)savedInstanceState.getSerializable("mListInfo");
        mListInfo.addAll(listInfo);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}

/*
 * Shows one list of point records, either income or spending, chosen by `nType`. `nType` comes
 * from the arguments or from saved state. Each fetch asks for the whole list. The reply goes
 * through `OnDataFromServerFinish` to a handler message and is parsed in `dispatchHandler` into
 * the rows. Pull-down is turned off, and load-more reruns the same fetch.
 */
package com.galrotix.me.jifen;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrotix.bean.MyPointInfo;
import com.galrotix.bean.MyPointInfoResult;
import com.galrotix.search.BaseListFragment;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;

import java.util.ArrayList;
import java.util.List;

public class MyJifenListFragment extends BaseListFragment {

    private List<MyPointInfo> mListInfo = new ArrayList<>();
    private MyJifenDetailListAdapter myJifenDetailListAdapter;
    /**
     * Value 1 selects the income request. Any other value selects the spending request.
     */
    public int nType = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state wins over arguments, so a recreated fragment keeps its type. Without saved
        // state, the arguments set by `newFragment` must be present.
        if (savedInstanceState != null) {
            nType = savedInstanceState.getInt("nType");
        } else {
            nType = getArguments().getInt("nType");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void getDataFromServer() {
        // Resetting the page makes `dispatchHandler` treat the reply as the first page and clear
        // the rows.
        resetCurrentPage();
        mListInfo.clear();
        restView();
        if (nType == 1) {
            DataFromServer.pointReceiveList(1,
                    getHandler(), getContext(),
                    this);
        } else {
            DataFromServer.pointUseListList(1,
                    getHandler(), getContext(),
                    this);
        }
    }

    /**
     * Builds 14 sample records. With `i` from 0 to 13, the dates read `01/20` through `01/213`.
     */
    private List<MyPointInfo> getTestData() {
        List<MyPointInfo> list = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            list.add(new MyPointInfo("01/2" + i, i + "", "扫描卡片二维码"));
        }
        return list;
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case 1:
                String strRet = msg.getData().getString("ret");
                // The first page clears the rows before parsing, so the reply replaces them.
                if (getCurrentPage() == PageStartNo) {
                    mListInfo.clear();
                }
                MyPointInfoResult result = DataConvert.handlerJson(strRet, MyPointInfoResult.class);
                // On an empty first page the adapter is notified because the rows were just
                // cleared, and then the empty message shows.
                if (getCurrentPage() == PageStartNo && (result == null || result.getResult() == null || result.getResult().size() == 0)) {
                    myJifenDetailListAdapter.notifyDataSetChanged();
                    noResult("暂无内容");
                } else {
                    // Ten or more records keep pull-up on. For example, 14 enables it and 6 hides
                    // "more".
                    if (result != null && result.getResult() != null && result.getResult().size() >= 10) {
                        getRefreshLayout().hideMore(false);
                        mListView.bCanPullUp = true;
                    } else {
                        getRefreshLayout().hideMore(true);
                        mListView.bCanPullUp = false;
                    }
                    // Null checks are needed because a later page can reach this branch with no
                    // result.
                    if (result != null && result.getResult() != null) {
                        mListInfo.addAll(result.getResult());
                    }
                    myJifenDetailListAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // Success posts the reply as message 1. Failure posts the extracted error JSON as 45.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, 1);
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }

    }


    @Override
    public void onMyItemClick(View v, int position) {

    }

    @Override
    public void onMyLoadMore() {
        // the point lists take no page: the same fetch answers the whole list, which replaces the rows
        resetCurrentPage();
        if (nType == 1) {
            DataFromServer.pointReceiveList(1, getHandler(), getContext(), this);
        } else {
            DataFromServer.pointUseListList(1, getHandler(), getContext(), this);
        }
    }

    /**
     * Unlike load-more, this does not reset the page before fetching.
     */
    @Override
    public void onMyRefresh() {
        if (nType == 1) {
            DataFromServer.pointReceiveList(1, getHandler(), getContext(), this);
        } else {
            DataFromServer.pointUseListList(1, getHandler(), getContext(), this);
        }
    }

    @Override
    public void initAdapter(View v) {
        myJifenDetailListAdapter = new MyJifenDetailListAdapter(mListInfo, getContext());
        mListView.setDividerHeight(0);
        mListView.setAdapter(myJifenDetailListAdapter);
        // Pull-down is switched off once the adapter is attached.
        mListView.bCanPullDown = false;
    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onUserNeedLogout() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        // Read back in `onCreateView` so the restored fragment fetches the same list.
        outState.putInt("nType", nType);
    }
}

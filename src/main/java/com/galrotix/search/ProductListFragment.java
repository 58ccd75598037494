/*
 * Shows product search results for the keyword taken from the fragment arguments. A request goes
 * to DataFromServer.searchAll with this fragment as the listener. The reply comes back through
 * OnDataFromServerFinish and is posted to the fragment's handler. dispatchHandler then parses the
 * "commodityList" array into mListInfo, the list given to the adapter. Showing the fragment again
 * re-reads the keyword and repeats the whole load.
 */
package com.galrotix.search;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrotix.bean.SearchResultProductInfo;
import com.galrotix.product.ProductListAdapter;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;

import java.util.ArrayList;
import java.util.List;

public class ProductListFragment extends BaseListFragment {
    private ProductListAdapter mAdapter;
    private List<SearchResultProductInfo> mListInfo = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void getDataFromServer() {
        // Resets paging and empties the list before requesting, so a new keyword never mixes with
        // the previous results.
        resetCurrentPage();
        mListInfo.clear();
        restView();
        DataFromServer.searchAll(getHandler(), getActivity(), strKeyWord, this);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            // Code 1 is the only message handled; any other message code, including the error code
            // 45 sent below, falls through with no effect.
            case 1:
                String strRet = msg.getData().getString("ret");
                List<SearchResultProductInfo> productInfoList =
                        DataConvert.jsonToArrayList(
                                DataConvert.getJsonStr(DataConvert.getResultJson(strRet), "commodityList"),
                                SearchResultProductInfo.class);

                // An empty or missing list only counts as "no result" on the first page; the
                // current page is reset in getDataFromServer, so a fresh search that returns
                // nothing shows the message.
                if ((productInfoList == null || productInfoList.size() == 0) && getCurrentPage()==PageStartNo){
                    noResult();
                    break;
                }

                // The list handed to the adapter in initAdapter is refilled in place and then the
                // adapter is notified, so the shown rows are replaced, not appended.
                mListInfo.clear();
                mListInfo.addAll(productInfoList);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // On a success flag the raw reply is posted with the request code; otherwise the extracted
        // error JSON is posted under code 45.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, nReqCode);
            return;
        }
        Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet),
                45);
    }

    @Override
    public void onMyItemClick(View v, int position) {
        // Position maps directly into mListInfo, the same list the adapter displays.
        Common.go2GalrotixProductDetailActivity(
                v.getContext(),
                mListInfo.get(position).getCommodityId());
    }

    @Override
    public void onMyRefresh() {
        // Refresh repeats the search without clearing the list; the reply replaces the list
        // contents in dispatchHandler.
        DataFromServer.searchAll(getHandler(), getActivity(), strKeyWord, this);
    }

    @Override
    public void onMyLoadMore() {
    }

    @Override
    public void initAdapter(View v) {
        mAdapter = new ProductListAdapter(v.getContext());
        mAdapter.setData(mListInfo);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onUserNeedLogout() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-reading the argument lets the host change the keyword via setArguments and then
            // call this method to reload with it.
            strKeyWord = getArguments().getString("strKeyWord");
            getDataFromServer();
        }
    }

}

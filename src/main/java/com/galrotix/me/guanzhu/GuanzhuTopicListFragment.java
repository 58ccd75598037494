/*
 * Lists the user's followed articles a page at a time and lets a swipe delete cancel a follow.
 * Refresh and load-more both request the current page with `pageSize` rows. Replies come back
 * through `dispatchDataFromServer` or `OnRunFinish`, are posted to the fragment's handler as
 * message codes, and are applied to the rows in `dispatchHandler`. A cancel remembers its row in
 * `info` first, so the success reply knows which row to drop.
 */
package com.galrotix.me.guanzhu;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.galrotix.bean.WeiXunInfo;
import com.galrotix.me.dianping.BaseSwipeMenuListFragment;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;

import java.util.ArrayList;
import java.util.List;

public class GuanzhuTopicListFragment extends BaseSwipeMenuListFragment implements Data2Server.OnRunFinishListener {

    /**
     * Rows behind the adapter. The adapter is built over this same list object, so changes show
     * after `notifyDataSetChanged`. The list is also saved to and restored from instance state.
     */
    private ArrayList<WeiXunInfo> mListInfo = new ArrayList<>();
    private GuanzhuWeixunAdapter mAdapter;
    /**
     * Sent as the page size on every request and reused as the last-page test for each reply.
     */
    private int pageSize = 10;

    @Override
    public void getDataFromServer() {
        // Resets the page, rows and view, then reuses `onMyRefresh` to fetch the first page.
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
                List<WeiXunInfo> listRet = DataConvert.getGuanzhuWeixun(strRet);
                // An empty first page shows the empty message and stops. An empty later page falls
                // through, and since 0 < 10 it hides "more".
                if (listRet.size() == 0) {
                    if (getCurrentPage() == PageStartNo) {
                        noResult("您还没有关注的干货");
                        break;
                    }
                }

                // On the first page the old rows are dropped, so a refresh replaces the list
                // instead of appending to it.
                if (getCurrentPage() == PageStartNo) {
                    mListInfo.clear();
                }

                // For example, 7 rows against 10 turns pull-up off. Exactly 10 keeps it on, even
                // if the next page turns out empty.
                if (listRet.size() < pageSize) {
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
                // Drops the row remembered by `onDelItem`. It only works while `info` still refers
                // to a row in the list.
                mListInfo.remove(info);
                mAdapter.notifyDataSetChanged();
                Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_LONG).show();
                break;
            case 63:
                Toast.makeText(getActivity(), "取消失败", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void dispatchDataFromServer(String strRet) {
        // On success the raw reply goes out as message 1. On failure the extracted error JSON goes
        // out as message 45.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, 1);
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }

    }

    @Override
    public void onMyItemClick(View v, int position) {
        Common.startWeixunDeatilActivity(v.getContext(), mListInfo.get(position).getID());
    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onMyLoadMore() {
        DataFromServer.getGuanzhuWeixun(getHandler(), getActivity(), getCurrentPage(), pageSize, this);
    }

    @Override
    public void initAdapter(View v) {
        mAdapter = new GuanzhuWeixunAdapter(mListInfo, v.getContext());
        mListView.setDividerHeight(Common.dip2px(mListView.getContext(), 1.0F));
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onUserNeedLogout() {
        Common.gotoHome(view.getContext());
    }

    @Override
    public void onMyRefresh() {
        DataFromServer.getGuanzhuWeixun(getHandler(), getActivity(), getCurrentPage(), pageSize, this);
    }


    @Override
    public void onMySaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("mListInfo", mListInfo);
    }

    @Override
    public void getDataFromInstanceState(Bundle savedInstanceState) {
        ArrayList<WeiXunInfo> listInfo = savedInstanceState.getParcelableArrayList("mListInfo");
        // Restored rows are appended. The adapter may not exist yet when this runs, hence the null
        // check.
        mListInfo.addAll(listInfo);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {

        // Answers the cancel request, turning its result into 62 (removed) or 63 (failed) for
        // `dispatchHandler`.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, 62);
        } else {
            Common.sendMessage(getHandler(), strRet, 63);
        }
    }

    /**
     * Row of the pending cancel. Each `onDelItem` overwrites it, so only the latest cancel's row
     * is removed.
     */
    private WeiXunInfo info;

    @Override
    public void onDelItem(int nPos) {
        info = mListInfo.get(nPos);
        Data2Server.cancelGuanzhu(getHandler(), getActivity(), info.getID(), "VEMESSAGE", this);
    }
}

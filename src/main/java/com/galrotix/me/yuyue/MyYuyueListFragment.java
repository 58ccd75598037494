/*
 * Shows one page of the reservation list, filtered by the type the hosting activity passed in. The
 * integer type is turned into the string code sent to the server. Every load goes through
 * DataFromServer.getReserveList with this fragment as the result listener. Results come back as
 * handler messages that dispatchHandler merges into mListInfo, the list the adapter displays.
 * Reloads also start when a reservation is cancelled or updated elsewhere and the matching event
 * is delivered here.
 */
package com.galrotix.me.yuyue;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrotix.Event.CancleReserveEvent;
import com.galrotix.Event.UpdateReserveEvent;
import com.galrotix.bean.MyYuyueInfo;
import com.galrotix.search.BaseListFragment;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.ResourceUtils;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MyYuyueListFragment extends BaseListFragment
{
    private MyYuyueListAdapter myYuyueListAdapter;
    private List<MyYuyueInfo> mListInfo = new ArrayList<>();
    public int nType = 1;
    public String strType = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A restored instance reads the type saved by onMySaveInstanceState; a fresh one reads the
        // fragment argument.
        if (savedInstanceState != null)
        {
            nType = savedInstanceState.getInt("nType");
        }
        else
             nType = getArguments().getInt("nType");
        // Maps type to server code: 1 gives "1", 2 gives "0", 3 gives "2"; any other value leaves
        // strType at its initial value.
        if (nType == 1)
            strType = "1";
        if (nType == 2)
            strType = "0";
        if (nType == 3)
            strType = "2";
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onUserNeedLogout() {

    }

    @Override
    public void getDataFromServer() {
        // Starts over from the first page and empties the list before requesting it.
        resetCurrentPage();
        mListInfo.clear();
        restView();
        DataFromServer.getReserveList(null, 0, strType, getCurrentPage(), getHandler(), view.getContext(), this);
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case 1:
                String strRet = msg.getData().getString("ret");
                // Refresh and event-driven reloads do not empty the list themselves, so a
                // first-page result replaces whatever is shown instead of being appended to it.
                if (getCurrentPage() == PageStartNo)
                    mListInfo.clear();
                // The message carries the whole response, so the result part is extracted here
                // before parsing.
                List<MyYuyueInfo> listRet = DataConvert.jsonToArrayList(DataConvert.getResultJson(strRet), MyYuyueInfo.class);
                // An empty first page still notifies the adapter so the cleared list is redrawn,
                // then shows the no-result view and skips the load-more settings below.
                if (getCurrentPage() == PageStartNo && listRet.size() == 0)
                {
                    myYuyueListAdapter.notifyDataSetChanged();
                    noResult("暂无内容");
                    break;
                }
                // A page of 10 or more items enables pull-up loading, since more may follow; a
                // page of 7 items, for example, disables it and hides the load-more footer.
                if (listRet.size() >= 10)
                {
                    getRefreshLayout().hideMore(false);
                    mListView.bCanPullUp = true;
                }
                else
                {
                    getRefreshLayout().hideMore(true);
                    mListView.bCanPullUp = false;
                }
                mListInfo.addAll(listRet);
                myYuyueListAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // Successful responses reach the handler as message 1 with the full response text,
        // failures as message 45 with the error part; dispatchHandler handles only message 1.
        if (DataConvert.getSucessFlag(strRet))
            Common.sendMessage(getHandler(), strRet, 1);
        else
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
    }

    @Override
    public void onMyItemClick(View v, int position) {

    }

    @Override
    public void onMyLoadMore() {
        DataFromServer.getReserveList(null, 0, strType, getCurrentPage(), getHandler(), view.getContext(), this);
    }

    @Override
    public void onMyRefresh() {
        DataFromServer.getReserveList(null, 0, strType, getCurrentPage(), getHandler(), view.getContext(), this);
    }

    @Override
    public void initAdapter(View v) {
        // The adapter gets mListInfo itself, which dispatchHandler fills and then notifies.
        myYuyueListAdapter = new MyYuyueListAdapter(mListInfo,getContext());
        mListView.setDivider(new ColorDrawable(ContextCompat.getColor(v.getContext(), R.color.c_f0f0f0)));
        mListView.setDividerHeight(Common.dip2px(v.getContext(), ResourceUtils.getXmlDef(v.getContext(), R.dimen.px1)));
        mListView.setAdapter(myYuyueListAdapter);
        mListView.bCanPullDown = true;
    }

    @Override
    public void onMySaveInstanceState(Bundle outState)
    {
        outState.putInt("nType",nType);
    }

    @Subscribe
    public void onEventMainThread(CancleReserveEvent defaultEvent){
        // Both events reload from the first page; the first-page check in dispatchHandler then
        // replaces the old rows.
        resetCurrentPage();
        DataFromServer.getReserveList(null, 0, strType, getCurrentPage(), getHandler(), view.getContext(), this);
    }

    @Subscribe
    public void onEventMainThread(UpdateReserveEvent updateReserveEvent){
        resetCurrentPage();
        DataFromServer.getReserveList(null, 0, strType, getCurrentPage(), getHandler(), view.getContext(), this);
    }

}

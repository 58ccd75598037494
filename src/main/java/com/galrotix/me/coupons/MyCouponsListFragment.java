/*
 * Loads the user's coupons for one status and shows them in a paged pull-to-refresh list. The
 * status nType and couponType come from the fragment arguments, and getMyCoupon turns nType into
 * the status code it sends with the current page number. OnDataFromServerFinish posts the reply as
 * message 1 on success, or the error json as message 45 otherwise. dispatchHandler then replaces
 * or appends rows in mListInfo, which the adapter shares, and switches load-more on or off.
 */
package com.galrotix.me.coupons;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrotix.bean.MyCouponsInfo;
import com.galrotix.search.BaseListFragment;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.ResourceUtils;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

/**
*  我的优惠列表
* */
public class MyCouponsListFragment extends BaseListFragment{

    private MyCouponsListAdapter myCouponsListAdapter;
    /**
     * The adapter is built on this same list object, so rows are changed in place and the adapter
     * is notified afterwards.
     */
    private List<MyCouponsInfo> mListInfo = new ArrayList<MyCouponsInfo>();
    public int nType = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Relies on the arguments set by MyCouponsActivity.newFragment.
        nType = getArguments().getInt("nType");
        couponType =  getArguments().getInt("couponType");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void getDataFromServer() {
        // Full reload: go back to the first page, drop the old rows, reset the view, then fetch.
        resetCurrentPage();
        mListInfo.clear();
        restView();

        getMyCoupon();

    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {

            case 1:
            {
                String strRet = msg.getData().getString("ret");
                // A reply for the first page replaces the rows, while a later page is appended.
                if(getCurrentPage() == PageStartNo)
                    mListInfo.clear();

                //处理返回的数据
                List<MyCouponsInfo> listRet =  DataConvert.jsonToArrayList(DataConvert.getResultJson(strRet), MyCouponsInfo.class);
                // An empty first page shows the "no content" notice instead of a list.
                if (getCurrentPage() == PageStartNo && (listRet == null || listRet.size() == 0)) {
                    myCouponsListAdapter.notifyDataSetChanged();
                    noResult("暂无内容");
                    break;
                }
                // Ten or more rows means another page may follow, so the load-more footer and
                // pull-up stay on; fewer means the end was reached. For example, a page of 7 rows
                // turns pull-up off.
                if(listRet.size()>=10){
                    getRefreshLayout().hideMore(false);
                    mListView.bCanPullUp = true;
                }else{
                    getRefreshLayout().hideMore(true);
                    mListView.bCanPullUp = false;
                }
                mListInfo.addAll(listRet);

                myCouponsListAdapter.notifyDataSetChanged();
            }
            break;

        }

    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {

        //解析和验证返回的json数据
        if (DataConvert.getSucessFlag(strRet)) {
            // Code 1 is the only one dispatchHandler handles here.
            Common.sendMessage(getHandler(), strRet, 1);
        }
        else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
    }

    @Override
    public void onMyItemClick(View v, int position) {

    }

    @Override
    public void onMyLoadMore() {
        // Fetches whatever page getCurrentPage() reports; this fragment does not change the page
        // number itself.
        getMyCoupon();
    }

    @Override
    public void onMyRefresh() {
       getMyCoupon();
    }

    /**
     * 我的优惠 或 代金券
     * */
    public int couponType = 0;
    /**
     * Maps nType 1, 2 and 3 to the status codes "0", "1" and "2"; any other nType sends no
     * request.
     */
    private void getMyCoupon() {
        if(nType==1){
            DataFromServer.getMyCoupon(null,0,couponType,"0",getCurrentPage(),
                    getHandler(),getContext(),this);
        }
        if(nType==2){
            DataFromServer.getMyCoupon(null,0,couponType,"1",getCurrentPage(),
                    getHandler(),getContext(),this);
        }

        if(nType==3){
            DataFromServer.getMyCoupon(null,0,couponType,"2",getCurrentPage(),
                    getHandler(),getContext(),this);
        }
    }

    @Override
    public void initAdapter(View v) {

        myCouponsListAdapter = new MyCouponsListAdapter(mListInfo, getContext());

        mListView.setDivider(new ColorDrawable(ContextCompat.getColor(v.getContext(), R.color.c_f0f0f0)));
        mListView.setDividerHeight(Common.dip2px(v.getContext(), ResourceUtils.getXmlDef(v.getContext(), R.dimen.px1)));

        mListView.setAdapter(myCouponsListAdapter);
        // Pull-down is on from the start, while pull-up is decided after the first reply.
        mListView.bCanPullDown = true;
    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onUserNeedLogout() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        // Saves nType under the same key the arguments use.
        outState.putInt("nType", nType);
    }
}

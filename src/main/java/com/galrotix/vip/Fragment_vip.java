/*
 * Shows the member coupon and activity list. Creating the view sets up the handler and the list
 * and then requests the data from the server; pull-to-refresh, load-more and network-error reload
 * send the same request. The server callback checks the success flag and posts either the result
 * JSON as SUCC or the error JSON as ERROR to the handler. dispatchHandler then rebuilds the shared
 * list, marks the first item of each coupon type for a group title and refreshes the adapter.
 * Tapping an item opens a coupon or an activity detail screen, depending on its type.
 */
package com.galrotix.vip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galrotix.Event.ShopCartChangeEvent;
import com.galrotix.MyApplication;
import com.galrotix.actionbar.BaseFragment;
import com.galrotix.bean.VipCardInfo;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.RetStatus;
import com.galrotix.widget.pullableview.PullableListView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class Fragment_vip extends BaseFragment implements Data2Server.OnRunFinishListener, DataFromServer.OnDataFromServerFinishListener, View.OnClickListener {


    private View contentView;
    /**
     * Filled only by clear and addAll and never reassigned, and read by position in the click
     * listener, so clicks index the same list the adapter was given.
     */
    private List<VipCardInfo> vipCardInfos = new ArrayList<>();
    private VipListAdapter vipListAdapter;
    private PullableListView listViewVip;

    public Fragment_vip() {

    }

    @Override
    public void onMyRefresh() {
        DataFromServer.getVipCouponList(getHandler(), MyApplication.getContext(),
                "", this);
    }

    @Override
    public void onMyLoadMore() {
        // Sends the same request as refresh, with no page argument, and pull-up is disabled in
        // onCreateView.
        DataFromServer.getVipCouponList(getHandler(), MyApplication.getContext(),
                "", this);
    }


    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {

            case  RetStatus.SUCC:{
                String strData = msg.getData().getString("ret");
                // Each reply replaces the whole list rather than appending to it.
                vipCardInfos.clear();
                List<VipCardInfo> vipCardInfoList = DataConvert.jsonToArrayList(strData, VipCardInfo.class);
                vipCardInfos.addAll(vipCardInfoList);

                // Only an empty reply on the first page shows the no-result text; the adapter is
                // still notified so that the cleared rows disappear.
                if(getCurrentPage() == PageStartNo && vipCardInfos.size() == 0) {
                    noResult("暂无优惠活动");
                    vipListAdapter.notifyDataSetChanged();
                    return;
                }

                // 每种类型的第一项显示类型标题
                for (VipCardInfo vipCardInfo:vipCardInfos) {
                    if (vipCardInfo.getCouponType() == 0) {
                        vipCardInfo.setbShowTypeTitle(true);
                        break;
                    }
                }
                for (VipCardInfo vipCardInfo:vipCardInfos) {
                    if (vipCardInfo.getCouponType() == 1) {
                        vipCardInfo.setbShowTypeTitle(true);
                        break;
                    }
                }
                vipListAdapter.notifyDataSetChanged();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void netErrorReLoad() {

        DataFromServer.getVipCouponList(getHandler(), MyApplication.getContext(),
                "", this);
    }

    @Override
    public void onUserNeedLogout() {
        Common.gotoHome(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.fragment_vip, null);
        // Must run before the request at the end of this method, which passes getHandler().
        initHandler();
        getCommonViewOpt().initLoadingDlg(contentView.getContext());

        initRefreshLayout(contentView);


        listViewVip = (PullableListView) contentView.findViewById(R.id.lv_main);
        listViewVip.bCanPullDown = true;
        listViewVip.bCanPullUp = false;

        vipListAdapter = new VipListAdapter(vipCardInfos, getContext());
        listViewVip.setAdapter(vipListAdapter);

        listViewVip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VipCardInfo vipCardInfo = vipCardInfos.get(position);
                // Any type other than 0 opens the activity detail screen.
                if (vipCardInfo.getCouponType() == 0) {
                    //0-优惠劵
                    Intent intent = new Intent(view.getContext(), YouhuiDeatilActivity.class);
                    intent.putExtra("vipCardInfo", vipCardInfo);
                    view.getContext().startActivity(intent);
                } else {
                    //1-活动
                    Intent intent = new Intent(view.getContext(), VipActiveDeatilActivity.class);
                    intent.putExtra("vipCardInfo", vipCardInfo);
                    view.getContext().startActivity(intent);
                }
            }
        });

        DataFromServer.getVipCouponList(getHandler(), MyApplication.getContext(), "", this);


        return contentView;
    }

    public void noResult(String strText){
        if (getRefreshLayout() != null) {
            getRefreshLayout().showNoResult(true, strText);
        }
    }


    /**
     * Appends ten default-constructed items without notifying the adapter.
     */
    void addEmptyCards() {
        for (int i = 0; i < 10; i++) {
            VipCardInfo vipCardInfo = new VipCardInfo();
            vipCardInfos.add(vipCardInfo);
        }
    }


    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        // Unlike the other callback, this forwards the full reply under the caller's request code.
        if(DataConvert.getSucessFlag(strRet))
            Common.sendMessage(getHandler() , strRet , nReqCode);
        else
            Common.sendMessage(getHandler() , DataConvert.getErrorJson(strRet) , RetStatus.ERROR);
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // Posts under SUCC whatever nReqCode was, so dispatchHandler cannot tell requests apart;
        // ERROR has no case in dispatchHandler and falls to default.
        if(DataConvert.getSucessFlag(strRet))
            Common.sendMessage(getHandler() , DataConvert.getResultJson(strRet), RetStatus.SUCC);
        else
            Common.sendMessage(getHandler() , DataConvert.getErrorJson(strRet) , RetStatus.ERROR);
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again calls onResume, which here only runs the base class version.
        if(!hidden) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onEventMainThread(ShopCartChangeEvent event) {
    }

}

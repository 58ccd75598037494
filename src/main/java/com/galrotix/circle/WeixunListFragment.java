/*
 * Fills a paged, pull-to-refresh list with doctor entries (ZhuanjiaInfo) for one department, shown
 * through ZhuanjiaConsultListAdapter. Each load calls DataFromServer.doctorList with the current
 * page. The reply is turned into message 1 on success or 45 on error. dispatchHandler then appends
 * the parsed page to mListInfo, which the adapter shares. Tapping an entry's consult button checks
 * login, asks for camera, audio and storage permissions, and then opens a RongIM private chat with
 * that doctor.
 */
package com.galrotix.circle;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.MyApplication;
import com.galrotix.bean.WeiXunInfo;
import com.galrotix.bean.ZhuanjiaInfo;
import com.galrotix.regist.Checker;
import com.galrotix.search.BaseListFragment;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.PermissionRequest;
import com.galrotix.util.ResourceUtils;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class WeixunListFragment extends BaseListFragment implements ZhuanjiaConsultListAdapter.OnRongIMClikListener {

    /**
     * Shared with the adapter, which reads it directly; it is cleared on a full reload and on
     * first-page replies, and later pages are appended.
     */
    private List<ZhuanjiaInfo> mListInfo = new ArrayList<ZhuanjiaInfo>();

    /**
     * Written to the saved-state bundle under "nType".
     */
    public int nType = 1;
    /**
     * Empty unless the "departmentId" argument is given; it is sent with every doctor list
     * request.
     */
    private String departmentId = "";

    private ZhuanjiaConsultListAdapter zhuanjiaConsultListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before delegating view creation to the base class.
        if(getArguments() != null && getArguments().containsKey("departmentId")){
            departmentId = getArguments().getString("departmentId");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void getDataFromServer() {
        // A full reload: the page goes back to the start, the list is emptied and the view reset
        // before the request goes out.
        resetCurrentPage();
        mListInfo.clear();
        restView();
        DataFromServer.doctorList(null, 1, getCurrentPage(), departmentId, "", "", false, getHandler(), view.getContext(), this);
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case 1:
                String strRet = msg.getData().getString("ret");

                // The first page replaces the list, so a refresh does not duplicate entries.
                if (getCurrentPage() == PageStartNo) {
                    mListInfo.clear();
                }

                List<ZhuanjiaInfo> listRet = DataConvert.jsonToArrayList(strRet, ZhuanjiaInfo.class);
                // An empty first page shows the no-result text; an empty later page falls through
                // and only turns off loading more.
                if (getCurrentPage() == PageStartNo && listRet.size() == 0) {
                    zhuanjiaConsultListAdapter.notifyDataSetChanged();
                    noResult("暂无内容");
                    break;
                }
                // Ten or more entries means another page may exist, so pull-up loading stays on;
                // e.g. 7 entries hides the load-more footer and disables pull-up.
                if (listRet.size() >= 10) {
                    getRefreshLayout().hideMore(false);
                    mListView.bCanPullUp = true;

                } else {
                    getRefreshLayout().hideMore(true);
                    mListView.bCanPullUp = false;
                }

                mListInfo.addAll(listRet);
                zhuanjiaConsultListAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // Only the result part of a successful reply is posted, so case 1 parses it directly as a
        // list.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 1);
        } else
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
    }

    @Override
    public void onMyItemClick(View v, int position) {
    }

    @Override
    public void onMyLoadMore() {
        // Sends the same request as the first load, but with the page getCurrentPage returns at
        // that moment.
        DataFromServer.doctorList(null, 1, getCurrentPage(), departmentId, "", "", false, getHandler(), view.getContext(), this);
    }

    @Override
    public void onMyRefresh() {
        DataFromServer.doctorList(null, 1, getCurrentPage(), departmentId, "", "", false, getHandler(), view.getContext(), this);
    }

    @Override
    public void netErrorReLoad() {
    }


    @Override
    public void initAdapter(View v) {
        zhuanjiaConsultListAdapter = new ZhuanjiaConsultListAdapter(mListInfo, v.getContext(), this);
        mListView.setDivider(new ColorDrawable(ContextCompat.getColor(v.getContext(), R.color.c_fafafa)));
        // The divider height is the px30 dimension run through dip2px, and the divider color is
        // c_fafafa.
        mListView.setDividerHeight(Common.dip2px(v.getContext(), ResourceUtils.getXmlDef(v.getContext(), R.dimen.px30)));
        mListView.setAdapter(zhuanjiaConsultListAdapter);
        mListView.bCanPullDown = true;
    }

    private View mHeaderView;

    private View getHeaderPart() {
        mHeaderView = LayoutInflater.from(view.getContext()).inflate(R.layout.item_weixun_head, null);
        return mHeaderView;
    }

    private WeiXunInfo infoTopShow;
    /**
     * Fills the header only when getHeaderPart has inflated it and info is non-null; otherwise
     * nothing changes.
     */
    private void initHeadView(WeiXunInfo info){
        if(mHeaderView != null && info != null){
            infoTopShow = info;
            ImageView img_icon = (ImageView) mHeaderView.findViewById(R.id.img_icon);
            TextView tv_title = (TextView) mHeaderView.findViewById(R.id.tv_title);
            TextView tv_gaiyao = (TextView) mHeaderView.findViewById(R.id.tv_gaiyao);
            TextView tv_time = (TextView) mHeaderView.findViewById(R.id.tv_time);
            TextView tv_viewCount = (TextView) mHeaderView.findViewById(R.id.tv_viewCount);

            ImageLoader.getInstance().displayImage(infoTopShow.getImgIcon(), img_icon);
            tv_title.setText(infoTopShow.getTitle());
            tv_gaiyao.setText(infoTopShow.getGaiyao());
            tv_time.setText(infoTopShow.getTime());
            tv_viewCount.setText(infoTopShow.getViewNum());
        }
    }

    @Override
    public void onUserNeedLogout() {
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        outState.putInt("nType", nType);
    }

    private ZhuanjiaInfo currentZhuanjiaInfo;
    @Override
    public void onRongIMClick(ZhuanjiaInfo info) {
        if(Checker.checkLogin(view.getContext())){
            // Kept in a field because the permission result arrives in a separate callback that
            // needs this entry.
            currentZhuanjiaInfo = info;
            // Request code Permission_RONGIM must match the @PermissionSuccess and @PermissionFail methods below.
            PermissionGen.needPermission(WeixunListFragment.this, PermissionRequest.Permission_RONGIM, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE"});
        }
    }

    @PermissionSuccess(requestCode = PermissionRequest.Permission_RONGIM)
    public void startRongIMChat() {
        if (RongIM.getInstance() != null){
            RongIM.getInstance().startPrivateChat(getContext(), currentZhuanjiaInfo.getDoctorImId(), currentZhuanjiaInfo.getName());
        }
    }

    @PermissionFail(requestCode = PermissionRequest.Permission_RONGIM)
    public void onRongIMPermissionDenied() {
        ToastUtil.showLongToast(MyApplication.getContext(), "在设置-应用-" + getString(R.string.app_name) + "-权限中开启相机、存储空间权限，以正常使用App。");
        if (RongIM.getInstance() != null){
            RongIM.getInstance().startPrivateChat(getContext(), currentZhuanjiaInfo.getDoctorImId(), currentZhuanjiaInfo.getName());
        }
    }
}

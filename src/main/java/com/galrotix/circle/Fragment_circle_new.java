/*
 * Shows a horizontal tab strip of departments above a ViewPager that holds one WeixunListFragment
 * per department. onResume requests the department list while none is held. OnDataFromServerFinish
 * posts the reply to the handler, and dispatchHandler refills the list, refreshes the tabs, builds
 * the pages and restores the saved page. Tab taps and page swipes both route through onItemClick,
 * which keeps the strip and the pager on the same index. nCurrentIndex is saved in
 * onSaveInstanceState and read back in onCreateView.
 */
package com.galrotix.circle;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrotix.actionbar.BaseFragment;
import com.galrotix.bean.DepartmentInfo;
import com.galrotix.me.guanzhu.MyFragmentPagerAdapter;
import com.galrotix.search.BaseListFragment;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class Fragment_circle_new extends BaseFragment implements ZhuanjiaConsultTabListAdapter.ItemClick, DataFromServer.OnDataFromServerFinishListener{
    private View contentView;
    private ViewPager mPager;
    private RecyclerView list_titleTab;
    private View currentSelView;

    private ZhuanjiaConsultTabListAdapter zhuanjiaConsultTabListAdapter;

    /**
     * One page per department, in the same order as departmentInfoList, so a tab's position and
     * its page index coincide.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    /**
     * The page to restore once departments have loaded.
     */
    private int nCurrentIndex = 0;
    private List<DepartmentInfo> departmentInfoList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_zixun, null);
        if(savedInstanceState != null){
            // Restored here, but applied only after the department list arrives in
            // dispatchHandler.
            nCurrentIndex = savedInstanceState.getInt("nCurrentIndex");
        }
        getCommonViewOpt().initLoadingDlg(getContext());
        mPager = (ViewPager) contentView.findViewById(R.id.vPager);
        // Kept hidden until pages exist, so an empty pager is never shown.
        mPager.setVisibility(View.INVISIBLE);
        list_titleTab = (RecyclerView)contentView.findViewById(R.id.list_titleTab);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        list_titleTab.setLayoutManager(linearLayoutManager);
        // The adapter gets departmentInfoList, the same list that dispatchHandler refills before
        // it calls notifyDataSetChanged.
        zhuanjiaConsultTabListAdapter = new ZhuanjiaConsultTabListAdapter(departmentInfoList,getContext(),this);
        list_titleTab.setAdapter(zhuanjiaConsultTabListAdapter);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only while no departments are held, so a resume after a successful load sends no
        // request; an empty reply leaves the list empty, and the request repeats on the next
        // resume.
        if(departmentInfoList.size() == 0){
            DataFromServer.doctorDepartmentList(getCommonViewOpt(),getHandler(),getContext(), this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads the pager's current page so the saved index is the last page shown.
        nCurrentIndex = mPager.getCurrentItem();
        outState.putInt("nCurrentIndex", nCurrentIndex);
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    /**
     * The page reads its department from the "departmentId" argument, which is passed as a string.
     */
    private Fragment newFragment(int departmentId) {
        Fragment frag = new WeixunListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("departmentId",String.valueOf(departmentId));
        frag.setArguments(bundle);
        return frag;
    }



    private void InitViewPager(){
        fragmentList.clear();
        for (DepartmentInfo departmentInfo: departmentInfoList) {
            // The cast requires WeixunListFragment to be a BaseListFragment.
            Fragment fragment = (BaseListFragment)newFragment(departmentInfo.getDepartmentId());
            fragmentList.add(fragment);
        }

        mPager.setAdapter(new MyFragmentPagerAdapter(getActivity().getSupportFragmentManager(), fragmentList));
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }





    @Override
    public void onUserNeedLogout() {

    }

    @Override
    public void onMyRefresh() {
    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void netErrorReLoad() {

    }


    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // On success the result JSON is posted as message 1; on failure the error JSON is posted
        // as message 45, which this class's dispatchHandler does not handle.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 1);
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what){
            case 1:
                String strJson = msg.getData().getString("ret");
                departmentInfoList.clear();
                // Replaces the list rather than appending to it, so a repeated reply does not
                // duplicate tabs.
                departmentInfoList.addAll(DataConvert.jsonToArrayList(strJson, DepartmentInfo.class));
                zhuanjiaConsultTabListAdapter.notifyDataSetChanged();
                if(departmentInfoList.size() == 0){
                    return;
                } else {
                    InitViewPager();
                    // Keeps every department page alive, so swiping back does not recreate pages.
                    mPager.setOffscreenPageLimit(departmentInfoList.size());
                    // Restores the page saved in onSaveInstanceState; this is zero on first
                    // creation.
                    mPager.setCurrentItem(nCurrentIndex);
                    mPager.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Shared by tab taps and page swipes, so the tab highlight, the strip's scroll position and
     * the pager all move to the same index.
     */
    @Override
    public void onItemClick(int position) {
        zhuanjiaConsultTabListAdapter.setCurrentSelIndex(position);
        list_titleTab.scrollToPosition(position);
        mPager.setCurrentItem(position);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            onItemClick(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

}

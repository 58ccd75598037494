/*
 * Shows the user's coupons on three pages (to use, used, expired), each a MyCouponsListFragment,
 * in a ViewPager under a horizontal RecyclerView tab strip. The order of the tab titles must match
 * the order of the pages built by newFragment, so tab i and page i show the same status. Tab taps
 * come back through the ItemClick callback and page swipes through MyOnPageChangeListener. Both
 * end in onItemClick, which keeps the highlighted tab, the strip scroll and the visible page in
 * step.
 */
package com.galrotix.me.coupons;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.me.guanzhu.MyFragmentPagerAdapter;
import com.galrotix.me.jifen.MyjifenTabListAdapter;
import com.galrotix.search.BaseListFragment;
import com.galrotix.util.Common;
import com.galrotix.util.ResourceUtils;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠
 */
public class MyCouponsActivity extends BaseActionBarActivity implements MyjifenTabListAdapter.ItemClick{

    private ViewPager mPager;//页卡内容
    /**
     * Holds the three pages in tab order, and the pager adapter reads them by index.
     */
    private ArrayList<Fragment> fragmentList;
    private RecyclerView list_Tab;
    private MyjifenTabListAdapter myjifenTabListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yuyue);
        setTitle("我的优惠");

        InitViewPager();

        list_Tab = (RecyclerView) findViewById(R.id.list_Tab);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        list_Tab.setLayoutManager(linearLayoutManager);

        // Index 0 is to use, 1 is used and 2 is expired, matching the nType values 1, 2 and 3 that
        // newFragment gives.
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add("待使用");
        tabTitles.add("已使用");
        tabTitles.add("已过期");

        // The width passed is the px920 dimension turned into pixels by Common.dip2px. The
        // activity is passed both as context and as the ItemClick listener, so tab taps reach
        // onItemClick.
        myjifenTabListAdapter = new MyjifenTabListAdapter(this, this, Common.dip2px(this, ResourceUtils.getXmlDef(MyCouponsActivity.this, R.dimen.px920)), tabTitles);
        list_Tab.setAdapter(myjifenTabListAdapter);
    }


    private void InitViewPager() {
        mPager = (ViewPager) findViewById(R.id.vPager);
        fragmentList = new ArrayList<Fragment>();
        BaseListFragment fragment1 = (BaseListFragment) newFragment(0);
        BaseListFragment fragment2 = (BaseListFragment) newFragment(1);
        BaseListFragment fragment3 = (BaseListFragment) newFragment(2);
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);

        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        mPager.setCurrentItem(0);//初始页卡
        //设置ViewPager页面滑动监听
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    /**
     * Only page selection matters here; it forwards to onItemClick so the tab highlight follows
     * swipes.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            onItemClick(position);

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    @Override
    public void dispatchHandler(Message msg) {

    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onMyRefresh() {


    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void onUserNeedLogout() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void dispatchBeforeFinish() {

    }


    /**
     * Shared path for tab taps and swipes: mark the tab selected, scroll the strip so it is
     * visible, then show the matching page. For example, swiping to page 2 selects and reveals the
     * 已过期 tab.
     */
    @Override
    public void onItemClick(int position) {


        myjifenTabListAdapter.setCurrentSelIndex(position);
        list_Tab.scrollToPosition(position);
        mPager.setCurrentItem(position);
    }

    /**
     * Every page gets couponType 0 and an nType chosen by index: 0 gives 1, 1 gives 2 and any
     * other index gives 3. MyCouponsListFragment reads both values in onCreateView.
     */
    private Fragment newFragment(int nIndex) {
        Bundle arg = new Bundle();
        arg.putInt("couponType", 0);
        MyCouponsListFragment frag = new MyCouponsListFragment();
        switch (nIndex) {
            case 0:
                arg.putInt("nType", 1); //待使用
                frag.setArguments(arg);
                break;
            case 1:
                arg.putInt("nType", 2);//已使用
                frag.setArguments(arg);
                break;
            default:
                arg.putInt("nType", 3);//已过期
                frag.setArguments(arg);
                break;
        }
        return frag;
    }
}

/*
 * Hosts three coupon-list pages in a swipeable pager under a horizontal tab strip and keeps the
 * two in step. Each page is a MyCouponsListFragment whose arguments carry couponType 1 and nType
 * 1, 2 or 3. A tab tap and a page swipe both end in onItemClick, which highlights the tab, scrolls
 * the strip and selects the page, so either control drives the other.
 */
package com.galrotix.me.active;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.me.coupons.MyCouponsListFragment;
import com.galrotix.me.guanzhu.MyFragmentPagerAdapter;
import com.galrotix.me.jifen.MyjifenTabListAdapter;
import com.galrotix.search.BaseListFragment;
import com.galrotix.util.Common;
import com.galrotix.util.ResourceUtils;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class MyActiveActivity extends BaseActionBarActivity implements MyjifenTabListAdapter.ItemClick {
    private ViewPager mPager;//页卡内容
    private ArrayList<Fragment> fragmentList;
    private RecyclerView list_Tab;
    private MyjifenTabListAdapter myjifenTabListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yuyue);
        setTitle("我的活动");

        // The pager is built before the tab adapter exists. Its listener is attached only after
        // page 0 is selected, so that first selection cannot reach onItemClick, which needs
        // myjifenTabListAdapter.
        InitViewPager();

        //横向标题栏
        list_Tab = findViewById(R.id.list_Tab);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        list_Tab.setLayoutManager(linearLayoutManager);
        // Titles match the pages by index: index 0 gets nType 1, index 1 gets nType 2 and index 2
        // gets nType 3.
        List<String> tabTitles = new ArrayList<String>();
        tabTitles.add("待使用");
        tabTitles.add("已使用");
        tabTitles.add("已过期");
        myjifenTabListAdapter = new MyjifenTabListAdapter(this, this,
                Common.dip2px(this, ResourceUtils.getXmlDef(this, R.dimen.px920)), tabTitles);
        list_Tab.setAdapter(myjifenTabListAdapter);
    }

    /**
     * 初始化ViewPager
     */
    private void InitViewPager() {
        mPager = findViewById(R.id.vPager);
        fragmentList = new ArrayList<Fragment>();
        // These casts succeed only while MyCouponsListFragment is a BaseListFragment, since
        // newFragment returns that class for every index.
        BaseListFragment allFragment = (BaseListFragment) newFragment(0);
        BaseListFragment usedFragment = (BaseListFragment) newFragment(1);
        BaseListFragment failedFragment = (BaseListFragment) newFragment(2);
        fragmentList.add(allFragment);
        fragmentList.add(usedFragment);
        fragmentList.add(failedFragment);

        //给ViewPager设置适配器
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        mPager.setCurrentItem(0);//设置当前显示标签页为第一页
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());//设置页面更新监听
    }

    @Override
    public void onItemClick(int position) {
        // Reached from the tab adapter and from onPageSelected. When a swipe triggers it,
        // setCurrentItem targets the page already showing.
        myjifenTabListAdapter.setCurrentSelIndex(position);
        list_Tab.scrollToPosition(position);
        mPager.setCurrentItem(position);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) { }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) { }
        @Override
        public void onPageSelected(int index) { MyActiveActivity.this.onItemClick(index); }
    }

    /**
     * Maps a page index to its fragment. Index 0 gives nType 1 and index 1 gives nType 2; any
     * other value, including a negative one, falls to default and gives nType 3. couponType is 1
     * for every page.
     */
    private Fragment newFragment(int nIndex) {
        Bundle bundle = new Bundle();
        bundle.putInt("couponType", 1);
        Fragment frag = new MyCouponsListFragment();
        switch (nIndex) {
            case 0:
                bundle.putInt("nType", 1);
                frag.setArguments(bundle);
                break;
            case 1:
                bundle.putInt("nType", 2);
                frag.setArguments(bundle);
                break;
            default:
                bundle.putInt("nType", 3);
                frag.setArguments(bundle);
                break;
        }
        return frag;
    }

    /**
     * Base-class hooks left empty: this screen saves no state and handles no messages, reloads,
     * refresh, paging or logout itself.
     */
    @Override
    public void onMySaveInstanceState(Bundle outState) {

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
    public void dispatchBeforeFinish() {
    }
}

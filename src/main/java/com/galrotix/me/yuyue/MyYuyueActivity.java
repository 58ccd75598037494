/*
 * Hosts the reservation screen: a ViewPager of three MyYuyueListFragment pages, one per
 * reservation type, under a horizontal RecyclerView tab strip with three titles. A tab click and a
 * page swipe both end in onItemClick, which highlights the tab, scrolls the strip to it and moves
 * the pager, so the strip and the pager stay on the same index. Page order and title order must
 * match, since the same index selects both.
 */
package com.galrotix.me.yuyue;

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

public class MyYuyueActivity extends BaseActionBarActivity implements MyjifenTabListAdapter.ItemClick {
    private RecyclerView list_Tab;
    private MyjifenTabListAdapter myjifenTabListAdapter;
    private ViewPager mPager;//页卡内容
    /**
     * Holds the three pages in position order; the pager adapter receives this list, so index i
     * here is page i and also tab i.
     */
    private ArrayList<Fragment> fragmentList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yuyue);
        setTitle("我的预约");
        InitViewPager();
        list_Tab = (RecyclerView)findViewById(R.id.list_Tab);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        list_Tab.setLayoutManager(linearLayoutManager);
        // Title i labels page i: the first title goes with the page built by newFragment(0), which
        // asks for nType 1.
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add("待诊断");
        tabTitles.add("已诊断");
        tabTitles.add("已过期");
        // The activity passes itself as the click callback, so tab clicks arrive in onItemClick.
        myjifenTabListAdapter = new MyjifenTabListAdapter(this,this,Common.dip2px(this, ResourceUtils.getXmlDef(this, R.dimen.px920)),tabTitles);
        list_Tab.setAdapter(myjifenTabListAdapter);
    }

    @Override
    public void dispatchHandler(Message msg) {

    }

    @Override
    public void dispatchBeforeFinish() {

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

    private void InitViewPager() {
        mPager = (ViewPager)findViewById(R.id.vPager);
        fragmentList = new ArrayList<Fragment>();
        Fragment fragment1 = (BaseListFragment)newFragment(0);
        Fragment fragment2 = (BaseListFragment)newFragment(1);
        Fragment fragment3 = (BaseListFragment)newFragment(2);

        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);

        //给ViewPager设置适配器
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));

        // Page 0 is selected before the listener below is registered, so this initial selection
        // does not call onItemClick; the tab adapter that onItemClick uses does not exist yet at
        // this point of onCreate.
        mPager.setCurrentItem(0);//设置当前显示标签页为第一页
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());//页面变化时的监听器
    }

    @Override
    public void onUserNeedLogout() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    /**
     * Called by the tab adapter on a click and by onPageSelected on a swipe; pos is a page index
     * from 0 to 2.
     */
    @Override
    public void onItemClick(int pos) {
        myjifenTabListAdapter.setCurrentSelIndex(pos);
        list_Tab.scrollToPosition(pos);
        mPager.setCurrentItem(pos);
    }

    /**
     * Forwards only page selections; scroll progress and scroll state are ignored.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            onItemClick(arg0);
        }
    }
    /**
     * Builds one list page and passes its type in the "nType" argument, which the fragment reads
     * in onCreateView: index 0 gives 1, index 1 gives 2, and any other index, such as 2, gives 3.
     */
    private Fragment newFragment(int nIndex) {
        Bundle bundle = null;
        Fragment frag = null;
        frag = new MyYuyueListFragment();
        switch (nIndex)
        {
            case 0:
                bundle = new Bundle();
                bundle.putInt("nType", 1);
                frag.setArguments(bundle);
                break;
            case 1:
                bundle = new Bundle();
                bundle.putInt("nType", 2);
                frag.setArguments(bundle);
                break;
            default:
                bundle = new Bundle();
                bundle.putInt("nType", 3);
                frag.setArguments(bundle);
                break;
        }

        return frag;
    }
}

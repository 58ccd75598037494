/*
 * Pager adapter for a list of BaseSwipeMenuListFragment pages, where page i is list element i. As
 * a FragmentStatePagerAdapter, it may drop off-screen pages and keep only their saved state,
 * rebuilding them through getItem on return.
 */
package com.galrotix.me.guanzhu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galrotix.me.dianping.BaseSwipeMenuListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 可左滑删除的列表页（BaseSwipeMenuListFragment）的 Fragment 列表适配器
 */
public class MySwipeFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseSwipeMenuListFragment> mListViews;

    public MySwipeFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseSwipeMenuListFragment> fragmentList) {
        super(fm);
        mListViews = fragmentList;// 在初始化函数中，将待切换的页卡集合赋给mListViews;
    }

    @Override
    public Fragment getItem(int position) {
        // The element is returned as a plain Fragment, which is the type the base adapter
        // requires.
        return mListViews.get(position);
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }
}

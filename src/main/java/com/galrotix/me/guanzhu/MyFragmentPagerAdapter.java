/*
 * Serves a caller-supplied list of Fragment pages to a ViewPager, where page i is list element i.
 * As a FragmentStatePagerAdapter, it may destroy off-screen fragments and keep only their saved
 * state, calling getItem again when the page returns.
 */
package com.galrotix.me.guanzhu;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment列表适配器：ViewPager 的每一页就是列表里同一位置的 Fragment
 */
public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mListViews;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm);
        mListViews = fragmentList;// 在初始化函数中，将待切换的页卡集合赋给mListViews;
    }

    @Override
    public Fragment getItem(int position) {
        return mListViews.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the list size, so the list must not be null.
        return mListViews.size();
    }
}

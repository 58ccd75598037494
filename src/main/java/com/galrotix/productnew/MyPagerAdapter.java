/*
 * Copies a LinkedHashMap once in the constructor into two index-aligned lists of titles and
 * fragments, so position i gives the i-th inserted entry. The map itself is not kept, so later
 * changes to it do not reach the adapter. As a FragmentPagerAdapter, it keeps created fragments in
 * the FragmentManager instead of saving and rebuilding them.
 */
package com.galrotix.productnew;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 标题 -> 页面 的分页适配器
 * 页面顺序与放入 LinkedHashMap 的顺序一致，标签栏的标题取自 map 的 key。
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private final List<String> titles = new ArrayList<String>();
    private final List<Fragment> fragments = new ArrayList<Fragment>();

    public MyPagerAdapter(FragmentManager fm, LinkedHashMap<String, Fragment> fragmentMap) {
        super(fm);
        // LinkedHashMap iterates in insertion order, so tab order is the order in which entries
        // were put. Both lists grow together and stay the same length.
        for (Map.Entry<String, Fragment> entry : fragmentMap.entrySet()) {
            titles.add(entry.getKey());
            fragments.add(entry.getValue());
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

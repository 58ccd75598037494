/*
 * Hosts three follow lists (shops, products, articles) in one pager, one page each, with a row of
 * text tabs above it. A tab click and a page selection both run the same `MyOnClickListener`. That
 * listener marks the chosen tab, recolours every tab and its split view, and moves the pager. Tab
 * index, split-view index and page index must line up. The selected page is saved and restored
 * across recreation.
 */
package com.galrotix.me.guanzhu;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.actionbar.GuanzhuActionBarActivity;
import com.galrotix.me.dianping.BaseSwipeMenuListFragment;
import com.galrotix.widget.MyViewPager;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class MyAllGuanzhuActivity extends GuanzhuActionBarActivity {
    /**
     * Tab `i` here, split view `i` in `listSplitView` and pager page `i` belong together. The
     * click loop walks `listSplitView` and indexes this list, so both lists need the same length.
     */
    private List<TextView> listTextView = new ArrayList<>();
    private List<View> listSplitView = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_guanzhu);

        setTitle(R.string.my_collection);
        InitTextView();
        InitViewPager();
        // With three pages, a limit of 2 keeps the other two within range from any page, so all
        // fragments stay alive.
        mPager.setOffscreenPageLimit(2);
        mPager.setPagingEnabled(false);

        // Defaults to the first tab. After recreation it uses the index written by
        // `onMySaveInstanceState`.
        int nCurrentIndex = 0;
        if (savedInstanceState != null) {
            nCurrentIndex = savedInstanceState.getInt("nCurrentIndex");
        }
        mPager.setCurrentItem(nCurrentIndex);
        // Running the tab's click handler applies the selected styling at startup. Without it, no
        // tab would look chosen.
        listTextView.get(nCurrentIndex).performClick();
    }
    /**
     * Maps a page index to its fragment. Any index outside 0–2 yields null.
     */
    private Fragment newFragment(int nIndex) {
        Fragment frag = null;
        switch (nIndex) {
            case 0:
                frag = new GuanzhuShopListFragment();
                break;
            case 1:
                frag = new GuanzhuProductListFragment();
                break;
            case 2:
                frag = new GuanzhuTopicListFragment();
                break;
            default:
                break;
        }
        return frag;
    }



    private MyViewPager mPager;
    private ArrayList<BaseSwipeMenuListFragment> fragmentList;

    private void InitViewPager() {

        mPager = (MyViewPager) findViewById(R.id.vPager);
        fragmentList = new ArrayList<BaseSwipeMenuListFragment>();

        // The casts match the element type of `fragmentList`. All three fragments are created
        // fresh on each `onCreate`.
        BaseSwipeMenuListFragment firstFragment = (BaseSwipeMenuListFragment) newFragment(0);
        BaseSwipeMenuListFragment secondFragment = (BaseSwipeMenuListFragment) newFragment(1);
        BaseSwipeMenuListFragment thirdFragment = (BaseSwipeMenuListFragment) newFragment(2);
        fragmentList.add(firstFragment);
        fragmentList.add(secondFragment);
        fragmentList.add(thirdFragment);

        mPager.setAdapter(new MySwipeFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Routes a page change back through the tab's click handler so the tab styling follows
            // the pager.
            listTextView.get(arg0).performClick();
        }

    }

    private class MyOnClickListener implements View.OnClickListener {
        /**
         * Tab position this listener selects. It is also the page index passed to the pager.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {

            // `currentSelView` holds the disabled, selected tab. The first click only disables the
            // tab. A different tab re-enables the old one. Clicking the same tab again skips this
            // but still recolours.
            if (currentSelView == null) {
                currentSelView = v;
                v.setEnabled(false);
            } else if (currentSelView != v) {
                currentSelView.setEnabled(true);
                v.setEnabled(false);
                currentSelView = v;
            }

            // The chosen tab gets an enabled split view and colour `c_ea4c89`. Every other tab
            // gets a disabled split view and `c_b9b9b9`.
            for (int i = 0; i < listSplitView.size(); i++) {
                if (i == index) {
                    listSplitView.get(i).setEnabled(true);
                    listTextView.get(i).setTextColor(ContextCompat.getColor(v.getContext(), R.color.c_ea4c89));
                } else {
                    listSplitView.get(i).setEnabled(false);
                    listTextView.get(i).setTextColor(ContextCompat.getColor(v.getContext(), R.color.c_b9b9b9));
                }
            }


            // If this changes the page, `onPageSelected` clicks the same tab again. That second
            // pass finds it already selected and the pager already there.
            mPager.setCurrentItem(index);
        }
    }

    private View currentSelView;

    /**
     * The lookup order must match `newFragment`: shop 0, product 1, article 2.
     */
    private void InitTextView() {
        listTextView.add((TextView) findViewById(R.id.tv_shop));
        listTextView.add((TextView) findViewById(R.id.tv_product));
        listTextView.add((TextView) findViewById(R.id.tv_weixun));
        listSplitView.add(findViewById(R.id.textView0));
        listSplitView.add(findViewById(R.id.textView1));
        listSplitView.add(findViewById(R.id.textView2));
        for (int i = 0; i < listTextView.size(); i++) {
            listTextView.get(i).setOnClickListener(new MyOnClickListener(i));
        }
    }

    @Override
    public void dispatchHandler(Message msg) {
    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public String getTag() {
        return "guanzhu";
    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void onUserNeedLogout() {
        finish();
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        // Read back in `onCreate` to reopen the same tab.
        outState.putInt("nCurrentIndex", mPager.getCurrentItem());
    }

    public static  View mSearchButtoon;
    public ListView mAutoListView;

}

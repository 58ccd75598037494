/*
 * Shows the user's orders as five swipeable tabs, each a Fragment_order_all given a different
 * "orderStatus" argument, with an empty status for the first tab. onCreate builds the fragments
 * into an insertion-ordered map whose keys are the tab titles, hands the map to the pager adapter,
 * binds the tab strip to the pager, and opens the tab whose index comes in the launching intent.
 * onNewIntent switches tabs the same way when the running activity receives a new intent, and a
 * logout request sends the user home.
 */
package com.galrotix.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.order.MyAllOrder.Fragment_order_all;
import com.galrotix.productnew.MyPagerAdapter;
import com.galrotix.util.Common;
import com.galrotix.widget.MyViewPager;
import com.galrotix.widget.PagerSlidingTabStripEx;
import com.trt.c.R;

import java.util.LinkedHashMap;

/**
 * 我的订单所有订单
 */

public class MyAllOrderActivity extends BaseActionBarActivity {

    private MyViewPager mPager;
    /**
     * A LinkedHashMap iterates in put order, so the order of the put calls in onCreate is the
     * order the map hands its entries to the adapter.
     */
    private LinkedHashMap<String, Fragment> fragments;
    private MyPagerAdapter myPagerAdapter;
    private PagerSlidingTabStripEx tab;

    public MyAllOrderActivity() {
        this.fragments = new LinkedHashMap();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_all_order);
        this.setTitle(R.string.txt_all_order);
        this.mPager = (MyViewPager) this.findViewById(R.id.vPager);
        this.tab = (PagerSlidingTabStripEx) this.findViewById(R.id.tab);
        this.tab.setbClickEnable(true);
        Fragment frg_all = new Fragment_order_all();
        frg_all.setArguments(this.getOrderStatusBundle(""));
        Fragment frg_unpay = new Fragment_order_all();
        frg_unpay.setArguments(this.getOrderStatusBundle("unpay"));
        Fragment frg_pay = new Fragment_order_all();
        frg_pay.setArguments(this.getOrderStatusBundle("pay"));
        Fragment frg_shiped = new Fragment_order_all();
        frg_shiped.setArguments(this.getOrderStatusBundle("shiped"));
        Fragment frg_accept = new Fragment_order_all();
        frg_accept.setArguments(this.getOrderStatusBundle("accept"));
        this.fragments.put("全部", frg_all);
        this.fragments.put("待付款", frg_unpay);
        this.fragments.put("待发货", frg_pay);
        this.fragments.put("待收货", frg_shiped);
        this.fragments.put("待评价", frg_accept);
        this.myPagerAdapter = new MyPagerAdapter(this.getSupportFragmentManager(), this.fragments);
        this.mPager.setAdapter(this.myPagerAdapter);
        this.tab.setViewPager(this.mPager);
        // The limit equals the tab count (five), so the pager keeps every page alive once it has
        // been built instead of destroying distant ones.
        this.mPager.setOffscreenPageLimit(this.fragments.size());
        this.mPager.setPagingEnabled(true);
        int nTabIndex = 0;
        // Without the extra the first tab ("全部", index 0) is shown.
        if (this.getIntent().hasExtra("nTabIndex")) {
            nTabIndex = this.getIntent().getIntExtra("nTabIndex", 0);
        }
        this.mPager.setCurrentItem(nTabIndex);
    }

    /**
     * Packs one status string under the key "orderStatus" as fragment arguments; the all-orders
     * tab passes an empty string.
     */
    private Bundle getOrderStatusBundle(String strStatus) {
        Bundle bundle = new Bundle();
        bundle.putString("orderStatus", strStatus);
        return bundle;
    }

    /**
     * Only an intent that carries "nTabIndex" changes the tab, and only then does it replace
     * getIntent(), so later reads see the newest index.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("nTabIndex")) {
            int nTabIndex = intent.getIntExtra("nTabIndex", 0);
            this.mPager.setCurrentItem(nTabIndex);
            this.setIntent(intent);
        }
    }

    public void dispatchHandler(Message msg) {
    }

    public void dispatchBeforeFinish() {
    }

    public void netErrorReLoad() {
    }

    public void onMyRefresh() {
    }

    public void onMyLoadMore() {
    }

    public void onUserNeedLogout() {
        Common.gotoHome(this);
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }
}

/*
 * Hosts the cart screen: onCreate sets the activity_shop_cart layout and the title "购物车" (shopping
 * cart). Every callback the action-bar base class requires is left empty, so this activity itself
 * handles no messages, refresh, reload or logout.
 */
package com.galrotix.shopcart;

import android.os.Bundle;
import android.os.Message;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.trt.c.R;

public class ShopCartActivity extends BaseActionBarActivity {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart);
        setTitle("购物车");
    }
}

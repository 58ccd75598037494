/*
 * Shows the result after an order payment succeeds and offers two exits, the home screen or the
 * order list at tab 0, each of which closes this screen.
 */
package com.galrotix.order;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.galrotix.actionbar.OrderPaySuccActionBarActivity;
import com.galrotix.util.Common;
import com.trt.c.R;

public class OrderPaySuccActivity extends OrderPaySuccActionBarActivity implements View.OnClickListener{
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay_succ);
        initCustomBar();
        findViewById(R.id.tv_goHome).setOnClickListener(this);
        findViewById(R.id.tv_viewOrder).setOnClickListener(this);
    }

    /**
     * Empty because no server requests are made here, so there are no messages, reloads, refreshes
     * or pages to handle.
     */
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

    /**
     * Both buttons finish this screen after navigating, so Back from the destination does not
     * return to this screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_goHome:
                Common.gotoHome(this);
                finish();
                break;
            case R.id.tv_viewOrder:
                Common.startMyAllOrderActivity(this,0);
                finish();
                break;
        }
    }
}

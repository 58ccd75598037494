/*
 * Only sets the title-only bar layout; the title and any other handling are left to subclasses.
 */
package com.galrotix.actionbar;

import com.trt.c.R;

/**
 * 支付成功界面的Actionbar：只有标题，没有返回按钮，支付完成后不再回到付款页.
 */
public abstract class OrderPaySuccActionBarActivity extends BActionBarActivity {

    @Override
    public void initCustomBar() {
        setCustomerBar(R.layout.actionbar_order_pay_succ);
    }
}

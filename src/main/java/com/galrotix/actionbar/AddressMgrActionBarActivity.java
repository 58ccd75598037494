/*
 * Base for the address-management screens: it inflates a custom action bar whose back button
 * finishes the activity and whose add control calls the subclass's newAddress. It also writes that
 * bar's title and option text.
 */
package com.galrotix.actionbar;

import android.view.View;
import android.widget.TextView;

import com.trt.c.R;

/**
 * 带actionbar的activity的基类.
 */
public abstract class AddressMgrActionBarActivity extends BActionBarActivity {

    @Override
    public void initCustomBar() {
        // The layout must hold btn_prv, address_new, title and tv_option, since each lookup in
        // this class is used without a null check.
        setCustomerBar(R.layout.actionbar_address_mgr);
        View btnPrv = actionBar.getCustomView().findViewById(R.id.btn_prv);
        btnPrv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View address_new = actionBar.getCustomView().findViewById(R.id.address_new);
        address_new.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                newAddress();
            }
        });
    }

    /**
     * 新增地址.
     */
    public abstract void newAddress();

    /**
     * 设置标题.
     *
     * @param str 标题名称
     */
    public void setTitle(String str) {
        // This String overload does not override Activity.setTitle, and setTitle(int) is not
        // redirected here, so resource ids bypass this title view.
        TextView title = (TextView) actionBar.getCustomView().findViewById(
                R.id.title);
        title.setText(str);
    }

    /**
     * 设置标题后面的文字说明.
     * 收货地址管理界面：设置-添加
     *
     * @param str 设定文字
     */
    public void setOptionText(String str) {
        TextView tv_option = (TextView) actionBar.getCustomView().findViewById(
                R.id.tv_option);
        tv_option.setText(str);
    }
}

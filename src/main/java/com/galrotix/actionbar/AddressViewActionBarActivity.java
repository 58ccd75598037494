/*
 * Base for the address edit screens: it inflates a custom action bar whose back button finishes
 * the activity and whose save button calls the subclass's saveAddress. Both setTitle overloads
 * write into that bar's title view.
 */
package com.galrotix.actionbar;

import android.view.View;
import android.widget.TextView;

import com.trt.c.R;

/**
 * 地址界面的Actionbar控制.
 *
 */
public abstract class AddressViewActionBarActivity extends BActionBarActivity {

    @Override
    public void initCustomBar() {
        // btn_prv, btn_save and title must exist in this layout, because the lookups are used
        // without null checks.
        setCustomerBar(R.layout.actionbar_address_view);
        View btnPrv = actionBar.getCustomView().findViewById(R.id.btn_prv);
        btnPrv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View btn_save = actionBar.getCustomView().findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveAddress();
            }
        });
    }

    /**
     * 设置标题.
     *
     * @param strTitle the new title
     */
    public void setTitle(String strTitle) {
        TextView tv_title = (TextView) actionBar.getCustomView().findViewById(
                R.id.title);
        tv_title.setText(strTitle);
    }

    /**
     * Overriding the int form as well means resource titles also land in the custom bar rather
     * than in the inherited window title.
     */
    @Override
    public void setTitle(int resid) {
        TextView tv_title = (TextView) actionBar.getCustomView().findViewById(
                R.id.title);
        tv_title.setText(resid);
    }

    /**
     * 保存地址信息.
     */
    public abstract void saveAddress();
}

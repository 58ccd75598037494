/*
 * Bar for the booking form, built from actionbar_title_ok. It only wires back to finish, leaving
 * the text and click handling of textView_ok to the subclass.
 */
package com.galrotix.actionbar;

import android.view.View;
import android.widget.TextView;

import com.trt.c.R;

/**
 * 预约提交界面的Actionbar：返回按钮、标题和右侧按钮 textView_ok（文字和点击由子类设置）.
 */
public abstract class YuyuePostActionBarActivity extends BActionBarActivity {

    @Override
    public void initCustomBar() {
        setCustomerBar(R.layout.actionbar_title_ok);

        View btnPrv = actionBar.getCustomView().findViewById(R.id.btn_prv);
        btnPrv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setTitle(int resid) {
        // Writes resource titles into the custom bar, which initCustomBar must already have set.
        TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.title);
        title.setText(resid);
    }
}

/*
 * Bar for choosing a booking time, built from actionbar_title_ok: back finishes the Activity and
 * the OK text hands control to timeSelected in the subclass. It sets no title itself.
 */
package com.galrotix.actionbar;

import android.view.View;
import android.widget.TextView;

import com.trt.c.R;

/**
 * 预约时间选择界面的Actionbar：返回按钮、标题和“确定”按钮.
 */
public abstract class SelectTimeActionBarActivity extends BActionBarActivity {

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

        View textView_ok = actionBar.getCustomView().findViewById(R.id.textView_ok);
        textView_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                timeSelected();
            }
        });
    }

    /**
     * 点击“确定”，提交选中的时间.
     */
    public abstract void timeSelected();

    @Override
    public void setTitle(int resid) {
        // Overrides the window title so resource titles go to the bar's title view; call it only
        // after initCustomBar.
        TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.title);
        title.setText(resid);
    }
}

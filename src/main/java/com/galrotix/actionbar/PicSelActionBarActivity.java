/*
 * Bar for picking pictures. It inflates actionbar_title_ok, sets its fixed title, sends back to
 * finish and the OK text to onPicSelected, and lets the subclass rewrite the OK text with
 * setBtnText.
 */
package com.galrotix.actionbar;

import android.view.View;
import android.widget.TextView;

import com.trt.c.R;

/**
 * 图片选择界面的Actionbar：返回按钮、标题和“确定”按钮.
 */
public abstract class PicSelActionBarActivity extends BActionBarActivity {

    @Override
    public void initCustomBar() {
        setCustomerBar(R.layout.actionbar_title_ok);
        // Must come after setCustomerBar, because setTitle looks up the title view inside the
        // custom layout just installed.
        setTitle(R.string.app_pic_sel_title);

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
                onPicSelected();
            }
        });
    }

    /**
     * 点击“确定”，返回已选图片.
     */
    public abstract void onPicSelected();

    /**
     * 设置“确定”按钮的文字，如已选张数 "2/3".
     */
    public void setBtnText(String str) {
        // Looked up on each call, so it works only after initCustomBar.
        TextView textView_ok = (TextView) actionBar.getCustomView().findViewById(R.id.textView_ok);
        textView_ok.setText(str);
    }

    @Override
    public void setTitle(int resid) {
        TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.title);
        title.setText(resid);
    }
}

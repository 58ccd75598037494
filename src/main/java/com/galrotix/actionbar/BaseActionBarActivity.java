/*
 * Common action-bar base that inflates a title layout, either the default one or one chosen by the
 * constructor. It wires the back button to run dispatchBeforeFinish and then finish, and forwards
 * optional setting and OK button clicks to a listener set later by setListener. Titles are written
 * into the layout's title view.
 */
package com.galrotix.actionbar;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trt.c.R;

/**
 * 带actionbar的activity的基类.
 */
public abstract class BaseActionBarActivity extends BActionBarActivity {
    /**
     * Null until setListener is called; clicks on setting or OK are ignored while it is null.
     */
    private OnSettingBtnOnClickListener mListener;

    public interface OnSettingBtnOnClickListener {
        void onSettingBtnClick(View v);

        void onOKBtnClick(View v);
    }

    private int titleResid = R.layout.actionbar_title;

    /**
     * Instantiates a new base action bar activity.
     */
    public BaseActionBarActivity() {
    }

    /**
     * Passing -1 keeps R.layout.actionbar_title; any other id is used as the bar layout instead.
     */
    public BaseActionBarActivity(int nTitleResid) {
        if (nTitleResid != -1) {
            titleResid = nTitleResid;
        }
    }

    public abstract void dispatchBeforeFinish();

    @Override
    public void initCustomBar() {
        // Setting and OK buttons are optional in the layout and checked for null, but btn_prv must
        // exist and be a LinearLayout because it is cast and used directly.
        setCustomerBar(titleResid);
        initSettingBtn();
        initOkBtn();
        LinearLayout btnPrv = (LinearLayout) actionBar.getCustomView().findViewById(R.id.btn_prv);
        btnPrv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dispatchBeforeFinish();
                finish();
            }
        });
    }

    @Override
    @SuppressLint("NewApi")
    public void setTitle(int resid) {
        TextView title = (TextView) actionBar.getCustomView().findViewById(
                R.id.title);
        title.setText(resid);
    }

    /**
     * This overload takes a String, so calls with a String argument reach it rather than
     * Activity.setTitle(CharSequence).
     */
    @SuppressLint("NewApi")
    public void setTitle(String strTitle) {
        TextView title = (TextView) actionBar.getCustomView().findViewById(
                R.id.title);
        title.setText(strTitle);
    }

    private void initSettingBtn() {
        View vBtnSetting = actionBar.getCustomView().findViewById(R.id.imageView_setting);
        if (vBtnSetting != null)
            vBtnSetting.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onSettingBtnClick(v);
                }
            });
    }

    private void initOkBtn() {
        View vBtnOk = actionBar.getCustomView().findViewById(R.id.ok);
        if (vBtnOk != null) {
            vBtnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.onOKBtnClick(v);
                }
            });
        }
    }

    public void setListener(OnSettingBtnOnClickListener listen) {
        mListener = listen;
    }
}

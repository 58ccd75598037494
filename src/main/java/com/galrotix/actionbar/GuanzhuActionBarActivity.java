/*
 * Base for list screens whose bar inflates actionbar_title and wires its back button to finish the
 * Activity; titles are written into the bar's own title view.
 */
package com.galrotix.actionbar;

import android.view.View;
import android.widget.TextView;

import com.trt.c.R;

/**
 * 我的关注、我的会员等列表界面的Actionbar：返回按钮和标题.
 */
public abstract class GuanzhuActionBarActivity extends BActionBarActivity {

    @Override
    public void initCustomBar() {
        setCustomerBar(R.layout.actionbar_title);
        View btnPrv = actionBar.getCustomView().findViewById(R.id.btn_prv);
        btnPrv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 界面标识，如 "guanzhu"、"huiyuan".
     */
    public abstract String getTag();

    @Override
    public void setTitle(int resid) {
        // Overrides the window title so resource titles land in the custom bar; initCustomBar must
        // already have set the layout that contains R.id.title.
        TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.title);
        title.setText(resid);
    }

    public void setTitle(String strTitle) {
        TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.title);
        title.setText(strTitle);
    }
}

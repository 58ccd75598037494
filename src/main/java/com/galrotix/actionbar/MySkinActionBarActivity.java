/*
 * Inflates the skin-analysis bar, wires back to finish, and keeps the toggle view in a field so
 * showBtnAnalyse can later show or hide it. The current mode lives only in the icon's visibility.
 * Each tap flips the text and the icon, then asks the subclass to redraw through
 * onSkinAnalyse(true).
 */
package com.galrotix.actionbar;

import android.view.View;
import android.widget.TextView;

import com.trt.c.R;

/**
 * 肤质分析结果界面的Actionbar：返回按钮、标题，以及“分析/原图”切换按钮.
 * 原图模式下按钮显示图标和“分析”，分析模式下只显示“原图”.
 */
public abstract class MySkinActionBarActivity extends BActionBarActivity {
    private View skin_analyse;

    @Override
    public void initCustomBar() {
        setCustomerBar(R.layout.actionbar_skin_analyse);

        View btnPrv = actionBar.getCustomView().findViewById(R.id.btn_prv);
        btnPrv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Saved so showBtnAnalyse can reach it; until initCustomBar runs, the field is null and
        // showBtnAnalyse does nothing.
        skin_analyse = actionBar.getCustomView().findViewById(R.id.skin_analyse);
        skin_analyse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView tv_analyse = (TextView) actionBar.getCustomView().findViewById(R.id.tv_analyse);
                View imageView_analyse = actionBar.getCustomView().findViewById(R.id.imageView_analyse);
                // 图标可见即当前为原图模式，点击后切到分析模式
                if (imageView_analyse.getVisibility() == View.VISIBLE) {
                    tv_analyse.setText(R.string.app_skin_original_pic);
                    imageView_analyse.setVisibility(View.GONE);
                } else {
                    tv_analyse.setText(R.string.app_skin_analyse);
                    imageView_analyse.setVisibility(View.VISIBLE);
                }
                // Runs after the text and icon are flipped, so by the time the subclass is called
                // the bar already shows the new mode.
                onSkinAnalyse(true);
            }
        });
    }

    /**
     * 切换分析/原图.
     *
     * @param bChange true 为点击切换按钮，false 只按当前模式重画
     */
    public abstract void onSkinAnalyse(boolean bChange);

    public void showBtnAnalyse(boolean bShow) {
        if (skin_analyse != null) {
            // INVISIBLE 保留按钮位置，标题不移动
            skin_analyse.setVisibility(bShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Needs initCustomBar to have set the custom layout first.
     */
    public void setTitle(String strTitle) {
        TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.title);
        title.setText(strTitle);
    }
}

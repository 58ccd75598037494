/*
 * Bar for posting a comment, built from actionbar_title_ok with its OK text relabelled as the send
 * button; back finishes the Activity.
 */
package com.galrotix.actionbar;

import android.view.View;
import android.widget.TextView;

import com.trt.c.R;

/**
 * 发表点评界面的Actionbar：返回按钮、标题和“发布”按钮.
 * 点击“发布”后按钮不可用，直到子类调用 setEnableSendTopic，防止重复提交.
 */
public abstract class TopicNewActionBarActivity extends BActionBarActivity {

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

        TextView textView_ok = (TextView) actionBar.getCustomView().findViewById(R.id.textView_ok);
        textView_ok.setText(R.string.app_topic_send);
        textView_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button is disabled before sendTopic runs, so a second tap while sending is
                // ignored. The subclass must call setEnableSendTopic when sending ends, on success
                // or failure, or the button stays disabled.
                v.setEnabled(false);
                sendTopic();
            }
        });
    }

    /**
     * 点击“发布”.
     */
    public abstract void sendTopic();

    /**
     * 发布按钮恢复可用.
     */
    public void setEnableSendTopic() {
        // Looks the button up again in the custom view, so this works only after initCustomBar.
        actionBar.getCustomView().findViewById(R.id.textView_ok).setEnabled(true);
    }

    public void setTitle(String strTitle) {
        TextView title = (TextView) actionBar.getCustomView().findViewById(R.id.title);
        title.setText(strTitle);
    }
}

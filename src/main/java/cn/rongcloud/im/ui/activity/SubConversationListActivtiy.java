/*
 * Shows the rongim_subconversationlist layout under a fixed Chinese title. Every callback that
 * BaseActionBarActivity requires is an empty method, so handler messages, reloads, refreshes,
 * load-more, logout and state saving do nothing here.
 */
package cn.rongcloud.im.ui.activity;

import android.os.Bundle;
import android.os.Message;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.trt.c.R;

public class SubConversationListActivtiy extends BaseActionBarActivity {
    @Override
    public void dispatchHandler(Message msg) {

    }

    @Override
    public void dispatchBeforeFinish() {

    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void onUserNeedLogout() {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class must finish its own setup before the layout is applied.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rongim_subconversationlist);

        setTitle("系统消息");
    }
}

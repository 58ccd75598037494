/*
 * Shows the sub-conversation list layout under the system subtitle. Every callback from the base
 * activity is left empty, so the screen does no loading or message handling of its own.
 */
package com.galrotix.home.msgNotify;

import android.os.Bundle;
import android.os.Message;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.trt.c.R;

public class SubConversationListActivtiy extends BaseActionBarActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All of the screen's content comes from this layout resource.
        setContentView(R.layout.rongim_subconversationlist);
        setTitle(R.string.de_actionbar_sub_system);
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void dispatchHandler(Message msg) {

    }

    @Override
    public void dispatchBeforeFinish() {

    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onUserNeedLogout() {

    }
}

/*
 * Displays the help screen, whose text comes entirely from the activity_help layout, under the
 * me_help_title title. Every base-activity hook is left empty because the screen loads nothing,
 * refreshes nothing and keeps no state.
 */
package com.galrotix.me.setting;

import android.os.Bundle;
import android.os.Message;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.trt.c.R;

/**
 * 帮助中心：常见问题（字符串 me_help_content）。
 */
public class HelpActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setTitle(R.string.me_help_title);
    }

    /**
     * No messages are posted here, so the handler hook has no work.
     */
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
}

/*
 * Event object carrying one tab index, set by the constructor and read through getTabIndex.
 */
package com.galrotix.Event;

/**
 * *主界面底部tab切换事件（0 首页，1 圈子）
 */
public class ChangeTabEvent {
    int tabIndex = 0;

    public ChangeTabEvent(int index) {
        this.tabIndex = index;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}

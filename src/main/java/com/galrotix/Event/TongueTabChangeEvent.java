/*
 * Event carrying a tab index set by the constructor and read by getTabIndex.
 */
package com.galrotix.Event;

/**
 * *检测页面的tab切换事件
 */
public class TongueTabChangeEvent {
    int tabIndex = 0;
    public TongueTabChangeEvent(int index) {
        this.tabIndex = index;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}

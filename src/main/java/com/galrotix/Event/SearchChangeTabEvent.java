/*
 * Event carrying a tab index fixed at construction and read by getnIndex.
 */
package com.galrotix.Event;

/**
 * *搜索切换不同方式获取检索结果
 */
public class SearchChangeTabEvent {
    int nIndex;

    public SearchChangeTabEvent(int index) {
        this.nIndex = index;
    }

    public int getnIndex() {
        return nIndex;
    }
}

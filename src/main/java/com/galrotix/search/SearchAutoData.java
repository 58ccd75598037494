/*
 * Holds one history string; content starts empty, so getContent returns non-null unless setContent
 * was given null.
 */
package com.galrotix.search;

/**
 * 一条搜索历史（SearchAutoAdapter 的列表项）：只有显示的文字。
 * setContent 返回自身，便于 new SearchAutoData().setContent(str) 这样链式创建。
 */
public class SearchAutoData {
    private String content = "";

    public String getContent() {
        return content;
    }

    public SearchAutoData setContent(String content) {
        this.content = content;
        return this;
    }
}

/*
 * Bridge for page script: showSource takes the page HTML and posts NET_ERROR to the handler when
 * it contains the not-found text.
 */
package com.galrotix.util;

import android.webkit.JavascriptInterface;

public class WebJsListener {
    private MyHandler mHandler;
    public WebJsListener(MyHandler handler) {
        mHandler = handler;
    }
    @JavascriptInterface
    public void showSource(String html){
        if(html.contains("找不到网页") == true){
            Common.sendMessage(mHandler , "", RetStatus.NET_ERROR);
        }
    }
}

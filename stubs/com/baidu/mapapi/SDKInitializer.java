// Stands in for com.baidu.mapapi.SDKInitializer (Baidu map SDK, served by no registry): a plain
// stand-in; there is no map engine to start, so initialize does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}

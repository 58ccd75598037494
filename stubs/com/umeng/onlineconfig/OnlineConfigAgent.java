// Stands in for com.umeng.onlineconfig.OnlineConfigAgent (Umeng online parameters, served by no
// registry): a plain stand-in with no online values, so callers fall back on their bundled settings.
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {

    private static final OnlineConfigAgent instance = new OnlineConfigAgent();

    private OnlineConfigAgent() {
    }

    public static OnlineConfigAgent getInstance() {
        return instance;
    }

    /** No online value: always "". */
    public String getConfigParams(Context context, String key) {
        return "";
    }

    /**
     * Fetches nothing here; Umeng's agent downloads the online parameters.
     */
    public void updateOnlineConfig(Context context) {
    }
}

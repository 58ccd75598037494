// Stands in for cn.jpush.android.SdkState (the push SDK's initialization state, served by no
// registry): initialized once JPushInterface.init has run.
package cn.jpush.android;

import android.content.Context;

public final class SdkState {
    private static boolean initialized;

    private SdkState() {
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }
}

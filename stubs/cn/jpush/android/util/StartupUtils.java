// Stands in for cn.jpush.android.util.StartupUtils (the push SDK's start after boot, served by no
// registry): keeps the application context for the SDK.
package cn.jpush.android.util;

import android.content.Context;

import cn.jpush.android.JPushContext;

public final class StartupUtils {
    private StartupUtils() {
    }

    public static void prepare(Context context) {
        JPushContext.context = context.getApplicationContext();
    }
}

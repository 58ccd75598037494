// Stands in for cn.jpush.im.android.AppContext (the IM SDK's application context, served by no
// registry): set by JMessageClient.init.
package cn.jpush.im.android;

import android.content.Context;

public final class AppContext {
    public static Context context;
    public static Context sContext;

    private AppContext() {
    }
}

// Stands in for cn.jpush.android.JPushContext (the push SDK's application context, served by no
// registry): set by JPushInterface.init and JMessageClient.init.
package cn.jpush.android;

import android.content.Context;

public final class JPushContext {
    public static Context context;

    private JPushContext() {
    }
}

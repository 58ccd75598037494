// Stands in for cn.jpush.android.util.r (the push SDK's renamed log, served by no registry): the
// calls carry no text (it was stripped), so they only mark the place in the debug log.
package cn.jpush.android.util;

import android.util.Log;

public final class r {
    private static final String TAG = "JPush";

    private r() {
    }

    public static void b() {
        Log.d(TAG, "b");
    }

    public static void c() {
        Log.v(TAG, "c");
    }

    public static void e() {
        Log.e(TAG, "e");
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void i() {
        Log.i(TAG, "i");
    }
}

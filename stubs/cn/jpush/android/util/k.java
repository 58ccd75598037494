// Stands in for cn.jpush.android.util.k (the push SDK's in-app message window state, served by no
// registry): the floating view on screen (a), its last position (c, d) and a(Context), which
// takes it off the screen.
package cn.jpush.android.util;

import android.content.Context;

import cn.jpush.android.ui.MyFloatView;

public final class k {
    public static MyFloatView a;
    public static int c;
    public static int d;

    private k() {
    }

    public static void a(Context context) {
        if (a != null) {
            a.removeFloatViewAllView();
            a = null;
        }
    }
}

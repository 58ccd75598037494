// Stands in for cn.jpush.android.util.a (the push SDK's Android helper, served by no registry):
// c(Context, String) tells whether the app holds the permission.
package cn.jpush.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class a {
    private a() {
    }

    public static boolean c(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}

// Stands in for cn.jpush.android.helpers.ConnectionHelper (push SDK helper, served by no registry):
// whether an app is installed in at least a version.
package cn.jpush.android.helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class ConnectionHelper {
    private ConnectionHelper() {
    }

    public static boolean isAppInstalled(String packageName, int minVersion, Context context) {
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode >= minVersion;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

// Stands in for cn.jpush.android.data.PackageRecords (the push SDK's lookup of downloaded apps,
// served by no registry): the record InstallRecorder kept for a package, or null.
package cn.jpush.android.data;

import android.content.Context;

public final class PackageRecords {
    private PackageRecords() {
    }

    public static String get(Context context, String packageName) {
        return context.getSharedPreferences(InstallRecorder.PREFS, Context.MODE_PRIVATE).getString(packageName, null);
    }
}

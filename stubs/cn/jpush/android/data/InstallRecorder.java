// Stands in for cn.jpush.android.data.InstallRecorder (the push SDK's record of downloaded apps,
// served by no registry): keeps, per package, the message id of the download, for PackageRecords.
package cn.jpush.android.data;

import android.content.Context;

public final class InstallRecorder {
    static final String PREFS = "push_packages";

    private InstallRecorder() {
    }

    public static void record(Context context, PushTask task, String packageName, String message) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(packageName, task.messageId).apply();
    }
}

// Stands in for cn.jpush.android.util.PushUtils (the push SDK's helpers, served by no registry).
package cn.jpush.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import cn.jpush.android.data.PushTask;

import org.json.JSONObject;

import java.io.File;

public final class PushUtils {
    private static final String TAG = "JPush";

    private PushUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether some receiver of the app's manifest handles the action. */
    public static boolean hasReceiver(Context context, String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        return !context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty();
    }

    public static void handleMissingReceiver(Context context) {
        Log.w(TAG, "no receiver in the manifest for the push broadcast");
    }

    /** Whether the user lets the app show notifications. */
    public static boolean isPushAllowed(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void onNetworkChanged(Context context, boolean connected) {
        Log.d(TAG, "network " + (connected ? "connected" : "not connected"));
    }

    /** Whether the package is installed, in the expected version name where one is given. */
    public static boolean checkPackage(Context context, String packageName, String expected) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return expected == null || expected.isEmpty() || expected.equals(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String buildReportData(Context context, String url) {
        return "{\"url\":" + JSONObject.quote(url) + "}";
    }

    /** The intent that opens the app for a task's notification, with the task. */
    public static Intent createNotificationIntent(Context context, PushTask task, boolean fromService) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent().setPackage(context.getPackageName());
        }
        intent.putExtra("task", task);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void handleResource(Context context, PushTask task) {
        Log.d(TAG, "resource at " + task.resourcePath);
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void handleRawMessage(Context context, String tag, String type, byte[] raw) {
        Log.d(TAG, "IM message of " + (raw == null ? 0 : raw.length) + " bytes");
    }
}

// Stands in for cn.jpush.android.AppResources (the push SDK's resource ids, served by no
// registry): the icon of its notifications, the app's own icon once JPushInterface.init has run.
package cn.jpush.android;

public final class AppResources {
    public static int notificationIcon = android.R.drawable.stat_notify_chat;

    private AppResources() {
    }
}

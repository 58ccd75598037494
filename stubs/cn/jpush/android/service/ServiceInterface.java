// Stands in for cn.jpush.android.service.ServiceInterface (the push SDK's control of its push
// service, served by no registry). The push server can't be had, so the service is a state: started
// by JPushInterface.init or startService, stopped by stopService, with the network state it is told.
// A finished download handed to it shows its task's notification.
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.PushApi;
import cn.jpush.android.data.PushTask;
import cn.jpush.android.util.PushUtils;

public final class ServiceInterface {
    private static boolean running;
    private static boolean networkConnected = true;

    private ServiceInterface() {
    }

    public static void startService(Context context) {
        running = true;
    }

    public static void startServiceDelayed(final Context context, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startService(context);
            }
        }, delayMillis);
    }

    public static void stopService(Context context) {
        running = false;
    }

    public static boolean isStopped(Context context) {
        return !running;
    }

    public static void onNetworkConnected(Context context) {
        networkConnected = true;
    }

    public static void onNetworkDisconnected(Context context) {
        networkConnected = false;
    }

    public static boolean isNetworkConnected() {
        return networkConnected;
    }

    public static void handleDownloadedTask(Context context, PushTask task) {
        int id = PushApi.getNotificationId(task, 0);
        Notification n = PushApi.buildNotification(context, id,
                PushUtils.createNotificationIntent(context, task, false), task, task.shouldRing(), false);
        if (n != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, n);
        }
    }
}

// Stands in for cn.jpush.android.api.PushApi (the push SDK's notification helpers, served by no
// registry): builds and cancels the notifications of push tasks and looks up the app's resources.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.jpush.android.AppResources;
import cn.jpush.android.JPushContext;
import cn.jpush.android.data.PushTask;

import java.util.HashMap;

public final class PushApi {
    static final String CHANNEL = "push";

    private PushApi() {
    }

    /** The notification id of a task: kind 0 for its message, 1 for its download. */
    public static int getNotificationId(PushTask task, int kind) {
        return (String.valueOf(task.messageId).hashCode() & 0x3fffffff) * 2 + kind;
    }

    /**
     * The task's notification: its title and status text; tapping sends the intent (to PushReceiver
     * when replace is set, else it opens an activity); ring adds the default sound.
     */
    public static Notification buildNotification(Context context, int id, Intent intent, PushTask task,
            boolean ring, boolean replace) {
        if (intent == null) {
            return null;
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pending = replace ? PendingIntent.getBroadcast(context, id, intent, flags)
                : PendingIntent.getActivity(context, id, intent, flags);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(AppResources.notificationIcon).setContentTitle(task.title)
                .setContentText(task.statusText).setContentIntent(pending).setAutoCancel(true);
        if (ring) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        return builder.build();
    }

    public static void cancelNotification(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    /** The ids of the app's resources of the type with these names (those that exist). */
    public static HashMap<String, Integer> getResourceIds(String type, String[] names) {
        HashMap<String, Integer> ids = new HashMap<String, Integer>();
        Context context = JPushContext.context;
        if (context == null) {
            return ids;
        }
        for (String name : names) {
            int id = name.isEmpty() || type.isEmpty() ? 0
                    : context.getResources().getIdentifier(name, type, context.getPackageName());
            if (id != 0) {
                ids.put(name, id);
            }
        }
        return ids;
    }

    /** A pushed app was installed: its message notification goes. */
    public static void handleInstalled(Context context, String messageId) {
        PushTask task = new PushTask();
        task.messageId = messageId;
        cancelNotification(context, getNotificationId(task, 0));
    }
}

// Stands in for cn.jpush.android.helpers.MessageHelper (the push SDK's reading and showing of a
// pushed message, served by no registry): parse keeps the content and ids (null for no content);
// content that is a JSON object holding "message" is a custom message (its "message", "title" and
// "extras"), which process hands to the app's receiver as JPushInterface.ACTION_MESSAGE_RECEIVED;
// any other content process shows as a notification that opens the app.
package cn.jpush.android.helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.jpush.android.AppResources;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageHelper {
    private MessageHelper() {
    }

    public static PushMessage parse(Context context, String content, String messageId, String extra, String appId) {
        if (content == null) {
            return null;
        }
        PushMessage message = new PushMessage();
        message.content = content;
        message.messageId = messageId;
        message.extra = extra;
        message.appId = appId;
        try {
            JSONObject json = new JSONObject(content);
            if (json.has("message")) {
                message.custom = true;
                message.content = json.getString("message");
                message.title = json.optString("title", null);
                message.extra = json.has("extras") ? json.getString("extras") : null;
            }
        } catch (JSONException e) {
            // not a JSON object: the content is a notification's text
        }
        return message;
    }

    public static void process(Context context, PushMessage message) {
        if (message.custom) {
            context.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(context.getPackageName())
                    .putExtra(JPushInterface.EXTRA_MESSAGE, message.content)
                    .putExtra(JPushInterface.EXTRA_TITLE, message.title)
                    .putExtra(JPushInterface.EXTRA_EXTRA, message.extra));
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "push");
        } else {
            builder = new Notification.Builder(context);
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        builder.setSmallIcon(AppResources.notificationIcon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message.content).setAutoCancel(true);
        nm.notify(String.valueOf(message.messageId).hashCode(), builder.build());
    }
}

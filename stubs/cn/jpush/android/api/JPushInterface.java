// Stands in for cn.jpush.android.api.JPushInterface (the push SDK's entry, served by no registry).
// init(Context) keeps the application context, takes the app's icon for notifications, marks the
// SDK initialized (PushReceiver handles broadcasts only then) and starts the push service; the
// SDK's connection to its push server can't be had, so no message arrives from it. The action and
// extras of a custom message, as the stand-in hands it to the app's receiver, are the stand-in's own
// names (the SDK's are hidden in this source).
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.AppResources;
import cn.jpush.android.JPushContext;
import cn.jpush.android.SdkState;
import cn.jpush.android.service.ServiceInterface;

public final class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "pushstub.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "pushstub.MESSAGE";
    public static final String EXTRA_TITLE = "pushstub.TITLE";
    public static final String EXTRA_EXTRA = "pushstub.EXTRA";

    private JPushInterface() {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        JPushContext.context = app;
        int icon = app.getApplicationInfo().icon;
        if (icon != 0) {
            AppResources.notificationIcon = icon;
        }
        SdkState.setInitialized(true);
        ServiceInterface.startService(app);
    }
}

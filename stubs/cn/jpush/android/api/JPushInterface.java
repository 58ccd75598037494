// Stands in for cn.jpush.android.api.JPushInterface (the push SDK's entry, served by no registry).
// init(Context) keeps the application context, takes the app's icon for notifications, marks the
// SDK initialized (PushReceiver handles broadcasts only then) and starts the push service; the
// SDK's connection to its push server can't be had, so no message arrives from it.
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.AppResources;
import cn.jpush.android.JPushContext;
import cn.jpush.android.SdkState;
import cn.jpush.android.service.ServiceInterface;

public final class JPushInterface {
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

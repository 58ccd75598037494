// Stands in for cn.jpush.im.android.helpers.ActionTask (the IM SDK's handler of a tapped IM notification, served by no
// registry). It opens the app's launcher activity.
package cn.jpush.im.android.helpers;

import android.content.Context;
import android.content.Intent;
import java.util.concurrent.Callable;

public class ActionTask implements Callable<Object> {
    private final IMReceiver receiver;
    private final Intent intent;
    private final Context context;

    public ActionTask(IMReceiver receiver, Intent intent, Context context) {
        this.receiver = receiver;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public Object call() throws Exception {
        IMReceiver.launchActivity(context, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        return null;
    }
}

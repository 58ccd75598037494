// Stands in for cn.jpush.android.data.c (the push SDK's in-app message shown by MyFloatView,
// served by no registry): A its text, H its image file, D its style, E/F its width and height,
// J its x position (Integer.MIN_VALUE: none). b(Context, c) is a tap on it: it opens the app.
package cn.jpush.android.data;

import android.content.Context;
import android.content.Intent;

public class c {
    public String A;
    public String H;
    public int D;
    public int E;
    public int F;
    public int J = Integer.MIN_VALUE;

    public static void b(Context context, c message) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}

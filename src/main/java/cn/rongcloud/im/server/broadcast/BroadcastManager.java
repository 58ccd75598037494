/*
 * Lazily builds one shared instance and wraps LocalBroadcastManager, so callers can post a bare
 * action string, with no extras, to receivers registered in this process.
 */
package cn.rongcloud.im.server.broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 应用内广播：只在本应用内发送，如退出登录时发出 "EXIT_trt_c".
 */
public class BroadcastManager {
    private static BroadcastManager instance;

    private Context mContext;

    private BroadcastManager(Context context) {
        // Storing the application context keeps the singleton from holding on to whichever
        // Activity or Service first asked for it.
        mContext = context.getApplicationContext();
    }

    public static BroadcastManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BroadcastManager.class) {
                if (instance == null) {
                    instance = new BroadcastManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 发送应用内广播.
     *
     * @param action 广播的 action
     */
    public void sendBroadcast(String action) {
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(action));
    }
}

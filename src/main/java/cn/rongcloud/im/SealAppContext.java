/*
 * Keeps a single instance, built lazily under a class lock, that holds the Context passed to the
 * first init call.
 */
package cn.rongcloud.im;

import android.content.Context;

/**
 * 融云即时通讯的应用上下文：连接成功后初始化一次（语音、位置等消息需要），保存应用 Context.
 */
public class SealAppContext {
    private static SealAppContext mRongCloudInstance;

    private Context mContext;

    private SealAppContext(Context context) {
        mContext = context;
    }

    /**
     * 初始化，只在第一次调用时生效，之后再调用不做任何事.
     */
    public static void init(Context context) {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance.
        if (mRongCloudInstance == null) {
            synchronized (SealAppContext.class) {
                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new SealAppContext(context);
                }
            }
        }
    }
}

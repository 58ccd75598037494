// Stands in for cn.jpush.im.android.api.JMessageClient (the IM SDK's entry, served by no registry).
// init(Context) keeps the application context for the SDK's storage and callbacks. There is no IM
// server: getUserInfo/getGroupInfo answer through their tasks, which can reach none.
package cn.jpush.im.android.api;

import android.content.Context;

import cn.jpush.android.JPushContext;
import cn.jpush.im.android.AppContext;
import cn.jpush.im.android.SdkConfig;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.internalmodel.UserInfoImpl;
import cn.jpush.im.android.tasks.GetGroupInfoTask;
import cn.jpush.im.android.tasks.GetUserInfoTask;

public final class JMessageClient {
    /** The user or group id of the conversation on screen; its messages count as read. */
    public static String sChattingTarget;

    private JMessageClient() {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        AppContext.context = app;
        AppContext.sContext = app;
        JPushContext.context = app;
    }

    /** The logged-in user, or null. */
    public static UserInfo getMyInfo() {
        if (!SdkConfig.isLoggedIn()) {
            return null;
        }
        UserInfoImpl me = new UserInfoImpl();
        me.setUserID(SdkConfig.getUid());
        me.setUserName(SdkConfig.getMyUsername());
        return me;
    }

    public static void logout() {
        SdkConfig.setSession(0, null);
    }

    public static void getUserInfo(String username, GetUserInfoCallback callback) {
        new GetUserInfoTask(username, callback, false, false).execute();
    }

    public static void getGroupInfo(long groupId, GetGroupInfoCallback callback) {
        new GetGroupInfoTask(groupId, callback, false).execute();
    }
}

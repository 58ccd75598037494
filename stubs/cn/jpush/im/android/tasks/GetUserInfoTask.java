// Stands in for cn.jpush.im.android.tasks.GetUserInfoTask (the IM SDK's fetch of a user from its
// server, served by no registry). There is no IM server: execute() answers NO_SERVER.
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.utils.CallbackHelper;

public class GetUserInfoTask {
    /** The answer of a request that can reach no IM server. */
    public static final int NO_SERVER = -1;

    private final String username;
    private final GetUserInfoCallback callback;

    public GetUserInfoTask(String username, GetUserInfoCallback callback, boolean runInUIThread, boolean refresh) {
        this.username = username;
        this.callback = callback;
    }

    public void execute() {
        CallbackHelper.onResult(callback, NO_SERVER, "no IM server for user " + username,
                CallbackHelper.CallbackType.GET_USER_INFO);
    }
}

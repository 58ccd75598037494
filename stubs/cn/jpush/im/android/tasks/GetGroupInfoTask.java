// Stands in for cn.jpush.im.android.tasks.GetGroupInfoTask (the IM SDK's fetch of a group from its
// server, served by no registry). There is no IM server: execute() answers NO_SERVER.
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.utils.CallbackHelper;

public class GetGroupInfoTask {
    private final long groupId;
    private final GetGroupInfoCallback callback;

    public GetGroupInfoTask(long groupId, GetGroupInfoCallback callback, boolean runInUIThread) {
        this.groupId = groupId;
        this.callback = callback;
    }

    public void execute() {
        CallbackHelper.onResult(callback, GetUserInfoTask.NO_SERVER, "no IM server for group " + groupId,
                CallbackHelper.CallbackType.GET_GROUP_INFO);
    }
}

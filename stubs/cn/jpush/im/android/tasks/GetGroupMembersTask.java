// Stands in for cn.jpush.im.android.tasks.GetGroupMembersTask (the IM SDK's fetch of a group's
// members from its server, served by no registry). There is no IM server: execute() answers NO_SERVER.
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.api.callback.GetGroupMembersCallback;
import cn.jpush.im.android.utils.CallbackHelper;

public class GetGroupMembersTask {
    private final long groupId;
    private final GetGroupMembersCallback callback;

    public GetGroupMembersTask(long groupId, GetGroupMembersCallback callback, boolean runInUIThread) {
        this.groupId = groupId;
        this.callback = callback;
    }

    public void execute() {
        CallbackHelper.onResult(callback, GetUserInfoTask.NO_SERVER, "no IM server for group " + groupId,
                CallbackHelper.CallbackType.GET_GROUP_MEMBERS);
    }
}

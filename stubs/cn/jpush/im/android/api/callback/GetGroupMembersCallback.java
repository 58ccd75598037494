// Stands in for cn.jpush.im.android.api.callback.GetGroupMembersCallback (an IM SDK callback, served by no
// registry): the result with its data; a result without data (gotResult(int, String)) passes none.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;
import java.util.List;

public abstract class GetGroupMembersCallback extends BasicCallback {
    public GetGroupMembersCallback() {
        super();
    }

    public GetGroupMembersCallback(boolean runInUIThread) {
        super(runInUIThread);
    }

    public abstract void gotResult(int responseCode, String responseMessage, List<UserInfo> members);

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        gotResult(responseCode, responseMessage, null);
    }
}

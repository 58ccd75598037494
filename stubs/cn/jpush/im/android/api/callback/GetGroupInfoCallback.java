// Stands in for cn.jpush.im.android.api.callback.GetGroupInfoCallback (an IM SDK callback, served by no
// registry): the result with its data; a result without data (gotResult(int, String)) passes none.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.api.BasicCallback;

public abstract class GetGroupInfoCallback extends BasicCallback {
    public GetGroupInfoCallback() {
        super();
    }

    public GetGroupInfoCallback(boolean runInUIThread) {
        super(runInUIThread);
    }

    public abstract void gotResult(int responseCode, String responseMessage, GroupInfo groupInfo);

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        gotResult(responseCode, responseMessage, null);
    }
}

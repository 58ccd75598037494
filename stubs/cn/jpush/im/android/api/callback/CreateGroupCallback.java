// Stands in for cn.jpush.im.android.api.callback.CreateGroupCallback (an IM SDK callback, served by no
// registry): the result with its data; a result without data (gotResult(int, String)) passes none.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

public abstract class CreateGroupCallback extends BasicCallback {
    public CreateGroupCallback() {
        super();
    }

    public CreateGroupCallback(boolean runInUIThread) {
        super(runInUIThread);
    }

    public abstract void gotResult(int responseCode, String responseMessage, long groupId);

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        gotResult(responseCode, responseMessage, 0L);
    }
}

// Stands in for cn.jpush.im.android.api.callback.GetGroupIDListCallback (an IM SDK callback, served by no
// registry): the result with its data; a result without data (gotResult(int, String)) passes none.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;
import java.util.List;

public abstract class GetGroupIDListCallback extends BasicCallback {
    public GetGroupIDListCallback() {
        super();
    }

    public GetGroupIDListCallback(boolean runInUIThread) {
        super(runInUIThread);
    }

    public abstract void gotResult(int responseCode, String responseMessage, List<Long> groupIDList);

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        gotResult(responseCode, responseMessage, null);
    }
}

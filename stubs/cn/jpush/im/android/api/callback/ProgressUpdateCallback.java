// Stands in for cn.jpush.im.android.api.callback.ProgressUpdateCallback (an IM SDK callback,
// served by no registry): the progress (0..1) of a media upload or download.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

public abstract class ProgressUpdateCallback extends BasicCallback {
    public ProgressUpdateCallback() {
        super();
    }

    public ProgressUpdateCallback(boolean runInUIThread) {
        super(runInUIThread);
    }

    public abstract void onProgressUpdate(double progress);

    @Override
    public void gotResult(int responseCode, String responseMessage) {
    }
}

// Stands in for cn.jpush.im.android.api.callback.DownloadCompletionCallback (an IM SDK callback,
// served by no registry): the end of a media download with the file; a result without data passes none.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

import java.io.File;

public abstract class DownloadCompletionCallback extends BasicCallback {
    public DownloadCompletionCallback() {
        super();
    }

    public DownloadCompletionCallback(boolean runInUIThread) {
        super(runInUIThread);
    }

    public abstract void onComplete(int responseCode, String responseMessage, File file);

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        onComplete(responseCode, responseMessage, null);
    }
}

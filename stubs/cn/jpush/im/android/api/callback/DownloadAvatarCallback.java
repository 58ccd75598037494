// Stands in for cn.jpush.im.android.api.callback.DownloadAvatarCallback (an IM SDK callback, served by no
// registry): the result with its data; a result without data (gotResult(int, String)) passes none.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;
import java.io.File;

public abstract class DownloadAvatarCallback extends BasicCallback {
    public DownloadAvatarCallback() {
        super();
    }

    public DownloadAvatarCallback(boolean runInUIThread) {
        super(runInUIThread);
    }

    public abstract void gotResult(int responseCode, String responseMessage, File avatar);

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        gotResult(responseCode, responseMessage, null);
    }
}

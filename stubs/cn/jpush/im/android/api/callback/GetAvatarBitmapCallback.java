// Stands in for cn.jpush.im.android.api.callback.GetAvatarBitmapCallback (an IM SDK callback, served by no
// registry): the result with its data; a result without data (gotResult(int, String)) passes none.
package cn.jpush.im.android.api.callback;

import android.graphics.Bitmap;
import cn.jpush.im.api.BasicCallback;

public abstract class GetAvatarBitmapCallback extends BasicCallback {
    public GetAvatarBitmapCallback() {
        super();
    }

    public GetAvatarBitmapCallback(boolean runInUIThread) {
        super(runInUIThread);
    }

    public abstract void gotResult(int responseCode, String responseMessage, Bitmap avatarBitmap);

    @Override
    public void gotResult(int responseCode, String responseMessage) {
        gotResult(responseCode, responseMessage, null);
    }
}

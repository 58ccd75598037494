// Stands in for cn.jpush.im.android.utils.MediaDownloader (the IM SDK's download of a received
// message's image or voice from its file server, served by no registry). There is no file server:
// each download answers NO_SERVER.
package cn.jpush.im.android.utils;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.tasks.GetUserInfoTask;

public class MediaDownloader {

    public void downloadImage(Message message, DownloadCompletionCallback callback) {
        CallbackHelper.onResult(callback, GetUserInfoTask.NO_SERVER, "no file server",
                CallbackHelper.CallbackType.DOWNLOAD_COMPLETION);
    }

    public void downloadVoice(Message message, DownloadCompletionCallback callback) {
        CallbackHelper.onResult(callback, GetUserInfoTask.NO_SERVER, "no file server",
                CallbackHelper.CallbackType.DOWNLOAD_COMPLETION);
    }
}

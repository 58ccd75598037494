// Stands in for cn.jpush.android.service.DownloadTask (the push SDK's download of a push task's
// file, served by no registry). The constructor downloads task.downloadUrl over HTTP into the
// app's external files folder "push" (a file already downloaded for the task, kept in the cache
// bundle, counts as resumed) and tells the callback: onProgress while reading, then onSuccess(path,
// resumed) or onFailed(code): 0 no network, 1 a connection error (can be retried), 2 an HTTP error
// status, 3 the file could not be written.
package cn.jpush.android.service;

import android.content.Context;
import android.os.Bundle;

import cn.jpush.android.data.PushTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask {
    public static boolean isNetworkConnected = true;

    public abstract static class DownloadCallback {
        public abstract void onProgress(long currentSize, long totalSize);

        public abstract void onFailed(int resultCode);

        public abstract void onSuccess(String path, boolean resumed);
    }

    public static boolean canRetry(int resultCode) {
        return resultCode == 1;
    }

    public DownloadTask(Context context, PushTask task, Bundle cache, DownloadCallback callback) {
        String cached = cache.getString(String.valueOf(task.messageId));
        if (cached != null && new File(cached).exists()) {
            callback.onSuccess(cached, true);
            return;
        }
        if (!isNetworkConnected) {
            callback.onFailed(0);
            return;
        }
        File dir = new File(context.getExternalFilesDir(null), "push");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            callback.onFailed(3);
            return;
        }
        HttpURLConnection connection = null;
        try {
            URL url = new URL(task.downloadUrl);
            String name = new File(url.getPath()).getName();
            File file = new File(dir, name.isEmpty() ? String.valueOf(task.messageId) : name);
            connection = (HttpURLConnection) url.openConnection();
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                callback.onFailed(2);
                return;
            }
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out;
            try {
                out = new FileOutputStream(file);
            } catch (IOException e) {
                in.close();
                callback.onFailed(3);
                return;
            }
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    callback.onProgress(done, total > 0 ? total : done);
                }
            } finally {
                out.close();
                in.close();
            }
            cache.putString(String.valueOf(task.messageId), file.getAbsolutePath());
            callback.onSuccess(file.getAbsolutePath(), false);
        } catch (IOException e) {
            callback.onFailed(1);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

/*
 * Loads bitmaps by URL from a memory cache, then a file cache, then an OkHttp download on a shared
 * two-thread pool, and posts the result to the main thread. downloadImage checks memory itself on
 * the calling thread. loadBitmap runs on the pool: it tries the file named by the URL's MD5 in
 * mCachedDir, downloads when that file is absent or fails to decode, writes the downloaded bytes
 * back when file caching is on, and stores the bitmap in the soft-reference map when asked. The
 * memory map is locked on itself because pool threads and the caller use it at the same time.
 */
package com.galrotix.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galrotix.util.MD5Util;
import com.galrotix.util.NetHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 异步下载图片：在后台线程取图，结果在主线程通过 ImageCallback 交回。
 * 可选把图片缓存在内存（软引用）和缓存目录的文件里（文件名为地址的 MD5），
 * 下次先从内存、再从文件取，都没有才去下载。
 */
public class AsyncImageLoader {

    private static final String TAG = "AsyncImageLoader";

    /**
     * 图片下载完成（或失败）的回调，失败时 bitmap 为 null。
     */
    public interface ImageCallback {
        void onImageLoaded(Bitmap bitmap, String imageUrl);
    }

    /**
     * Static, so all loader instances share these two worker threads; at most two loads run at
     * once across the app, and further requests queue.
     */
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(2);

    /**
     * Keyed by the exact URL string; soft references let the VM free bitmaps under memory
     * pressure, and such an entry is dropped on its next lookup.
     */
    private final Map<String, SoftReference<Bitmap>> mMemoryCache = new HashMap<String, SoftReference<Bitmap>>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private boolean bCache2File = false;
    private String mCachedDir;

    public AsyncImageLoader(Context context) {
        // Keeping the application context means this loader does not hold on to an Activity; the
        // default file cache directory is the app's cache dir.
        mContext = context.getApplicationContext();
        mCachedDir = mContext.getCacheDir().getAbsolutePath();
    }

    /**
     * 是否把下载的图片存成文件
     */
    public void setCache2File(boolean bCache) {
        bCache2File = bCache;
    }

    /**
     * 图片文件的缓存目录
     */
    public void setCachedDir(String strDir) {
        mCachedDir = strDir;
    }

    /**
     * @param url          图片地址
     * @param cache2Memory 是否把图片留在内存缓存里；不留时每次都得到新解码的图片，调用者可自行回收
     * @param callback     在主线程回调
     */
    public void downloadImage(final String url, final boolean cache2Memory, final ImageCallback callback) {
        Bitmap bmp = getBitmapFromMemory(url);
        if (bmp != null) {
            // A memory hit calls back at once, on the calling thread and before downloadImage
            // returns, without going through the handler.
            callback.onImageLoaded(bmp, url);
            return;
        }

        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread; loadBitmap may return null, and the callback is still
                // called with null.
                final Bitmap bitmap = loadBitmap(url, cache2Memory);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(bitmap, url);
                    }
                });
            }
        });
    }

    private Bitmap getBitmapFromMemory(String url) {
        synchronized (mMemoryCache) {
            SoftReference<Bitmap> ref = mMemoryCache.get(url);
            if (ref != null) {
                Bitmap bmp = ref.get();
                // A recycled bitmap counts as a miss and is removed, so it is not handed out
                // again.
                if (bmp != null && !bmp.isRecycled()) {
                    return bmp;
                }
                mMemoryCache.remove(url);
            }
        }
        return null;
    }

    private Bitmap loadBitmap(String url, boolean cache2Memory) {
        Bitmap bitmap = null;
        File file = getCacheFile(url);

        // 先取文件缓存
        if (file != null && file.exists()) {
            // A corrupt cache file decodes to null and falls through to a fresh download, which
            // then overwrites it.
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }

        if (bitmap == null) {
            byte[] data = download(url);
            if (data != null) {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // Only bytes that decode to a bitmap are written, so the file cache never holds
                // data that failed to decode here.
                if (bitmap != null && bCache2File && file != null) {
                    saveFile(file, data);
                }
            }
        }

        if (bitmap != null && cache2Memory) {
            synchronized (mMemoryCache) {
                mMemoryCache.put(url, new SoftReference<Bitmap>(bitmap));
            }
        }
        return bitmap;
    }

    private File getCacheFile(String url) {
        // Returning null turns off both reading and writing of the file cache, so with
        // setCache2File(false) files already on disk are ignored.
        if (!bCache2File || mCachedDir == null || mCachedDir.isEmpty()) {
            return null;
        }
        File dir = new File(mCachedDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Hashing the URL gives a fixed-length file name with no slashes or query characters.
        return new File(dir, MD5Util.getMD5(url));
    }

    private byte[] download(String url) {
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = NetHelper.getOKHttpClient().newCall(request).execute();
            try {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    // Non-2xx responses and empty bodies give null; the finally block closes the
                    // response in every case, including after bytes() has read the body.
                    return body.bytes();
                }
            } finally {
                response.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "download failed: " + url, e);
        } catch (IllegalArgumentException e) {
            // 不是 http/https 地址
            Log.e(TAG, "bad url: " + url);
        }
        return null;
    }

    private void saveFile(File file, byte[] data) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
        } catch (IOException e) {
            Log.e(TAG, "save failed: " + file, e);
        } finally {
            if (out != null) {
                try {
                    // A failure to close is ignored; a failed write has already been logged above.
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}

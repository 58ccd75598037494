/*
 * Decodes an image file off the main thread, sampled down toward the screen's pixel size, and
 * shows it in an ImageView. It uses the same bounds-then-decode passes and sample rule as
 * BitmapResWorkerTask.
 */
package com.galrotix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 在后台按屏幕尺寸采样解码图片文件，完成后显示到 ImageView。
 * execute(文件路径)
 */
public class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
    private final WeakReference<ImageView> imageViewReference;
    private final int reqWidth;
    private final int reqHeight;

    public BitmapWorkerTask(ImageView imageView) {
        // WeakReference 保证 ImageView 可被回收
        imageViewReference = new WeakReference<ImageView>(imageView);
        DisplayMetrics dm = imageView.getResources().getDisplayMetrics();
        // The screen size is read once here, in the orientation current at construction.
        reqWidth = dm.widthPixels;
        reqHeight = dm.heightPixels;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // Only the first argument is read.
        String strPath = params[0];

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(strPath, options);
        options.inSampleSize = BitmapResWorkerTask.calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // A path that cannot be decoded yields null, which onPostExecute ignores, leaving the
        // view's current image.
        return BitmapFactory.decodeFile(strPath, options);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (isCancelled())
            return;
        final ImageView imageView = imageViewReference.get();
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}

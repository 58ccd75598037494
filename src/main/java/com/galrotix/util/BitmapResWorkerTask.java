/*
 * Decodes a drawable resource off the main thread at a reduced size and posts it to an ImageView.
 * doInBackground first reads only the bounds, picks a sample size with calculateInSampleSize, then
 * decodes the pixels. onPostExecute sets the result only if the task was not cancelled and the
 * view still exists. BitmapWorkerTask also uses calculateInSampleSize.
 */
package com.galrotix.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 在后台按所需尺寸采样解码图片资源，完成后显示到 ImageView。
 * execute(资源id, 宽, 高)
 */
public class BitmapResWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
    private final WeakReference<ImageView> imageViewReference;
    private final Resources resources;

    public BitmapResWorkerTask(ImageView imageView) {
        // WeakReference 保证 ImageView 可被回收
        imageViewReference = new WeakReference<ImageView>(imageView);
        // Resources are taken now so the background thread never touches the view.
        resources = imageView.getResources();
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        int nRes = params[0];
        int reqWidth = params[1];
        int reqHeight = params[2];

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, nRes, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, nRes, options);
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

    /**
     * 宽高都不小于所需尺寸的最大2的幂采样倍数
     */
    static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: a 2000x1500 image wanted at 500x400 halves to 1000x750, which still covers both
        // sides, so the factor becomes 2; then 750/2 = 375 is below 400, so the loop stops and
        // returns 2, giving a 1000x750 decode.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}

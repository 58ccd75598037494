/*
 * Callback that receives a loaded bitmap, its target ImageView and its source URL.
 */
package cn.rongcloud.im.ui.widget.linkpreview;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface DowloadImageCallback {
    void onLoaded(ImageView pic, Bitmap bm, String pictureUrl);
}

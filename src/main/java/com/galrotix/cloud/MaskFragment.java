/*
 * Shows either a single image or a composite of two downloaded images, split vertically at
 * batteryLevel percent of the width. updateView starts a chain. The left URL is downloaded and its
 * callback posts MSG_IMG_LEFT. dispatchHandler then downloads the right URL, whose callback posts
 * MSG_IMG_RIGHT, and compose draws both into bmpResult and closes the loading dialog. Both
 * downloads share one lazily built loader, and resetRes recycles the three bitmap fields together.
 */
package com.galrotix.cloud;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.actionbar.BaseFragment;
import com.trt.c.R;

import renvanix.util.DisplayUtil;

public class MaskFragment extends BaseFragment {

    private final String TAG = "MaskFragment";
    private View viewRoot;
    private AsyncImageLoader loader;
    /**
     * Percentage of the composite width, counted from the left, that keeps the left image; compose
     * expects 0 to 100.
     */
    public int batteryLevel = 50;
    private ImageView resultView = null;
    private Bitmap bmpRight = null, bmpLeft = null;
    /**
     * Empty means not set; updateView does nothing until both are non-empty.
     */
    public String strRightImgUrl = "", strLeftImgUrl = "";
    /**
     * Created on the first compose from the left bitmap's size, reused afterwards, and cleared by
     * resetRes.
     */
    private Bitmap bmpResult;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewRoot = inflater.inflate(R.layout.fragment_main, container, false);
        initHandler();
        getCommonViewOpt().initLoadingDlg(viewRoot.getContext());

        resultView = (ImageView) viewRoot.findViewById(R.id.showResult);

        // A "file" argument bypasses the two-image chain; otherwise updateView(true) only starts
        // downloading if both URL fields were set before the view was created.
        Bundle argus = getArguments();
        if (argus != null && argus.containsKey("file")) {
            showSingleImage(argus.getString("file"));
        } else {
            updateView(true);
        }

        return viewRoot;
    }

    private void initLoader() {
        if (viewRoot == null || loader != null) {
            return;
        }
        loader = new AsyncImageLoader(viewRoot.getContext());
        loader.setCache2File(true);
        loader.setCachedDir(viewRoot.getContext().getCacheDir().getAbsolutePath());
    }


    /**
     * 显示单张图片
     *
     * @param strPath
     */
    public void showSingleImage(String strPath) {
        ImageLoader.getInstance().displayImage(strPath, resultView);
    }

    /**
     * 加载图片
     */
    public void updateView(boolean bReload) {
        if (strLeftImgUrl.equals("") || strRightImgUrl.equals("")) {
            return;
        }
        // A local file is shown directly, so earlier bitmaps are recycled first and no composite
        // is built.
        if (strLeftImgUrl.startsWith("file://")) {
            resetRes();
            showSingleImage(strLeftImgUrl);
        } else if (strLeftImgUrl.equals(strRightImgUrl)) { // 只有一张的情况
            loadSkinImage(strLeftImgUrl, true);
        } else {
            if (bReload) {
                loadSkinImage(strLeftImgUrl, true);
            } else {
                compose();
            }
        }
    }

    private void showLeft() {
        // Second step of the chain: the left bitmap is stored, so the right one is requested.
        loadSkinImage(strRightImgUrl, false);
    }

    private void showRight() {
        compose();
    }

    // 加载图片
    private void loadSkinImage(String imgUrl, final boolean bLeft) {
        if (imgUrl == null || viewRoot == null) {
            return;
        }

        // The dialog stays up across both downloads and is dismissed only when MSG_IMG_RIGHT is
        // handled.
        getCommonViewOpt().showLoadingDlg();

        initLoader();
        loader.downloadImage(imgUrl, false, new AsyncImageLoader.ImageCallback() {

            @Override
            public void onImageLoaded(Bitmap bitmap, String imageUrl) {
                // A failed download falls back to the bundled placeholder so the chain still
                // advances; if the fragment is detached the placeholder is null and compose later
                // refuses to draw.
                if (bitmap != null) {
                    if (bLeft) {
                        bmpLeft = transImg(bitmap);
                    } else {
                        bmpRight = transImg(bitmap);
                    }
                } else {
                    if (bLeft) {
                        bmpLeft = transImg(decodeResource(R.mipmap.pictures_no));
                    } else {
                        bmpRight = transImg(decodeResource(R.mipmap.pictures_no));
                    }
                }
                if (bLeft) {
                    getHandler().sendEmptyMessage(MSG_IMG_LEFT);
                } else {
                    getHandler().sendEmptyMessage(MSG_IMG_RIGHT);
                }
            }

        });
    }

    // 缩放图片
    private Bitmap transImg(Bitmap img) {
        // Wider images are scaled to screen width keeping the aspect ratio, so 2160x1440 on a
        // 1080-pixel screen becomes 1080x720. Narrower ones are returned as is. The source is
        // recycled, so only the returned bitmap may be used.
        if (img == null) {
            return null;
        }

        int screenWidth = DisplayUtil.getScreenMetrics(getContext()).x;
        if (img.getWidth() > screenWidth) {
            Bitmap resizeBitmap = Bitmap.createScaledBitmap(img, screenWidth,
                    (img.getHeight() * screenWidth) / img.getWidth(), true);
            img.recycle();

            img = resizeBitmap;
        }

        return img;
    }

    private Bitmap decodeResource(int id) {
        Bitmap bmp = null;
        // Resources are reached through the host, so a detached fragment gets null.
        if (isAdded()) {
            bmp = BitmapFactory.decodeResource(getResources(), id);
        }
        return bmp;
    }

    // 合成图片
    private void compose() {
        // Both sides need a live bitmap; a missing or recycled one makes this a logged no-op.
        if (bmpLeft == null || bmpLeft.isRecycled()) {
            Log.e(TAG, "compose ERROR: bmpLeft is not valuable");
            return;
        }
        if (bmpRight == null || bmpRight.isRecycled()) {
            Log.e(TAG, "compose ERROR: bmpRight is not valuable");
            return;
        }

        if (bmpResult == null) {
            bmpResult = Bitmap.createBitmap(bmpLeft.getWidth(), bmpLeft.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bmpResult);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(bmpLeft, 0, 0, null);
        // With a 1080-wide result and batteryLevel 50, nLeftWidth is 540. Columns 0 to 539 keep
        // the left image, and the right image's columns from 540 to its own width are copied over
        // the same area. At 100 the source rectangle is empty and only the left image shows.
        int nLeftWidth = bmpResult.getWidth() * batteryLevel / 100;
        canvas.drawBitmap(bmpRight, new Rect(nLeftWidth, 0, bmpRight.getWidth(), bmpRight.getHeight()), new Rect(nLeftWidth, 0, bmpRight.getWidth(), bmpRight.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        canvas.save(0x1f);
        canvas.restore();

        resultView.setImageBitmap(bmpResult);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // 释放资源
        releaseRes();
    }

    /**
     * 重置资源
     */
    private void resetRes() {
        // The view is cleared first so it never draws a bitmap recycled below; nulling each field
        // makes the next compose or download start fresh.
        if (resultView != null) {
            resultView.setImageBitmap(null);
        }

        if (bmpResult != null && !bmpResult.isRecycled()) {
            bmpResult.recycle();
            bmpResult = null;
        }

        if (bmpRight != null && !bmpRight.isRecycled()) {
            bmpRight.recycle();
            bmpRight = null;
        }

        if (bmpLeft != null && !bmpLeft.isRecycled()) {
            bmpLeft.recycle();
            bmpLeft = null;
        }
    }

    /**
     * 释放资源
     */
    private void releaseRes() {
        if (resultView != null) {
            resultView.setImageBitmap(null);
        }
        resetRes();

        System.gc();
    }

    /**
     * Codes posted by the download callback and routed in dispatchHandler.
     */
    private static final int MSG_IMG_LEFT = 0;
    private static final int MSG_IMG_RIGHT = 1;

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case MSG_IMG_LEFT:
                showLeft();
                break;
            case MSG_IMG_RIGHT:
                showRight();
                // The right image is the last step, so the dialog opened for the downloads closes
                // here.
                getCommonViewOpt().dismissLoadingDlg();
                break;

            default:
                break;
        }
    }


    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onUserNeedLogout() {

    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void onMyRefresh() {

    }

}

/*
 * Front-camera capture screen that takes a photo, shows it for confirmation, then hands a
 * processed image file on. onCreate wires the views, selects the front camera on the shared
 * CameraInterface and reads whether it was launched from DermalSkinDataActivity. The shutter
 * button or a volume key calls doTakePicture with mJpegPictureCallback. That callback turns the
 * JPEG into a 960×1280 image held in previewBitmap and switches to save mode. The shutter button's
 * tag holds the current mode (MODE_TAKE_PHOTO or MODE_SAVE_PHOTO), is first set in onResume, and
 * is read by onKeyDown and the click handler. Saving goes through handler message 1 to
 * dispatchHandler, which writes the file and either starts the next screen or returns the path as
 * a result.
 */
package renvanix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galrotix.actionbar.BaseFragmentActivity;
import com.galrotix.cloud.dermal.DermalSkinDataActivity;
import com.galrotix.cloud.dermal.NoDermalSkinDataActivity;
import com.galrotix.cloud.guidepages.VideoActivity;
import com.galrotix.util.BmpHelper;
import com.galrotix.util.Common;
import com.galrotix.util.FileUtil;
import com.trt.c.R;

import java.io.File;

import renvanix.camera.CameraInterface;
import renvanix.camera.preview.CameraSurfaceView;
import renvanix.util.DisplayUtil;

public class CameraActivity extends BaseFragmentActivity {

    private SimpleDraweeView gif_guide;

    private CameraSurfaceView surfaceView = null;
    /**
     * Stays -1 until initViewParams sets it from the screen rate.
     */
    private float previewRate = -1f;

    private ImageView shutterBtn;
    private View layout_gif;
    private ImageView img_previewPhoto;
    private View layout_useGuide;

    /**
     * Enabled in onResume and disabled in onPause, so rotation updates reach the camera only while
     * the screen is in the foreground.
     */
    private MyOrientationDetector mOriDetector = null;
    /**
     * Decoded capture kept between taking and saving; non-null means save mode on resume. It is
     * recycled and cleared on retake, save or destroy.
     */
    private Bitmap previewBitmap = null;
    /**
     * Mode values are stored as the shutter button's tag rather than in a field.
     */
    private final int MODE_TAKE_PHOTO = 1;
    private final int MODE_SAVE_PHOTO = 2;

    /**
     * False unless the launching intent says otherwise; it decides whether save and cancel start
     * another screen or just finish.
     */
    boolean bfromDermalSkinDataActivity = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera);
        getCommonViewOpt().initLoadingDlg(this);

        layout_useGuide = findViewById(R.id.layout_useGuide);

        mOriDetector = new MyOrientationDetector(this);

        // initUI must run before initViewParams, which reads surfaceView and shutterBtn.
        initUI();
        initViewParams();

        // layout_gif must be found here, before onResume calls setShutterBtnMod, which toggles its
        // visibility.
        initGifGuide();

        // Both views get their own BtnListeners instance; onClick branches on view id, so one
        // class serves both.
        shutterBtn.setOnClickListener(new BtnListeners());
        findViewById(R.id.img_cancel).setOnClickListener(new BtnListeners());

        if (getIntent().hasExtra("fromDermalSkinDataActivity")) {
            bfromDermalSkinDataActivity = getIntent().getBooleanExtra("fromDermalSkinDataActivity", false);
        }

        CameraInterface.getInstance().setbUserFrontCamera(true);

    }


    private void initGifGuide() {
        layout_gif = findViewById(R.id.layout_gif);
        gif_guide = (SimpleDraweeView) findViewById(R.id.gif_guide);
        DraweeController draweeController =
                Fresco.newDraweeControllerBuilder()
                        .setUri("res:///2131493468")
                        .setAutoPlayAnimations(true)
                        .build();
        gif_guide.setController(draweeController);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mOriDetector.enable();

        // Restores the mode after a pause and re-enables the shutter: a surviving capture keeps
        // the save view, otherwise the camera view shows.
        if (previewBitmap != null) {
            setShutterBtnMod(MODE_SAVE_PHOTO);
        } else {
            setShutterBtnMod(MODE_TAKE_PHOTO);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mOriDetector.disable();
    }

    /**
     * Stretches bmpSrc to exactly the screen size, ignoring its aspect ratio, then crops the top
     * width×4/3 region and scales it to 960×1280. For example, on a 1080×1920 screen the crop is
     * 1080×1440, which scales down to 960×1280. The caller still owns and recycles bmpSrc.
     */
    private Bitmap getFixScreenSquarePic(Bitmap bmpSrc) {
        Bitmap screenBitmap, resultBitmap;
        Canvas canvas;
        Paint paint;
        Rect rcWindow;
        int nDestWidth, nDestHeihgt;

        rcWindow = new Rect();
        img_previewPhoto.getWindowVisibleDisplayFrame(rcWindow);

        Point p = DisplayUtil.getScreenMetrics(this);

        screenBitmap = Bitmap.createBitmap(p.x, p.y, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(screenBitmap);
        paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        canvas.drawBitmap(bmpSrc, new Rect(0, 0, bmpSrc.getWidth(), bmpSrc.getHeight()), new Rect(0, 0,
                screenBitmap.getWidth(), screenBitmap.getHeight()), paint);

        nDestWidth = 960;
        nDestHeihgt = 1280;

        // 按3:4比例截取屏幕图的上部并缩放到目标尺寸
        resultBitmap = Bitmap.createBitmap(nDestWidth, nDestHeihgt, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(resultBitmap);
        paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(screenBitmap, new Rect(0, 0, screenBitmap.getWidth(), screenBitmap.getWidth() * 4 / 3),
                new Rect(0, 0, nDestWidth, nDestHeihgt), paint);
        // The full-screen intermediate is only needed for the crop, so it is freed here.
        screenBitmap.recycle();
        return resultBitmap;
    }

    private void initUI() {
        img_previewPhoto = (ImageView) findViewById(R.id.img_previewPhoto);
        surfaceView = (CameraSurfaceView) findViewById(R.id.camera_surfaceview);
        shutterBtn = (ImageView) findViewById(R.id.btn_shutter);
        View layout_useGuide = findViewById(R.id.layout_useGuide);

        // Tapping the guide area opens VideoActivity with mediaType "12".
        layout_useGuide.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(),
                        VideoActivity.class);
                intent.putExtra("mediaType", "12");
                startActivity(intent);
            }
        });
    }


    private void initViewParams() {

        // The surface is sized to the full screen, and its preview rate is set before the new
        // layout params are applied.
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        Point p = DisplayUtil.getScreenMetrics(this);
        params.width = p.x;
        params.height = p.y;
        previewRate = DisplayUtil.getScreenRate(this); // 默认全屏的比例预览
        surfaceView.setPreviewRate(previewRate);
        surfaceView.setLayoutParams(params);

        // 手动设置拍照按钮的大小为80dip×80dip
        ViewGroup.LayoutParams p2 = shutterBtn.getLayoutParams();
        p2.width = DisplayUtil.dip2px(this, 80);
        p2.height = DisplayUtil.dip2px(this, 80);
        shutterBtn.setLayoutParams(p2);

        // Registers this activity with the CameraInterface singleton.
        CameraInterface.getInstance().setActivity(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bResult;

        // In save mode every key takes default handling. In take mode, key codes 24 and 25 (volume
        // up and down) act as the shutter and are consumed, so they do not change the volume.
        if ((Integer) shutterBtn.getTag() == MODE_SAVE_PHOTO) {
            bResult = super.onKeyDown(keyCode, event);
        } else if (keyCode == 25 || keyCode == 24) // 音量上、下键按键
        {
            // Disabled until the picture callback calls setShutterBtnMod, which re-enables it.
            shutterBtn.setEnabled(false);
            // 拍照
            CameraInterface.getInstance().doTakePicture(mJpegPictureCallback);
            bResult = true;
        } else {
            bResult = super.onKeyDown(keyCode, event);
        }
        return bResult;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }

    }


    private void setShutterBtnMod(int nMode) {

        // Capture and save both disable the button, so every mode switch turns it back on.
        shutterBtn.setEnabled(true);
        shutterBtn.setTag(nMode);

        if (nMode == MODE_SAVE_PHOTO) {
            shutterBtn.setImageResource(R.drawable.cloud_take_photo_save_btn);
            layout_gif.setVisibility(View.INVISIBLE);
            img_previewPhoto.setVisibility(View.VISIBLE);
            if (previewBitmap != null) {
                img_previewPhoto.setImageBitmap(previewBitmap);
            }
        } else if (nMode == MODE_TAKE_PHOTO) {
            shutterBtn.setImageResource(R.drawable.cloud_take_photo_btn);
            layout_gif.setVisibility(View.VISIBLE);
            img_previewPhoto.setVisibility(View.INVISIBLE);
            // Leaving save mode discards the capture. The image view is cleared before recycling
            // so it never draws a recycled bitmap.
            if (previewBitmap != null) {
                img_previewPhoto.setImageBitmap(null);
                previewBitmap.recycle();
                previewBitmap = null;
            }
        }

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            // Message 1 is sent by the shutter in save mode. If previewBitmap is null, nothing
            // happens and the shutter stays disabled.
            case 1: {
                if (previewBitmap != null) {
                    // Writes the capture to a new file with 300 as the size argument; the bitmap
                    // is freed right after, since only the path is passed on.
                    String strPicPath = BmpHelper.compressImage(previewBitmap, 300);
                    previewBitmap.recycle();
                    previewBitmap = null;

                    if (!bfromDermalSkinDataActivity) {
                        Intent i = new Intent(this, DermalSkinDataActivity.class);
                        i.putExtra("newPicPath", strPicPath);
                        startActivity(i);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("newPicPath", strPicPath);
                        // The path goes back in the launching intent's extras, so the caller gets
                        // it from onActivityResult.
                        setResult(RESULT_OK, getIntent().putExtras(bundle));
                    }
                    finish();
                }
                break;
            }
        }
    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void onUserNeedLogout() {
        Common.gotoHome(this);
    }


    /**
     * Returns "" for null data. Otherwise it builds the final image through a chain of bitmaps,
     * recycling each one once the next exists. The chain is: bounds, compress to 800, rotate, crop
     * to 960×1280, convert, then write with compressImage. The path of that last file is returned.
     */
    private String savePic2Disk(byte[] data) {
        String strPicPath;

        if (data == null) {
            strPicPath = "";
        } else {
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels; those
            // sizes feed compressImage4WH.
            newOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, newOpts);

            Bitmap bmpCompressed = BmpHelper.compressImage4WH(data, newOpts.outWidth, newOpts.outHeight, 800);
            // A temporary file is written only so its orientation can be read; it is deleted at
            // the end.
            String strPath = BmpHelper.saveBitmap(bmpCompressed);
            int nDegree = BmpHelper.readPictureDegree(strPath);
            // Maps the value read from the file to a rotation: 0→90, 1→0, 2→-90, 3→180; any other
            // value is used unchanged. The bitmap is then rotated by the negated value, so a read
            // of 0 rotates by -90.
            switch (nDegree) {
                case 0:
                    nDegree = 90;
                    break;
                case 1:
                    nDegree = 0;
                    break;
                case 2:
                    nDegree = -90;
                    break;
                case 3:
                    nDegree = 180;
                    break;
            }

            Bitmap bmpRotated = BmpHelper.rotateBitmap(bmpCompressed, -nDegree);
            bmpCompressed.recycle();
            Bitmap bmpSquare = getFixScreenSquarePic(bmpRotated);
            bmpRotated.recycle();


            Bitmap bmpConvert = BmpHelper.convertBmp(bmpSquare);
            bmpSquare.recycle();

            strPicPath = BmpHelper.compressImage(bmpConvert, 300);

            bmpConvert.recycle();

            // Requests collection after several large bitmaps have been freed.
            System.gc();
            FileUtil.deleteFile(strPath);
        }

        return strPicPath;
    }

    /**
     * 拍照回调函数
     */
    Camera.PictureCallback mJpegPictureCallback = new Camera.PictureCallback() {
        // Runs the save chain on the JPEG, then decodes the resulting file into previewBitmap and
        // deletes the file. Only the in-memory bitmap survives until dispatchHandler writes a new
        // file.
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            String strPicPath = null;

            strPicPath = savePic2Disk(data);

            File imgFile = new File(strPicPath);
            if (imgFile != null && imgFile.exists()) {
                previewBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            }
            FileUtil.deleteFile(strPicPath);

            // Switches to save mode, which re-enables the shutter and shows previewBitmap in place
            // of the guide.
            setShutterBtnMod(MODE_SAVE_PHOTO);

        }
    };


    /**
     * 设备方向检测
     */
    public class MyOrientationDetector extends OrientationEventListener {
        public MyOrientationDetector(Context context) {
            super(context);
        }

        /**
         * The orientation angle is not used; the current display rotation is read instead, and
         * each of the four standard rotations triggers setCameraOrientation.
         */
        @Override
        public void onOrientationChanged(int orientation) {
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            // 根据当前屏幕方向更新相机方向
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_90:
                case Surface.ROTATION_180:
                case Surface.ROTATION_270: {
                    CameraInterface.getInstance().setCameraOrientation();
                    break;
                }
                // 其他方向忽略
                default:
                    break;
            }
        }

    }


    private class BtnListeners implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int nTag;
            switch (v.getId()) {
                case R.id.btn_shutter: // 拍照按钮
                    nTag = (Integer) shutterBtn.getTag();
                    if (nTag == MODE_SAVE_PHOTO)// 保存照片
                    {
                        // Disabling blocks a second save while message 1 is pending.
                        shutterBtn.setEnabled(false);
                        Common.sendMessage(getHandler(), "", 1);
                    } else if (nTag == MODE_TAKE_PHOTO) {
                        shutterBtn.setEnabled(false);
                        // 拍照
                        CameraInterface.getInstance().doTakePicture(mJpegPictureCallback);
                    }
                    break;
                case R.id.img_cancel: // 取消

                    nTag = (Integer) shutterBtn.getTag();
                    if (nTag == MODE_SAVE_PHOTO) {
                        // 返回拍照状态
                        CameraInterface.getInstance().startPreview();
                        setShutterBtnMod(MODE_TAKE_PHOTO);
                    } else if (nTag == MODE_TAKE_PHOTO) {
                        // Cancel in take mode opens NoDermalSkinDataActivity first, unless
                        // launched from DermalSkinDataActivity.
                        if (!bfromDermalSkinDataActivity) {
                            Intent i = new Intent(CameraActivity.this, NoDermalSkinDataActivity.class);
                            startActivity(i);
                        }

                        finish();

                    }

                    break;
            }
        }
    }


}

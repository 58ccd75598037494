/*
 * Runs a two-mode screen. In take-photo mode the front-camera preview is shown and the shutter
 * takes a picture; in crop mode the decoded photo is shown under CropTongueView and the same
 * button uploads. nMode together with the button and cancel handlers switches between the modes.
 * tongueBitmap is held only in crop mode and is recycled when returning to take-photo mode or on
 * destroy. The upload goes through Data2Server with this activity as the listener; OnRunFinish
 * posts a message that dispatchHandler handles, either finishing with the analysis id or
 * re-enabling the button for another try.
 */
package renvanix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrotix.actionbar.BaseFragmentActivity;
import com.galrotix.tongue.tongueActivity;
import com.galrotix.update.SendTopicPopupWindow;
import com.galrotix.util.BmpHelper;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.FileUtil;
import com.trt.c.R;

import renvanix.camera.CameraInterface;
import renvanix.camera.preview.CameraSurfaceView;
import renvanix.util.DisplayUtil;

/**
 * 舌象拍照：前置摄像头拍舌头，拍好后在 CropTongueView 上拖动8个点圈出舌头轮廓，
 * 确定后截取包含轮廓的正方形（四周留边）上传，连同各点在截图上的坐标。
 * 上传成功后返回 analyseId（RESULT_OK）；带 openResultView=true 启动时再打开舌诊结果界面。
 */
public class tongueCameraActivity extends BaseFragmentActivity implements Data2Server.OnRunFinishListener {

    private CameraSurfaceView surfaceView = null;
    private ImageView shutterBtn;
    private View layout_guide;
    private View layout_crop;
    private CropTongueView cropTongueView;
    private ImageView img_tongue;
    private SendTopicPopupWindow updateWindow;

    private MyOrientationDetector mOriDetector = null;
    // 拍得的照片（已转正、镜像成与预览一致）
    private Bitmap tongueBitmap = null;
    /**
     * Path of the cropped file being uploaded; it is deleted when the upload ends, whether it
     * succeeded or failed.
     */
    private String strPicPath = "";

    private final int MODE_TAKE_PHOTO = 1;
    private final int MODE_CROP_PHOTO = 2;
    /**
     * The shutter and cancel buttons check this to decide what they do.
     */
    private int nMode = MODE_TAKE_PHOTO;

    // 上传的舌象图片：手机拍照
    private static final String PHOTO_TYPE_PHONE = "1";
    // 截图时在轮廓外接正方形四周留的边（像素）
    private static final int PIC_PADDING = 20;
    // 照片长边的最大像素
    private static final int PIC_MAX_SIZE = 1280;

    /**
     * Read from the launching intent; false when the extra is absent.
     */
    private boolean openResultView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera_tongue);
        getCommonViewOpt().initLoadingDlg(this);

        if (getIntent().hasExtra("openResultView")) {
            openResultView = getIntent().getBooleanExtra("openResultView", false);
        }

        mOriDetector = new MyOrientationDetector(this);

        initUI();
        initViewParams();

        // 拍舌头用前置摄像头，在 surface 打开相机之前选好
        CameraInterface.getInstance().setbUserFrontCamera(true);
        CameraInterface.getInstance().setbUseFlashLight(false);
        setMode(MODE_TAKE_PHOTO);
    }

    private void initUI() {
        surfaceView = (CameraSurfaceView) findViewById(R.id.camera_surfaceview);
        shutterBtn = (ImageView) findViewById(R.id.btn_shutter);
        layout_guide = findViewById(R.id.layout_guide);
        layout_crop = findViewById(R.id.layout_crop);
        cropTongueView = (CropTongueView) findViewById(R.id.cropTongueView);
        img_tongue = (ImageView) findViewById(R.id.img_tongue);

        BtnListeners listeners = new BtnListeners();
        shutterBtn.setOnClickListener(listeners);
        findViewById(R.id.img_cancel).setOnClickListener(listeners);
        findViewById(R.id.tv_resetPoint).setOnClickListener(listeners);
    }

    private void initViewParams() {
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        Point p = DisplayUtil.getScreenMetrics(this);
        // The preview is sized to the whole screen in pixels.
        params.width = p.x;
        params.height = p.y;
        // 按全屏比例预览，照片与屏幕比例相近，圈点时照片铺满屏幕宽度
        surfaceView.setPreviewRate(DisplayUtil.getScreenRate(this));
        surfaceView.setLayoutParams(params);

        ViewGroup.LayoutParams p2 = shutterBtn.getLayoutParams();
        // 80dp square shutter, converted to pixels for this screen's density.
        p2.width = DisplayUtil.dip2px(this, 80);
        p2.height = DisplayUtil.dip2px(this, 80);
        shutterBtn.setLayoutParams(p2);

        CameraInterface.getInstance().setActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The orientation detector runs only between resume and pause.
        mOriDetector.enable();
    }

    @Override
    public void onPause() {
        super.onPause();
        mOriDetector.disable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateWindow != null) {
            updateWindow.doDismiss();
        }
        releaseBitmap();
    }

    /**
     * 拍照模式显示预览和取景框；圈点模式显示照片和轮廓点，快门键变为确定
     */
    private void setMode(int mode) {
        nMode = mode;
        // Re-enabled on every mode switch, because taking a picture and starting an upload both
        // disable it.
        shutterBtn.setEnabled(true);
        if (mode == MODE_CROP_PHOTO) {
            shutterBtn.setImageResource(R.drawable.cloud_take_photo_save_btn);
            layout_guide.setVisibility(View.INVISIBLE);
            layout_crop.setVisibility(View.VISIBLE);
        } else {
            shutterBtn.setImageResource(R.drawable.cloud_take_photo_btn);
            layout_guide.setVisibility(View.VISIBLE);
            layout_crop.setVisibility(View.INVISIBLE);
            // The view drops its reference to the photo before the photo is recycled below.
            img_tongue.setImageBitmap(null);
            releaseBitmap();
        }
    }

    private void releaseBitmap() {
        if (tongueBitmap != null) {
            tongueBitmap.recycle();
            tongueBitmap = null;
        }
    }

    /**
     * 把照片放到圈点界面：缩放、平移复位，各点回到默认位置
     */
    private void showCropPhoto(Bitmap bmp) {
        tongueBitmap = bmp;
        // scale and dx are static fields of CropTongueView, so they are reset here for each new
        // photo.
        CropTongueView.scale = 1f;
        CropTongueView.dx = 0f;
        img_tongue.setScaleX(1f);
        img_tongue.setScaleY(1f);
        img_tongue.setTranslationX(0f);
        img_tongue.setTranslationY(0f);
        img_tongue.setImageBitmap(tongueBitmap);
        setMode(MODE_CROP_PHOTO);
        // 首次布局时 CropTongueView 自己摆好各点，之后每张新照片都复位
        if (cropTongueView.isLaidOut()) {
            cropTongueView.resetPointPosition();
        }
    }

    /**
     * 照片在 img_tongue 中（fitCenter）上边的空白高度
     */
    private int getPicTop() {
        // The Y translation of the image matrix is the blank band above the photo; it is passed to
        // CropTongueView together with the photo width.
        float[] values = new float[9];
        img_tongue.getImageMatrix().getValues(values);
        return (int) values[Matrix.MTRANS_Y];
    }

    /**
     * 截取轮廓外接正方形四周各加 PIC_PADDING 的区域，超出照片的部分留空，返回保存的文件路径
     */
    private String saveCropPic(Rect rcPic) {
        // Example: a contour square from 100 to 300 on both axes becomes 80 to 320, a 240-pixel
        // square.
        Rect rcDest = new Rect(rcPic.left - PIC_PADDING, rcPic.top - PIC_PADDING,
                rcPic.right + PIC_PADDING, rcPic.bottom + PIC_PADDING);
        // A new ARGB bitmap starts fully transparent, so any part that lies outside the photo
        // stays empty.
        Bitmap bmpCrop = Bitmap.createBitmap(rcDest.width(), rcDest.height(), Bitmap.Config.ARGB_8888);
        Rect rcSrc = new Rect(rcDest);
        // intersect clips rcSrc to the photo bounds and returns false when they do not overlap,
        // which leaves the crop blank.
        if (rcSrc.intersect(0, 0, tongueBitmap.getWidth(), tongueBitmap.getHeight())) {
            Rect rcDraw = new Rect(rcSrc);
            // Shifting by the padded rectangle's origin puts the clipped source in the same place
            // in the crop: if rcDest.left is -10, photo column 0 lands at crop column 10.
            rcDraw.offset(-rcDest.left, -rcDest.top);
            Canvas canvas = new Canvas(bmpCrop);
            canvas.drawBitmap(tongueBitmap, rcSrc, rcDraw, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        // The crop bitmap is recycled right after this call, so compressImage must be finished
        // with it when it returns.
        String strPath = BmpHelper.compressImage(bmpCrop, 300);
        bmpCrop.recycle();
        return strPath;
    }

    /**
     * 圈点完成：计算各点坐标、截图并上传
     */
    private void uploadTonguePic() {
        // Does nothing when there is no photo to crop.
        if (tongueBitmap == null) {
            return;
        }
        // Disabled so a second upload cannot start; it is re-enabled on failure in dispatchHandler
        // or by setMode.
        shutterBtn.setEnabled(false);
        int nTop = getPicTop();
        float nPicOriWidth = tongueBitmap.getWidth();
        Rect rcPic = cropTongueView.getRect(nPicOriWidth, nTop);
        // getPointJson also receives PIC_PADDING, the same margin that saveCropPic adds around the
        // rectangle.
        String coordinateListJson = cropTongueView.getPointJson(nPicOriWidth, nTop, PIC_PADDING);
        strPicPath = saveCropPic(rcPic);

        showUpLoadingDlg();
        // The result comes back through OnRunFinish, since this activity is passed as the
        // listener.
        Data2Server.uploadTongueSkinPic(getHandler(), this, PHOTO_TYPE_PHONE, strPicPath, "",
                coordinateListJson, this);
    }

    private void showUpLoadingDlg() {
        // The popup is created once and reused for later uploads; onDestroy dismisses it.
        if (updateWindow == null) {
            updateWindow = new SendTopicPopupWindow(this);
            updateWindow.setContent("正在上传图片");
        }
        updateWindow.showPopupWindow(shutterBtn);
    }

    /**
     * 上传线程回调：成功发消息1（result），失败发消息45（error）
     */
    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        // This method only posts to the handler; all UI work happens in dispatchHandler.
        if (DataConvert.getSucessFlag(strRet))
            Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 1);
        else
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case 1: { // 上传成功
                // The id is read from the "ret" string carried by the message.
                String analyseId = DataConvert.getJsonStr(msg.getData().getString("ret"), "analyseId");
                if (updateWindow != null)
                    updateWindow.doDismiss();
                // The temporary crop file is no longer needed once it has been uploaded.
                FileUtil.deleteFile(strPicPath);

                Intent intent = new Intent();
                intent.putExtra("analyseId", analyseId);
                setResult(RESULT_OK, intent);
                // The result is set before finish so the caller receives it. The result screen is
                // then started from the finishing activity.
                finish();
                if (openResultView) {
                    Intent i = new Intent(this, tongueActivity.class);
                    i.putExtra("analyseId", analyseId);
                    startActivity(i);
                }
                break;
            }
            case 45: // 上传失败（错误提示已由基类显示），留在圈点界面可再次上传
            // Codes -1 and -2 get the same cleanup as a failed upload.
            case -1:
            case -2:
                if (updateWindow != null)
                    updateWindow.doDismiss();
                FileUtil.deleteFile(strPicPath);
                strPicPath = "";
                shutterBtn.setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * 解码、转正（竖屏下前置摄像头的照片需逆时针转90度）并左右镜像，与预览画面一致
     */
    private Bitmap decodePic(byte[] data) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // The first pass reads only the JPEG's size; compressImage4WH then uses that size with
        // PIC_MAX_SIZE to decode a scaled bitmap.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, newOpts);
        Bitmap bmp = BmpHelper.compressImage4WH(data, newOpts.outWidth, newOpts.outHeight, PIC_MAX_SIZE);
        if (bmp == null) {
            return null;
        }
        // Each intermediate bitmap is recycled once the next one has been made.
        Bitmap bmpRotated = BmpHelper.rotateBitmap(bmp, -90);
        bmp.recycle();
        Bitmap bmpConvert = BmpHelper.convertBmp(bmpRotated);
        bmpRotated.recycle();
        return bmpConvert;
    }

    /**
     * 拍照回调函数
     */
    Camera.PictureCallback mJpegPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Bitmap bmp = null;
            // A null buffer and a failed decode both end in the else branch.
            if (data != null) {
                bmp = decodePic(data);
            }
            if (bmp != null) {
                showCropPhoto(bmp);
            } else {
                // 照片不可用，回到拍照状态
                CameraInterface.getInstance().startPreview();
                setMode(MODE_TAKE_PHOTO);
            }
        }
    };

    @Override
    public void onMySaveInstanceState(Bundle outState) {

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
     * 设备方向检测
     */
    public class MyOrientationDetector extends OrientationEventListener {
        public MyOrientationDetector(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Only the display rotation is read, not the sensor angle. Each of the four rotations
            // reapplies the camera orientation, so this runs on every orientation event.
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_90:
                case Surface.ROTATION_180:
                case Surface.ROTATION_270:
                    CameraInterface.getInstance().setCameraOrientation();
                    break;
                default:
                    break;
            }
        }
    }

    private class BtnListeners implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_shutter:
                    if (nMode == MODE_CROP_PHOTO) { // 确定轮廓并上传
                        uploadTonguePic();
                    } else { // 拍照
                        // The button stays disabled until the picture callback switches mode,
                        // which re-enables it.
                        shutterBtn.setEnabled(false);
                        CameraInterface.getInstance().doTakePicture(mJpegPictureCallback);
                    }
                    break;
                case R.id.img_cancel:
                    if (nMode == MODE_CROP_PHOTO) { // 重拍
                        // The preview restarts before setMode releases the photo.
                        CameraInterface.getInstance().startPreview();
                        setMode(MODE_TAKE_PHOTO);
                    } else {
                        finish();
                    }
                    break;
                case R.id.tv_resetPoint: // 各点回到默认位置
                    cropTongueView.resetPointPosition();
                    break;
                default:
                    break;
            }
        }
    }
}

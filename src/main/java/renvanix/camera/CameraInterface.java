/*
 * Keeps one shared Android camera and drives it through open, preview, capture and release.
 * Callers set the facing, the flash choice and the activity first, because doOpenCamera reads the
 * facing and doStartPreview reads the flash choice and the activity. The surface view then calls
 * doOpenCamera, doStartPreview and doStopCamera from its surface callbacks. The camera, its id and
 * the isPreviewing flag are the shared state, and each method checks them so that repeated or
 * out-of-order calls return quietly. Preview and picture sizes are chosen by aspect ratio, and the
 * display angle follows the screen rotation and the sensor mounting.
 */
package renvanix.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 全局唯一的相机：打开、预览、拍照、按屏幕方向设置预览方向、释放。
 * 相机由 CameraSurfaceView 在 surface 创建时打开、尺寸确定时开始预览、surface 销毁时释放；
 * 使用前由界面设好前/后摄像头、闪光灯和所在的 Activity（Activity 实现 Camera.PreviewCallback 时收到预览帧）。
 */
public class CameraInterface {
    private static final String TAG = "CameraInterface";

    // 未开始预览前按 4:3 计算预览区域
    private static final float DEFAULT_PREVIEW_RATE = 4f / 3f;

    /**
     * Created lazily on first use; every caller shares the same camera through it.
     */
    private static CameraInterface mCameraInterface;

    private Camera mCamera;
    /**
     * Index passed to Camera.open, or -1 when none was chosen; setCameraOrientation reads it to
     * look up the facing and the mounting angle.
     */
    private int mCameraId = -1;
    /**
     * True from a preview start until a stop, a release or a capture; it keeps the preview from
     * being started twice and blocks taking a picture without a running preview.
     */
    private boolean isPreviewing = false;
    /**
     * Long side over short side of the last chosen preview size; reused when a caller passes a
     * rate of zero or less.
     */
    private float mPreviewSizeRate = DEFAULT_PREVIEW_RATE;
    private boolean bUserFrontCamera = false;
    private boolean bUseFlashLight = false;
    private Activity mActivity;

    private CameraInterface() {
    }

    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized CameraInterface getInstance() {
        if (mCameraInterface == null) {
            mCameraInterface = new CameraInterface();
        }
        return mCameraInterface;
    }

    /**
     * 选择前置(true)或后置摄像头，下次打开相机时生效
     */
    public void setbUserFrontCamera(boolean bFront) {
        bUserFrontCamera = bFront;
    }

    /**
     * 拍照时是否使用闪光灯，下次开始预览时生效
     */
    public void setbUseFlashLight(boolean bUse) {
        bUseFlashLight = bUse;
    }

    /**
     * 相机所在的界面，用于取得屏幕方向；它实现 Camera.PreviewCallback 时接收预览帧
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * 打开所选的摄像头；没有该朝向的摄像头时打开第一个
     */
    public void doOpenCamera() {
        Log.i(TAG, "doOpenCamera");
        // An already open camera is kept as is, so a facing chosen later has no effect until
        // doStopCamera releases it.
        if (mCamera != null) {
            return;
        }
        int nWanted = bUserFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK;
        int nCount = Camera.getNumberOfCameras();
        mCameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < nCount; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == nWanted) {
                mCameraId = i;
                break;
            }
        }
        try {
            // With no camera of the wanted facing, index 0 is used when any camera exists; with no
            // cameras the id stays -1 and the no-argument Camera.open is used, which returns null
            // when there is no back camera.
            if (mCameraId < 0 && nCount > 0) {
                mCameraId = 0;
            }
            mCamera = mCameraId >= 0 ? Camera.open(mCameraId) : Camera.open();
        } catch (RuntimeException e) {
            // 相机被占用或没有权限
            e.printStackTrace();
            // Leaves mCamera null, so every later method returns without doing anything.
            mCamera = null;
        }
    }

    /**
     * 设置参数并开始预览；previewRate 为预览区域的长边比短边，小于等于0时用当前比例
     */
    public void doStartPreview(SurfaceHolder holder, float previewRate) {
        Log.i(TAG, "doStartPreview");
        if (mCamera == null) {
            return;
        }
        // Parameters such as the preview size cannot be changed while a preview runs, so an active
        // preview is stopped first; this also lets surfaceChanged call here again.
        if (isPreviewing) {
            mCamera.stopPreview();
            isPreviewing = false;
        }
        if (previewRate <= 0) {
            previewRate = mPreviewSizeRate;
        }

        Camera.Parameters params = mCamera.getParameters();
        params.setPictureFormat(android.graphics.ImageFormat.JPEG);

        Camera.Size previewSize = getPropSize(params.getSupportedPreviewSizes(), previewRate);
        if (previewSize != null) {
            params.setPreviewSize(previewSize.width, previewSize.height);
            // Stores the ratio actually chosen, e.g. 1920x1080 gives 1.777, so the picture size
            // below and later calls follow the real preview shape rather than the requested one.
            mPreviewSizeRate = (float) previewSize.width / (float) previewSize.height;
        }
        // Matching the picture ratio to the preview keeps the captured photo the same shape as
        // what was shown.
        Camera.Size pictureSize = getPropSize(params.getSupportedPictureSizes(), mPreviewSizeRate);
        if (pictureSize != null) {
            params.setPictureSize(pictureSize.width, pictureSize.height);
        }

        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        List<String> flashModes = params.getSupportedFlashModes();
        String strFlash = bUseFlashLight ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF;
        // Focus and flash modes are set only when the device lists them, since an unlisted value
        // makes setParameters fail.
        if (flashModes != null && flashModes.contains(strFlash)) {
            params.setFlashMode(strFlash);
        }

        // A rejected parameter set is only logged; the preview still starts with the camera's
        // existing settings.
        try {
            mCamera.setParameters(params);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        // Recomputed on every preview start so a rotated screen gets the matching angle.
        setCameraOrientation();
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Frames go to the activity only when it implements the callback; otherwise no frame
        // callback is installed.
        if (mActivity instanceof Camera.PreviewCallback) {
            mCamera.setPreviewCallback((Camera.PreviewCallback) mActivity);
        }
        mCamera.startPreview();
        isPreviewing = true;
    }

    /**
     * 重新开始预览（拍照后预览会停止）；相机未打开或已在预览时不做事
     */
    public void startPreview() {
        if (mCamera != null && !isPreviewing) {
            // The callback is set again because stopPreview and doTakePicture clear it.
            if (mActivity instanceof Camera.PreviewCallback) {
                mCamera.setPreviewCallback((Camera.PreviewCallback) mActivity);
            }
            mCamera.startPreview();
            isPreviewing = true;
        }
    }

    public void stopPreview() {
        if (mCamera != null && isPreviewing) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            isPreviewing = false;
        }
    }

    /**
     * 停止预览并释放相机
     */
    public void doStopCamera() {
        Log.i(TAG, "doStopCamera");
        if (mCamera != null) {
            // The callback is removed before release so no frame is delivered for a released
            // camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            isPreviewing = false;
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 拍照，JPEG 数据交给 jpegCallback；拍照后预览停止，需要时调用 startPreview 恢复。
     * 相机未在预览时不拍。
     */
    public void doTakePicture(Camera.PictureCallback jpegCallback) {
        if (isPreviewing && mCamera != null) {
            // The camera stops its preview by itself when it takes a picture, so the flag is
            // cleared here and startPreview must be called to resume; the frame callback is
            // dropped for the same period.
            isPreviewing = false;
            mCamera.setPreviewCallback(null);
            mCamera.takePicture(null, null, jpegCallback);
        }
    }

    /**
     * 按当前屏幕方向和摄像头的安装角度设置预览方向（前置摄像头的画面是镜像的）
     */
    public void setCameraOrientation() {
        if (mCamera == null || mActivity == null) {
            return;
        }
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        // 没有摄像头信息时按后置、安装角度90处理
        int nFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        int nOrientation = 90;
        if (mCameraId >= 0 && mCameraId < Camera.getNumberOfCameras()) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraId, info);
            nFacing = info.facing;
            nOrientation = info.orientation;
        }

        // Worked: a back camera mounted at 90 on a screen rotated 90 gives (90 - 90 + 360) % 360 =
        // 0; a front camera mounted at 270 at rotation 0 gives 270, then (360 - 270) % 360 = 90,
        // the second step undoing the front camera's mirroring.
        int result;
        if (nFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (nOrientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (nOrientation - degrees + 360) % 360;
        }
        try {
            mCamera.setDisplayOrientation(result);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * 预览尺寸的长边比短边（如 640x480 为 1.333）；未开始预览时为 4:3
     */
    public float getPreviewSizeRate() {
        return mPreviewSizeRate;
    }

    /**
     * 取宽高比最接近 rate 的尺寸，比例相同时取较大的
     */
    private Camera.Size getPropSize(List<Camera.Size> list, float rate) {
        // A missing or empty list gives null; the caller then keeps the camera's current size.
        if (list == null || list.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size s : list) {
            // The ratio is long side over short side, so it does not depend on whether sizes are
            // listed wide or tall.
            float r = (float) Math.max(s.width, s.height) / (float) Math.min(s.width, s.height);
            float diff = Math.abs(r - rate);
            // Ratios within 0.01 of the best count as equal and the larger area wins: for rate
            // 1.777, 1280x720 and 1920x1080 both differ by about 0, so 1920x1080 is kept, while
            // 640x480 at 1.333 loses.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && s.width * s.height > best.width * best.height)) {
                best = s;
                // Min keeps bestDiff at the smallest difference seen even when a near-tie with a
                // larger area replaced best.
                bestDiff = Math.min(diff, bestDiff);
            }
        }
        return best;
    }
}

/*
 * Ties the shared camera to this view's surface: the camera opens when the surface is created, the
 * preview starts with this view's ratio once its size is known, and the camera is released when
 * the surface is destroyed.
 */
package renvanix.camera.preview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import renvanix.camera.CameraInterface;

/**
 * 相机预览：surface 创建时打开相机，尺寸确定时按预览比例开始预览，销毁时释放相机
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraSurfaceView";

    private SurfaceHolder mSurfaceHolder;
    // 预览区域的长边比短边，小于等于0时由 CameraInterface 决定
    private float mPreviewRate = -1f;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceHolder = getHolder();
        mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        mSurfaceHolder.addCallback(this);
    }

    /**
     * Must be called before the surface reports its size, since surfaceChanged passes the value on
     * to doStartPreview.
     */
    public void setPreviewRate(float previewRate) {
        mPreviewRate = previewRate;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i(TAG, "surfaceCreated");
        CameraInterface.getInstance().doOpenCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i(TAG, "surfaceChanged");
        // May run several times for one surface; doStartPreview stops a running preview before
        // applying new parameters.
        CameraInterface.getInstance().doStartPreview(holder, mPreviewRate);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(TAG, "surfaceDestroyed");
        CameraInterface.getInstance().doStopCamera();
    }
}

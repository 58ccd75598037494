/*
 * Scans QR codes from the live back-camera preview and turns a found code into a product lookup.
 * Each frame arrives in onPreviewFrame, which hands one frame at a time to a background thread for
 * decoding; decoded text goes to the handler, which stops the preview and asks the server about
 * the code. The server reply comes back as a handler message: a product id opens the product
 * screen and ends this one, while no id or an error clears the found flag and restarts the
 * preview. The two volatile flags are shared by the frame callback, the decode thread and the
 * handler.
 */
package scan_ewm;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.galrotix.actionbar.BaseFragmentActivity;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.ToastUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.trt.c.R;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

import renvanix.camera.CameraInterface;
import renvanix.camera.preview.CameraSurfaceView;
import renvanix.util.DisplayUtil;

/**
 * 扫一扫：后置摄像头预览，逐帧识别二维码；识别到后按二维码向服务器取商品，打开商品详情。
 * 服务器没有对应商品时提示并继续扫描。
 */
public class CamerScanActivity extends BaseFragmentActivity implements Camera.PreviewCallback,
        DataFromServer.OnDataFromServerFinishListener {

    /**
     * Handler message for decoded text; REQ_QRCODE is both the request code given to
     * commodityQrcode and the message code matched for its result.
     */
    private static final int MSG_DECODED = 1;
    private static final int REQ_QRCODE = 2;

    private CameraSurfaceView surfaceView;
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();

    // 正在识别一帧（在后台线程）
    private volatile boolean bDecoding = false;
    // 已识别到二维码，等待服务器结果
    private volatile boolean bFound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_ewm);
        getCommonViewOpt().initLoadingDlg(this);

        // Limits the reader to QR codes and reads their text as UTF-8.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        multiFormatReader.setHints(hints);

        surfaceView = (CameraSurfaceView) findViewById(R.id.camera_surfaceview);
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        Point p = DisplayUtil.getScreenMetrics(this);
        params.width = p.x;
        params.height = p.y;
        // Screen height over width, so the camera picks a preview size of the same shape as the
        // full-screen view.
        surfaceView.setPreviewRate(DisplayUtil.getScreenRate(this));
        surfaceView.setLayoutParams(params);

        findViewById(R.id.img_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 扫码用后置摄像头，在 surface 打开相机之前选好；本界面接收预览帧
        CameraInterface.getInstance().setbUserFrontCamera(false);
        CameraInterface.getInstance().setbUseFlashLight(false);
        // Registering this activity makes doStartPreview install it as the frame callback.
        CameraInterface.getInstance().setActivity(this);
    }

    /**
     * 预览帧（NV21）：空闲时交给后台线程识别，识别中或已识别到时丢弃
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Frames arriving while a decode runs or while a found code awaits the server are dropped,
        // so frames are decoded one after another with the shared reader.
        if (bDecoding || bFound || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        // Set before the thread starts so the next frame is already refused.
        bDecoding = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String strText = decode(data, width, height);
                // bFound is checked again so a code is reported only once.
                if (strText != null && !bFound) {
                    bFound = true;
                    Common.sendMessage(getHandler(), strText, MSG_DECODED);
                }
                // Cleared last, after any message is sent, so the next frame can be decoded.
                bDecoding = false;
            }
        }).start();
    }

    /**
     * 识别一帧中的二维码，没有时返回null
     */
    private String decode(byte[] data, int width, int height) {
        // NV21 starts with a width*height luminance plane, the only part the source reads; a
        // shorter buffer cannot hold it.
        if (data.length < width * height) {
            return null;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            Result result = multiFormatReader.decodeWithState(bitmap);
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Reset after every attempt so no decoder state carries over to the next frame.
            multiFormatReader.reset();
        }
    }

    /**
     * 继续扫描
     */
    private void restartScan() {
        // Cleared before the preview restarts so the first new frame is accepted.
        bFound = false;
        CameraInterface.getInstance().startPreview();
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // Success sends the result under the request's own code; failure sends code 45, which
        // dispatchHandler treats as a scan restart.
        if (DataConvert.getSucessFlag(strRet))
            Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), nReqCode);
        else
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case MSG_DECODED: {
                // The decoded text is read from the "ret" key of the message data.
                String strQrcode = msg.getData().getString("ret");
                // The preview stays stopped while the server is asked, so no further code is found
                // meanwhile.
                CameraInterface.getInstance().stopPreview();
                DataFromServer.commodityQrcode(getCommonViewOpt(), REQ_QRCODE, getHandler(), this, strQrcode, this);
                break;
            }
            case REQ_QRCODE: {
                String commodityId = DataConvert.getJsonStr(msg.getData().getString("ret"), "commodityId");
                // An empty id means no product matches this code.
                if (commodityId.isEmpty()) {
                    ToastUtil.showLongToast(this, "未找到二维码对应的商品");
                    restartScan();
                } else {
                    Common.go2GalrotixProductDetailActivity(this, commodityId);
                    finish();
                }
                break;
            }
            case 45: // 错误提示已由基类显示
            case -1:
            case -2:
                // Codes -1 and -2 also restart the scan.
                restartScan();
                break;
            default:
                break;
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
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onUserNeedLogout() {
        Common.gotoHome(this);
    }
}

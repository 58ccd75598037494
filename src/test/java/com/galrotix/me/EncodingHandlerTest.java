/*
 * Starts the erweima screen against a mock server that answers only the auth-code path, and waits
 * until the QR image view has a drawable. It checks that the request carried codeType=2. It then
 * reads the shown bitmap's pixels back and decodes them with ZXing's QRCodeReader, expecting
 * exactly the auth code the server sent. The server is started before each test and shut down
 * after it.
 */
package com.galrotix.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.galrotix.TestServer;
import com.galrotix.bean.AppUserInfo;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.trt.c.R;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's QR code (erweima) drawn by EncodingHandler.createQRCode from the server's auth code. */
@RunWith(RobolectricTestRunner.class)
public class EncodingHandlerTest {
    /**
     * Mixing ASCII and Chinese characters means the final decode assertion passes only if
     * non-ASCII text survives both encoding and decoding.
     */
    private static final String CODE = "AUTH-7f3a 二维码";

    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        TestServer.initCommon4Server(app);
        AppUserInfo.getInstance().setAccessToken("tok");
        // Only /user/auth/code gets an answer from the lambda; every other path gets null.
        server = TestServer.start(null, url -> url.encodedPath().equals("/user/auth/code")
                ? "{\"success\":true,\"result\":{\"authCode\":\"" + CODE + "\"}}" : null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theShownQrCodeDecodesToTheAuthCode() throws Exception {
        erweima screen = Robolectric.buildActivity(erweima.class).setup().get();
        ImageView qr = screen.findViewById(R.id.iv_qr_image);
        // The image appears only after the server's answer comes back, so the test waits for it
        // instead of asserting right after setup.
        TestServer.await(() -> qr.getDrawable() != null);
        assertTrue("a QR image is shown", qr.getDrawable() instanceof BitmapDrawable);
        // takeRequest returns the first request the server recorded, which is expected to be the
        // auth-code request.
        assertTrue(server.takeRequest().getPath().contains("codeType=2"));

        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        assertEquals(800, bitmap.getWidth());
        // getPixels fills this array row by row with ARGB ints, using the width as the stride;
        // RGBLuminanceSource reads the same layout.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns the luminance into black and white modules; decode throws if no QR
        // code is found, which fails the test.
        assertEquals(CODE, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }
}

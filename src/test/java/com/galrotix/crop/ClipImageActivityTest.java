/*
 * Tests the crop screen reached through the CROP action. A helper writes a 60 by 40 red PNG to the
 * cache, checks that the action resolves to ClipImageActivity and starts it with the picture's
 * file URI. One test waits for the picture to load, presses OK and checks the screen finishes with
 * a file URI to a JPEG sized to the square crop frame. The other presses cancel and expects a
 * canceled result.
 */
package com.galrotix.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galrotix.TestServer;
import com.trt.c.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cropping a picture through the action android.intent.action.CROP, as Fragment_me and UserInfoActivity start it. */
@RunWith(RobolectricTestRunner.class)
public class ClipImageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void okReturnsTheCroppedFrameAsAJpegFile() throws Exception {
        ClipImageActivity crop = open();
        // The image view is taken as the first child of the clip layout.
        ImageView image = (ImageView) ((ViewGroup) crop.findViewById(R.id.clip_image_layout)).getChildAt(0);
        // The picture may be set after setup returns; waiting for the drawable keeps the OK press
        // from cropping an empty view.
        TestServer.await(() -> image.getDrawable() != null);
        assertNotNull("the picture is loaded", image.getDrawable());

        crop.findViewById(R.id.btn_ok).performClick();

        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Uri uri = shadowOf(crop).getResultIntent().getParcelableExtra("crop_image_uri");
        File jpeg = new File(uri.getPath());
        assertEquals("file", uri.getScheme());
        // Only three bytes are read: the JPEG start-of-image marker ff d8 followed by the ff that
        // opens the next marker.
        byte[] head = new byte[3];
        try (InputStream in = new FileInputStream(jpeg)) {
            assertEquals(3, in.read(head));
        }
        assertEquals("JPEG start of image", "ffd8ff", String.format("%02x%02x%02x", head[0], head[1], head[2]));
        // the square frame: the view's width less the padding on both sides
        BitmapFactory.Options size = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile fills outWidth and outHeight without allocating
        // pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(jpeg.getPath(), size);
        // 20 dp of padding on each side, converted with the display density and truncated; e.g. a
        // 480-pixel-wide view at density 1.0 gives 480 - 40 = 440 for both sides of the output.
        int side = image.getWidth() - 2 * (int) (20 * app.getResources().getDisplayMetrics().density);
        assertEquals(side, size.outWidth);
        assertEquals(side, size.outHeight);
    }

    @Test
    public void cancelReturnsCanceled() throws Exception {
        ClipImageActivity crop = open();
        crop.findViewById(R.id.btn_cancel).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    /** Starts whatever handles the crop action with a small PNG from the cache, as the callers do. */
    private ClipImageActivity open() throws Exception {
        // Written to the app's cache directory, which the activity reads through the file URI.
        File png = new File(app.getCacheDir(), "photo.png");
        Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The intent names only the action, so resolveActivity below shows which activity the
        // manifest maps CROP to.
        Intent intent = new Intent("android.intent.action.CROP").putExtra("iamge_uri", Uri.fromFile(png));
        ComponentName handler = intent.resolveActivity(app.getPackageManager());
        // resolveActivity returns null when no activity claims the action, so a missing mapping
        // fails here with an exception instead of an assertion.
        assertEquals(ClipImageActivity.class.getName(), handler.getClassName());
        // The resolved component is set on the intent so the activity is built with the explicit
        // intent a real start would carry.
        return Robolectric.buildActivity(ClipImageActivity.class, intent.setComponent(handler)).setup().get();
    }
}

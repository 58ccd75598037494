/*
 * Checks that the picture picker, started with the extras its comment screens send while external
 * storage reports MEDIA_REMOVED, raises a toast as it starts and that a tap on its bottom folder
 * bar then shows no popup window.
 */
package com.galrotix.circle.pictureselecter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.trt.c.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The picture picker, opened to add pictures to a comment: its folder bar. */
@RunWith(RobolectricTestRunner.class)
public class PictureSelecterActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withoutStorageTheFolderBarOpensNoFolderList() {
        // Set before the activity is built, because the toast is asserted straight after setup, so
        // the storage state must already be in place when the picker starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // as ShopCommentActivity and OrderCommentAddActivity open the picker with no picture chosen yet
        Intent intent = new Intent(app, PictureSelecterActivity.class).putExtra("bSelectTopicImage", true).putExtra("nCountSelected", 0);
        PictureSelecterActivity activity = Robolectric.buildActivity(PictureSelecterActivity.class, intent).setup().get();
        assertEquals("暂无外部存储", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.id_bottom_ly).performClick();

        // Robolectric records each popup window shown in the application; null means the click
        // showed none at all.
        assertNull(shadowOf(app).getLatestPopupWindow());
    }
}

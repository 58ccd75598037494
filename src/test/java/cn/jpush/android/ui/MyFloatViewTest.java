/*
 * A single Robolectric test that writes a 40x40 PNG to the cache folder and points a c message at
 * it. It then shows a MyFloatView through the window manager and checks the view is attached with
 * one child. Finally it drags the view with synthetic touch events and checks the window position
 * and the press callback.
 */
package cn.jpush.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;

import cn.jpush.android.data.c;

@RunWith(RobolectricTestRunner.class)
public class MyFloatViewTest {

    @Test
    public void shownInItsWindowAndDraggedByTheFinger() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // the window service name is a hidden string, emptied in this build
        shadowOf(app).setSystemService("", wm);
        File image = new File(app.getCacheDir(), "message.png");
        FileOutputStream out = new FileOutputStream(image);
        // Any decodable PNG serves here; its pixels are never checked.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        c message = new c();
        message.D = 1;
        message.H = image.getPath();

        MyFloatView view = new MyFloatView(app, message, true);
        // A one-element array lets the anonymous listener set a flag that the test reads.
        final boolean[] pressed = {false};
        view.setFloatViewListener(new MyFloatView.FloatViewListener() {
            @Override
            public void onPress() {
                pressed[0] = true;
            }
        });
        view.showView();
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(view));
        assertEquals(1, view.getChildCount());

        message.D = 0;
        // The MotionEvent.obtain arguments are downTime, eventTime, action, x, y and metaState.
        // From down at (10,10) to a move at (40,70), the window is expected to move by the
        // finger's travel: 40-10 = 30 and 70-10 = 60.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 70, 0));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        assertEquals(30, params.x);
        assertEquals(60, params.y);
        // Released at the last move point, and onPress is still expected to fire after the drag.
        view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 40, 70, 0));
        assertTrue(pressed[0]);
    }
}

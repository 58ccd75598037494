/*
 * Puts a one-shop cart into a ShopCartAdapter inside a plain host activity and sends synthetic
 * touches to a product row. A tap opens the product page, a leftward fling opens the row's swipe
 * menu, and a tap while that menu is open only closes it. The helpers build down, move and up
 * events and idle the main looper so that gesture handling posted in between runs.
 */
package com.galrotix.shopcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.galrotix.bean.ShopCartInfo;
import com.galrotix.bean.ShopCartListInfo;
import com.galrotix.util.DataConvert;
import com.galrotix.widget.swipelistview.SwipeMenuListView;
import com.trt.c.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Touches on a cart product row, which ShopCartProductAdapter hands to GestureHelper. */
@RunWith(RobolectricTestRunner.class)
public class GestureHelperTest {

    @Test
    public void aLeftFlingOpensTheRowMenuAndATapOpensTheProductOrClosesTheMenu() throws Exception {
        // the cart as Fragment_shopcart reads it from the server
        List<ShopCartInfo> cart = DataConvert.handlerJson("{\"result\":[{\"providerId\":\"p1\",\"providerName\":\"Shop\","
                + "\"buyCarProductList\":[{\"id\":\"b1\",\"commodityId\":\"c1\",\"name\":\"Cream\",\"number\":\"2\","
                + "\"price\":\"20\",\"selected\":1}]}]}", ShopCartListInfo.class).getListInfo();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity host = controller.get();
        ListView shops = new ListView(host);
        shops.setAdapter(new ShopCartAdapter(cart, host, null));
        host.setContentView(shops);
        // The views are attached and laid out only once the activity is visible, so row widths and
        // child views exist for the touches.
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the first shop row's product list, a SwipeMenuListView whose menu state is
        // asserted below.
        SwipeMenuListView products = shops.getChildAt(0).findViewById(R.id.listivew_product);
        View row = products.getChildAt(0).findViewById(R.id.layout_item);

        tap(row);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals("com.galrotix.productnew.ProductDetailDragActivity", detail.getComponent().getClassName());
        assertEquals("c1", detail.getStringExtra("productId"));

        // Moves from 80% to 20% of the row width, right to left; on a 1000-pixel row that is 800
        // down to 200.
        fling(row, row.getWidth() * 0.8f, row.getWidth() * 0.2f);
        assertTrue("the delete menu opens", products.isMenuOpen());

        tap(row);
        assertFalse("a tap closes the menu", products.isMenuOpen());
        // getNextStartedActivity consumes the intent it returns, so null here means the second tap
        // started nothing.
        assertNull("and opens nothing", shadowOf(host).getNextStartedActivity());
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // The center of the view, in the view's own coordinates.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        touch(view, t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(view, t, t + 50, MotionEvent.ACTION_UP, x, y);
        // Advancing the clock by 500 ms lets delayed work posted during the tap fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void fling(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        touch(view, t, t, MotionEvent.ACTION_DOWN, fromX, y);
        // Sends four moves in equal steps 10 ms apart. For 800 to 200 the x values are 650, 500,
        // 350 and 200, and the up comes at 50 ms.
        for (int i = 1; i <= 4; i++) {
            touch(view, t, t + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, y);
        }
        touch(view, t, t + 50, MotionEvent.ACTION_UP, toX, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void touch(View view, long down, long time, int action, float x, float y) {
        // All events share the same down time so that the view reads them as one gesture. Meta
        // state 0 means no modifier keys.
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the pool after dispatch, since obtain may reuse instances.
        event.recycle();
    }
}

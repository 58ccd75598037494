/*
 * Opens the VIP tab of MainActivity under Robolectric against a mock server and checks how a
 * coupon-list entry without a vipLevel is drawn. setUp saves the user info, runs the common init
 * and starts a server whose coupon list has two entries: a couponType 0 entry with a level and a
 * couponType 1 entry with only a name. The test lays out the second entry and reads its card's
 * views. tearDown shuts the server down after each test.
 */
package com.galrotix.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.MainActivity;
import com.galrotix.TestServer;
import com.galrotix.bean.AppUserInfo;
import com.trt.c.R;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The VIP tab of MainActivity with the cards the server sends. */
@RunWith(RobolectricTestRunner.class)
public class Fragment_vipTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        AppUserInfo.getInstance().saveUserInfo(app, false);
        // as FirstStartActivity.initCommon4Server does before it starts MainActivity
        TestServer.initCommon4Server(app);
        // Only the path /vip/couponList gets a body here; every other request gets null from this
        // lambda.
        server = TestServer.start(null, url -> url.encodedPath().equals("/vip/couponList")
                ? "{\"success\":true,\"result\":["
                        + "{\"couponId\":11,\"couponType\":0,\"name\":\"面膜8折\",\"commodity\":\"补水面膜\",\"vipLevel\":\"黄金会员\"},"
                        + "{\"couponId\":21,\"couponType\":1,\"name\":\"新春护肤节\"}]}" : null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void vipTabListsAnActivityCardWithoutALevel() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("isAuthErr", false)).setup().get();
        // The click switches MainActivity to the VIP tab.
        activity.findViewById(R.id.layout_shopCart).performClick();
        // Running the queued main-looper tasks lets the fragment be added before the lookup by tag
        // "3" on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentByTag("3").getView().findViewById(R.id.lv_main);
        // The list is filled from the server's response, so this waits until the adapter holds
        // both entries.
        TestServer.await(() -> list.getAdapter().getCount() >= 2);

        assertEquals(2, list.getAdapter().getCount());
        // Selecting position 1 makes the ListView lay out the second entry, the couponType 1 one.
        list.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only laid-out rows, so the adapter position is offset by the first
        // visible one; with first visible 0, position 1 is child 1.
        View card = list.getChildAt(1 - list.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("限时活动", ((TextView) card.findViewById(R.id.tv_typeName)).getText().toString());
        assertEquals("新春护肤节", ((TextView) card.findViewById(R.id.tv_commodity)).getText().toString());
        // Index 2 of getCompoundDrawables is the right-hand drawable of tv_name.
        assertTrue(((TextView) card.findViewById(R.id.tv_name)).getCompoundDrawables()[2] != null);
    }
}

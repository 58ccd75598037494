/*
 * Checks how MainActivity treats the located city when 深圳 was picked earlier. setUp stores a
 * logged-out user, empties the static city list, saves the picked city and starts a local server
 * that answers the city-list path with 深圳市 and 北京市. Each test feeds in a position and a city
 * through system properties, then builds the activity. One test expects no prompt when the located
 * city matches the picked one. The other expects a switch prompt whose confirm button changes both
 * the shown and the saved city.
 */
package com.galrotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galrotix.bean.AppUserInfo;
import com.galrotix.util.GlobalParams;
import com.galrotix.util.PreferenceHelper;
import com.trt.c.R;


import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** A later start of MainActivity, with a city picked before, as the located city is checked against it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityCityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        AppUserInfo.getInstance().saveUserInfo(app, false);
        // g_cityList is static and outlives a test; emptying it makes the size-2 wait in
        // startLocatedIn depend on this test's own fetch, not on a list left from an earlier run.
        GlobalParams.g_cityList.clear();
        PreferenceHelper.setCityName("深圳", app); // as Fragment_home.updateCityName keeps the city picked in CityList
        // as FirstStartActivity.initCommon4Server does before it starts MainActivity
        TestServer.initCommon4Server(app);
        // Only /common/city/list gets a body; the function returns null for every other path. The
        // picked 深圳 lacks the 市 of the server's names, yet the first test expects no prompt for
        // 深圳市.
        server = TestServer.start(null, url -> url.encodedPath().equals("/common/city/list")
                ? "{\"success\":true,\"result\":[{\"id\":\"440300\",\"spell\":\"shenzhen\",\"name\":\"深圳市\"},"
                        + "{\"id\":\"110100\",\"spell\":\"beijing\",\"name\":\"北京市\"}]}" : null);
    }

    @After
    public void tearDown() throws Exception {
        // main is set only inside startLocatedIn, so each test must call it before tearDown runs.
        main.pause().stop().destroy();
        server.shutdown();
        // System properties are process-wide, so the located city and position are cleared to keep
        // them out of later tests.
        System.clearProperty("location.city");
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

    private MainActivity startLocatedIn(String city) throws Exception {
        System.setProperty("location.latitude", "22.54");
        System.setProperty("location.longitude", "114.05");
        System.setProperty("location.city", city);
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("isAuthErr", false)).setup();
        final MainActivity activity = main.get();
        // Two entries means the server's city list has arrived, so the city check has its data
        // before any assertion.
        TestServer.await(() -> GlobalParams.g_cityList.size() == 2);
        return activity;
    }

    @Test
    public void locatedInThePickedCityAsksNothing() throws Exception {
        MainActivity activity = startLocatedIn("深圳市");

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("深圳", ((TextView) activity.findViewById(R.id.btn_prv)).getText().toString());
    }

    @Test
    public void locatedElsewhereAsksToSwitch() throws Exception {
        MainActivity activity = startLocatedIn("北京市");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The tip shows 北京 without the 市 of the located 北京市, between two line breaks.
        assertEquals("\n当前定位到您在北京，是否切换\n", ((TextView) dialog.findViewById(R.id.textView_tip)).getText().toString());
        dialog.findViewById(R.id.textView_ok).performClick();
        // Runs the main-looper work queued by the confirm click, so the label and preference are
        // updated before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京", ((TextView) activity.findViewById(R.id.btn_prv)).getText().toString());
        // Read back with an empty default through the same helper setUp used to store 深圳.
        assertEquals("北京", PreferenceHelper.getCityName(app, ""));
    }
}

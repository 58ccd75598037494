/*
 * Tests the launch path against a MockWebServer. FirstStartActivity asks for the phone-state and
 * coarse-location permissions, registers the device, may check a saved token and fetch IM
 * credentials, and then after 3 s starts the guide or MainActivity. The dispatcher records every
 * request in received and answers from answers by encoded path, with a 404 for any path not put
 * there, so each test fills answers before starting. startAndFollow runs one launch to its end and
 * returns the intent it started. SavedLoginApp seeds a saved login and the guided flag before the
 * application starts. tearDown resets state held in statics, because it would otherwise leak into
 * the next test.
 */
package com.galrotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galrotix.bean.AppUserInfo;
import com.galrotix.tongue.tongueFragment_cloud_new;
import com.galrotix.util.Common4Server;
import com.galrotix.util.PreferenceHelper;
import com.trt.c.R;

import io.rong.imlib.RongIMClient;

import java.time.Duration;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start chain: FirstStartActivity, the guide, and MainActivity, against a MockWebServer. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    /**
     * The same two permissions in the same order as the result arrays handed to
     * onRequestPermissionsResult.
     */
    private static final String[] START_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * The three paths are compared with encodedPath, which has no query string, so requests
     * carrying query parameters still match.
     */
    private static final String REGISTER = "/device/registerDevice";
    private static final String CHECK_TOKEN = "/auth/token/checkToken";
    private static final String IM_TOKEN = "/im/user/common/getImInfo";
    /**
     * The smallest success reply: success true with an empty result.
     */
    private static final String OK = "{\"success\":true,\"result\":{}}";

    /** A user who logged in on an earlier run and went through the guide then. */
    public static class SavedLoginApp extends TestMyApplication {
        @Override
        public void onCreate() {
            // Written before super.onCreate so the application's start-up already finds a
            // logged-in user. commit() writes synchronously, so the values are in place by then.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString("strID", "u7").putString("accessToken", "tok-7").commit();
            // Marking the guide as seen sends the launcher to MainActivity instead of the guide.
            PreferenceHelper.setGuided(this);
            super.onCreate();
        }
    }

    /**
     * Written by the test thread and read by the server's dispatch thread, hence a concurrent map.
     */
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    /**
     * Appended to from server threads and iterated by the test, hence a concurrent queue.
     */
    private final Queue<RecordedRequest> received = new ConcurrentLinkedQueue<>();
    private MockWebServer server;
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                received.add(request);
                // A path with no entry gets a 404, so a test that forgets an answer sees an HTTP
                // error rather than a hang.
                MockResponse answer = answers.get(request.getRequestUrl().encodedPath());
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // main is set only by tests that build MainActivity.
        if (main != null) {
            main.getCommonViewOpt().dismissLogoutDlg(); // its "showing" flag is static
        }
        // A fresh AppUserInfo replaces the singleton so login state from one test does not reach
        // the next.
        AppUserInfo.setInstance(new AppUserInfo());
        server.shutdown();
    }

    @Test
    public void firstStartRegistersTheDeviceAndShowsTheGuideAfterThreeSeconds() throws Exception {
        answers.put(REGISTER, json(OK));
        FirstStartActivity start = Robolectric.buildActivity(FirstStartActivity.class).setup().get();
        // Android asks the user; the user allows and Android answers the activity
        assertEquals(10, shadowOf(start).getLastRequestedPermission().requestCode);
        // Consumes the permission-screen intent so the later getNextStartedActivity returns the
        // guide.
        shadowOf(start).getNextStartedActivity(); // the system's permission screen
        // The permissions are granted before the result is reported, so any check the activity
        // makes afterwards sees them granted.
        shadowOf(app).grantPermissions(START_PERMISSIONS);
        start.onRequestPermissionsResult(10, START_PERMISSIONS,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // the registration is recorded, so a later start with the same SIM does not register again
        TestServer.await(() -> !PreferenceHelper.getIntefaceInfo(app, "").isEmpty());
        // The await above waits for the server reply on an okhttp thread. After it, the stored
        // value must equal the interface info Common4Server holds now.
        assertEquals(Common4Server.getStrCurrentInterfaceInfo(), PreferenceHelper.getIntefaceInfo(app, ""));
        assertEquals("http://127.0.0.1:" + server.getPort(), Common4Server.getHost());
        RecordedRequest register = request(REGISTER);
        assertEquals(Build.MODEL, register.getRequestUrl().queryParameter("model"));
        assertFalse(Common4Server.getDeviceId().isEmpty());
        // The device id must be non-empty and must be the one sent in the registration query.
        assertEquals(Common4Server.getDeviceId(), register.getRequestUrl().queryParameter("deviceId"));

        // The start screen waits 3 s. At 2900 ms nothing has started, and the next 100 ms reach
        // 2900 + 100 = 3000 ms, when the guide starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(start).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(GuidetActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void permissionRefusedTellsTheUserAndCloses() throws Exception {
        FirstStartActivity start = Robolectric.buildActivity(FirstStartActivity.class).setup().get();
        shadowOf(start).getNextStartedActivity(); // the system's permission screen
        // One refused permission is enough: the first is denied and the second granted, yet the
        // activity still gives up.
        start.onRequestPermissionsResult(10, START_PERMISSIONS,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});

        assertTrue(ShadowToast.getTextOfLatestToast().contains("权限中开启获取手机信息、定位权限"));
        assertTrue(start.isFinishing());
        // Idling 4 s runs past the 3 s timer, proving no request goes out and no screen starts
        // after a refusal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(received.isEmpty());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void guideLastPageButtonStartsMainWhichEndsTheFirstStart() throws Exception {
        GuidetActivity guide = Robolectric.buildActivity(GuidetActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        // Moving to the last page and idling lets the pager attach that page. The loop then checks
        // every attached page, and each one must contain the button view.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View button = null;
        int shown = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View b = pager.getChildAt(i).findViewById(R.id.btn_guide_start);
            if (b.getVisibility() == View.VISIBLE) {
                button = b;
                shown++;
            }
        }
        assertEquals(1, shown); // only the last page has the button
        button.performClick();

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // The first-in flag is still set after the guide, and only building MainActivity clears
        // it.
        assertTrue(PreferenceHelper.isFirstIn(app));
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferenceHelper.isFirstIn(app));
    }

    @Test
    public void laterStartGoesToMainAndRegistersOnlyOnce() throws Exception {
        // With the guide marked as seen and no saved login, the launcher should go straight to
        // MainActivity.
        PreferenceHelper.setGuided(app);
        answers.put(REGISTER, json(OK));

        Intent next = startAndFollow();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default of true makes this fail if the extra is missing, not only if it is true.
        assertFalse(next.getBooleanExtra("isAuthErr", true));
        // Only the registration request went out.
        assertEquals(1, received.size());

        next = startAndFollow(); // same device and SIM: straight on, no request
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, received.size());
    }

    @Test
    @Config(application = SavedLoginApp.class)
    public void savedLoginIsCheckedAndConnectsTheImBeforeMain() throws Exception {
        answers.put(REGISTER, json(OK));
        answers.put(CHECK_TOKEN, json(OK));
        // The IM reply carries the token the test then expects in AppUserInfo, plus the IM user
        // id.
        answers.put(IM_TOKEN, json("{\"success\":true,\"result\":{\"userImToken\":\"im-tok\",\"userImId\":\"im-u7\"}}"));

        Intent next = startAndFollow();

        RecordedRequest check = request(CHECK_TOKEN);
        assertEquals("tok-7", check.getRequestUrl().queryParameter("accessToken"));
        assertEquals("u7", check.getRequestUrl().queryParameter("userId"));
        assertEquals("tok-7", request(IM_TOKEN).getRequestUrl().queryParameter("accessToken"));
        assertEquals("im-tok", AppUserInfo.getInstance().getIMToken());
        // The IM client must already be connected before MainActivity is built from the returned
        // intent.
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIMClient.getInstance().getCurrentConnectionStatus());

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(AppUserInfo.getInstance().getLogin());
        // a logged-in user lands on the skin test tab, not on the home tab
        assertTrue(shownTab(main) instanceof tongueFragment_cloud_new);
    }

    @Test
    public void serverErrorAtStartIsShownAndTheAppGoesOn() throws Exception {
        // A bare 500 on registration still lets the launch go on to the guide, since this app has
        // not been guided.
        answers.put(REGISTER, new MockResponse().setResponseCode(500));
        Intent next = startAndFollow();
        assertEquals(GuidetActivity.class.getName(), next.getComponent().getClassName());
        assertNull(ShadowToast.getLatestToast()); // nothing to say for a bare HTTP error
        assertEquals("", PreferenceHelper.getIntefaceInfo(app, "")); // not registered: try again next time

        // A success-false reply with an error desc: the launcher shows desc as a toast and still
        // moves on.
        answers.put(REGISTER, json("{\"success\":false,\"error\":{\"code\":\"DEV-1\",\"desc\":\"设备注册失败\"}}"));
        next = startAndFollow();
        assertEquals("设备注册失败", ShadowToast.getTextOfLatestToast());
        assertEquals(GuidetActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(application = SavedLoginApp.class)
    public void rejectedTokenLogsOutAndMainShowsTheLogoutDialog() throws Exception {
        answers.put(REGISTER, json(OK));
        // The check-token call fails with an auth error code. The test expects the saved token to
        // be cleared, isAuthErr set and no IM token request made.
        answers.put(CHECK_TOKEN, json("{\"success\":false,\"error\":{\"code\":\"AUTH-1002\",\"desc\":\"未认证\"}}"));

        Intent next = startAndFollow();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isAuthErr", false));
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("accessToken", null));
        for (RecordedRequest r : received) {
            // getPath includes the query string, so startsWith is used here and not equals.
            assertFalse(r.getPath().startsWith(IM_TOKEN));
        }

        // Built from the launcher's intent, MainActivity reads isAuthErr true and shows the
        // forced-logout dialog.
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertFalse(AppUserInfo.getInstance().getLogin());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您的账号在另一台设备上登录，您被迫下线",
                ((TextView) dialog.findViewById(R.id.textView_tip)).getText().toString());
    }

    /**
     * Sets the JSON content type along with the body.
     */
    private static MockResponse json(String body) {
        return new MockResponse().setBody(body).setHeader("Content-Type", "application/json");
    }

    /**
     * Starts the launcher with its permissions granted, lets the server answer, then lets the
     * 3 s start screen pass; returns the intent of the screen it started.
     */
    private Intent startAndFollow() throws Exception {
        // Granting before the build means the launcher needs no permission round trip.
        shadowOf(app).grantPermissions(START_PERMISSIONS);
        final FirstStartActivity start = Robolectric.buildActivity(FirstStartActivity.class).setup().get();
        TestServer.await(() -> {
            // Each attempt advances the looper by 500 ms, so the 3 s start timer passes within a
            // few attempts while real threads answer the requests.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return start.isFinishing();
        });
        // Returns null if the launcher finished without starting anything.
        return shadowOf(start).getNextStartedActivity();
    }

    private RecordedRequest request(String path) throws Exception {
        for (RecordedRequest r : received) {
            if (r.getRequestUrl().encodedPath().equals(path)) {
                return r;
            }
        }
        // Fails with the recorded requests listed, rather than returning null.
        throw new AssertionError("no request to " + path + " in " + received);
    }

    /**
     * Returns the first visible fragment placed in the fl_content container, or null when none is
     * shown.
     */
    private static Object shownTab(FragmentActivity activity) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_content && f.isVisible()) {
                return f;
            }
        }
        return null;
    }
}

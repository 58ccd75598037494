package com.galrotix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galrotix.update.UpdateManager;
import com.galrotix.util.Common;
import com.galrotix.util.Common4Server;
import com.galrotix.util.GeneralDeviceId;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.function.Function;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The app's server in tests: a MockWebServer on the address of assets/host_test.properties (webHost). */
public final class TestServer {
    private TestServer() {
    }

    /**
     * Reads the test hosts from the source tree by a relative path, so tests must run with the
     * module directory as working directory. The server then takes the host and port of webHost,
     * and the app's requests reach it unchanged.
     */
    public static MockWebServer start(Dispatcher dispatcher) throws Exception {
        Properties hosts = new Properties();
        try (InputStream in = new FileInputStream(new File("src/main/assets/host_test.properties"))) {
            hosts.load(in);
        }
        URL web = new URL(hosts.getProperty("webHost"));
        MockWebServer server = new MockWebServer();
        server.setDispatcher(dispatcher);
        // Binds that exact address and port. If the port is already held, for example by a server
        // a test did not shut down, the start throws.
        server.start(InetAddress.getByName(web.getHost()), web.getPort());
        return server;
    }

    /**
     * The server answering each request with the body that answer gives for its URL, or a 404 where it
     * gives null; each URL is kept in requests first, when requests is given.
     */
    public static MockWebServer start(List<HttpUrl> requests, Function<HttpUrl, String> answer) throws Exception {
        return start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // dispatch runs on MockWebServer's threads while the test reads on its own thread,
                // so a given list must be safe for concurrent use.
                HttpUrl url = request.getRequestUrl();
                if (requests != null) {
                    requests.add(url);
                }
                String body = answer.apply(url);
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
    }

    /** The server settings, as FirstStartActivity.initCommon4Server sets them before the app's screens run. */
    public static void initCommon4Server(Context app) {
        Common4Server.initInterface(Common.getPropertiesURL(app, "webHost"), Common.getPropertiesURL(app, "IM_Host"),
                UpdateManager.getApkVersion(app), "", GeneralDeviceId.getMobileUUID(app));
    }

    /** Runs the main looper while okhttp threads answer, until the condition holds; fails after 5 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // 100 rounds with a 50 ms sleep each give the wait of about 5 s.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.call()) {
                    return;
                }
            } catch (RuntimeException notYet) {
                // views or adapters not there yet
            }
            Thread.sleep(50);
        }
        // One more idle and check after the last sleep, so a condition met during that sleep still
        // passes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached in 5 s", condition.call());
    }

    /** A finger dragging down the middle of the view from fromY to toY in ten steps, then lifted. */
    public static void drag(View view, float fromY, float toY) {
        // All events share the down time t. The moves come at t+10 to t+100 ms and the lift at
        // t+120 ms.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // For example, from 100 to 500 the moves go to 140, 180 and so on up to 500, so the
            // last move already sits at toY.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
        // Advances the main looper clock by 300 ms, so anything the release posts with a delay
        // also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}

/*
 * Starts PinpaiguanProductActivity with a provider id and a brand name, recreates it, and checks
 * that the brand's product list is requested again with the same provider. The TestServer answers
 * the brand commodity list path with an empty successful result and any other path with null, and
 * records every URL in requests.
 */
package com.galrotix.home.pinpaiguan;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.galrotix.TestServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A brand's products, as a brand row opens them. */
@RunWith(RobolectricTestRunner.class)
public class PinpaiguanProductActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<HttpUrl> requests = new CopyOnWriteArrayList<>();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        TestServer.initCommon4Server(app);
        server = TestServer.start(requests, url -> url.encodedPath().equals("/v3/brand/common/brandCommodityList")
                ? "{\"success\":true,\"result\":[]}" : null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void theBrandsProductsAreAskedForAgainAfterARestart() throws Exception {
        // as Common.startPinpaiguanProductActivity starts it
        Intent intent = new Intent(app, PinpaiguanProductActivity.class).putExtra("providerId", "p9").putExtra("brandName", "品牌");
        // recreate() tears the activity down and builds a new instance from the same intent, which
        // must read providerId again.
        Robolectric.buildActivity(PinpaiguanProductActivity.class, intent).setup().recreate();

        // One request from the first instance and one from the rebuilt one.
        TestServer.await(() -> requests.size() == 2);
        for (HttpUrl url : requests) {
            assertEquals("p9", url.queryParameter("providerId"));
        }
    }
}

/*
 * Sets up Common4Server with the app's hosts, version, a local channel and the device id. It then
 * calls DataFromServer methods and checks the exact path and query that reach the mock server.
 * common holds the device and app parameters expected at the end of every query, encoded as
 * URLEncoder encodes them.
 */
package com.galrotix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.galrotix.TestServer;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.update.UpdateManager;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The request URLs that Common4Server builds for the app's calls, as the server receives them. */
@RunWith(RobolectricTestRunner.class)
public class Common4ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Does nothing, because the tests read the request at the server and not the reply.
     */
    private final DataFromServer.OnDataFromServerFinishListener ignore = (code, ret) -> { };
    private MockWebServer server;
    private String common;

    @Before
    public void setUp() throws Exception {
        String version = UpdateManager.getApkVersion(app);
        String deviceId = GeneralDeviceId.getMobileUUID(app);
        Common4Server.initInterface(Common.getPropertiesURL(app, "webHost"), Common.getPropertiesURL(app, "IM_Host"),
                version, "local", deviceId);
        // URLEncoder encodes a space as + and reserved characters as %XX, the same form the
        // expected query values use.
        common = "deviceId=" + URLEncoder.encode(deviceId, "UTF-8") + "&appVersion=" + URLEncoder.encode(version, "UTF-8")
                + "&channel=local";
        // Every path gets an empty result list, so any call completes.
        server = TestServer.start(null, url -> "{\"success\":true,\"result\":[]}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void paramsGoSortedAndEncodedAfterTheVersionThenTheDeviceAndAppParams() throws Exception {
        // The shop id "s 1&x" must arrive as s+1%26x. The page index 2 and the page size 10 come
        // in alphabetical order, with cityId before them.
        DataFromServer.getProductInfoList(1, new Handler(Looper.getMainLooper()), app, "s 1&x", 2, ignore);

        assertEquals("/v2/commodity/common/list?cityId=" + GlobalParams.getCityID()
                + "&pageIndex=2&pageSize=10&shopId=s+1%26x&" + common, path());
    }

    @Test
    public void noAccessTokenIsSentBeforeLogin() throws Exception {
        // An empty token leaves accessToken out of the query altogether.
        AppUserInfo.getInstance().setAccessToken("");
        DataFromServer.getMyAddressList(new Handler(Looper.getMainLooper()), app, ignore);
        assertEquals("/v3/user/address/addressList?" + common, path());

        AppUserInfo.getInstance().setAccessToken("t/k");
        DataFromServer.getMyAddressList(new Handler(Looper.getMainLooper()), app, ignore);
        // The / in t/k is encoded as %2F.
        assertEquals("/v3/user/address/addressList?accessToken=t%2Fk&" + common, path());
    }

    private String path() throws InterruptedException {
        // Waits up to 5 seconds for the next request in arrival order; null means none came.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull("the app sent the request", request);
        return request.getPath();
    }
}

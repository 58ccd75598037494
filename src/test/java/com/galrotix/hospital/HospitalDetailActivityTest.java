package com.galrotix.hospital;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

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
import org.robolectric.shadows.ShadowToast;

/** A hospital's detail, opened from an appointment or the shop filter: its address row. */
@RunWith(RobolectricTestRunner.class)
public class HospitalDetailActivityTest {
    private Application app;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // as FirstStartActivity.initCommon4Server, and LoginActivity once the server gave the token
        TestServer.initCommon4Server(app);
        AppUserInfo.getInstance().setAccessToken("tok");
        AppUserInfo.getInstance().saveUserInfo(app, true);
        server = TestServer.start(null, url -> url.encodedPath().equals("/shop/shopDetail")
                ? "{\"success\":false,\"error\":{\"code\":\"SHOP-1\",\"desc\":\"门店不存在\"}}" : null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        AppUserInfo.getInstance().saveUserInfo(app, false);
    }

    @Test
    public void theAddressRowOpensNothingWhenTheDetailFailed() throws Exception {
        // as ViewYuyueActivity opens the appointment's hospital
        HospitalDetailActivity activity = Robolectric.buildActivity(HospitalDetailActivity.class,
                new Intent(app, HospitalDetailActivity.class).putExtra("shopId", "1")).setup().get();
        TestServer.await(() -> "门店不存在".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.layout_address).performClick();

        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

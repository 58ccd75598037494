package com.galrotix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrotix.MainActivity;
import com.galrotix.TestServer;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.util.GlobalParams;
import com.trt.c.R;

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

/** The home tab's recommended coupon strip. */
@RunWith(RobolectricTestRunner.class)
public class Fragment_homeTest {
    private final List<HttpUrl> requests = new CopyOnWriteArrayList<>();
    private Application app;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppUserInfo.getInstance().saveUserInfo(app, false);
        GlobalParams.g_strCityName = "";
        GlobalParams.g_cityList.clear();
        System.setProperty("location.latitude", "22.54");
        System.setProperty("location.longitude", "114.05");
        System.setProperty("location.city", "深圳市");
        // as FirstStartActivity.initCommon4Server does before it starts MainActivity
        TestServer.initCommon4Server(app);
        server = TestServer.start(requests, url -> {
            switch (url.encodedPath()) {
                case "/common/city/list":
                    return ok("[{\"id\":\"440300\",\"spell\":\"shenzhen\",\"name\":\"深圳市\"}]");
                case "/v2/coupon/common/listRecommended":
                    return ok("{\"allCount\":\"12\",\"list\":["
                            + "{\"id\":\"1\",\"type\":\"0\",\"title\":\"满100减20\",\"sourceName\":\"花园店\",\"feeValue\":\"20\","
                            + "\"startTime\":\"2024-01-01\",\"endTime\":\"2024-12-31\"},"
                            + "{\"id\":\"2\",\"type\":\"3\",\"title\":\"到店礼\",\"sourceName\":\"\",\"feeValue\":\"0\","
                            + "\"startTime\":\"2024-02-01\",\"endTime\":\"2024-03-01\"}]}");
                default:
                    return null;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        for (String key : new String[] {"location.latitude", "location.longitude", "location.city"}) {
            System.clearProperty(key);
        }
    }

    private static String ok(String result) {
        return "{\"success\":true,\"result\":" + result + "}";
    }

    @Test
    public void homeTabAsksForTheRecommendedCouponsAndShowsTheStrip() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("isAuthErr", false)).setup().get();
        activity.findViewById(R.id.layout_home).performClick();
        View home = activity.findViewById(R.id.fl_content);
        ViewGroup rows = (ViewGroup) home.findViewById(R.id.middle_layout);
        TestServer.await(() -> rows.getChildCount() > 0);

        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_YHQ).getVisibility());
        assertTrue(home.findViewById(R.id.layout_youhuiquan_all).isShown());
        assertEquals("12", ((TextView) home.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(2, rows.getChildCount());
        assertEquals("满100减20", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("花园店发起 ", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_sponser)).getText().toString());
        assertEquals("礼品", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_type)).getText().toString());
        HttpUrl asked = null;
        for (HttpUrl url : requests) {
            if (url.encodedPath().equals("/v2/coupon/common/listRecommended")) {
                asked = url;
            }
        }
        assertEquals("440300", asked.queryParameter("cityId"));
        assertEquals("1", asked.queryParameter("pageIndex"));
    }
}

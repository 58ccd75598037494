/*
 * Opens SetLocationActivity with a mock server that returns a flat list of two cities and accepts
 * the profile update, recording every request URL. The test waits for two rows and checks that the
 * second row shows 北京 although the server sent 北京市. It then clicks that row and waits for the
 * screen to finish. Finally it checks that the last request saved cityId 110100, that the result
 * is RESULT_OK with the name in "location", and that AppUserInfo holds the same name.
 */
package com.galrotix.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.TestServer;
import com.galrotix.bean.AppUserInfo;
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

/** The profile's location list, as UserInfoActivity opens it (request code 4). */
@RunWith(RobolectricTestRunner.class)
public class SetLocationActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Passed to TestServer.start; the test reads the last element of this list as the most recent
     * request.
     */
    private final List<HttpUrl> requests = new CopyOnWriteArrayList<>();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        AppUserInfo.getInstance().setAccessToken("tok7");
        AppUserInfo.getInstance().saveUserInfo(app, true);
        // as FirstStartActivity.initCommon4Server does at the app's start
        TestServer.initCommon4Server(app);
        // Only the city-list and updateUserInfo paths are answered; every other path gets null.
        server = TestServer.start(requests, url -> url.encodedPath().equals("/common/city/list")
                ? "{\"success\":true,\"result\":[{\"id\":\"440300\",\"spell\":\"shenzhen\",\"name\":\"深圳市\"},"
                        + "{\"id\":\"110100\",\"spell\":\"beijing\",\"name\":\"北京市\"}]}"
                : url.encodedPath().equals("/user/common/updateUserInfo") ? "{\"success\":true,\"result\":{}}" : null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        AppUserInfo.getInstance().saveUserInfo(app, false);
    }

    @Test
    public void listsTheCitiesOfTheFlatAnswerAndSavesThePickedOne() throws Exception {
        final SetLocationActivity activity = Robolectric.buildActivity(SetLocationActivity.class,
                new Intent(app, SetLocationActivity.class)).setup().get();
        final ListView cities = (ListView) activity.findViewById(R.id.lv_city);
        // A count of two matches the two entries in the server's answer.
        TestServer.await(() -> cities.getAdapter().getCount() == 2);

        View row = cities.getAdapter().getView(1, null, cities);
        // The server sent 北京市, but the row is expected to show the name without the trailing 市.
        assertEquals("北京", ((TextView) row.findViewById(R.id.tv_city)).getText().toString());
        // Both the position and the id passed are 1, the 北京 row.
        cities.performItemClick(row, 1, 1);
        TestServer.await(activity::isFinishing);

        // The update must be the last request recorded, so nothing after the pick may reach the
        // server before the screen finishes.
        HttpUrl saved = requests.get(requests.size() - 1);
        assertEquals("/user/common/updateUserInfo", saved.encodedPath());
        assertEquals("110100", saved.queryParameter("cityId"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("北京", shadowOf(activity).getResultIntent().getStringExtra("location"));
        // The picked name is also expected in the shared AppUserInfo singleton, not only in the
        // result intent.
        assertEquals("北京", AppUserInfo.getInstance().getLocation());
    }
}

/*
 * Opens MainActivity as a logged-in user, clicks the me tab and waits for the me fragment to fill
 * from a mock server. The server answers the user-info path and the order-count path, where the
 * count depends on the orderStatus query parameter, and records each count URL. The first test
 * checks that four statuses were asked with the token and that each badge shows its count, with a
 * zero count hidden. The second test clicks the user row and expects UserInfoActivity to start.
 * Both tests go through openMeTab.
 */
package com.galrotix.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galrotix.MainActivity;
import com.galrotix.TestServer;
import com.galrotix.bean.AppUserInfo;
import com.trt.c.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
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

/** The me tab of a logged-in user: the order badges and the user row. */
@RunWith(RobolectricTestRunner.class)
public class Fragment_meTest {
    /**
     * The server thread adds to this list while the test thread reads it in await and loops, so a
     * copy-on-write list is used.
     */
    private final List<HttpUrl> counts = new CopyOnWriteArrayList<>();
    private Application app;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // as FirstStartActivity.initCommon4Server, and LoginActivity once the server gave the token
        TestServer.initCommon4Server(app);
        AppUserInfo.getInstance().setAccessToken("tok");
        // Paired with the saveUserInfo(app, false) call in tearDown, so the saved user state is
        // set for each test and reset after it.
        AppUserInfo.getInstance().saveUserInfo(app, true);
        server = TestServer.start(null, url -> {
            if (url.encodedPath().equals("/user/common/getUserInfo")) {
                return ok("{\"nickName\":\"小美\",\"mobile\":\"13800001111\",\"leftPoints\":\"10\",\"vipLevel\":\"普通会员\"}");
            }
            if (url.encodedPath().equals("/v3/commodity/order/myOrderListCount")) {
                counts.add(url);
                String status = url.queryParameter("orderStatus");
                // Maps unpay to 2, pay to 0, shiped to 5 and accept to 1; any other status gets an
                // empty count string.
                String n = "unpay".equals(status) ? "2" : "pay".equals(status) ? "0" : "shiped".equals(status) ? "5" : "accept".equals(status) ? "1" : "";
                return ok("{\"orderListCount\":\"" + n + "\"}");
            }
            return null;
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        AppUserInfo.getInstance().saveUserInfo(app, false);
    }

    private static String ok(String result) {
        // Wraps a result in the success envelope: ok("{}") gives {"success":true,"result":{}}.
        return "{\"success\":true,\"result\":" + result + "}";
    }

    /** MainActivity as FirstStartActivity starts it, with the me tab clicked. */
    private View openMeTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("isAuthErr", false)).setup().get();
        // Runs the tasks queued on the main looper so the activity finishes setting up before the
        // tab is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.layout_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The me fragment is looked up under the tag "4".
        View me = activity.getSupportFragmentManager().findFragmentByTag("4").getView();
        TextView name = (TextView) me.findViewById(R.id.tv_userName);
        // Waits for at least eight count requests, twice the four statuses, and for the nickname
        // from getUserInfo to be shown.
        TestServer.await(() -> counts.size() >= 8 && "小美".equals(name.getText().toString()));
        // Five rounds of idling and short sleeps let answers still in flight reach the main
        // looper, so the badges have settled before any assertion.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Drops the activity starts from setup, so a later getNextStartedActivity sees only the
        // intent from the test's own click.
        shadowOf(app).clearNextStartedActivities();
        return me;
    }

    private static String badge(View me, int id) {
        TextView tv = (TextView) me.findViewById(id);
        // Any badge that is not VISIBLE reads as "gone", so a hidden badge can be told apart from
        // one showing text.
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "gone";
    }

    @Test
    public void meTabAsksForTheFourOrderCountsAndShowsTheBadges() throws Exception {
        View me = openMeTab();

        Set<String> statuses = new HashSet<>();
        for (HttpUrl url : counts) {
            statuses.add(url.queryParameter("orderStatus"));
            assertEquals("tok", url.queryParameter("accessToken"));
        }
        // A set comparison ignores order and repeats, so the eight or more requests only need to
        // cover exactly these four statuses.
        assertEquals(new HashSet<>(Arrays.asList("unpay", "pay", "shiped", "accept")), statuses);
        assertEquals("2", badge(me, R.id.tv_wait_pay_num));
        // The pay status was answered with "0", and the badge for it is expected to be hidden.
        assertEquals("gone", badge(me, R.id.tv_wait_send_num));
        assertEquals("5", badge(me, R.id.tv_wait_receive_num));
        assertEquals("1", badge(me, R.id.tv_wait_comment_num));
    }

    @Test
    public void userRowOpensTheUserInfoScreen() throws Exception {
        View row = openMeTab().findViewById(R.id.layout_userinfo);
        assertTrue(row.isShown());

        row.performClick();

        assertEquals(UserInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

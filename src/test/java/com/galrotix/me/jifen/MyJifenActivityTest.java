/*
 * Opens the points screen and takes the income page, index 0 of the pager's adapter. The server
 * answers receiveList with the same twelve rows on every ask and useList with none. The test waits
 * for twelve rows and for pull-up to be allowed, scrolls to the end and drags the refresh layout
 * upward. It waits for a second receiveList request and lets delayed tasks run. It then checks
 * that there are still twelve rows, not twenty-four, and that the last row is visible with its own
 * text.
 */
package com.galrotix.me.jifen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.TestServer;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.widget.pullableview.PullToRefreshLayout;
import com.trt.c.R;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My points, as the me tab's points row opens it: the income list, fetched whole again on pull-up. */
@RunWith(RobolectricTestRunner.class)
public class MyJifenActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts receiveList requests; incremented on the server thread and read by the test, hence
     * atomic.
     */
    private final AtomicInteger incomeAsked = new AtomicInteger();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        TestServer.initCommon4Server(app);
        AppUserInfo.getInstance().setAccessToken("token-1");
        AppUserInfo.getInstance().saveUserInfo(app, true);
        server = TestServer.start(null, url -> {
            if (url.encodedPath().equals("/user/point/receiveList")) {
                // the list takes no page: each ask answers the same twelve rows
                incomeAsked.incrementAndGet();
                return points(12);
            }
            // useList gets an empty list; any other path gets null.
            return url.encodedPath().equals("/user/point/useList") ? points(0) : null;
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void pullingUpTheIncomeListFetchesItAgainAndShowsEachRowOnce() throws Exception {
        MyJifenActivity activity = Robolectric.buildActivity(MyJifenActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vPager);
        final MyJifenListFragment income = (MyJifenListFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        // Waits for bCanPullUp as well as the rows, so the drag below is not made before the list
        // allows pulling up.
        TestServer.await(() -> income.mListView.getAdapter().getCount() == 12 && income.mListView.bCanPullUp);

        // Selecting position 11 puts the list at its last row, where an upward drag counts as a
        // pull-up.
        income.mListView.setSelection(11);
        shadowOf(Looper.getMainLooper()).idle();
        // a finger dragging the list's end upwards, as the user asks for more rows
        PullToRefreshLayout layout = income.getRefreshLayout();
        // Drags from 90% of the layout's height to 10%, an upward move of 80% of its height.
        TestServer.drag(layout, layout.getHeight() * 0.9f, layout.getHeight() * 0.1f);
        TestServer.await(() -> incomeAsked.get() == 2);
        // Advances the main looper's clock by 500 ms so tasks posted with delays up to that time
        // run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        ListView list = income.mListView;
        // Still twelve rows: the refetched rows replace the old ones rather than being added to
        // them.
        assertEquals(12, list.getAdapter().getCount());
        list.setSelection(11);
        shadowOf(Looper.getMainLooper()).idle();
        // Child indexes count from the first visible row; if position 5 is the first visible, row
        // 11 is child 6.
        View last = list.getChildAt(11 - list.getFirstVisiblePosition());
        // Row 11 was built by points with pointWay "签到 11".
        assertEquals("签到 11", ((TextView) last.findViewById(R.id.textView_way)).getText().toString());
        assertEquals(View.VISIBLE, last.getVisibility());
    }

    private static String points(int n) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // Row i gets date "05/1" followed by i, points "+" followed by i + 1, and pointWay "签到
            // " followed by i; for i = 0 that is {"date":"05/10","points":"+1","pointWay":"签到 0"}.
            rows.append(i == 0 ? "" : ",").append("{\"date\":\"05/1").append(i).append("\",\"points\":\"+")
                    .append(i + 1).append("\",\"pointWay\":\"签到 ").append(i).append("\"}");
        }
        // With n = 0 the result is an empty array.
        return "{\"success\":true,\"result\":[" + rows + "]}";
    }

}

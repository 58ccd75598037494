/*
 * Runs CloudMessageActivity against a TestServer whose handler answers from the status and page
 * query parameters. Status 0 returns one sent message; any other status returns ten received
 * messages for page 0 or three for page 1. Every request URL is kept in requests, and the handler
 * uses their number to tell the first page-0 load from a reload. One test drags the received list
 * down and then up and checks its rows and the requested pages. The other holds the received reply
 * until the sent tab has asked, then checks that each list shows its own reply.
 */
package com.galrotix.cloud.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.TestServer;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.util.DataConvert;
import com.trt.c.R;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My cloud messages: the received tab reloads on a pull down and appends the next page on a pull up;
 * each reply fills the tab that asked for it.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudMessageActivityTest {
    /**
     * URLs in arrival order; the server thread adds them and the test thread reads them, hence a
     * copy-on-write list.
     */
    private final List<HttpUrl> requests = new CopyOnWriteArrayList<>();
    /**
     * Opened when the sent tab's request, status 0, arrives.
     */
    private final CountDownLatch sentAsked = new CountDownLatch(1);
    /**
     * When set, the received tab's replies wait for sentAsked, so they come back after the sent
     * tab has asked; volatile because the server thread reads it.
     */
    private volatile boolean holdReceived;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Loads user id 5 and its token and saves them, so every request carries userId=5, as the
        // first test checks.
        DataConvert.getMoreUserInfo("{\"userId\":\"5\",\"accessToken\":\"token-5\"}");
        AppUserInfo.getInstance().saveUserInfo(app, true);
        server = TestServer.start(requests, url -> {
            // Counts down before replying, so a held received reply can go on while this
            // one-message reply is sent.
            if ("0".equals(url.queryParameter("status"))) {
                sentAsked.countDown();
                return "{\"Comments\":[{\"content\":\"已发送\",\"commentTime\":\"2024-05-01 10:00\",\"diaryContent\":\"话题\"}]}";
            }
            if (holdReceived) {
                try {
                    // The wait is bounded at five seconds, so a sent tab that never asks cannot
                    // hang the server thread.
                    sentAsked.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // page 0 first gives older messages, then newer ones; page 1 gives the last three
            boolean first = "0".equals(url.queryParameter("page")) && requests.size() == 1;
            int count = "1".equals(url.queryParameter("page")) ? 3 : 10;
            String text = "1".equals(url.queryParameter("page")) ? "更多" : first ? "旧消息" : "新消息";
            StringBuilder body = new StringBuilder("{\"Comments\":[");
            // Items are numbered from 0, so row 0 reads "旧消息0" and the third item of page 1 reads
            // "更多2".
            for (int i = 0; i < count; i++) {
                body.append(i == 0 ? "" : ",").append("{\"content\":\"").append(text).append(i)
                        .append("\",\"commentTime\":\"2024-05-01 10:00\",\"diaryContent\":\"话题\",\"diaryImg\":\"\",\"diaryId\":\"").append(i)
                        .append("\",\"commentMen\":\"小美\",\"commentImgURL\":\"\",\"phoneNO\":\"\"}");
            }
            return body.append("]}").toString();
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void pullDownReloadsTheTabAndPullUpAppendsItsNextPage() throws Exception {
        CloudMessageActivity activity = Robolectric.buildActivity(CloudMessageActivity.class, new Intent()).setup().get();
        View page = activity.findViewById(R.id.vp_type).findViewById(R.id.refresh_view);
        ListView list = (ListView) page.findViewById(R.id.lv_cloud_msg);
        // Waits for the first load, checked by its older first row.
        TestServer.await(() -> list.getAdapter().getCount() == 10 && "旧消息0".equals(content(list, 0)));

        // A 400-pixel drag down from the middle triggers the reload; the count stays at ten
        // because the reload replaces the rows rather than appending.
        TestServer.drag(page, page.getHeight() / 2f, page.getHeight() / 2f + 400);
        TestServer.await(() -> "新消息0".equals(content(list, 0)));
        assertEquals(10, list.getAdapter().getCount());

        // the refresh head shows its result for a second, then slides away
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Scrolls to the last row so the upward drag counts as a pull up.
        list.setSelection(9);
        idle();
        TestServer.drag(page, page.getHeight() / 2f, page.getHeight() / 2f - 400);
        // Three appended rows make thirteen, the last at index 12.
        TestServer.await(() -> list.getAdapter().getCount() == 13);
        assertEquals("更多2", ((TextView) row(list, 12).findViewById(R.id.tv_content)).getText().toString());

        // The initial load, the reload and the next page: two page-0 requests, then one page-1
        // request, all with status 1 and userId 5.
        assertEquals(3, requests.size());
        String[] pages = {"0", "0", "1"};
        for (int i = 0; i < 3; i++) {
            assertEquals(pages[i], requests.get(i).queryParameter("page"));
            assertEquals("1", requests.get(i).queryParameter("status"));
            assertEquals("5", requests.get(i).queryParameter("userId"));
        }
    }

    @Test
    public void aReplyFillsTheTabThatAskedForIt() throws Exception {
        holdReceived = true;
        CloudMessageActivity activity = Robolectric.buildActivity(CloudMessageActivity.class, new Intent()).setup().get();
        // the user swipes to the sent tab while the received tab's messages are on their way
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_type);
        // Moving to the second page while the received reply is held makes the sent tab ask first.
        pager.setCurrentItem(1);
        idle();
        ListView[] lists = new ListView[2];
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.lv_cloud_msg);
            // Each list is placed by its adapter type rather than by its child index in the pager.
            lists[list.getAdapter() instanceof CloudMsgSendAdapter ? 1 : 0] = list;
        }
        // Passes only when each list shows its own reply's size: ten received and one sent.
        TestServer.await(() -> lists[0].getAdapter().getCount() == 10 && lists[1].getAdapter().getCount() == 1);
        idle();
        assertEquals(10, lists[0].getAdapter().getCount());
        assertEquals(1, lists[1].getAdapter().getCount());
    }

    private static String content(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_content)).getText().toString();
    }

    /**
     * Scrolls the position into view, runs pending layout, then turns the adapter position into a
     * child index, since only shown rows exist as children.
     */
    private static View row(ListView list, int position) {
        list.setSelection(position);
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

}

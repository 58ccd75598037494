/*
 * Exercises MessageDB directly and through ChattingActivity's loading of stored chat history. The
 * paging test stores twelve messages for shop s1 and user u1, plus one for another shop and one
 * for another user. It then opens the chat and expects the newest ten oldest first, the remaining
 * two after one refresh, and no change with pulling down turned off after a further refresh. The
 * quoting test has the mock listChat reply carry a message with quotes, a semicolon and a double
 * dash. It then checks that the message is shown, and read back from MessageDB, unchanged and with
 * its send time. replies feeds the server's listChat body and is set before open().
 */
package com.galrotix.home.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import com.galrotix.TestServer;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.CharSenderInfo;
import com.galrotix.bean.ChatMessage;
import com.galrotix.widget.pullableview.PullableListView;
import com.trt.c.R;

import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Chat history kept in MessageDB, as ChattingActivity stores and pages it. */
@RunWith(RobolectricTestRunner.class)
public class MessageDBTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;
    /** the shop's new replies that the server hands out (a JSON array) */
    private String replies = "[]";

    @Before
    public void setUp() throws Exception {
        TestServer.initCommon4Server(app);
        AppUserInfo.getInstance().setID("u1");
        AppUserInfo.getInstance().setAccessToken("tok");
        // Only listChat gets a body, built from the current replies on every request.
        server = TestServer.start(null, url -> url.encodedPath().equals("/message/chat/listChat")
                ? "{\"success\":true,\"result\":" + replies + "}" : null);
    }

    @After
    public void tearDown() throws Exception {
        ChattingActivity.closeMessageDB();
        server.shutdown();
    }

    @Test
    public void chatShowsTheNewestPageOldestFirstAndPullsOlderPagesOfThisShopAndUser() throws Exception {
        MessageDB db = new MessageDB(app);
        // Twelve messages m1 to m12 for s1 and u1. The expected first page m3 to m12 is ten items;
        // the second page is m1 and m2.
        for (int i = 1; i <= 12; i++) {
            db.add("s1", "u1", message("m" + i));
        }
        // If either of these rows appeared, texts() would hit a break in the m-number sequence.
        db.add("s2", "u1", message("other shop"));
        db.add("s1", "u2", message("other user"));
        // Closed before the activity opens its own MessageDB.
        db.close();

        ChattingActivity chat = open();
        PullableListView list = chat.findViewById(R.id.id_chat_listView);
        // The first server request shows the activity has started loading; settle() then runs the
        // queued main-thread work.
        TestServer.await(() -> server.getRequestCount() > 0);
        settle();

        assertEquals("m3 .. m12", texts(list.getAdapter()));
        // Each onMyRefresh stands for a pull-down asking for the next older page.
        chat.onMyRefresh();
        settle();
        assertEquals("m1 .. m12", texts(list.getAdapter()));
        chat.onMyRefresh();
        settle();
        // A third pull finds nothing older: the list stays m1 to m12 and bCanPullDown turns false.
        assertEquals("m1 .. m12", texts(list.getAdapter()));
        assertFalse(list.bCanPullDown);
    }

    @Test
    public void aReplyWithQuotesIsShownAndStoredIntact() throws Exception {
        String text = "it's \"fine\"; drop table x --";
        // The JSON escapes the double quotes, so after parsing the content equals text.
        replies = "[{\"id\":\"c1\",\"msgShopId\":\"s1\",\"userId\":\"u1\",\"content\":\"it's \\\"fine\\\"; drop table x --\","
                + "\"msgContentType\":\"TEXT\",\"sendTime\":\"2026-01-05 10:00:00\"}]";

        ChattingActivity chat = open();
        PullableListView list = chat.findViewById(R.id.id_chat_listView);
        TestServer.await(() -> list.getAdapter().getCount() == 1);

        assertEquals(text, ((ChatMessage) list.getAdapter().getItem(0)).getMessage());
        MessageDB db = new MessageDB(app);
        // Reads back what the activity stored for s1 and u1.
        List<ChatMessage> stored = db.find("s1", "u1", 1, 10);
        db.close();
        assertEquals(1, stored.size());
        assertEquals(text, stored.get(0).getMessage());
        // The reply's sendTime is kept as the stored message's date string.
        assertEquals("2026-01-05 10:00:00", stored.get(0).getDateStr());
    }

    private ChattingActivity open() {
        Intent intent = new Intent(app, ChattingActivity.class)
                .putExtra("CharSenderInfo", new CharSenderInfo("s1", "Shop", "", "", "", "0"));
        return Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
    }

    private static ChatMessage message(String text) {
        // Every message gets the same date string, so the paging test's expected order is simply
        // the order of the add calls.
        return new ChatMessage("", text, true, "", "", false, "2026-01-01 10:00:00", true);
    }

    /** "first .. last", checking that the items run in order without gaps */
    private static String texts(ListAdapter adapter) {
        // Parses the number after the leading m of the first item, then expects each later item to
        // be m followed by the next number. For example, a first item m3 and ten items must run m3
        // to m12 with no gap.
        int n = adapter.getCount();
        String first = ((ChatMessage) adapter.getItem(0)).getMessage();
        int start = Integer.parseInt(first.substring(1));
        for (int i = 0; i < n; i++) {
            assertEquals("m" + (start + i), ((ChatMessage) adapter.getItem(i)).getMessage());
        }
        return first + " .. " + ((ChatMessage) adapter.getItem(n - 1)).getMessage();
    }

    private static void settle() throws InterruptedException {
        // Four rounds of idling the main looper and then sleeping 50 ms, about 200 ms in total, so
        // work finishing off the main thread can post back and run.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}

/*
 * Drives the dermal check history screen against a mock server that answers every request with ten
 * records, dated 03-10 to 03-19. The test waits for the list adapter to hold all ten. It then
 * scrolls to the end and back so row views are recycled, and checks that the reused rows show
 * their own date and data block. Finally it taps the row at position 8 and reads what the activity
 * finishes with: an OK result carrying a four-record JSON list and a selection index. A user with
 * id 5 is saved in setUp so one exists when the screen starts.
 */
package com.galrotix.cloud.dermal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.TestServer;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.util.DataConvert;
import com.trt.c.R;


import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dermal check history, opened as DermalSkinDataActivity's "more history" opens it. */
@RunWith(RobolectricTestRunner.class)
public class DermalCheckHistoryActivityTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.initCommon4Server(app);
        DataConvert.getMoreUserInfo("{\"userId\":\"5\",\"accessToken\":\"token-5\"}");
        AppUserInfo.getInstance().saveUserInfo(app, true);
        StringBuilder records = new StringBuilder();
        // Record i gets id "d"+i and time 2024-03-1i, so i=0 gives d0 on 03-10 and i=9 gives d9 on
        // 03-19; the comma is left off only before the first record.
        for (int i = 0; i < 10; i++) {
            records.append(i == 0 ? "" : ",").append("{\"analysisId\":\"d").append(i).append("\",\"analysisTime\":\"2024-03-1")
                    .append(i).append(" 10:00:00\",\"speckleLevel\":\"2\",\"sensitiveLevel\":\"3\",\"speckleTag\":\"轻度\",\"sensitiveTag\":\"中度\"}");
        }
        // The dispatcher ignores path and parameters, so every call the screen makes, repeated
        // ones included, gets the same ten records.
        server = TestServer.start(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"success\":true,\"result\":[" + records + "]}");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void rowsScrolledOutAndBackAreReusedAndATappedRecordIsReturned() throws Exception {
        Activity activity = Robolectric.buildActivity(DermalCheckHistoryActivity.class, new Intent()).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_main);
        // Waits until the server's answer reaches the adapter; right after setup the count can
        // still be zero.
        TestServer.await(() -> list.getAdapter().getCount() == 10);
        // Runs pending main-looper work so the list lays out its rows before the visible range is
        // read.
        idle();
        // Fewer than ten rows fit on screen, so reaching row 9 really scrolls and forces row views
        // to be reused.
        assertTrue(list.getLastVisiblePosition() < 9);

        View last = row(list, 9);
        assertEquals("03-19", ((TextView) last.findViewById(R.id.tv_date)).getText().toString());
        // Coming back to row 0 after row 9 checks that a reused view is rebound to the first
        // record's date and shows its data layout again.
        View first = row(list, 0);
        assertEquals("03-10", ((TextView) first.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.layout_dermal_data).getVisibility());

        View picked = row(list, 8);
        // Fires the list's item click listener as a tap would, with the row's adapter id.
        list.performItemClick(picked, 8, list.getItemIdAtPosition(8));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        JSONArray four = new JSONArray(result.getStringExtra("m4ListJson"));
        // From tapped position 8 the result holds four records starting at d6 with selIndex 2: d6,
        // d7, d8, d9, where d8, the tapped one, is at index 2.
        assertEquals(4, four.length());
        assertEquals("d6", four.getJSONObject(0).getString("id"));
        assertEquals(2, result.getIntExtra("selIndex", -1));
    }

    /** The shown row at a position, scrolled to as the user scrolls. */
    private static View row(ListView list, int position) {
        list.setSelection(position);
        idle();
        // getChildAt counts from the first visible row, so the position is made relative to it;
        // setSelection has brought the row on screen.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

}

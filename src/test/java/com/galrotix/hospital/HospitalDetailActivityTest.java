/*
 * Runs HospitalDetailActivity and the YuyueOptionActivity it starts against a mock server, which
 * matches request paths by suffix. The server serves the shop detail from the shop field, a
 * two-day doctor schedule in the current month, a doctor detail and a commodity list. The first
 * test makes the shop detail fail, waits for its error description as a toast, and checks that
 * tapping the address row starts no activity. The second test waits for the address, taps 预约 and
 * builds the booking screen from the started intent. It then taps day 5 until its three slots
 * show, picks the last slot and finds booking enabled, then taps day 6 and finds its single slot
 * with booking disabled. tapDay turns a day number into touch coordinates from the calendar's
 * private sizes.
 */
package com.galrotix.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.TestServer;
import com.galrotix.bean.AppUserInfo;
import com.trt.c.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * A hospital's detail, opened from an appointment or the shop filter: its address row; and the booking
 * its 预约 opens: the calendar's days, their time slots and the 确认预约 button.
 */
@RunWith(RobolectricTestRunner.class)
public class HospitalDetailActivityTest {
    /**
     * A successful detail whose address 深圳 is what the second test waits for before tapping 预约.
     */
    private static final String SHOP = "{\"success\":true,\"result\":{\"shopId\":\"1\",\"shopName\":\"国医馆\",\"address\":\"深圳\","
            + "\"mobile\":\"\",\"doctorList\":[{\"doctorId\":1,\"name\":\"王\"}]}}";
    /**
     * Filled with a schedule id, a start time and an end time; every slot has five places left and
     * canReserve 1.
     */
    private static final String SLOT = "{\"schedualId\":%d,\"startTime\":\"%s\",\"endTime\":\"%s\",\"leftPeople\":5,\"canReserve\":1}";

    private Application app;
    private MockWebServer server;
    /**
     * volatile because a test may replace it while the dispatcher reads it on the server's thread.
     */
    private volatile String shop = SHOP;
    /** The schedule's days in the month the calendar opens on: the 5th with three slots, the 6th with one. */
    private final String month = new SimpleDateFormat("yyyy/MM/", Locale.CHINA).format(new Date());

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.initCommon4Server(app);
        AppUserInfo.getInstance().setAccessToken("tok");
        AppUserInfo.getInstance().saveUserInfo(app, true);
        // Four slots: ids 11, 12 and 13 on day 05, and id 21 on day 06. Slot 13 is the third row
        // that the test picks.
        String schedule = "{\"success\":true,\"result\":[{\"date\":\"" + month + "05\",\"schedualList\":["
                + String.format(SLOT, 11, "09:00", "10:00") + "," + String.format(SLOT, 12, "10:00", "11:00") + ","
                + String.format(SLOT, 13, "14:00", "15:00") + "]},{\"date\":\"" + month + "06\",\"schedualList\":["
                + String.format(SLOT, 21, "16:00", "17:00") + "]}]}";
        server = TestServer.start(null, url -> {
            String path = url.encodedPath();
            // Matched with endsWith, so any prefix in front of these segments still matches.
            if (path.endsWith("/shop/shopDetail")) {
                return shop;
            } else if (path.endsWith("/reserve/doctorSchedual")) {
                return schedule;
            } else if (path.endsWith("/doctor/doctorDetail")) {
                return "{\"success\":true,\"result\":{\"doctorId\":1,\"name\":\"王\",\"goodList\":[{\"departmentId\":1,\"department\":\"内科\"}]}}";
            } else if (path.endsWith("/commodity/commodityList")) {
                return "{\"success\":true,\"result\":[{\"commodityId\":1,\"commodityName\":\"失眠\"}]}";
            }
            return null;
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        AppUserInfo.getInstance().saveUserInfo(app, false);
    }

    @Test
    public void theAddressRowOpensNothingWhenTheDetailFailed() throws Exception {
        // A failure body whose desc is the text the test then expects in a toast.
        shop = "{\"success\":false,\"error\":{\"code\":\"SHOP-1\",\"desc\":\"门店不存在\"}}";
        // as ViewYuyueActivity opens the appointment's hospital
        HospitalDetailActivity activity = Robolectric.buildActivity(HospitalDetailActivity.class,
                new Intent(app, HospitalDetailActivity.class).putExtra("shopId", "1")).setup().get();
        // Waiting for the toast makes sure the failed response was handled before the address row
        // is clicked.
        TestServer.await(() -> "门店不存在".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.layout_address).performClick();

        // null means no activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void changingTheDayAfterPickingItsLastSlotTurnsBookingOff() throws Exception {
        // as ShopFilterFragment opens the hospital, and the hospital's 预约 opens the booking
        HospitalDetailActivity hospital = Robolectric.buildActivity(HospitalDetailActivity.class,
                new Intent(app, HospitalDetailActivity.class).putExtra("shopId", "1").putExtra("departmentId", 1)
                        .putExtra("doctorId", 1).putExtra("commodityId", 1)).setup().get();
        // The address text appears once the shop detail has loaded; 预约 is tapped only after that.
        TestServer.await(() -> "深圳".equals(((TextView) hospital.findViewById(R.id.tv_address)).getText().toString()));
        hospital.findViewById(R.id.tv_yuyue).performClick();
        YuyueOptionActivity activity = Robolectric.buildActivity(YuyueOptionActivity.class,
                shadowOf(hospital).getNextStartedActivity()).setup().get();
        View book = activity.findViewById(R.id.tv_yuyue);
        YuyueCustomCalendar cal = (YuyueCustomCalendar) activity.findViewById(R.id.cal);
        ListView slots = (ListView) activity.findViewById(R.id.listview_yuyueTime);
        // 失眠 in tv_commodity shows that the commodity list reply has been handled.
        TestServer.await(() -> "失眠".equals(((TextView) activity.findViewById(R.id.tv_commodity)).getText().toString()));

        // The tap is repeated on every check, so a tap made after the schedule loads brings up day
        // 5's three slots.
        TestServer.await(() -> {
            tapDay(cal, 5);
            return slots.getChildCount() == 3;
        });
        // Picks the third slot, 14:00-15:00, the last one of day 5.
        slots.getChildAt(2).findViewById(R.id.tv_yuyue).performClick();
        assertTrue(book.isEnabled());

        // Day 6 shows only slot 21, so the slot picked on day 5 is no longer among the rows and
        // booking turns off.
        tapDay(cal, 6);
        TestServer.await(() -> slots.getChildCount() == 1);
        assertEquals("16:00-17:00", ((TextView) slots.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        assertFalse(book.isEnabled());
    }

    /** A finger tapping the day's cell of the month shown, where the calendar draws it. */
    private static void tapDay(YuyueCustomCalendar cal, int day) {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The 0-based grid cell is the weekday of the 1st (Sunday is 0) plus day minus 1. For
        // example, if the 1st is a Wednesday (DAY_OF_WEEK 4), day 5 is cell 3+4=7: row 1, column
        // 0.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        // titleHeight and weekHeight are private float fields read by reflection; the day rows
        // start below them.
        float top = (float) ReflectionHelpers.getField(cal, "titleHeight") + (float) ReflectionHelpers.getField(cal, "weekHeight");
        // The centre of column cell % 7, with each column getWidth()/7 whole pixels wide.
        float x = (cell % 7 + 0.5f) * (cal.getWidth() / 7);
        // The centre of row cell / 7, each row oneHeight tall.
        float y = top + (cell / 7 + 0.5f) * (float) ReflectionHelpers.getField(cal, "oneHeight");
        long t = SystemClock.uptimeMillis();
        // A down and then an up 80 ms later at the same point, which makes a tap.
        cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        cal.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
    }
}

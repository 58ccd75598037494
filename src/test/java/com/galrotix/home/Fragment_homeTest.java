/*
 * Drives MainActivity's home tab under Robolectric against a local mock server, which answers the
 * city list, the recommended coupons and the advert sections and collects each requested URL in
 * requests. The first test taps the home tab, waits for the coupon rows, then checks the strip's
 * visibility, its total count, the row texts and the cityId and pageIndex that the coupon request
 * carried. The second test waits for four list rows and scrolls the product row out of view and
 * back. It then replaces productSection with a body that has no result, drags the page to reload,
 * and checks that row 1 now holds the service section, whose first item opens HospitalActivity
 * with that section's department id. setUp resets the global city state and sets the location
 * system properties before the server starts, and tearDown clears those properties again.
 */
package com.galrotix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.MainActivity;
import com.galrotix.TestServer;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.hospital.HospitalActivity;
import com.galrotix.util.GlobalParams;
import com.galrotix.widget.pullableview.PullToRefreshLayout;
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

/** The home tab: its recommended coupon strip and its product and service sections. */
@RunWith(RobolectricTestRunner.class)
public class Fragment_homeTest {
    /**
     * A CopyOnWriteArrayList, so the list can grow from the server's side while the test thread
     * loops over it.
     */
    private final List<HttpUrl> requests = new CopyOnWriteArrayList<>();
    private Application app;
    private MockWebServer server;
    /**
     * Not final: the second test swaps in a success body without a result. The dispatcher lambda
     * reads this field on every request, so later type=0 advert requests get the new body.
     */
    private String productSection = ok("{\"category\":\"美妆\",\"categoryId\":\"7\",\"commodityList\":["
            + "{\"commodityId\":31,\"commodityName\":\"面霜\",\"commodityPrice\":\"99\"}]}");

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppUserInfo.getInstance().saveUserInfo(app, false);
        // The city name is emptied and the cached city list cleared, so nothing from an earlier
        // test remains. The only city left is the server's entry 440300, which the coupon test
        // expects as cityId.
        GlobalParams.g_strCityName = "";
        GlobalParams.g_cityList.clear();
        System.setProperty("location.latitude", "22.54");
        System.setProperty("location.longitude", "114.05");
        // This city name matches the name of the server's single city entry.
        System.setProperty("location.city", "深圳市");
        // as FirstStartActivity.initCommon4Server does before it starts MainActivity
        TestServer.initCommon4Server(app);
        server = TestServer.start(requests, url -> {
            switch (url.encodedPath()) {
                case "/common/city/list":
                    return ok("[{\"id\":\"440300\",\"spell\":\"shenzhen\",\"name\":\"深圳市\"}]");
                // allCount is "12" although the list holds two items; the test expects tv_num to
                // show 12. The second item has type "3" and an empty sourceName.
                case "/v2/coupon/common/listRecommended":
                    return ok("{\"allCount\":\"12\",\"list\":["
                            + "{\"id\":\"1\",\"type\":\"0\",\"title\":\"满100减20\",\"sourceName\":\"花园店\",\"feeValue\":\"20\","
                            + "\"startTime\":\"2024-01-01\",\"endTime\":\"2024-12-31\"},"
                            + "{\"id\":\"2\",\"type\":\"3\",\"title\":\"到店礼\",\"sourceName\":\"\",\"feeValue\":\"0\","
                            + "\"startTime\":\"2024-02-01\",\"endTime\":\"2024-03-01\"}]}");
                case "/commodity/getAdvert":
                    // The answer depends on the type query parameter. Type 0 gets whatever
                    // productSection holds at that moment; any other type gets the fixed service
                    // section with categoryId 9, which the second test later expects as the
                    // departmentId extra.
                    return "0".equals(url.queryParameter("type")) ? productSection
                            : ok("{\"category\":\"皮肤科\",\"categoryId\":\"9\",\"commodityList\":["
                                    + "{\"commodityId\":41,\"commodityName\":\"祛痘\",\"commodityPrice\":\"199\"}]}");
                default:
                    return null;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Only the location properties are cleared here; the global city fields are reset at the
        // start of setUp instead.
        server.shutdown();
        for (String key : new String[] {"location.latitude", "location.longitude", "location.city"}) {
            System.clearProperty(key);
        }
    }

    /**
     * Wraps a result in the success envelope; for example, ok("[]") gives
     * {"success":true,"result":[]}.
     */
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
        // Coupon rows appear in middle_layout only once the response has been handled, so the test
        // waits for the first child before asserting.
        TestServer.await(() -> rows.getChildCount() > 0);

        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_YHQ).getVisibility());
        assertTrue(home.findViewById(R.id.layout_youhuiquan_all).isShown());
        // Shows allCount (12), not the number of items in the list (2).
        assertEquals("12", ((TextView) home.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(2, rows.getChildCount());
        assertEquals("满100减20", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // The expected sponsor text is sourceName followed by 发起 and a trailing space.
        assertEquals("花园店发起 ", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_sponser)).getText().toString());
        // The second coupon has type "3", which its row labels 礼品.
        assertEquals("礼品", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_type)).getText().toString());
        HttpUrl asked = null;
        // Keeps the last coupon request seen, in case the list was asked for more than once.
        for (HttpUrl url : requests) {
            if (url.encodedPath().equals("/v2/coupon/common/listRecommended")) {
                asked = url;
            }
        }
        // cityId comes from the city list's only entry, and pageIndex asks for the first page.
        assertEquals("440300", asked.queryParameter("cityId"));
        assertEquals("1", asked.queryParameter("pageIndex"));
    }

    @Test
    public void aServiceItemInTheRowThatShowedTheProductSectionOpensItsOwnDepartment() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("isAuthErr", false)).setup().get();
        activity.findViewById(R.id.layout_home).performClick();
        PullToRefreshLayout refresh = (PullToRefreshLayout) activity.findViewById(R.id.refresh_view);
        ListView list = (ListView) refresh.findViewById(R.id.lv_main);
        // Four adapter rows mark the first load as done; after the product section disappears the
        // count drops to three.
        TestServer.await(() -> list.getAdapter().getCount() == 4);
        // the product section's row is drawn, then scrolled away again
        scroll(list, 1);
        scroll(list, -1);

        // the server has no product section any more: the service section moves up into its row
        productSection = "{\"success\":true}";
        // a finger dragging the list's start downwards, below the ad slideshow, as the user asks for it to reload
        TestServer.drag(refresh, refresh.getHeight() * 0.5f, refresh.getHeight() * 0.95f);
        // Three rows show that the reload has been answered and the product section is gone.
        TestServer.await(() -> list.getAdapter().getCount() == 3);
        scroll(list, 1);
        // getChildAt counts from the first visible row, so adapter position 1 is child 1 minus
        // getFirstVisiblePosition(). For example, if position 1 is first visible, the row is child
        // 0.
        View row = list.getChildAt(1 - list.getFirstVisiblePosition());
        // 皮肤科 is the category of the service section (any type other than 0), so that section now
        // fills row 1.
        assertEquals("皮肤科", ((TextView) row.findViewById(R.id.tv_category)).getText().toString());
        ((ViewGroup) row.findViewById(R.id.list_product)).getChildAt(0).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HospitalActivity.class.getName(), started.getComponent().getClassName());
        // 9 is the service section's categoryId read as an int extra; -1 would mean the extra is
        // absent.
        assertEquals(9, started.getIntExtra("departmentId", -1));
    }

    /** As a finger scrolls the list to its end (1) or back to its start (-1). */
    private static void scroll(ListView list, int direction) {
        // Moves 20 pixels per step and idles the main looper after each step, so layout and posted
        // work run before canScrollList is asked again. The loop stops once the list cannot move
        // further in that direction.
        while (list.canScrollList(direction)) {
            list.scrollListBy(20 * direction);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

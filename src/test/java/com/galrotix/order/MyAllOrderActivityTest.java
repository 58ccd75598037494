/*
 * Opens the orders screen on its second tab against a mock server and checks the orders of the
 * to-pay list and the products nested inside each order row. It also checks a row that is recycled
 * after scrolling. The mock answers the order list query by its orderStatus parameter, so only the
 * unpay tab gets orders. The unpaid field can be replaced before the activity is built to serve a
 * longer list. Each test waits for the list adapter to fill, then reads views through the row and
 * text helpers.
 */
package com.galrotix.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.TestServer;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.order.MyAllOrder.Fragment_order_all;
import com.galrotix.widget.MyViewPager;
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

/** My orders, as the me tab's "to pay" row opens it: the tab's orders with their products. */
@RunWith(RobolectricTestRunner.class)
public class MyAllOrderActivityTest {
    /**
     * Two unpaid orders of two products each. o1 counts 2 + 1 = 3 pieces, which its row shows as
     * the product total.
     */
    private static final String UNPAID = "{\"success\":true,\"result\":["
            + "{\"orderId\":\"o1\",\"providerName\":\"美肤旗舰店\",\"total\":\"88.00\",\"fee\":\"8\",\"orderStatus\":\"unpay\","
            + "\"orderStatusName\":\"待付款\",\"orderCommodityList\":["
            + "{\"orderId\":\"o1\",\"commodityName\":\"补水面膜\",\"commoditySalePrice\":\"25\",\"commodityPrice\":\"30\",\"number\":\"2\"},"
            + "{\"orderId\":\"o1\",\"commodityName\":\"眼霜\",\"commodityPrice\":\"30\",\"number\":\"1\"}]},"
            + "{\"orderId\":\"o2\",\"providerName\":\"修护专营店\",\"total\":\"175.00\",\"fee\":\"10\",\"orderStatus\":\"unpay\","
            + "\"orderStatusName\":\"待付款\",\"orderCommodityList\":["
            + "{\"orderId\":\"o2\",\"commodityName\":\"修护精华\",\"commodityPrice\":\"120\",\"number\":\"1\"},"
            + "{\"orderId\":\"o2\",\"commodityName\":\"洁面乳\",\"commoditySalePrice\":\"45\",\"commodityPrice\":\"50\",\"number\":\"1\"}]}]}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds each request URL the mock receives, which may be added from a server thread. A
     * copy-on-write list lets the test stream over it while that happens.
     */
    private final List<HttpUrl> requests = new CopyOnWriteArrayList<>();
    private MockWebServer server;
    /**
     * The responder reads this on every request, so assigning it before the activity is built
     * changes what the to-pay tab receives.
     */
    private String unpaid = UNPAID;

    @Before
    public void setUp() throws Exception {
        TestServer.initCommon4Server(app);
        AppUserInfo.getInstance().setAccessToken("token-1");
        AppUserInfo.getInstance().saveUserInfo(app, true);
        // Only the order list path is answered. The unpay status gets the current unpaid body, and
        // every other status gets an empty result list.
        server = TestServer.start(requests, url -> !url.encodedPath().equals("/v3/commodity/order/myOrderList") ? null
                : "unpay".equals(url.queryParameter("orderStatus")) ? unpaid : "{\"success\":true,\"result\":[]}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void toPayTabShowsItsOrdersWithTheirProducts() throws Exception {
        // nTabIndex 1 selects the to-pay tab, which the current-item assertion below confirms.
        MyAllOrderActivity activity = Robolectric.buildActivity(MyAllOrderActivity.class,
                new Intent(app, MyAllOrderActivity.class).putExtra("nTabIndex", 1)).setup().get();
        MyViewPager pager = (MyViewPager) activity.findViewById(R.id.vPager);
        // instantiateItem at position 1 reaches that tab's fragment and its mListView field.
        final ListView orders = ((Fragment_order_all) pager.getAdapter().instantiateItem(pager, 1)).mListView;
        // Both conditions are needed: the adapter count proves the reply was parsed, and a child
        // count above zero proves rows were laid out.
        TestServer.await(() -> orders.getAdapter().getCount() == 2 && orders.getChildCount() > 0);

        assertEquals(1, pager.getCurrentItem());
        assertTrue(requests.stream().anyMatch(u -> "unpay".equals(u.queryParameter("orderStatus"))
                && "token-1".equals(u.queryParameter("accessToken"))));
        View first = row(orders, 0);
        assertEquals("美肤旗舰店", text(first, R.id.tv_shopName));
        assertEquals("共3件商品", text(first, R.id.tv_totalNum));
        ListView products = (ListView) first.findViewById(R.id.listivew_product);
        assertEquals(2, products.getChildCount());
        // The inner product list lays out its second row visibly, so the outer row holds the whole
        // order and not only its first product.
        assertEquals(View.VISIBLE, products.getChildAt(1).getVisibility());
        assertEquals("补水面膜", text(products.getChildAt(0), R.id.tv_productName));
        assertEquals("眼霜", text(products.getChildAt(1), R.id.tv_productName));
        View second = row(orders, 1);
        assertEquals("修护专营店", text(second, R.id.tv_shopName));
        assertEquals("洁面乳", text(((ListView) second.findViewById(R.id.listivew_product)).getChildAt(1), R.id.tv_productName));
    }

    @Test
    public void aScrolledToOrderShowsItsOwnProductsAndOpensThatOrder() throws Exception {
        // three orders of three products, longer than the screen: the third order's row reuses the first's
        StringBuilder orders = new StringBuilder("{\"success\":true,\"result\":[");
        // Builds orders o1 to o3 from shops 店1 to 店3. Each product is named 商品 plus the order and
        // product numbers, so the third order's first product is 商品31.
        for (int o = 1; o <= 3; o++) {
            orders.append(o == 1 ? "" : ",").append("{\"orderId\":\"o").append(o).append("\",\"providerName\":\"店").append(o)
                    .append("\",\"orderStatus\":\"unpay\",\"orderCommodityList\":[");
            for (int p = 1; p <= 3; p++) {
                orders.append(p == 1 ? "" : ",").append("{\"orderId\":\"o").append(o).append("\",\"commodityName\":\"商品")
                        .append(o).append(p).append("\",\"commodityPrice\":\"10\",\"number\":\"1\"}");
            }
            orders.append("]}");
        }
        // Set before the activity is built so that the first query already receives the three
        // orders.
        unpaid = orders.append("]}").toString();
        MyAllOrderActivity activity = Robolectric.buildActivity(MyAllOrderActivity.class,
                new Intent(app, MyAllOrderActivity.class).putExtra("nTabIndex", 1)).setup().get();
        MyViewPager pager = (MyViewPager) activity.findViewById(R.id.vPager);
        final ListView list = ((Fragment_order_all) pager.getAdapter().instantiateItem(pager, 1)).mListView;
        TestServer.await(() -> list.getAdapter().getCount() == 3 && list.getChildCount() > 0);
        // The third order starts off screen, so reaching it needs a scroll that reuses an earlier
        // row view.
        assertTrue(list.getLastVisiblePosition() < 2);

        // as a finger scrolls it: rows that go off are let go of before the third order comes in
        while (list.canScrollList(1)) {
            // Scrolls 20 pixels at a time and idles after each step so that layout and recycling
            // run as they would between frames. This continues until the list can't scroll down
            // any further.
            list.scrollListBy(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Child indexes count from the first visible row, so order position 2 sits at 2 minus the
        // first visible position.
        View third = list.getChildAt(2 - list.getFirstVisiblePosition());
        assertEquals("店3", text(third, R.id.tv_shopName));
        ListView products = (ListView) third.findViewById(R.id.listivew_product);
        assertEquals("商品31", text(products.getChildAt(0), R.id.tv_productName));
        assertEquals("商品33", text(products.getChildAt(2), R.id.tv_productName));
        // Clicking a product of the recycled row must open the detail of order o3, not of the
        // order that row showed first.
        products.getChildAt(0).findViewById(R.id.layout_item).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("o3", opened.getStringExtra("orderId"));
    }

    /** The shown row at a position, scrolled to as the user scrolls. */
    private static View row(ListView list, int position) {
        // setSelection scrolls the position into view, and idling the main looper lets the layout
        // run before the children are read.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Uses the same child index rule as the scroll test.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View parent, int id) {
        // The view with this id must be a TextView; findViewById searches parent and its
        // descendants.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

}

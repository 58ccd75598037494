/*
 * Runs WeixuanListActivity against a mock server that serves the shop list from the shops field,
 * counting each list request in shopsAsked. The same server serves the commodity list and records
 * the shopId it was asked for in productShop. The first test waits for the two shop rows and
 * clicks the second row's enter button. It checks that the started intent targets
 * ShopProductListActivity with shopID s12, then starts that activity from the intent and checks
 * that it asks for s12's products and shows three tabs. The second test swaps shops for an empty
 * result, drags the page down, and expects a second list request and an empty list.
 */
package com.galrotix.home.weixuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.TestServer;
import com.galrotix.home.shop.ShopProductListActivity;
import com.trt.c.R;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 薇·选 list, as the home tab's 薇·选 button opens it: each row's enter-shop button and a pull-down refresh. */
@RunWith(RobolectricTestRunner.class)
public class WeixuanListActivityTest {
    private Application app;
    private MockWebServer server;
    /**
     * Written by the dispatcher on the server's thread and read by the test thread, hence
     * volatile; it stays null until the commodity list is asked for.
     */
    private volatile String productShop;
    private volatile String shops = "{\"success\":true,\"result\":{\"todayCount\":\"2\",\"dataList\":["
            + "{\"id\":\"1\",\"shopId\":\"s9\",\"shopName\":\"花园店\",\"collectCount\":\"35\",\"vechooseImg\":\"\"},"
            + "{\"id\":\"2\",\"shopId\":\"s12\",\"shopName\":\"湖畔店\",\"collectCount\":\"8\",\"vechooseImg\":\"\"}]}}";
    /**
     * Counted from the dispatcher and volatile, so the waiting test sees it: 1 after the first
     * load and 2 after a refresh.
     */
    private volatile int shopsAsked;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // as FirstStartActivity.initCommon4Server does before the app's screens run
        TestServer.initCommon4Server(app);
        server = TestServer.start(null, url -> {
            if (url.encodedPath().equals("/v2/commodity/common/list")) {
                productShop = url.queryParameter("shopId");
                // One tag, 内服, with one item; all three tab labels are still checked.
                return "{\"success\":true,\"result\":[{\"tagName\":\"内服\",\"dataList\":[{\"id\":\"p1\",\"name\":\"养颜茶\"}]}]}";
            }
            if (!url.encodedPath().equals("/vechoose/common/list")) {
                return null;
            }
            shopsAsked++;
            return shops;
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void enterShopOpensThatShopsProductList() throws Exception {
        WeixuanListActivity activity = Robolectric.buildActivity(WeixuanListActivity.class,
                new Intent(app, WeixuanListActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_main);
        // Waits for at least two laid-out rows, because getChildAt(1) needs the second row drawn.
        TestServer.await(() -> list.getChildCount() >= 2);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getChildAt(1);
        assertEquals("湖畔店", ((TextView) row.findViewById(R.id.tv_shopName)).getText().toString());
        View enter = row.findViewById(R.id.layout_shopEnter);
        assertTrue(enter.isShown());

        enter.performClick();

        // Read from the application's shadow rather than the activity's.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ShopProductListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("s12", started.getStringExtra("shopID"));

        // the shop's product list shows its tabs and asks for that shop's products
        ShopProductListActivity shop = Robolectric.buildActivity(ShopProductListActivity.class, started).setup().get();
        // productShop is set once the commodity request reaches the server.
        TestServer.await(() -> productShop != null);
        assertEquals("s12", productShop);
        int[] tabs = {R.id.tv_out, R.id.tv_in, R.id.tv_server};
        String[] names = {"外用", "内服", "服务"};
        for (int i = 0; i < tabs.length; i++) {
            TextView tab = (TextView) shop.findViewById(tabs[i]);
            assertTrue(tab.isShown());
            assertEquals(names[i], tab.getText().toString());
        }
    }

    @Test
    public void pullDownThatFindsNoShopsEmptiesTheList() throws Exception {
        WeixuanListActivity activity = Robolectric.buildActivity(WeixuanListActivity.class,
                new Intent(app, WeixuanListActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_main);
        TestServer.await(() -> list.getChildCount() >= 2);

        // An empty dataList with todayCount 0. The dispatcher reads shops on every request, so the
        // next list request gets this body.
        shops = "{\"success\":true,\"result\":{\"todayCount\":\"0\",\"dataList\":[]}}";
        View page = activity.findViewById(R.id.refresh_view);
        // Drags from y=10 to y=410, a 400-pixel pull down from near the top of the page.
        TestServer.drag(page, 10, 410);
        // Two list requests mean the refresh reached the server. The list may empty a moment
        // later, so a separate wait follows.
        TestServer.await(() -> shopsAsked == 2);
        TestServer.await(() -> list.getChildCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
    }
}

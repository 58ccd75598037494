/*
 * Opens the cart screen against a mock server and checks its shop list, its totals and the
 * requests its controls send, both logged in and after logout. setUp logs in with a token and
 * serves the cart list from the cart field. It answers quantity and selection changes with a bare
 * success, so every change the screen makes shows up as a counted request. openCart keeps the
 * controller so that tearDown can destroy the screen before the server stops, and count tallies
 * recorded requests by path.
 */
package com.galrotix.shopcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.TestServer;
import com.galrotix.bean.AppUserInfo;
import com.trt.c.R;

import java.time.Duration;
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
import org.robolectric.android.controller.ActivityController;

/** The cart (ShopCartActivity, as the product page opens it): its list from the server, logged in and out. */
@RunWith(RobolectricTestRunner.class)
public class ShopCartActivityTest {
    /**
     * The selected products are b1 at 2 × 25 and b2 at 1 × 120. b3 is unselected, which shapes the
     * totals checked below.
     */
    private static final String CART = "{\"success\":true,\"result\":["
            + "{\"providerId\":\"p1\",\"providerName\":\"美肤旗舰店\",\"buyCarProductList\":["
            + "{\"id\":\"b1\",\"commodityId\":\"c1\",\"name\":\"补水面膜\",\"price\":\"30\",\"salePrice\":\"25\",\"number\":\"2\",\"selected\":1}]},"
            + "{\"providerId\":\"p2\",\"providerName\":\"修护专营店\",\"buyCarProductList\":["
            + "{\"id\":\"b2\",\"commodityId\":\"c2\",\"name\":\"修护精华\",\"price\":\"120\",\"number\":\"1\",\"selected\":1},"
            + "{\"id\":\"b3\",\"commodityId\":\"c3\",\"name\":\"洁面乳\",\"price\":\"50\",\"salePrice\":\"45\",\"number\":\"1\",\"selected\":0}]}]}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Written as requests arrive at the mock. Copy-on-write lets count and the streams read it
     * meanwhile.
     */
    private final List<HttpUrl> requests = new CopyOnWriteArrayList<>();
    private MockWebServer server;
    private ActivityController<ShopCartActivity> controller;
    /**
     * The responder reads this on each cart query, so a test can swap it before opening the cart.
     */
    private String cart = CART;

    @Before
    public void setUp() throws Exception {
        // As FirstStartActivity.initCommon4Server does, then a login as LoginActivity saves it.
        TestServer.initCommon4Server(app);
        AppUserInfo.getInstance().setAccessToken("token-1");
        AppUserInfo.getInstance().saveUserInfo(app, true);
        // All other paths get null from the lambda.
        server = TestServer.start(requests, url -> url.encodedPath().equals("/v3/commodity/buyCar/buyCarList") ? cart
                : url.encodedPath().equals("/v3/commodity/buyCar/numberChange")
                        || url.encodedPath().equals("/v3/commodity/buyCar/selected") ? "{\"success\":true}" : null);
    }

    @After
    public void tearDown() throws Exception {
        // the cart fragment stays subscribed to the app-wide event bus until its screen is destroyed
        controller.pause().stop().destroy();
        server.shutdown();
    }

    @Test
    public void loggedInCartAsksForItsListAndShowsBothShopsWithTheTotals() throws Exception {
        // The list layout holds both the shop list and the totals bar.
        View cart = openCart().get().findViewById(R.id.layout_shopcart_list);
        final ListView shops = (ListView) cart.findViewById(R.id.lv_main);
        // Rows are read by child index, so both the adapter count and the laid-out children must
        // be 2.
        TestServer.await(() -> shops.getAdapter().getCount() == 2 && shops.getChildCount() == 2);

        assertEquals(1, count("/v3/commodity/buyCar/buyCarList"));
        // The cart list query is the only request so far, so it is the first one recorded.
        assertEquals("token-1", requests.get(0).queryParameter("accessToken"));
        assertEquals(View.VISIBLE, cart.getVisibility());
        // The empty view lies outside the list layout, so it is looked up from the root.
        assertEquals(View.GONE, cart.getRootView().findViewById(R.id.layout_shopcart_empty).getVisibility());
        assertEquals("美肤旗舰店", text(shops.getChildAt(0), R.id.tv_shopName));
        assertEquals("修护专营店", text(shops.getChildAt(1), R.id.tv_shopName));
        ListView products = (ListView) shops.getChildAt(1).findViewById(R.id.listivew_product);
        assertEquals(2, products.getAdapter().getCount());
        assertEquals("修护精华", text(products.getChildAt(0), R.id.tv_productName));
        assertEquals("洁面乳", text(products.getChildAt(1), R.id.tv_productName));
        // selected: 2 × 25 (list 30) and 1 × 120 with no sale price
        assertEquals("去结算(3)", text(cart, R.id.tv_selNUm));
        assertEquals("合计：¥170", text(cart, R.id.tv_priceTotal));
        assertEquals("总额¥180", text(cart, R.id.tv_oldPriceTotal));
    }

    @Test
    public void afterLogoutTheCartShowsTheEmptyViewAndAsksNothing() throws Exception {
        openCart();
        final ListView shops = (ListView) controller.get().findViewById(R.id.lv_main);
        TestServer.await(() -> shops.getAdapter().getCount() == 2);

        // Saving with false logs the user out. The pause and resume then let the cart refresh as
        // it does on returning to the screen.
        AppUserInfo.getInstance().saveUserInfo(app, false);
        controller.pause().resume();
        idle();

        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.layout_shopcart_empty).getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.layout_shopcart_list).getVisibility());
        // There is still one query, because the resume after logout asked for nothing.
        assertEquals(1, count("/v3/commodity/buyCar/buyCarList"));
    }

    @Test
    public void aQuantityChangeReloadsTheCart() throws Exception {
        final ListView shops = (ListView) openCart().get().findViewById(R.id.lv_main);
        TestServer.await(() -> shops.getChildCount() == 2);
        ListView products = (ListView) shops.getChildAt(0).findViewById(R.id.listivew_product);

        // Adding one to the first product sends numberChange, after which the cart reloads its
        // list.
        tap(products.getChildAt(0).findViewById(R.id.layout_num_add));
        // Waits for the reload, which is the second list query.
        TestServer.await(() -> count("/v3/commodity/buyCar/buyCarList") == 2);

        assertEquals(1, count("/v3/commodity/buyCar/numberChange"));
        assertEquals(2, count("/v3/commodity/buyCar/buyCarList"));
    }

    @Test
    public void selectAllAfterSelectingTheLastProductClearsTheWholeCart() throws Exception {
        View cart = openCart().get().findViewById(R.id.layout_shopcart_list);
        final ListView shops = (ListView) cart.findViewById(R.id.lv_main);
        TestServer.await(() -> shops.getChildCount() == 2);
        ListView products = (ListView) shops.getChildAt(1).findViewById(R.id.listivew_product);

        // Selects 洁面乳, the only unselected product, so every product is selected afterwards.
        tap(products.getChildAt(1).findViewById(R.id.layout_selState));
        TestServer.await(() -> count("/v3/commodity/buyCar/selected") == 1);
        // With all products selected, select-all turns them all off.
        tap(cart.findViewById(R.id.layout_selAll));
        TestServer.await(() -> count("/v3/commodity/buyCar/selected") == 2);

        // reduce keeps the last selected request, which is the one select-all sent.
        HttpUrl last = requests.stream().filter(u -> u.encodedPath().equals("/v3/commodity/buyCar/selected"))
                .reduce((a, b) -> b).get();
        // selected=0 clears every product, so the checkout count falls to 0.
        assertEquals("0", last.queryParameter("selected"));
        assertEquals("去结算(0)", text(cart, R.id.tv_selNUm));
    }

    @Test
    public void aScrolledToShopShowsItsOwnProductsAndActsOnThem() throws Exception {
        // three shops of three products, longer than the screen: the third shop's row reuses the first's
        StringBuilder shops = new StringBuilder("{\"success\":true,\"result\":[");
        // Builds shops p1 to p3 with products b11 to b33, named 商品11 to 商品33. Each is priced 10
        // and selected.
        for (int s = 1; s <= 3; s++) {
            shops.append(s == 1 ? "" : ",").append("{\"providerId\":\"p").append(s).append("\",\"providerName\":\"店")
                    .append(s).append("\",\"buyCarProductList\":[");
            for (int p = 1; p <= 3; p++) {
                shops.append(p == 1 ? "" : ",").append("{\"id\":\"b").append(s).append(p).append("\",\"name\":\"商品")
                        .append(s).append(p).append("\",\"price\":\"10\",\"number\":\"1\",\"selected\":1}");
            }
            shops.append("]}");
        }
        cart = shops.append("]}").toString();
        final ListView list = (ListView) openCart().get().findViewById(R.id.lv_main);
        TestServer.await(() -> list.getChildCount() > 0);
        assertEquals(0, list.getFirstVisiblePosition());
        // Only the first two shops fit at first, so the third needs a scroll that reuses a row
        // view.
        assertTrue(list.getLastVisiblePosition() < 2);

        // as a finger scrolls it: rows that go off are let go of before the third shop comes in
        while (list.canScrollList(1)) {
            // Scrolling in 20-pixel steps and idling between them lets rows go off screen and be
            // recycled as in a real scroll.
            list.scrollListBy(20);
            idle();
        }
        // The child index is the position less the first visible position.
        View third = list.getChildAt(2 - list.getFirstVisiblePosition());
        assertEquals("店3", text(third, R.id.tv_shopName));
        ListView products = (ListView) third.findViewById(R.id.listivew_product);
        assertEquals("商品31", text(products.getChildAt(0), R.id.tv_productName));
        assertEquals("商品33", text(products.getChildAt(2), R.id.tv_productName));
        // Adding to the third shop's first product must send its id b31, not the id of the shop
        // that row showed first.
        tap(products.getChildAt(0).findViewById(R.id.layout_num_add));
        TestServer.await(() -> count("/v3/commodity/buyCar/numberChange") == 1);

        assertTrue(requests.stream().anyMatch(u -> u.encodedPath().equals("/v3/commodity/buyCar/numberChange")
                && u.queryParameterValues("id").contains("b31")));
    }

    private ActivityController<ShopCartActivity> openCart() {
        // setup runs create, start, postCreate, resume and visible. Keeping the controller lets
        // tearDown and the logout test drive the lifecycle.
        controller = Robolectric.buildActivity(ShopCartActivity.class).setup();
        // Runs the work posted to the main looper during startup.
        idle();
        return controller;
    }

    private int count(String path) {
        int n = 0;
        // Counts every request recorded so far whose encoded path matches exactly.
        for (HttpUrl url : requests) {
            if (url.encodedPath().equals(path)) {
                n++;
            }
        }
        return n;
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // Both events land at (1, 1), inside the view's top-left corner, 50 ms apart.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        // Advances the clock by 500 ms so that click handling posted with a delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

}

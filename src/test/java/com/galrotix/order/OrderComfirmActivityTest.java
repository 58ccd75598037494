/*
 * Opens the order confirm screen against a mock server and checks the per-shop product rows and
 * the sums shown under the list. The showOrder reply holds two shops, each with its products, a
 * fee and a total. The address flag query is answered with a bare success. The test waits until
 * both shop rows are laid out, then reads text through the text helper.
 */
package com.galrotix.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.TestServer;
import com.galrotix.bean.AppUserInfo;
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

/** Order confirm, as the cart's checkout opens it: the selected products per shop and what is due. */
@RunWith(RobolectricTestRunner.class)
public class OrderComfirmActivityTest {
    /**
     * The shop totals 80 and 165 match the products at their sale price where one is set: 2 × 25 +
     * 30 = 80 and 120 + 45 = 165. The fees are 8 and 10.
     */
    private static final String ORDER = "{\"success\":true,\"result\":["
            + "{\"providerId\":\"p1\",\"providerName\":\"美肤旗舰店\",\"fee\":\"8\",\"total\":\"80\",\"buyCarProductList\":["
            + "{\"id\":\"b1\",\"name\":\"补水面膜\",\"price\":\"30\",\"salePrice\":\"25\",\"number\":\"2\",\"standard\":\"5片\"},"
            + "{\"id\":\"b4\",\"name\":\"眼霜\",\"price\":\"30\",\"number\":\"1\",\"standard\":\"15g\"}]},"
            + "{\"providerId\":\"p2\",\"providerName\":\"修护专营店\",\"fee\":\"10\",\"total\":\"165\",\"buyCarProductList\":["
            + "{\"id\":\"b2\",\"name\":\"修护精华\",\"price\":\"120\",\"number\":\"1\",\"standard\":\"30ml\"},"
            + "{\"id\":\"b3\",\"name\":\"洁面乳\",\"price\":\"50\",\"salePrice\":\"45\",\"number\":\"1\",\"standard\":\"100g\"}]}]}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects each URL the mock receives. Copy-on-write lets the test stream over it while
     * requests may still arrive.
     */
    private final List<HttpUrl> requests = new CopyOnWriteArrayList<>();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        TestServer.initCommon4Server(app);
        AppUserInfo.getInstance().setAccessToken("token-1");
        AppUserInfo.getInstance().saveUserInfo(app, true);
        // Paths other than the two answered get null from the lambda.
        server = TestServer.start(requests, url -> url.encodedPath().equals("/v3/commodity/order/showOrder") ? ORDER
                : url.encodedPath().equals("/v3/user/address/userAddressForFlag") ? "{\"success\":true}" : null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void showsEachShopsProductsAndTheTotalDue() throws Exception {
        // Built with no extras, so the list comes from the showOrder reply alone.
        final OrderComfirmActivity activity = Robolectric.buildActivity(OrderComfirmActivity.class).setup().get();
        final ListView shops = (ListView) activity.findViewById(R.id.lv_comonditys);
        // Waits for both the adapter count and two laid-out children, since rows are read by child
        // index.
        TestServer.await(() -> shops.getAdapter().getCount() == 2 && shops.getChildCount() == 2);

        assertTrue(requests.stream().anyMatch(u -> u.encodedPath().equals("/v3/commodity/order/showOrder")
                && "token-1".equals(u.queryParameter("accessToken"))));
        assertEquals("美肤旗舰店", text(shops.getChildAt(0), R.id.tv_shopName));
        assertEquals("修护专营店", text(shops.getChildAt(1), R.id.tv_shopName));
        ListView products = (ListView) shops.getChildAt(0).findViewById(R.id.listivew_product);
        assertEquals(2, products.getChildCount());
        assertEquals(View.VISIBLE, products.getChildAt(1).getVisibility());
        assertEquals("补水面膜", text(products.getChildAt(0), R.id.tv_productName));
        // The number 2 is shown with a × prefix.
        assertEquals("×2", text(products.getChildAt(0), R.id.tv_num));
        assertEquals("眼霜", text(products.getChildAt(1), R.id.tv_productName));
        // The product's standard is shown after 已选：.
        assertEquals("已选：15g", text(products.getChildAt(1), R.id.tv_guige));
        assertEquals("洁面乳", text(((ListView) shops.getChildAt(1).findViewById(R.id.listivew_product)).getChildAt(1), R.id.tv_productName));
        // the sums under the list (each shop row has a fee label of the same id)
        View sums = (View) activity.findViewById(R.id.tv_comondityPrice).getParent().getParent();
        // 80 + 165 = 245.
        assertEquals("¥245.00", text(sums, R.id.tv_comondityPrice));
        // 8 + 10 = 18.
        assertEquals("¥18.00", text(sums, R.id.tv_expressFee));
        // 245 + 18 = 263.
        assertEquals("需付款：¥263.00", ((TextView) activity.findViewById(R.id.tv_wait_pay_num)).getText().toString());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

}

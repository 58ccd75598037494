package com.galrotix.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.galrotix.TestServer;
import com.galrotix.bean.AppUserInfo;
import com.trt.c.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Commenting on a received order, as the order list's "评价" button opens it. */
@RunWith(RobolectricTestRunner.class)
public class OrderCommentAddActivityTest {
    /**
     * One accepted order with two products, c1 then c2; the tests expect commentList in the same
     * order as orderCommodityList.
     */
    private static final String ORDER = "{\"success\":true,\"result\":[{\"orderId\":\"o7\",\"orderStatus\":\"accept\","
            + "\"orderCommodityList\":["
            + "{\"orderId\":\"o7\",\"commodityId\":\"c1\",\"itemId\":\"i1\",\"commodityName\":\"补水面膜\",\"number\":\"1\"},"
            + "{\"orderId\":\"o7\",\"commodityId\":\"c2\",\"itemId\":\"i2\",\"commodityName\":\"修护精华\",\"number\":\"1\"}]}]}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list so sent() can iterate the recorded requests while more may still be
     * added, without a ConcurrentModificationException.
     */
    private final List<HttpUrl> requests = new CopyOnWriteArrayList<>();
    private MockWebServer server;
    /**
     * A field rather than the constant so that a test can swap in another order detail before it
     * builds the activity.
     */
    private String order = ORDER;

    @Before
    public void setUp() throws Exception {
        TestServer.initCommon4Server(app);
        // Logged in with a token, so addComment carries an accessToken (checked at the end of the
        // first test).
        AppUserInfo.getInstance().setAccessToken("token-1");
        AppUserInfo.getInstance().saveUserInfo(app, true);
        // Only orderDetail and addComment get an answer; every other path gets null from this
        // dispatcher.
        server = TestServer.start(requests, url -> url.encodedPath().equals("/v3/commodity/order/orderDetail") ? order
                : url.encodedPath().equals("/v3/commodity/order/addComment") ? "{\"success\":true}" : null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void typedTextIsSentWithEachProductsComment() throws Exception {
        OrderCommentAddActivity activity = Robolectric.buildActivity(OrderCommentAddActivity.class,
                new Intent(app, OrderCommentAddActivity.class).putExtra("orderId", "o7")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_main);
        // Both the adapter count and a laid-out child are needed, because row() reads shown child
        // views.
        TestServer.await(() -> list.getAdapter().getCount() == 2 && list.getChildCount() > 0);

        ((EditText) row(list, 0).findViewById(R.id.editText_content)).setText("补水效果很好");
        ((EditText) row(list, 1).findViewById(R.id.editText_content)).setText("吸收快");
        activity.findViewById(R.id.tv_optComment).performClick();
        TestServer.await(() -> sent() != null);

        JSONArray comments = new JSONObject(sent().queryParameter("jsonStr")).getJSONArray("commentList");
        assertEquals(2, comments.length());
        assertEquals("c1", comments.getJSONObject(0).getString("commodityId"));
        assertEquals("补水效果很好", comments.getJSONObject(0).getString("commentContent"));
        assertEquals("c2", comments.getJSONObject(1).getString("commodityId"));
        assertEquals("吸收快", comments.getJSONObject(1).getString("commentContent"));
        // Only text was typed for c2, so 5 is the score sent for an untouched rating.
        assertEquals(5, comments.getJSONObject(1).getInt("score"));
        assertNotNull(sent().queryParameter("accessToken"));
    }

    @Test
    public void aRowReusedForAnotherProductLeavesTheTypedTextAndScoreWithItsProduct() throws Exception {
        // Eight products with no name or number, enough that the list is longer than the screen
        // and rows get recycled.
        StringBuilder many = new StringBuilder("{\"success\":true,\"result\":[{\"orderId\":\"o8\",\"orderStatus\":\"accept\",\"orderCommodityList\":[");
        for (int i = 0; i < 8; i++) {
            many.append(i == 0 ? "" : ",").append("{\"orderId\":\"o8\",\"commodityId\":\"c").append(i).append("\"}");
        }
        order = many.append("]}]}").toString();
        OrderCommentAddActivity activity = Robolectric.buildActivity(OrderCommentAddActivity.class,
                new Intent(app, OrderCommentAddActivity.class).putExtra("orderId", "o8")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_main);
        TestServer.await(() -> list.getAdapter().getCount() == 8 && list.getChildCount() > 0);
        View first = row(list, 0);
        ((EditText) first.findViewById(R.id.editText_content)).setText("第一件很好");
        ((RatingBar) first.findViewById(R.id.ratingBar)).setRating(2);

        // scrolling down, the first row's view is shown again for a later product
        boolean reused = false;
        for (int i = 1; i < 8; i++) {
            // Identity, not equality: the very View of row 0 is shown again for a later position.
            reused |= row(list, i) == first;
        }
        assertTrue(reused);
        activity.findViewById(R.id.tv_optComment).performClick();
        TestServer.await(() -> sent() != null);

        JSONArray comments = new JSONObject(sent().queryParameter("jsonStr")).getJSONArray("commentList");
        assertEquals("第一件很好", comments.getJSONObject(0).getString("commentContent"));
        // Product 7 may be shown in the recycled first row, yet it must not inherit that row's
        // text or rating.
        assertEquals("", comments.getJSONObject(7).getString("commentContent"));
        assertEquals(2, comments.getJSONObject(0).getInt("score"));
        // 5 is the untouched default score, not the 2 set on the row's first product.
        assertEquals(5, comments.getJSONObject(7).getInt("score"));
    }

    /**
     * The first addComment request, or null until one arrives; the await loops poll this.
     */
    private HttpUrl sent() {
        for (HttpUrl url : requests) {
            if (url.encodedPath().equals("/v3/commodity/order/addComment")) {
                return url;
            }
        }
        return null;
    }

    /** The shown row at a position, scrolled to as the user scrolls. */
    private static View row(ListView list, int position) {
        // setSelection only scrolls once the main looper runs, so idle before reading the
        // children.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only the shown rows. For example, position 5 with first visible
        // position 3 gives child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

}

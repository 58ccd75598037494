/*
 * Opens OrderCommentAddActivity for an order served by a TestServer, types text, sets ratings or
 * picks pictures in the list's rows, and taps submit. The addComment request's jsonStr parameter
 * is then parsed to check what was sent for each product. The default handler serves the order
 * field for the order detail path and a success for addComment, so a test can swap the order
 * before building the activity. The picture test replaces the server with a Dispatcher that
 * answers four uploads in a fixed order, two of them failing. It checks that only the failed
 * pictures drop out of the product's picture list and the sent image URLs.
 */
package com.galrotix.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.galrotix.TestServer;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.OrderAddCommentInfo;
import com.trt.c.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Commenting on a received order, as the order list's "评价" button opens it, with its pictures uploaded. */
@RunWith(RobolectricTestRunner.class)
public class OrderCommentAddActivityTest {
    /**
     * One order with two products, c1 and c2; the picture test serves it directly.
     */
    private static final String ORDER = "{\"success\":true,\"result\":[{\"orderId\":\"o7\",\"orderStatus\":\"accept\","
            + "\"orderCommodityList\":["
            + "{\"orderId\":\"o7\",\"commodityId\":\"c1\",\"itemId\":\"i1\",\"commodityName\":\"补水面膜\",\"number\":\"1\"},"
            + "{\"orderId\":\"o7\",\"commodityId\":\"c2\",\"itemId\":\"i2\",\"commodityName\":\"修护精华\",\"number\":\"1\"}]}]}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<HttpUrl> requests = new CopyOnWriteArrayList<>();
    private MockWebServer server;
    /**
     * Served for the order detail path; the reuse test replaces it before building the activity.
     */
    private String order = ORDER;

    @Before
    public void setUp() throws Exception {
        TestServer.initCommon4Server(app);
        // The saved access token makes the submit request carry one, as the first test checks.
        AppUserInfo.getInstance().setAccessToken("token-1");
        AppUserInfo.getInstance().saveUserInfo(app, true);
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
        // Waits until both products are in the adapter and a row is laid out, so row() has views
        // to return.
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
        // No rating was touched, so the second product keeps the default score of 5.
        assertEquals(5, comments.getJSONObject(1).getInt("score"));
        assertNotNull(sent().queryParameter("accessToken"));
    }

    @Test
    public void aRowReusedForAnotherProductLeavesTheTypedTextAndScoreWithItsProduct() throws Exception {
        // Eight products, so scrolling down shows later products in reused row views, which the
        // test asserts.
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
            // Compares by identity: true once any later position is shown in the very view object
            // of the first row.
            reused |= row(list, i) == first;
        }
        assertTrue(reused);
        activity.findViewById(R.id.tv_optComment).performClick();
        TestServer.await(() -> sent() != null);

        JSONArray comments = new JSONObject(sent().queryParameter("jsonStr")).getJSONArray("commentList");
        assertEquals("第一件很好", comments.getJSONObject(0).getString("commentContent"));
        // The eighth product was shown in the reused view yet keeps its own empty text and default
        // score, so typed values stay with the product, not the view.
        assertEquals("", comments.getJSONObject(7).getString("commentContent"));
        assertEquals(2, comments.getJSONObject(0).getInt("score"));
        assertEquals(5, comments.getJSONObject(7).getInt("score"));
    }

    @Test
    public void failedUploadsLeaveOutOnlyTheirOwnPictures() throws Exception {
        // The default server is shut down and replaced; the new Dispatcher records URLs itself.
        server.shutdown();
        // b fails first; a and c succeed; d fails last, once the others are answered
        CountDownLatch bAnswered = new CountDownLatch(1);
        // a and c each count down once, so d waits for both.
        CountDownLatch acAnswered = new CountDownLatch(2);
        server = TestServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String path = request.getRequestUrl().encodedPath();
                requests.add(request.getRequestUrl());
                if (path.equals("/v3/commodity/order/orderDetail")) {
                    return new MockResponse().setBody(ORDER);
                }
                if (path.equals("/v3/commodity/order/addComment")) {
                    return new MockResponse().setBody("{\"success\":true}");
                }
                String body = request.getBody().readUtf8();
                // Each upload body names its picture file, and that name picks the reply.
                String name = body.contains("b.png") ? "b" : body.contains("d.png") ? "d" : body.contains("a.png") ? "a" : "c";
                if (name.equals("b")) {
                    bAnswered.countDown();
                    return new MockResponse().setBody("{\"success\":false,\"error\":\"上传失败\"}");
                }
                if (name.equals("d")) {
                    acAnswered.await(5, TimeUnit.SECONDS);
                    Thread.sleep(300);
                    return new MockResponse().setBody("{\"success\":false,\"error\":\"上传失败\"}");
                }
                // a and c answer only after b has failed, and 300 ms later, so the failure arrives
                // first.
                bAnswered.await(5, TimeUnit.SECONDS);
                Thread.sleep(300);
                acAnswered.countDown();
                return new MockResponse().setBody("{\"success\":true,\"result\":{\"ImgUrl\":\"u_" + name + "\"}}");
            }
        });
        // Granted before the tap, which is then expected to start the picker activity that
        // getNextStartedActivity returns.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        OrderCommentAddActivity activity = Robolectric.buildActivity(OrderCommentAddActivity.class,
                new Intent(app, OrderCommentAddActivity.class).putExtra("orderId", "o7")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_main);
        TestServer.await(() -> list.getAdapter().getCount() == 2 && list.getChildCount() > 0);

        // the blank picture of the first product opens the picker, which answers with four pictures
        GridView grid = (GridView) row(list, 0).findViewById(R.id.GridView_pic_sel);
        // Position 0 of a product's grid is the blank add-picture cell.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ArrayList<String> picked = new ArrayList<>();
        for (String name : Arrays.asList("a", "b", "c", "d")) {
            File picture = new File(app.getCacheDir(), name + ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // Each file is a real 40x30 PNG, so the activity has an actual image to read and
                // upload.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(picture.getPath());
        }
        // Returns the four paths to the activity as the picker's OK result for the activity the
        // tap started.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("pic_selected", picked));

        OrderAddCommentInfo first = (OrderAddCommentInfo) list.getAdapter().getItem(0);
        // Of four picks, b and d fail, so a and c remain, followed by the blank add cell "",
        // making three entries.
        TestServer.await(() -> first.getPicSelList().size() == 3);
        assertEquals(Arrays.asList(picked.get(0), picked.get(2), ""), first.getPicSelList());
        activity.findViewById(R.id.tv_optComment).performClick();
        TestServer.await(() -> sent() != null);
        JSONArray comments = new JSONObject(sent().queryParameter("jsonStr")).getJSONArray("commentList");
        // Only the successful uploads' URLs are sent, in pick order, each followed by a semicolon.
        assertEquals("u_a;u_c;", comments.getJSONObject(0).getString("imgList"));
    }

    /**
     * Returns the first addComment URL recorded, or null until the submit has reached the server.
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
        // Scrolls the position into view and runs pending layout; the index below then turns the
        // adapter position into a child index, since only shown rows exist as children.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

}

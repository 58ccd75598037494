/*
 * Drives the Alipay path of OrderPayActivity against a local mock server and checks what the
 * screen shows and which requests it sent. It then checks that PayResult reads the status and
 * result out of a map shaped like the one payV2 returns. setUp points the app's server calls at
 * the mock and logs in with a token, so the order request carries accessToken=tok. tearDown stops
 * the server after each test.
 */
package com.galrotix.order.AliPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galrotix.TestServer;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.order.OrderPayActivity;
import com.galrotix.util.DataConvert;
import com.trt.c.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Alipay result (PayResult) as OrderPayActivity handles it after PayTask.payV2. */
@RunWith(RobolectricTestRunner.class)
public class PayResultTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        TestServer.initCommon4Server(app);
        AppUserInfo.getInstance().setAccessToken("tok");
        // The responder picks a body by path: the wallet query gets a zero balance, the Alipay
        // order query gets a canned signed order string, and every other path gets null from the
        // lambda.
        server = TestServer.start(null, url -> url.encodedPath().equals("/user/common/getUserInfo")
                ? "{\"success\":true,\"result\":{\"money\":\"0\",\"payPaw\":\"0\"}}"
                : url.encodedPath().equals("/v3/order/alipay/alipayOrder") ? "{\"success\":true,\"result\":{\"orderInfo\":"
                        + "\"app_id=2016&biz_content=%7B%22out_trade_no%22%3A%22o1%22%7D&sign=abc\"}}" : null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Under Robolectric the served PayTask answers at once with an unpaid status (5000). */
    @Test
    public void anUnpaidAlipayResultShowsTheNotPaidMessage() throws Exception {
        // payMoney and orderIds become the totalPrice and orderIds parameters of the Alipay order
        // request that is checked below.
        Intent start = new Intent(app, OrderPayActivity.class).putExtra("payMoney", "30.00").putExtra("orderIds", "o1");
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, start).setup().get();
        // The Alipay row is chosen first so that the pay button goes down the Alipay branch.
        pay.findViewById(R.id.layout_payAli).performClick();
        pay.findViewById(R.id.tv_pay).performClick();

        // Polls for at most 200 rounds of 50 ms, about 10 seconds. Idling the main looper runs
        // callbacks posted back from background work, and the sleep gives that work time to post.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // takeRequest blocks until a request has arrived, so the two calls read the first two
        // requests in arrival order. Joining them puts both paths in the failure message.
        String sent = server.takeRequest().getPath() + " " + server.takeRequest().getPath(); // the wallet, the Alipay order
        // The parameters arrive in alphabetical order, and the trailing & shows that further
        // parameters follow.
        assertTrue(sent, sent.contains("/v3/order/alipay/alipayOrder?accessToken=tok&orderIds=o1&payWay=single&totalPrice=30.00&"));
    }

    /** The paid branch can't be reached under Robolectric: PayResult read from a pay map as payV2 returns it. */
    @Test
    public void readsStatusAndResultFromThePayMap() {
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        // result is a JSON string with a sign field at its top level, which DataConvert.getJsonStr
        // reads back below.
        paid.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"},\"sign\":\"s\"}");
        paid.put("memo", "");
        PayResult result = new PayResult(paid);
        assertEquals("9000", result.getResultStatus());
        assertEquals("s", DataConvert.getJsonStr(result.getResult(), "sign"));
    }
}

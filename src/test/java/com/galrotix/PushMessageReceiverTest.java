/*
 * Runs the app's push handling under Robolectric from a broadcast to what the user sees. setUp
 * logs a user in, sets the server settings the way the launcher does, starts a mock server that
 * answers only the message-detail path, initialises the push SDK and starts MainActivity. Each
 * test hands a payload to the SDK's PushReceiver and idles the main looper so the receiver and
 * anything it posts run. A JSON custom message is followed through its detail request into the
 * shop tab of the message list. A plain text message must end as one notification and nothing
 * else.
 */
package com.galrotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.bean.AppUserInfo;
import com.galrotix.home.msgNotify.MessageListActivity;
import com.galrotix.update.UpdateManager;
import com.galrotix.util.Common;
import com.galrotix.util.Common4Server;
import com.galrotix.util.GeneralDeviceId;
import com.galrotix.util.GlobalParams;
import com.trt.c.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.PushReceiver;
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

/** A message pushed through the push SDK's PushReceiver, with MainActivity running. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest {
    /**
     * The mock server adds to this list from its own threads while the test thread reads it, so a
     * copy-on-write list lets detailRequest iterate without a ConcurrentModificationException.
     */
    private final List<HttpUrl> requests = new CopyOnWriteArrayList<>();
    private MockWebServer server;
    private ActivityController<MainActivity> main;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppUserInfo.getInstance().setID("u7");
        AppUserInfo.getInstance().setAccessToken("tok7");
        // Saving with true persists the logged-in user, and tearDown saves with false so the next
        // test starts logged out.
        AppUserInfo.getInstance().saveUserInfo(app, true);
        // The city name is a static field that outlives each test, so it is reset to give every
        // test the same starting value.
        GlobalParams.g_strCityName = "";
        // as FirstStartActivity.initCommon4Server does before it starts MainActivity
        String channel = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("UMENG_CHANNEL");
        // The test relies on the app's requests reaching the address TestServer.start binds, which
        // is the webHost entry of the test host properties.
        Common4Server.initInterface(Common.getPropertiesURL(app, "webHost"), Common.getPropertiesURL(app, "IM_Host"),
                UpdateManager.getApkVersion(app), channel, GeneralDeviceId.getMobileUUID(app));
        // Only the detail path gets a body. The lambda returns null for every other URL, which
        // TestServer turns into a 404. The fields of this body are the shop name and title the
        // first test reads back from the list row.
        server = TestServer.start(requests, url -> url.encodedPath().equals("/message/msg/detail")
                ? "{\"success\":true,\"result\":{\"msgId\":\"88\",\"msgShopId\":\"3\","
                        + "\"msgShopName\":\"美肤店\",\"msgTitle\":\"新品上市\",\"msgContent\":\"面霜到店\","
                        + "\"sendTime\":\"2024-05-06 10:00\"}}" : null);
        MyApplication.initJPush(); // as MyApplication.onCreate
        // setup() takes MainActivity through create, start and resume. isAuthErr false means it
        // starts as a normal, non-rejected launch.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("isAuthErr", false)).setup();
    }

    @After
    public void tearDown() throws Exception {
        // The activity is taken through the rest of its lifecycle before the server goes away.
        main.pause().stop().destroy();
        server.shutdown();
        AppUserInfo.getInstance().saveUserInfo(app, false);
    }

    /** What the SDK's service hands its receiver: the pushed content under the SDK's (emptied) key. */
    private void push(String content) {
        // The intent names PushReceiver explicitly, so only that receiver gets it. The null
        // permission means no receiver permission is required.
        app.sendOrderedBroadcast(new Intent(app, PushReceiver.class).setAction("push").putExtra("", content), null);
        // Robolectric delivers the broadcast on the main looper, so nothing reaches the receiver
        // until the looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first recorded URL with the detail path, or null while none has arrived, so it
     * can serve as an await condition.
     */
    private HttpUrl detailRequest() {
        for (HttpUrl request : requests) {
            if (request.encodedPath().equals("/message/msg/detail")) {
                return request;
            }
        }
        return null;
    }

    @Test
    public void customShopMessageIsFetchedAndListedInTheShopTab() throws Exception {
        // The escaped quotes make the outer "message" value a JSON string, not an object. That
        // string parses to type shop with body id "88", and the test expects this id to come back
        // as msgId.
        push("{\"message\":\"{\\\"type\\\":\\\"shop\\\",\\\"body\\\":{\\\"id\\\":\\\"88\\\"}}\",\"title\":\"店铺消息\"}");
        // The detail request is sent from an okhttp thread, so the test polls instead of checking
        // once.
        TestServer.await(() -> detailRequest() != null);
        assertEquals("88", detailRequest().queryParameter("msgId"));

        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class,
                new Intent(app, MessageListActivity.class)).setup().get();
        // Clicking the shop label should switch the pager to page 1. Idling lets the page change
        // and any list loading settle.
        list.findViewById(R.id.tv_shop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) list.findViewById(R.id.vPager);
        View shopTab = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1).getView();
        ListView shops = (ListView) shopTab.findViewById(R.id.lv_main);
        assertEquals(1, pager.getCurrentItem());
        // ListView wraps its adapter when headers or footers exist, so those rows are subtracted.
        // For example, one header, one footer and one message give 3 − 1 − 1 = 1.
        assertEquals(1, shops.getAdapter().getCount() - shops.getHeaderViewsCount() - shops.getFooterViewsCount());
        // The first data row sits right after the header rows, at position getHeaderViewsCount().
        View row = shops.getAdapter().getView(shops.getHeaderViewsCount(), null, shops);
        assertEquals("美肤店", ((TextView) row.findViewById(R.id.tv_shopName)).getText().toString());
        assertEquals("新品上市", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void notificationMessageOnlyNotifies() throws Exception {
        // A bare string, not JSON, which the test expects to go the notification-only way.
        push("您的订单已发货");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("您的订单已发货", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // No broadcast with the SDK's received action or MainActivity's action may appear among
        // everything the application sent.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertTrue(!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(sent.getAction())
                    && !MainActivity.MESSAGE_RECEIVED_ACTION.equals(sent.getAction()));
        }
    }
}

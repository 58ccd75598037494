/*
 * Starts WebShopDetailActivity with a ShopInfo that carries an outside URL, then checks that the
 * WebView loads exactly that URL and that the follow icon starts as prod_fav. Clicking
 * layout_guanzhu sends /v2/collection/common/add with the shop id, the SHOP category and the
 * access token. The mock server answers success only for that path, and the icon then switches to
 * prod_fav_done. setUp stores the token and saves the user info before the activity starts, and
 * tearDown saves it with false again.
 */
package com.galrotix.home.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.galrotix.TestServer;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.ShopInfo;
import com.trt.c.R;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A shop's web page: the shop's own URL in the WebView, and the follow button. */
@RunWith(RobolectricTestRunner.class)
public class WebShopDetailActivityTest {
    private Application app;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // as FirstStartActivity.initCommon4Server, and LoginActivity once the server gave the token
        TestServer.initCommon4Server(app);
        AppUserInfo.getInstance().setAccessToken("tok");
        AppUserInfo.getInstance().saveUserInfo(app, true);
        server = TestServer.start(null,
                url -> url.encodedPath().equals("/v2/collection/common/add") ? "{\"success\":true}" : null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        AppUserInfo.getInstance().saveUserInfo(app, false);
    }

    @Test
    public void shopPageLoadsTheShopsUrlAndFollowsTheShop() throws Exception {
        ShopInfo shop = new ShopInfo("s7", "花园店", "");
        // Only the URL recorded by the WebView shadow is checked; no page content is needed.
        shop.setOutsideUrl("http://127.0.0.1:18080/wap/shop/s7.html");
        WebShopDetailActivity activity = Robolectric.buildActivity(WebShopDetailActivity.class,
                new Intent(app, WebShopDetailActivity.class).putExtra("shop_info", shop)).setup().get();

        WebView web = (WebView) activity.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:18080/wap/shop/s7.html", shadowOf(web).getLastLoadedUrl());
        View icon = activity.getSupportActionBar().getCustomView().findViewById(R.id.img_guanzhu);
        // getCreatedFromResId reports which drawable resource the icon's background came from.
        assertEquals(R.mipmap.prod_fav, shadowOf(icon.getBackground()).getCreatedFromResId());

        activity.getSupportActionBar().getCustomView().findViewById(R.id.layout_guanzhu).performClick();
        // takeRequest blocks up to five seconds and returns null if no request arrives, which
        // would then fail at getRequestUrl.
        RecordedRequest follow = server.takeRequest(5, TimeUnit.SECONDS);
        // Waits for the icon to turn into prod_fav_done, which follows the server's reply.
        TestServer.await(() -> shadowOf(icon.getBackground()).getCreatedFromResId() == R.mipmap.prod_fav_done);

        HttpUrl url = follow.getRequestUrl();
        assertEquals("/v2/collection/common/add", url.encodedPath());
        assertEquals("s7", url.queryParameter("collectionId"));
        assertEquals("SHOP", url.queryParameter("collectionCategory"));
        assertEquals("tok", url.queryParameter("accessToken"));
        assertEquals(R.mipmap.prod_fav_done, shadowOf(icon.getBackground()).getCreatedFromResId());
    }
}

/*
 * Tests the article detail screen opened by id. setUp sets the server settings, saves a logged-out
 * user and starts a mock server that records each URL. The server answers the detail path with
 * DETAIL and every other path with a bare success. open builds the intent through
 * Common.startWeixunDeatilActivity for id 77, starts the detail activity from it and waits until
 * its WebView has loaded a URL. The tests then press the comment, like, follow and share controls
 * and check the requests sent and the button texts. logIn fills the user singleton from a user
 * JSON so actions that need a login go through.
 */
package com.galrotix.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrotix.TestServer;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.regist.LoginActivity;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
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

/** The article detail opened by id (My follows, My reviews): the article, its comment, like and follow. */
@RunWith(RobolectricTestRunner.class)
public class WebWeixunDetailActivityTest {
    /**
     * collectFlag "1" and praiseFlag "0" are the states the tests expect as "取消关注" and "赞". wapUrl
     * is the page the WebView must load. The share fields are the values the share test expects in
     * its request.
     */
    private static final String DETAIL = "{\"success\":true,\"result\":{\"id\":\"77\",\"title\":\"夏季防晒\","
            + "\"wapUrl\":\"http://127.0.0.1:18080/wap/77.html\",\"collectFlag\":\"1\",\"praiseFlag\":\"0\","
            + "\"shareTitle\":\"夏季防晒分享\",\"shareContent\":\"防晒要点\",\"shareUrl\":\"http://127.0.0.1:18080/s/77\"}}";

    /**
     * Filled by server threads while the test iterates it.
     */
    private final List<HttpUrl> requests = new CopyOnWriteArrayList<>();
    private Application app;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // As FirstStartActivity.initCommon4Server does.
        TestServer.initCommon4Server(app);
        // Starting logged out lets the like test see the login screen first.
        AppUserInfo.getInstance().saveUserInfo(app, false);
        server = TestServer.start(requests,
                url -> url.encodedPath().equals("/vemessage/common/detail") ? DETAIL : "{\"success\":true}");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void openByIdFetchesTheArticleAndLoadsItsUrl() throws Exception {
        WebWeixunDetailActivity activity = open();

        // The WebView loads the wapUrl taken from the detail reply.
        assertEquals("http://127.0.0.1:18080/wap/77.html", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        HttpUrl detail = request("/vemessage/common/detail");
        assertEquals("77", detail.queryParameter("veMessageId"));
        // The test pins the veMessageId and msgFlag that the id-based opening sends.
        assertEquals("2", detail.queryParameter("msgFlag"));
        // The click counter request can arrive after the page has loaded, so the test waits for
        // it.
        TestServer.await(() -> request("/v3/click/common/add") != null);
        assertEquals("77", request("/v3/click/common/add").queryParameter("clickId"));
        assertEquals("VEMESSAGE", request("/v3/click/common/add").queryParameter("clickCategory"));
    }

    @Test
    public void aCommentIsSentForTheArticleAndAnEmptyOneIsNot() throws Exception {
        logIn();
        WebWeixunDetailActivity activity = open();
        activity.findViewById(R.id.layout_comment).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        TextView input = (TextView) popup.getContentView().findViewById(R.id.txtComment);

        // A text of only spaces must not be sent. The later count of exactly 1, all with "很实用",
        // proves that.
        input.setText("   ");
        popup.getContentView().findViewById(R.id.textView_send).performClick();
        input.setText("很实用");
        popup.getContentView().findViewById(R.id.textView_send).performClick();
        // The WebView loads this javascript URL after the comment reply, so once it appears the
        // comment request is already recorded.
        TestServer.await(() -> "javascript:goMark(1,5)".equals(shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl()));

        int sent = 0;
        for (HttpUrl url : requests) {
            if (url.encodedPath().equals("/vemessage/comment/add")) {
                sent++;
                assertEquals("77", url.queryParameter("veMessageId"));
                assertEquals("很实用", url.queryParameter("commentContent"));
            }
        }
        assertEquals(1, sent);
    }

    @Test
    public void likeAndFollowAskForLoginThenSendTheirRequestAndChangeTheButtons() throws Exception {
        WebWeixunDetailActivity activity = open();
        TextView zan = (TextView) activity.findViewById(R.id.textView_zan);
        TextView guanzhu = (TextView) activity.findViewById(R.id.textView_guanzhu);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_zan).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_guanzhu).getVisibility());
        assertEquals("赞", zan.getText().toString());
        assertEquals("取消关注", guanzhu.getText().toString());

        activity.findViewById(R.id.layout_zan).performClick();
        // Logged out, a like press opens LoginActivity and must send no praise request. The idle
        // gives any posted work a chance to run first.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        idle();
        assertNull(request("/vemessage/praise/add"));

        logIn();
        activity.findViewById(R.id.layout_zan).performClick();
        // After the praise reply the label changes from "赞" to "已赞".
        TestServer.await(() -> zan.getText().toString().equals("已赞"));
        assertEquals("77", request("/vemessage/praise/add").queryParameter("veMessageId"));

        // The article starts as followed, so this press cancels the follow. It sends the cancel
        // request and turns the label into "关注".
        activity.findViewById(R.id.layout_guanzhu).performClick();
        TestServer.await(() -> guanzhu.getText().toString().equals("关注"));
        HttpUrl cancel = request("/v2/collection/common/cancel");
        assertEquals("77", cancel.queryParameter("collectionId"));
        assertEquals("VEMESSAGE", cancel.queryParameter("collectionCategory"));
    }

    @Test
    public void theShareButtonSharesTheArticleOfTheReply() throws Exception {
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // The share button is expected to show only after this package is installed.
        shadowOf(app.getPackageManager()).installPackage(weixin);
        WebWeixunDetailActivity activity = open();
        View share = activity.findViewById(R.id.layout_share);
        assertEquals(View.VISIBLE, share.getVisibility());

        share.performClick();
        // Chooses one share target in the popup, which then sends the doShare request.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.layout_shareTalk).performClick();
        TestServer.await(() -> request("/share/common/doShare") != null);
        HttpUrl sent = request("/share/common/doShare");
        assertEquals("夏季防晒分享", sent.queryParameter("shareTitle"));
        assertEquals("http://127.0.0.1:18080/s/77", sent.queryParameter("shareUrl"));
    }

    /** As GuanzhuTopicListFragment and DianPingWeixunListFragment open an article; waits for it to load. */
    private WebWeixunDetailActivity open() throws Exception {
        // A plain Activity serves as the caller; its shadow captures the intent that
        // startWeixunDeatilActivity starts.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Common.startWeixunDeatilActivity(list, "77");
        Intent intent = shadowOf(list).getNextStartedActivity();
        WebWeixunDetailActivity activity = Robolectric.buildActivity(WebWeixunDetailActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.webview);
        // The detail reply arrives on a server thread, so the test waits until the WebView has
        // loaded something.
        TestServer.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        return activity;
    }

    private void logIn() {
        // As LoginActivity does with the user detail reply.
        DataConvert.getMoreUserInfo("{\"userId\":\"5\",\"accessToken\":\"token-5\",\"nickName\":\"小美\"}");
        AppUserInfo.getInstance().saveUserInfo(app, true);
    }

    /**
     * Returns the first recorded URL with that path, or null, so it can serve both in asserts and
     * as an await condition.
     */
    private HttpUrl request(String path) {
        for (HttpUrl url : requests) {
            if (url.encodedPath().equals(path)) {
                return url;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

}

package com.galrotix.home.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import com.galrotix.TestServer;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.CharSenderInfo;
import com.galrotix.bean.ChatMessage;
import com.galrotix.circle.pictureselecter.PictureSelecterActivity;
import com.trt.c.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A chat with a shop, opened from the message box: a picture picked with the picture icon. */
@RunWith(RobolectricTestRunner.class)
public class ChattingActivityTest {
    /**
     * Only sendChat requests land here. It is a CopyOnWriteArrayList because MockWebServer
     * dispatches on its own threads while the test reads the list.
     */
    private final List<RecordedRequest> sends = new CopyOnWriteArrayList<>();
    private Application app;
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.initCommon4Server(app);
        AppUserInfo.getInstance().setID("u1");
        // Set before the activity starts; the token comes back as the accessToken query parameter
        // of every send.
        AppUserInfo.getInstance().setAccessToken("tok");
        // A full Dispatcher rather than a URL-to-body mapping, so the whole RecordedRequest, body
        // included, can be kept for the assertions.
        server = TestServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/message/chat/listChat")) {
                    // With an empty history, the only chat rows are the pictures the test sends.
                    return new MockResponse().setBody("{\"success\":true,\"result\":[]}");
                }
                if (path.equals("/message/chat/sendChat")) {
                    sends.add(request);
                    return new MockResponse().setBody("{\"success\":true}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Closes the message database that the activity used, so it is not left open into the next
        // test.
        ChattingActivity.closeMessageDB();
        server.shutdown();
    }

    @Test
    public void aPicturePickedInTheChatIsSentToTheShop() throws Exception {
        File picture = new File(app.getCacheDir(), "pick.png");
        // Writes a real 40x30 PNG, so the file exists with image content when the activity reads
        // and uploads it.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // as CharBoxListFragment opens a conversation of the message box
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, new Intent(app, ChattingActivity.class)
                .putExtra("CharSenderInfo", new CharSenderInfo("s1", "花园店", "", "", "", "0"))).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.id_chat_listView);

        chat.findViewById(R.id.img_send_pic).performClick();
        // Clicking img_send_pic starts PictureSelecterActivity for a result; Robolectric records
        // that intent instead of running the picker.
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(PictureSelecterActivity.class.getName(), picker.intent.getComponent().getClassName());
        // PictureSelecterActivity.onPicSelected's answer
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("pic_selected", new ArrayList<>(Arrays.asList(picture.getPath()))));
        // Waits for the first chat row; sends is then expected to hold exactly one request.
        TestServer.await(() -> list.getAdapter().getCount() > 0);

        assertEquals(1, sends.size());
        RecordedRequest send = sends.get(0);
        assertEquals("POST", send.getMethod());
        // The parameters travel in the URL query even though the method is POST; the body carries
        // the multipart image part.
        assertEquals("s1", send.getRequestUrl().queryParameter("shopId"));
        assertEquals("IMG", send.getRequestUrl().queryParameter("contentType"));
        assertEquals("tok", send.getRequestUrl().queryParameter("accessToken"));
        String body = send.getBody().readUtf8();
        // The multipart part is named image, and its filename is the picture's full local path,
        // not just pick.png.
        assertTrue(body.contains("name=\"image\"; filename=\"" + picture.getPath() + "\""));
        assertEquals(1, list.getAdapter().getCount());
        ChatMessage shown = (ChatMessage) list.getAdapter().getItem(0);
        assertFalse(shown.isTextMessage());
        assertEquals("file://" + picture.getPath(), shown.getMessage());
    }

    @Test
    public void twoPicturesPickedInTheChatAreEachSentOnce() throws Exception {
        List<String> paths = new ArrayList<>();
        for (String name : Arrays.asList("p1.png", "p2.png")) {
            File picture = new File(app.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(picture.getPath());
        }
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, new Intent(app, ChattingActivity.class)
                .putExtra("CharSenderInfo", new CharSenderInfo("s1", "花园店", "", "", "", "0"))).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.id_chat_listView);

        chat.findViewById(R.id.img_send_pic).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("pic_selected", new ArrayList<>(paths)));
        TestServer.await(() -> list.getAdapter().getCount() == 2);

        // Exactly two sends: each picture is uploaded once, not again with a later one.
        assertEquals(2, sends.size());
        for (int i = 0; i < 2; i++) {
            // readUtf8 drains the request's body buffer, so each body is read only once here.
            // Sends and rows are paired by index, so both must keep the picking order.
            assertTrue(sends.get(i).getBody().readUtf8().contains("filename=\"" + paths.get(i) + "\""));
            assertEquals("file://" + paths.get(i), ((ChatMessage) list.getAdapter().getItem(i)).getMessage());
        }
    }
}

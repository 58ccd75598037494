/*
 * Robolectric tests that run DownloadService against a local MockWebServer. They inspect the
 * written file, the task fields, the reported events and the posted notifications. Before each
 * test the server starts on a free loopback port and the push SDK is initialized; after each test
 * the server shuts down. The download helper puts an ApkPushTask aimed at the server into the
 * service Intent and calls onHandleIntent directly, so the whole download finishes on the test
 * thread before any assert runs.
 */
package cn.jpush.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.PushApi;
import cn.jpush.android.data.ApkPushTask;
import cn.jpush.android.helpers.EventReporter;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which server.url later reads back.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        JPushInterface.init(app);
        // the storage state the service expects and its notification service name are hidden
        // strings, emptied in this build
        ShadowEnvironment.setExternalStorageState("");
        shadowOf(app).setSystemService("", app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void stop() throws Exception {
        // Shut down after each test so the next test can start a fresh server.
        server.shutdown();
    }

    private ApkPushTask download(String id, String path) {
        ApkPushTask task = new ApkPushTask();
        task.messageId = id;
        task.title = "New version";
        // server.url resolves the path against the loopback host and the chosen port.
        task.downloadUrl = server.url(path).toString();
        task.showNotification = true;
        Intent intent = new Intent(app, DownloadService.class).putExtra("", task);
        // create() runs onCreate, and calling onHandleIntent directly skips the IntentService
        // worker thread.
        Robolectric.buildService(DownloadService.class, intent).create().get().onHandleIntent(intent);
        return task;
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void downloadsTheFileToItsFolderAndShowsItsNotification() throws Exception {
        server.enqueue(new MockResponse().setBody("APK-BYTES"));
        ApkPushTask task = download("m1", "/files/shop.apk");

        // takeRequest returns the first request the server received, showing the service asked for
        // this exact path.
        assertEquals("/files/shop.apk", server.takeRequest().getPath());
        // The expected file sits under push/ in the app's external files folder and is named after
        // the last URL segment.
        File file = new File(app.getExternalFilesDir(null), "push/shop.apk");
        assertEquals("APK-BYTES", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals(file.getAbsolutePath(), task.apkPath);
        assertTrue(task.downloadSucceeded);
        // Events are recorded as messageId:code, and code 1001 is expected for m1 after a
        // successful download.
        assertTrue(EventReporter.getReports().contains("m1:1001"));
        // The notification id comes from PushApi.getNotificationId with 0 here; the failure test
        // uses 1.
        assertEquals("New version", notification(PushApi.getNotificationId(task, 0)).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void failedDownloadLeavesAnInsistentNotice() {
        // A 404 makes the download fail, yet the test still expects downloadFinished to be set.
        server.enqueue(new MockResponse().setResponseCode(404));
        ApkPushTask task = download("m2", "/files/missing.apk");

        assertTrue(task.downloadFinished);
        Notification notice = notification(PushApi.getNotificationId(task, 1));
        // A non-zero result means FLAG_INSISTENT is set on the failure notice.
        assertNotEquals(0, notice.flags & Notification.FLAG_INSISTENT);
    }
}

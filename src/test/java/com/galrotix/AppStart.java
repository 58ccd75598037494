package com.galrotix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would: the application, then the manifest's launcher activity, then each
 * activity that the shown one starts, printing every screen's class and its visible texts.
 * Run: mvn -q test -Dtest=AppStart [-Dstart.data=DIR]. With start.data, a MockWebServer on
 * 127.0.0.1:18080 (the port of assets/host_test.properties) answers each request path with the file
 * DIR/&lt;path, '/' turned to '_'&gt;.json, and 404 where there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        MockWebServer server = startServer(System.getProperty("start.data"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                shadowOf(app).grantPermissions(info.requestedPermissions);
            }
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
            String name = found.get(0).activityInfo.name;
            Intent intent = launch.setClassName(app, name);
            for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
                Class<? extends Activity> type = activityClass(intent.getComponent().getClassName());
                if (type == null) {
                    System.out.println("== " + intent.getComponent().getClassName() + ": not in the build yet");
                    return;
                }
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                settle();
                System.out.println("== " + type.getName() + (activity.isFinishing() ? " (finished)" : ""));
                for (String text : visibleTexts(activity.getWindow().getDecorView(), new ArrayList<String>())) {
                    System.out.println("   " + text);
                }
                intent = shadowOf(app).getNextStartedActivity();
            }
        } finally {
            if (server != null) {
                server.shutdown();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Runs the main looper's posted work, in steps, while background threads answer. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
    }

    private static List<String> visibleTexts(View view, List<String> out) {
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), out);
            }
        }
        return out;
    }

    private static MockWebServer startServer(String dir) throws Exception {
        if (dir == null || dir.isEmpty()) {
            return null;
        }
        final File folder = new File(dir);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath().replaceAll("^/+", "").replace('/', '_');
                File file = new File(folder, path + ".json");
                try {
                    return file.isFile()
                            ? new MockResponse().setBody(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                            : new MockResponse().setResponseCode(404);
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 18080);
        return server;
    }
}

/*
 * Starts the app from the manifest's launcher activity under Robolectric and follows the
 * activities it starts, up to MAX_SCREENS. Each screen is built with setup(), settled, and printed
 * as its class name followed by its visible texts; the next screen is the next intent recorded by
 * the shadow application. A guide that starts nothing by itself goes through endGuide(), and on
 * MainActivity showTabs() taps the bottom bar and the run ends. The server from start.data and the
 * saved user from start.user are both optional.
 */
package com.galrotix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import com.galrotix.bean.AppUserInfo;
import com.trt.c.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would: the application, then the manifest's launcher activity, then each
 * activity that the shown one starts, printing every screen's class and its visible texts. On the
 * guide it pages to the end and taps the start button; on MainActivity it taps each tab in turn.
 * Run: mvn -q test -Dtest=AppStart [-Dstart.data=DIR] [-Dstart.user=ID:TOKEN]. With start.data, a
 * MockWebServer on the address of assets/host_test.properties answers each request path with the file
 * DIR/&lt;path, '/' turned to '_'&gt;.json, and 404 where there is none. With start.user, the app starts
 * as after an earlier login of that user (the id and access token it saves).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Caps the chain of followed screens, for example launcher, guide, MainActivity uses three.
     */
    private static final int MAX_SCREENS = 4;

    @Test
    public void start() throws Exception {
        // Null when start.data is unset, in which case no server runs and the finally block skips
        // the shutdown.
        MockWebServer server = startServer(System.getProperty("start.data"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null for a package that requests none.
            if (info.requestedPermissions != null) {
                shadowOf(app).grantPermissions(info.requestedPermissions);
            }
            String user = System.getProperty("start.user");
            // Split at the first colon, so "42:abc:def" saves id "42" and token "abc:def".
            if (user != null && user.contains(":")) {
                // a user who logged in on an earlier run: the id and token that AppUserInfo saves
                PreferenceManager.getDefaultSharedPreferences(app).edit()
                        .putString("strID", user.substring(0, user.indexOf(':')))
                        .putString("accessToken", user.substring(user.indexOf(':') + 1)).commit();
                // Runs after the synchronous commit(), so the preferences hold both values by
                // then.
                AppUserInfo.getInstance().initUserInfo(app);
            }
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
            // The first resolved launcher activity; an app without one fails here with an index
            // error.
            String name = found.get(0).activityInfo.name;
            // Reuses the launch intent with an explicit component, keeping its MAIN action and
            // LAUNCHER category.
            Intent intent = launch.setClassName(app, name);
            for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
                // A started class missing from the build ends the run after printing its name.
                Class<? extends Activity> type = activityClass(intent.getComponent().getClassName());
                if (type == null) {
                    System.out.println("== " + intent.getComponent().getClassName() + ": not in the build");
                    return;
                }
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                settle();
                printScreen("== " + type.getName() + (activity.isFinishing() ? " (finished)" : ""), activity.getWindow().getDecorView());
                // Takes the earliest started intent not yet taken; null means the screen started
                // nothing.
                intent = shadowOf(app).getNextStartedActivity();
                // The guide is driven only when it started nothing by itself; MainActivity is
                // handled whether or not it started something.
                if (intent == null && activity instanceof GuidetActivity) {
                    intent = endGuide(app, activity);
                } else if (activity instanceof MainActivity) {
                    showTabs(app, (MainActivity) activity);
                    return;
                }
            }
        } finally {
            if (server != null) {
                server.shutdown();
            }
        }
    }

    /** The user pages through the guide and taps its start button on the last page. */
    private static Intent endGuide(Application app, Activity guide) throws InterruptedException {
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // Jumps straight to the last page without smooth scrolling, then settles so that page's
        // views are attached.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        settle();
        // Several pages can hold a view with this id, so only the first one shown is tapped.
        for (View button : findAll(pager, R.id.btn_guide_start, new ArrayList<View>())) {
            if (button.isShown()) {
                System.out.println("   [tap " + ((TextView) button).getText() + "]");
                button.performClick();
                settle();
                break;
            }
        }
        return shadowOf(app).getNextStartedActivity();
    }

    /** The user taps each tab of the bottom bar in turn; a tab whose tap starts a screen (login) shows that screen. */
    private static void showTabs(Application app, MainActivity main) throws InterruptedException {
        // The bottom bar tabs in the order they are tapped.
        int[] tabs = {R.id.layout_home, R.id.layout_product, R.id.layout_cloud, R.id.layout_circle, R.id.layout_shopCart, R.id.layout_me};
        for (int id : tabs) {
            View tab = main.findViewById(id);
            String name = main.getResources().getResourceEntryName(id);
            if (!tab.isShown()) {
                System.out.println("-- tab " + name + ": hidden in the app (its tap does nothing)");
                continue;
            }
            tab.performClick();
            settle();
            // A tap that starts an activity shows that screen, which is printed but not followed
            // further.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                Class<? extends Activity> type = activityClass(started.getComponent().getClassName());
                Activity screen = Robolectric.buildActivity(type, started).setup().get();
                settle();
                printScreen("-- tab " + name + " starts " + type.getName(), screen.getWindow().getDecorView());
                continue;
            }
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                // Only fragments placed in the content frame that are visible and have a view are
                // printed.
                if (fragment.getId() == R.id.fl_content && fragment.isVisible() && fragment.getView() != null) {
                    printScreen("-- tab " + name + ": " + fragment.getClass().getName(), fragment.getView());
                }
            }
        }
    }

    private static void printScreen(String title, View root) {
        System.out.println(title);
        for (String text : visibleTexts(root, new ArrayList<String>())) {
            System.out.println("   " + text);
        }
    }

    /**
     * Depth-first, including the root itself.
     */
    private static List<View> findAll(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findAll(group.getChildAt(i), id, out);
            }
        }
        return out;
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
        // A hidden view hides its children too, so the walk stops descending there.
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
        return TestServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // "/shop/shopList" becomes "shop_shopList" and is answered from
                // DIR/shop_shopList.json; leading slashes are dropped before the rest turn into
                // underscores.
                String path = request.getRequestUrl().encodedPath().replaceAll("^/+", "").replace('/', '_');
                File file = new File(folder, path + ".json");
                try {
                    return file.isFile()
                            ? new MockResponse().setBody(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                            : new MockResponse().setResponseCode(404);
                } catch (Exception e) {
                    // A file that exists but cannot be read is answered with 500 instead of 404.
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
    }
}

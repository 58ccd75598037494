/*
 * Robolectric tests for PushReceiver, with the SDK initialized before each test. One test calls
 * onReceive directly with the start action and checks that the push service, stopped beforehand,
 * runs again only after the main looper advances 500 ms. The others send a message broadcast
 * through a receiver registered for one delivery, then count the notifications posted.
 */
package cn.jpush.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import cn.jpush.android.SdkState;
import cn.jpush.android.api.JPushInterface;

/**
 * The receiver's action names and extra keys are hidden strings, emptied in this build: the start
 * action is "", and every other action reaches the message branch (its action prefix is "").
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void init() {
        JPushInterface.init(app);
    }

    @Test
    public void startActionStartsThePushServiceHalfASecondLater() {
        ServiceInterface.stopService(app);
        new PushReceiver().onReceive(app, new Intent(""));
        // Still stopped right after onReceive, so the start is deferred rather than done inline.
        assertTrue(ServiceInterface.isStopped(app));
        // idleFor runs the main looper tasks posted with delays of up to 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(ServiceInterface.isStopped(app));
    }

    @Test
    public void pushedMessageIsShownAsNotification() {
        List<Notification> shown = deliver("Your order has shipped");
        assertEquals(1, shown.size());
        assertEquals("Your order has shipped", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void noMessageWhilePushIsStoppedOrTheSdkNotStarted() {
        // Two conditions are checked in turn: first the service is stopped, then init restarts it
        // but the SDK is marked uninitialized. Either one must suppress the notification.
        ServiceInterface.stopService(app);
        assertTrue(deliver("hidden").isEmpty());
        JPushInterface.init(app);
        // Called after init, so the only difference from the shown case is this flag.
        SdkState.setInitialized(false);
        assertTrue(deliver("hidden").isEmpty());
    }

    private List<Notification> deliver(String content) {
        PushReceiver receiver = new PushReceiver();
        // Registered for a single broadcast only, so receivers from earlier calls do not fire
        // again.
        app.registerReceiver(receiver, new IntentFilter("push.message"));
        app.sendOrderedBroadcast(new Intent("push.message").putExtra("", content), null);
        // Robolectric delivers the broadcast only when the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        app.unregisterReceiver(receiver);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns every notification posted so far in the test, not just those from this delivery.
        return shadowOf(nm).getAllNotifications();
    }
}

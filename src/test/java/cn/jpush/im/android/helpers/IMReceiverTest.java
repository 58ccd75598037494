/*
 * Drives IMReceiver end to end: command packets are built, serialized with CommandParser and
 * delivered as Intent extras, then the effects on SdkConfig, RequestCache, IMReceiver's pending
 * message ids and the EventBus are checked. Before each test, login() initializes the client, sets
 * session 11 for "me" and registers this test object on the default EventBus. Its two subscriber
 * methods then collect logout and deletion events into events in posting order. unregister() drops
 * the subscription after each test, so events from one test never reach another test's instance.
 */
package cn.jpush.im.android.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.protobuf.jpush.ByteString;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.jpush.im.android.SdkConfig;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.UserDeletedEvent;
import cn.jpush.im.android.api.event.UserLogoutEvent;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.api.BasicCallback;
import cn.jpush.im.proto.Push;
import cn.jpush.proto.common.commands.BaseCommand;
import cn.jpush.proto.common.commands.CommandParser;
import cn.jpush.proto.common.commands.CommandWithPacket;
import cn.jpush.proto.common.imcommands.AckCommand;
import cn.jpush.proto.common.imcommands.ImPacket;

/** The receiver's action and extra key are hidden strings, emptied in this build: both are "". */
@RunWith(RobolectricTestRunner.class)
public class IMReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Events in the order they were posted; tests index into it, so the first posted event is at
     * 0.
     */
    private final List<Object> events = new ArrayList<Object>();

    @Subscribe
    public void onLogout(UserLogoutEvent e) {
        events.add(e);
    }

    @Subscribe
    public void onDeleted(UserDeletedEvent e) {
        events.add(e);
    }

    /**
     * Runs before each test, so every test starts with an initialized client and a session for
     * "me" that the receiver can end.
     */
    @Before
    public void login() {
        JMessageClient.init(app);
        SdkConfig.setSession(11, "me");
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Wraps body in an ImPacket whose response has code 0 and carries answer as UTF-8. The packet
     * is framed under a head with the given session id, and the bytes go to a fresh IMReceiver.
     * The session id is also the key the receiver finds requests under: receive(7, ...) reaches
     * the callback stored at 7L.
     */
    private void receive(long session, int type, Serializable body, String answer) {
        ImPacket packet = new ImPacket(type, body, new ImPacket.Response(0, ByteString.copyFromUtf8(answer)));
        byte[] bytes = CommandParser.toBytes(new CommandWithPacket(new BaseCommand.Head(session, 0), packet));
        new IMReceiver().onReceive(app, new Intent("").putExtra("", bytes));
    }

    @Test
    public void userEventsLogTheUserOut() {
        // The first user event ends the session and posts a logout event whose user info still
        // names "me".
        receive(1, 13, new Push.UserEvent(501, 1, 22), "");
        assertFalse(SdkConfig.isLoggedIn());
        assertEquals("me", ((UserLogoutEvent) events.get(0)).getMyInfo().getUserName());

        // Logs back in because the first event ended the session; this event differs only in its
        // first and third fields and must post a UserDeletedEvent at index 1 instead.
        SdkConfig.setSession(11, "me");
        receive(2, 13, new Push.UserEvent(502, 1, 0), "");
        assertFalse(SdkConfig.isLoggedIn());
        assertTrue(events.get(1) instanceof UserDeletedEvent);
    }

    @Test
    public void serverAnswerReachesTheRequestCallback() throws Exception {
        final String[] got = {null};
        // A pending request is stored under key 7 before its answer arrives; its callback records
        // "code:message".
        RequestCache.requests.put(7L, new AckCommand(new BasicCallback() {
            @Override
            public void gotResult(int code, String message) {
                got[0] = code + ":" + message;
            }
        }));
        receive(7, 9, null, "done");
        // The callback arrives asynchronously, so the loop polls up to 200 times at 10 ms, about
        // two seconds, idling the main looper each time so that posted work runs.
        for (int i = 0; i < 200 && got[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("0:done", got[0]);
        // Delivering the answer also removes the request from the cache.
        assertFalse(RequestCache.requests.containsKey(7L));
    }

    @Test
    public void pushedMessageIsTakenOnce() {
        // A single-chat text message as JSON; both pushed messages share this payload and differ
        // only in id and time.
        String json = "{\"target_type\":\"single\",\"target_id\":\"me\",\"from_id\":\"bob\","
                + "\"msg_type\":\"text\",\"msg_body\":{\"text\":\"hi\"}}";
        Push.PushMessage message = new Push.PushMessage(9001, 1500000000L,
                new Push.MessageData(ByteString.copyFromUtf8(json)));
        Push.PushMessageList list = new Push.PushMessageList(Collections.singletonList(message));
        // The same list is delivered twice under different sessions, yet id 9001 must appear in
        // pendingMessageIds exactly once.
        receive(3, 14, list, "");
        receive(4, 14, list, "");
        assertEquals(1, Collections.frequency(IMReceiver.pendingMessageIds, 9001L));

        // a batch that repeats a taken message still takes the new one after it
        Push.PushMessage next = new Push.PushMessage(9002, 1500000001L,
                new Push.MessageData(ByteString.copyFromUtf8(json)));
        receive(5, 14, new Push.PushMessageList(Arrays.asList(message, next)), "");
        assertTrue(IMReceiver.pendingMessageIds.contains(9002L));
    }

    @Test
    public void pushLoginTimesAreKept() {
        // Here the extra holds a JSON string rather than packet bytes, and the two login times are
        // stored in SdkConfig as given.
        new IMReceiver().onReceive(app, new Intent("")
                .putExtra("", "{\"push_login_local_time\":1000,\"push_login_server_time\":5000}"));
        assertEquals(1000, SdkConfig.getPushLoginLocalTime());
        assertEquals(5000, SdkConfig.getPushLoginServerTime());

        // A second string carrying a false boolean flag must switch the connection off.
        new IMReceiver().onReceive(app, new Intent("").putExtra("", "{\"push_login_local_time\":0,\"\":false}"));
        assertFalse(SdkConfig.isConnectionEnabled());
    }
}

/*
 * Robolectric tests for the ImCommand family and ImCommandHandler. The first test builds each
 * command, wraps it with toCommand, and checks the numeric type and protobuf body of the message.
 * The second round-trips a message through protobuf bytes and a command through JSON. The third
 * feeds hand-built packets to ImCommandHandler.handleResponse. It checks that type 1 with code 0
 * sets the IM login flag and type 2 clears it. It also checks that user lists and session info
 * reach the Handler as what 7502 and 7501 once the main looper runs.
 */
package cn.jpush.proto.common.imcommands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.protobuf.jpush.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.Configs;
import cn.jpush.im.proto.auth.Login;
import cn.jpush.im.proto.auth.Logout;
import cn.jpush.im.proto.chat.LongString;
import cn.jpush.im.proto.chat.SessionInfo;
import cn.jpush.im.proto.chat.User;
import cn.jpush.im.proto.chat.UserList;
import cn.jpush.im.proto.group.LongAndIdList;
import cn.jpush.im.proto.group.LongIdList;
import cn.jpush.im.proto.group.SingleId;
import cn.jpush.im.proto.group.StringPair;
import cn.jpush.im.proto.packet.Body;
import cn.jpush.im.proto.packet.Head;
import cn.jpush.im.proto.packet.Header;
import cn.jpush.im.proto.packet.Packet;
import cn.jpush.im.proto.users.IdList;
import cn.jpush.im.proto.users.UserIdList;
import cn.jpush.proto.common.commands.BaseCommand;
import cn.jpush.proto.common.commands.ImMessageCommand;
import cn.jpush.proto.common.commands.ImResponseCommand;

@RunWith(RobolectricTestRunner.class)
public class ImCommandTest {
    /**
     * A shared id list; the IdList and UserIdList bodies are expected to equal it element by
     * element.
     */
    private static final List<Long> IDS = Arrays.asList(3L, 4L);

    /**
     * Fails the test at once if the type is wrong, so each call below checks type and body
     * together.
     */
    private static ImMessage message(ImCommand command, int type) {
        ImMessage m = command.toCommand("tag").getMessage();
        assertEquals(type, m.getType());
        return m;
    }

    /**
     * String fields in these protobuf bodies are ByteString, and toStringUtf8 decodes them for
     * comparison.
     */
    private static String utf8(ByteString b) {
        return b.toStringUtf8();
    }

    @Test
    public void eachCommandBuildsItsMessage() {
        // The type numbers asserted are: login 1, logout 2, Type3 3, long-string 4, string pair 8,
        // long 9, long-id list 10, long-and-id list 11, Type12 12, id list 18 and user id list 19.
        Login login = (Login) message(new LoginCommand("anna", "secret", 100), 1).getBody();
        assertEquals("anna", utf8(login.getUsername()));
        assertEquals("secret", utf8(login.getPassword()));
        assertEquals("tok", utf8(((Logout) message(new LogoutCommand("tok", 100, 1), 2).getBody()).getToken()));
        assertEquals(77, ((SingleId) message(new LongCommand(77, 100, 1), 9).getBody()).getId());
        LongString text = (LongString) message(new LongStringCommand(8, "hello", 100, 1), 4).getBody();
        assertEquals("hello", utf8(text.getContent().getText()));
        assertEquals(IDS, ((IdList) message(new IdListCommand(IDS, 100, 1), 18).getBody()).getIdsList());
        assertEquals(IDS, ((UserIdList) message(new UserIdListCommand(IDS, 100, 1), 19).getBody()).getIdsList());
        LongIdList members = (LongIdList) message(new LongIdListCommand(5, IDS, 100, 1), 10).getBody();
        // The count is expected to equal the two entries of IDS.
        assertEquals(2, members.getCount());
        LongAndIdList added = (LongAndIdList) message(new LongAndIdListCommand(6, IDS, 100, 1), 11).getBody();
        assertEquals(6, added.getId());
        StringPair group = (StringPair) message(new StringPairCommand("club", "skin care", 100, 1), 8).getBody();
        assertEquals("skin care", utf8(group.getPassword()));
        // The level is expected to be 3 even though StringPairCommand is given no level.
        assertEquals(3, group.getLevel());
        // The type 3 and type 12 commands carry no body, so getBody returns null.
        assertNull(message(new Type3Command(100, 1), 3).getBody());
        assertNull(message(new Type12Command(100, 1), 12).getBody());
    }

    @Test
    public void messageAndCommandSurviveBytesAndJson() throws Exception {
        ImMessage sent = new LoginCommand("anna", "secret", 100).toCommand("tag").getMessage();
        // toProto().toByteArray() serializes the packet, and the ImMessage constructor parses it
        // back, restoring both type and body.
        ImMessage read = new ImMessage(sent.toProto().toByteArray());
        assertEquals(1, read.getType());
        assertEquals("anna", utf8(((Login) read.getBody()).getUsername()));

        // parse takes the JSON and a type number, and the type selects which command class is
        // built.
        LoginCommand parsed = (LoginCommand) ImCommand.parse(new LoginCommand("anna", "secret", 100).toJson(), 1);
        assertEquals("secret", parsed.getPassword());
        // An unknown type such as 99 yields null instead of an exception.
        assertNull(ImCommand.parse("{}", 99));
    }

    /**
     * Builds a server packet as bytes and parses it back, the way a received one arrives. The head
     * carries the type, flag 1 and time 9, and the body carries a header only when one is given.
     */
    private static ImMessage received(int type, Header header, Body.Builder body) throws Exception {
        if (header != null) {
            body.setHeader(header);
        }
        Packet packet = Packet.newBuilder().setHead(Head.newBuilder().setType(type).setFlag(1).setTime(9).build())
                .setBody(body.build()).build();
        return new ImMessage(packet.toByteArray());
    }

    @Test
    public void handlerTracksLoginAndPassesUsersAndSessionsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<android.os.Message> passed = new ArrayList<android.os.Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                // Stores copies, because the Looper recycles each Message once handleMessage
                // returns.
                passed.add(android.os.Message.obtain(msg));
            }
        };
        // A single head is reused for every response; its values are never asserted.
        BaseCommand.Head head = new BaseCommand.Head(1, 100);

        ImMessage login = received(1, Header.newBuilder().setCode(0).build(), Body.newBuilder());
        // A code 0 header on type 1 is what the test expects to set the flag.
        ImCommandHandler.handleResponse(app, handler, new ImResponseCommand(head, login), new byte[0]);
        assertTrue(Configs.isImLoggedIn());
        // A logout packet needs no header to clear the flag.
        ImCommandHandler.handleResponse(app, handler, new ImResponseCommand(head, received(2, null, Body.newBuilder())), new byte[0]);
        assertFalse(Configs.isImLoggedIn());

        User bob = User.newBuilder().setUid(2).setUsername(ByteString.copyFromUtf8("bob"))
                .setNickname(ByteString.copyFromUtf8("Bob")).setNote(ByteString.copyFromUtf8("")).build();
        ImMessage users = received(14, null, Body.newBuilder().setUserList(UserList.newBuilder().addUsers(bob).build()));
        ImCommandHandler.handleResponse(app, handler, new ImResponseCommand(head, users), new byte[0]);
        SessionInfo session = SessionInfo.newBuilder().setId(5).setTarget(2).setTitle(ByteString.copyFromUtf8("chat")).build();
        ImMessage sessions = received(13, null, Body.newBuilder().setSessionInfo(session));
        ImCommandHandler.handleResponse(app, handler, new ImResponseCommand(head, sessions), new byte[0]);
        // The forwarded messages are posted to the handler and arrive only when the main looper
        // idles, in the order the responses were handled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(7502, passed.get(0).what);
        // Each forwarded obj is an ImMessageCommand whose message body is the original UserList.
        UserList list = (UserList) ((ImMessageCommand) passed.get(0).obj).getMessage().getBody();
        assertEquals("Bob", utf8(list.getUsersList().get(0).getNickname()));
        assertEquals(7501, passed.get(1).what);
        SessionInfo info = (SessionInfo) ((ImMessageCommand) passed.get(1).obj).getMessage().getBody();
        assertEquals("chat", utf8(info.getTitle()));
    }
}

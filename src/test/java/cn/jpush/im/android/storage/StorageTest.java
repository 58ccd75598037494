/*
 * Checks the IM stores when there is nothing to read. With AppContext.sContext cleared, the group
 * event, group, user and conversation stores must answer with false, 0, null or an empty list
 * rather than fail. In the second test, with the client initialized and a session set, an empty
 * message table created through DatabaseManager must yield no latest message and no messages. The
 * first test clears the context itself; the second initializes again before it opens the database.
 */
package cn.jpush.im.android.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import cn.jpush.im.android.AppContext;
import cn.jpush.im.android.SdkConfig;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.helpers.DatabaseManager;
import cn.jpush.im.android.internalmodel.GroupMemberEvent;
import cn.jpush.im.android.internalmodel.UserInfoImpl;

/**
 * The IM tables' and columns' names are hidden strings, emptied in this build, so no row can be
 * written or read through these stores; what they do without a session and on an empty message
 * table runs here.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void beforeInitTheStoresAnswerEmpty() {
        // Clearing the shared context puts the stores in their uninitialized state; any later use
        // needs JMessageClient.init again, as the second test does.
        AppContext.sContext = null;
        GroupMemberEvent event = new GroupMemberEvent(5, 1, EventNotificationContent.EventNotificationType.group_member_added,
                Collections.singletonList("bob"), Collections.singletonList(2L), Collections.singletonList("Bob"));
        assertFalse(GroupEventDao.saveMemberEvent(5, 1, event));
        assertFalse(GroupEventDao.hasMemberEvent(5));
        assertNull(GroupEventDao.getMemberEvent(5));
        // With no stored events, the last event id falls back to 0 rather than null.
        assertEquals(0, GroupEventDao.getLastEventId(5));
        assertNull(GroupInfoCache.getGroup(5));
        assertNull(GroupInfoCache.getAllGroupIds());
        assertNull(UserInfoCache.getUserByName("bob"));
        // The batch lookup answers with an empty list, unlike the single lookups above, which
        // answer null.
        assertTrue(UserInfoCache.getUsers(Arrays.asList("bob", "amy"), -1).isEmpty());
        assertFalse(UserInfoCache.saveUser(new UserInfoImpl()));
        assertNull(ConversationStorage.getInstance().getOrCreateConversation(ConversationType.single, "bob"));
    }

    @Test
    public void emptyMessageTableReadsNoMessage() {
        JMessageClient.init(app);
        SdkConfig.setSession(11, "me");
        SQLiteDatabase db = DatabaseManager.getInstance(app).getDatabase();
        // The table is created empty under the same name the two reads then query.
        DatabaseManager.createTable(db, "msg_1");
        assertNull(MessageDao.getLatestMessage(null, ConversationType.single, "msg_1"));
        // getAllMessages is handed an empty list to fill, and it must come back still empty.
        assertTrue(MessageDao.getAllMessages(new ArrayList<Message>(), null, ConversationType.single, "msg_1").isEmpty());
    }
}

/*
 * Stores and reads chat conversations in a local SQLite table through the shared DatabaseManager,
 * turning rows into ConversationImpl objects and back. fromCursor builds an object from one row
 * and fills a missing title through fillDisplayInfo, and it may start a background lookup of user
 * or group info. getOrCreateConversation first asks ConversationStorage and only builds, titles
 * and persists a new conversation, with its own message table, when that returns null. The small
 * update helpers all route through updateConversation, which matches rows by id and type. Column
 * names, table names, log tags and SQL fragments come from the static strings table built once
 * when the class loads.
 */
package cn.jpush.im.android.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.jpush.android.JPushContext;
import cn.jpush.android.util.Logger;
import cn.jpush.im.android.AppContext;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.helpers.DatabaseManager;
import cn.jpush.im.android.internalmodel.ConversationImpl;
import cn.jpush.im.android.internalmodel.GroupMemberEvent;
import cn.jpush.im.android.utils.CallbackHelper;
import cn.jpush.im.android.utils.ConversationKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members, so the strings table filled by the static initializer is its only
 * state. The protected methods are called from elsewhere in this package, and each database access
 * pairs getDatabase with a later release on the shared DatabaseManager.
 */
public final class ConversationDao {
    /**
     * Turns a target id into a numeric group id, returning -1 for an empty or non-numeric id so
     * callers can test one sentinel instead of catching exceptions; "123" gives 123 while "abc"
     * gives -1.
     */
    private static long parseTargetId(String id) {
        try {
            if (!TextUtils.isEmpty(id)) {
                return Long.parseLong(id);
            } else {
                Logger.error(strings[6], strings[7] + id);
                return -1l;
            }
        } catch (NumberFormatException e) {
            Logger.error(strings[6], strings[8]);
            return -1l;
        }
    }

    /**
     * Maps the cursor's current row to a new ConversationImpl and returns null for a null cursor;
     * the caller must already have moved the cursor onto a row. The type and latest content type
     * columns must hold exact enum constant names, or valueOf throws.
     */
    private static ConversationImpl fromCursor(Cursor cursor) {
        ConversationImpl ret = null;
        if (cursor != null) {
            String targetId = cursor.getString(cursor.getColumnIndex(strings[16]));
            ConversationType type = ConversationType.valueOf(cursor.getString(cursor.getColumnIndex(strings[17])));
            ret = new ConversationImpl();
            ret.setId(cursor.getString(cursor.getColumnIndex(strings[25])));
            ret.setTargetId(targetId);
            ret.setType(type);
            ret.setLatestType(ContentType.valueOf(cursor.getString(cursor.getColumnIndex(strings[1]))));
            ret.setLatestText(cursor.getString(cursor.getColumnIndex(strings[0])));
            ret.setLastMsgDate(cursor.getLong(cursor.getColumnIndex(strings[2])));
            ret.setUnreadCount(cursor.getInt(cursor.getColumnIndex(strings[13])));
            ret.setTableName(cursor.getString(cursor.getColumnIndex(strings[15])));
            String title = cursor.getString(cursor.getColumnIndex(strings[22]));
            String avatarPath = cursor.getString(cursor.getColumnIndex(strings[26]));
            // A row with no stored title gets one computed now with no draft, and the avatar path
            // is then only what fillDisplayInfo sets from user info; a stored title keeps the
            // stored avatar path as well.
            if (TextUtils.isEmpty(title)) {
                fillDisplayInfo(ret, null);
            } else {
                ret.setTitle(title);
                ret.setAvatarPath(avatarPath);
            }
            // Fetch missing group or user info from the server in the background
            if (type == ConversationType.group) {
                // Only a target id that parses as a number and whose members are not yet cached in
                // GroupInfoCache triggers a group info request.
                long gid = parseTargetId(targetId);
                if (-1l != gid && !GroupInfoCache.hasGroupMembers(gid)) {
                    Logger.traceCall();
                    JMessageClient.getGroupInfo(gid, new GetGroupInfoCallback() {
                        @Override
                        public void gotResult(int status, String desc, GroupInfo groupInfo) {
                        }});
                }
            } else {
                // Every type other than group is treated here as a one-to-one chat and keyed by
                // user name.
                if (!UserRemoteApi.existsUserName(targetId)) {
                    Logger.traceCall();
                    JMessageClient.getUserInfo(targetId, new GetUserInfoCallback() {
                        @Override
                        public void gotResult(int status, String desc, UserInfo userInfo) {
                        }});
                }
            }
        }
        return ret;
    }
    
    /**
     * Get the conversation, if not get, then create
     * @param type to get the conversation type
     * @param targetId to get the target id
     * @return conversation
     */
    protected static synchronized ConversationImpl getOrCreateConversation(ConversationType type, String targetId) {
        // Delegates with a null draft, so the title falls back to user, group or target id data.
        return getOrCreateConversation(type, targetId, (String) null);
    }
    
    /**
     * Get the conversation, if not get, then create
     * @param type to get the conversation type
     * @param targetId to get the target id
     * @param draft to get the draft
     * @return conversation
     */
    protected static synchronized ConversationImpl getOrCreateConversation(ConversationType type, String targetId, String draft) {
        // Returns null before touching storage when the SDK is not initialised, or when the type
        // is null or the target id is empty.
        if (!CallbackHelper.checkSdkInit(strings[24])) {
            return null;
        }
        if (null == type || TextUtils.isEmpty(targetId)) {
            Logger.error(strings[6], strings[14] + type + strings[28] + targetId);
            return null;
        }

        // A non-null result from ConversationStorage is returned unchanged; everything below runs
        // only when it returns null. Being static synchronized, both overloads hold the class
        // lock, so two calls through them cannot interleave this lookup and the later insert.
        ConversationImpl ret = ConversationStorage.getInstance().getOrCreateConversation(type, targetId);
        if (null == ret) {
            ret = new ConversationImpl();
            ret.setType(type);
            ret.setTargetId(targetId);
            // Names the message table from the id's hash code made non-negative, so an id hashing
            // to -12345 gives the prefix plus "12345".
            ret.setTableName(strings[23] + Math.abs(ret.getId().hashCode()));
            ret.setLastMsgDate(CallbackHelper.getServerTimeNow());
            DatabaseManager dbMgr = DatabaseManager.getInstance(AppContext.context);
            // Creates the message table before the row is written so the conversation never refers
            // to a table that is not there.
            DatabaseManager.createTable(dbMgr.getDatabase(), ret.getTableName());
            dbMgr.release();

            // Computes the title and avatar path before the row values are gathered, since the row
            // stores both.
            fillDisplayInfo(ret, draft);
            
            // If local MemberChangeEvent message exists, convert and insert this conversation
            if (ConversationType.group == ret.getType()) {
                // Group target ids must be numeric here; unlike parseTargetId this parse throws on
                // bad input.
                long gid = Long.parseLong(ret.getTargetId());
                if (GroupEventDao.hasMemberEvent(gid)) {
                    GroupMemberEvent event = GroupEventDao.getMemberEvent(gid);
                    // Scales the last event id by 1000 to get the message time, so an event id of
                    // 1500 gives 1500000.
                    long time = GroupEventDao.getLastEventId(gid) * 1000L;
                    // Only when a received message was built from the stored member event and the
                    // SDK is still initialised are that group's rows removed from table
                    // strings[20], with the group id bound to where clause strings[18].
                    if (null != ret.createReceivedMessage(event, "", strings[21], time)
                            && CallbackHelper.checkSdkInit(strings[19])) {
                        SQLiteDatabase db = DatabaseManager.getInstance(AppContext.context).getDatabase();
                        db.delete(strings[20], strings[18], new String[] { String.valueOf(gid) });
                        DatabaseManager.getInstance(AppContext.context).release();
                    }
                }
            }
            // Builds the full row: id, type name, target id, unread count, message table name and
            // title.
            ContentValues values = new ContentValues();
            values.put(strings[25], ret.getId());
            values.put(strings[17], ret.getType().toString());
            values.put(strings[16], ret.getTargetId());
            values.put(strings[13], ret.getUnReadMsgCnt());
            values.put(strings[15], ret.getTableName());
            values.put(strings[22], ret.getTitle());
            File f = ret.getAvatarFile();
            // The avatar path is stored only when the file actually exists on disk.
            if (null != f && f.exists()) {
                values.put(strings[26], f.getAbsolutePath());
            }

            Message msg = ret.getLatestMessage();
            // With a latest message its content type and create time are stored, and text is
            // stored only for text content; without one the row gets text type, empty text and the
            // conversation's last message date, which for a new conversation is the current server
            // time.
            if (null != msg) {
                values.put(strings[1], msg.getContentType().toString());
                if (msg.getContentType().compareTo(ContentType.text) == 0) {
                    // The cast is safe only because the content type was just checked to be text.
                    TextContent content = (TextContent) msg.getContent();
                    values.put(strings[0], content.getText());
                } else {
                    values.put(strings[0], "");
                }
                values.put(strings[2], msg.getCreateTime());
            } else {
                values.put(strings[1], ContentType.text.toString());
                values.put(strings[0], "");
                values.put(strings[2], ret.getLastMsgDate());
            }

            // Looks the conversation up again so an existing row is updated by id under where
            // clause strings[27] rather than inserted twice.
            ConversationImpl temp = findConversation(ret.getType(), ret.getTargetId());
            SQLiteDatabase db = DatabaseManager.getInstance(AppContext.context).getDatabase();
            if (null != temp) {
                db.update(strings[5], values, strings[27], new String[] { ret.getId() });
            } else {
                db.insert(strings[5], null, values);
            }
            Logger.traceCall();
            DatabaseManager.getInstance(AppContext.context).release();
        }
        return ret;
    }

    /**
     * Get a collection of the conversation
     * @param targetIds to get the conversation of target id list
     * @return conversation list
     */
    protected static List<ConversationImpl> queryConversations(List<String> targetIds) {
        // An empty condition loads all conversations
        List<ConversationImpl> cons = new ArrayList<ConversationImpl>();
        // targetIds must not be null; an empty list loads every conversation instead of matching
        // none.
        if (targetIds.isEmpty()) {
            cons = loadAllConversations(cons);
        } else {
            // Builds one "(type = ? AND target = ?)" group per key joined by OR, adding two
            // arguments per key in the same order as the placeholders; two keys give two groups
            // and four arguments.
            StringBuffer sb = new StringBuffer();
            List<String> selectionArgs = new ArrayList<String>();
            int size = targetIds.size();
            for (int i = 0; i < size; i++) {
                // Each entry is a combined key that ConversationKeys splits into a conversation
                // type and a target id.
                ConversationType type = ConversationKeys.typeOf(targetIds.get(i));
                String targetId = ConversationKeys.targetOf(targetIds.get(i));
                if (i != 0) {
                    sb.append(" OR ");
                }
                sb.append("(").append(strings[17]).append(" = ? AND ").append(strings[16]).append(" = ?)");
                selectionArgs.add(String.valueOf(type));
                selectionArgs.add(String.valueOf(targetId));
            }
            SQLiteDatabase dbConn = DatabaseManager.getInstance(AppContext.context).getDatabase();
            String sql = sb.toString();
            Logger.debug(strings[6], strings[32] + sql);
            Cursor cursor = dbConn.query(strings[5], null, sql,
                    selectionArgs.toArray(new String[selectionArgs.size()]), null, null, null);
            // The cursor is closed on both paths, and through finally even when mapping a row
            // throws.
            if (cursor != null && cursor.getCount() > 0) {
                try {
                    while (cursor.moveToNext()) {
                        cons.add(fromCursor(cursor));
                    }
                } finally {
                    cursor.close();
                }
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }
            DatabaseManager.getInstance(AppContext.context).release();
        }
        return cons;
    }

    /**
     * Sets title and avatar path from a draft, cached user or group info, or the target id,
     * leaving types other than single and group untouched.
     */
    private static void fillDisplayInfo(ConversationImpl conversation, String draft) {
        ConversationType type = conversation.getType();
        String targetId = conversation.getTargetId();
        // One-to-one title precedence is draft, then nickname, then target id; a user with no
        // nickname falls back to the target id.
        if (ConversationType.single == type) {
            UserInfo userInfo = UserRemoteApi.getUserByName(targetId);
            if (userInfo != null) {
                if (!TextUtils.isEmpty(draft)) {
                    Logger.traceCall();
                    conversation.setTitle(draft);
                } else if (!TextUtils.isEmpty(userInfo.getNickname())) {
                    new StringBuilder(strings[36]).append(userInfo.getNickname());
                    Logger.traceCall();
                    conversation.setTitle(userInfo.getNickname());
                } else {
                    Logger.traceCall();
                    conversation.setTitle(targetId);
                }
                // The avatar path is set only when the user's avatar file exists.
                File f = userInfo.getAvatarFile();
                if (null != f && f.exists()) {
                    new StringBuilder(strings[35]).append(f.getAbsolutePath());
                    Logger.traceCall();
                    conversation.setAvatarPath(f.getAbsolutePath());
                }
            } else {
                // With no known user, the title is the draft if present, otherwise the target id,
                // and no avatar is set.
                if (!TextUtils.isEmpty(draft)) {
                    Logger.traceCall();
                    conversation.setTitle(draft);
                } else {
                    Logger.traceCall();
                    conversation.setTitle(targetId);
                }
            }
        } else if (ConversationType.group == type) {
            // Group title precedence is draft, then group name, then the member nickname list
            // built by GroupInfoCache for a cached group without a name, then the target id when
            // the group is not cached.
            long groupId = Long.parseLong(conversation.getTargetId());
            GroupInfo groupInfo = GroupInfoCache.getGroup(groupId);
            if (!TextUtils.isEmpty(draft)) {
                Logger.traceCall();
                conversation.setTitle(draft);
            } else if (null != groupInfo && !TextUtils.isEmpty(groupInfo.getGroupName())) {
                new StringBuilder(strings[37]).append(groupInfo.getGroupName());
                Logger.traceCall();
                conversation.setTitle(String.valueOf(groupInfo.getGroupName()));
            } else if (groupInfo != null) {
                Logger.traceCall();
                conversation.setTitle(GroupInfoCache.buildGroupNickNames(groupId));
            } else {
                Logger.traceCall();
                conversation.setTitle(targetId);
            }
        }
    }
    
    /**
     * Updates every row matching where clause strings[3], whose arguments are the id and then the
     * type name, and returns true only if at least one row changed. It returns false when the SDK
     * is not initialised or id or values is null; type must not be null.
     */
    protected static boolean updateConversation(ConversationType type, String id, ContentValues values) {
        if (CallbackHelper.checkSdkInit(strings[4])) {
            if (null == id || null == values) {
                return false;
            }
            SQLiteDatabase dbConn = DatabaseManager.getInstance(AppContext.context).getDatabase();
            long rec = dbConn.update(strings[5], values, strings[3], new String[] { id, type.toString() });
            DatabaseManager.getInstance(AppContext.context).release();
            return (rec > 0 ? true : false);
        }
        return false;
    }

    /**
     * Writes the latest message summary: content type, text for text content and empty text
     * otherwise, and create time. A null message resets the row to text type, empty text and date
     * 0.
     */
    protected static boolean updateLatestMessage(ConversationType type, String id, Message message) {
        ContentValues values = new ContentValues();
        if (null != message) {
            values.put(strings[1], message.getContentType().toString());
            if (message.getContentType().compareTo(ContentType.text) == 0) {
                TextContent content = (TextContent) message.getContent();
                values.put(strings[0], content.getText());
            } else {
                values.put(strings[0], "");
            }
            values.put(strings[2], message.getCreateTime());
        } else {
            values.put(strings[1], ContentType.text.toString());
            values.put(strings[0], "");
            values.put(strings[2], 0);
        }
        return updateConversation(type, id, values);
    }

    /**
     * Returns the unread count of the matching row, keeping the value from the last row if several
     * match and 0 when none does.
     */
    protected static int getUnreadCount(ConversationType type, String id) {
        SQLiteDatabase dbConn = DatabaseManager.getInstance(AppContext.context).getDatabase();
        Cursor cursor = dbConn.query(strings[5], new String[] { strings[13] }, strings[3],
                new String[] { id, type.toString() }, null, null, null);
        int unreadCount = 0;
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    unreadCount = cursor.getInt(cursor.getColumnIndex(strings[13]));
                }
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        DatabaseManager.getInstance(AppContext.context).release();
        return unreadCount;
    }

    /**
     * Appends every conversation row, ordered by strings[9], to the given list and returns that
     * same list.
     */
    protected static <T extends Conversation> List<T> loadAllConversations(List<T> cons) {
        SQLiteDatabase dbConn = DatabaseManager.getInstance(AppContext.context).getDatabase();
        Cursor cursor = dbConn.query(strings[5], null, null, null, null, null, strings[9]);
        if (cursor != null && cursor.getCount() > 0) {
        	try {
				while (cursor.moveToNext()) {
				    // The cast is unchecked; callers must supply a list whose element type accepts
				    // ConversationImpl.
				    cons.add((T) fromCursor(cursor));
				}
			} finally {
				cursor.close();
			}
        } else {
            if (cursor != null) {
            	cursor.close();
            }
        }
        DatabaseManager.getInstance(AppContext.context).release();
        return cons;
    }

    /**
     * Replaces only the stored avatar path column through updateConversation.
     */
    protected static boolean updateAvatarPath(ConversationType type, String id, String avatarPath) {
        ContentValues values = new ContentValues();
        values.put(strings[26], avatarPath);
        return updateConversation(type, id, values);
    }

    /**
     * Resets the unread count column to 0, returning false if no row matched.
     */
    protected static boolean clearUnreadCount(ConversationType type, String id) {
        ContentValues values = new ContentValues();
        values.put(strings[13], 0);
        return updateConversation(type, id, values);
    }

    /**
     * Replaces only the stored title, so a later fromCursor uses it instead of recomputing.
     */
    protected static boolean updateTitle(ConversationType type, String id, String title) {
        ContentValues values = new ContentValues();
        values.put(strings[22], title);
        return updateConversation(type, id, values);
    }

    /**
     * Needs a logged-in app, a stricter check than the SDK-init checks elsewhere, and returns
     * false for null arguments.
     */
    protected static boolean deleteConversation(ConversationType type, String id) {
        boolean rs = false;
        if (CallbackHelper.checkAppAndLogin(strings[11], null, 0)) {
            if (type == null || id == null) {
                return false;
            }
            SQLiteDatabase dbConn = DatabaseManager.getInstance(JPushContext.context).getDatabase();
            // The conversation is read before the delete because its row holds the message table
            // name, which cannot be found once the row is gone.
            ConversationImpl con = findConversation(type, id);
            int ret = dbConn.delete(strings[5], strings[3], new String[] { id, type.toString() });
            // The message table is dropped only when a row was actually deleted and its name was
            // known.
            if (ret > 0 && null != con) {
                // Also drop the message table of the removed conversation
                String tableName = con.getTableName();
                if (null != tableName) {
                    DatabaseManager.getInstance(AppContext.context).getDatabase()
                            .execSQL(strings[12] + tableName);
                    DatabaseManager.getInstance(AppContext.context).release();
                }
            }

            DatabaseManager.getInstance(AppContext.context).release();
            // Reports success exactly when at least one row was deleted.
            if (ret > 0) {
                rs = true;
            }
        }
        return rs;
    }

    /**
     * Returns the first matching row in strings[9] order, or null when the SDK is not initialised,
     * an argument is null, or nothing matches; mapping goes through fromCursor and so may start a
     * background info request.
     */
    protected static ConversationImpl findConversation(ConversationType type, String id) {
        if (!CallbackHelper.checkSdkInit(strings[10])) {
            return null;
        }
        if (type == null || id == null) {
            return null;
        }
        ConversationImpl con = null;
        SQLiteDatabase dbConn = DatabaseManager.getInstance(JPushContext.context).getDatabase();
        Cursor cursor = dbConn.query(strings[5], null, strings[3], new String[] { id, type.toString() },
                null, null, strings[9]);
        if (cursor != null && cursor.getCount() > 0) {
            try {
                if (cursor.moveToFirst()) {
                    con = fromCursor(cursor);
                }
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        DatabaseManager.getInstance(JPushContext.context).release();
        return con;
    }

    /**
     * Lookup table of the column names, table names, log tags and SQL fragments used throughout,
     * indexed by fixed position.
     */
    private static final String[] strings;
    static {
        // Sized for exactly 38 entries, one written per pass of the loop below.
        String[] table = new String[38];
        String temp = "";
        // i is the state of the loop below and j the slot to write next; starting i at -1 makes
        // the default branch run first.
        int i = -1;
        int j = 0;
        mLoop: while (true) {
            char[] charArray = temp.toCharArray();
            int length = charArray.length;
            int l = 0;
            // The first character is decoded before the length is checked
            if (length > 0)
            do {
                char c = charArray[l];
                int key;
                // The key cycles with the character position modulo 5, so position 7 gives 7 % 5 =
                // 2 and uses key 3.
                switch (l % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 44;
                    break;
                }
                // XOR with the same key is its own inverse, so applying it twice restores the
                // original character.
                charArray[l] = (char) (c ^ key);
                l++;
            } while (l < length);
            String temp2 = new String(charArray).intern();
            // Each case k writes slot k + 1 and moves to state k + 1, so slots are filled strictly
            // in order from 0 to 37.
            switch (i) {
            case 0:
                table[j] = temp2;
                j = 2;
                temp = "";
                i = 1;
                continue mLoop;
            case 1:
                table[j] = temp2;
                j = 3;
                temp = "";
                i = 2;
                continue mLoop;
            case 2:
                table[j] = temp2;
                j = 4;
                temp = "";
                i = 3;
                continue mLoop;
            case 3:
                table[j] = temp2;
                j = 5;
                temp = "";
                i = 4;
                continue mLoop;
            case 4:
                table[j] = temp2;
                j = 6;
                temp = "";
                i = 5;
                continue mLoop;
            case 5:
                table[j] = temp2;
                j = 7;
                temp = "";
                i = 6;
                continue mLoop;
            case 6:
                table[j] = temp2;
                j = 8;
                temp = "";
                i = 7;
                continue mLoop;
            case 7:
                table[j] = temp2;
                j = 9;
                temp = "";
                i = 8;
                continue mLoop;
            case 8:
                table[j] = temp2;
                j = 10;
                temp = "";
                i = 9;
                continue mLoop;
            case 9:
                table[j] = temp2;
                j = 11;
                temp = "";
                i = 10;
                continue mLoop;
            case 10:
                table[j] = temp2;
                j = 12;
                temp = "";
                i = 11;
                continue mLoop;
            case 11:
                table[j] = temp2;
                j = 13;
                temp = "";
                i = 12;
                continue mLoop;
            case 12:
                table[j] = temp2;
                j = 14;
                temp = "";
                i = 13;
                continue mLoop;
            case 13:
                table[j] = temp2;
                j = 15;
                temp = "";
                i = 14;
                continue mLoop;
            case 14:
                table[j] = temp2;
                j = 16;
                temp = "";
                i = 15;
                continue mLoop;
            case 15:
                table[j] = temp2;
                j = 17;
                temp = "";
                i = 16;
                continue mLoop;
            case 16:
                table[j] = temp2;
                j = 18;
                temp = "";
                i = 17;
                continue mLoop;
            case 17:
                table[j] = temp2;
                j = 19;
                temp = "";
                i = 18;
                continue mLoop;
            case 18:
                table[j] = temp2;
                j = 20;
                temp = "";
                i = 19;
                continue mLoop;
            case 19:
                table[j] = temp2;
                j = 21;
                temp = "";
                i = 20;
                continue mLoop;
            case 20:
                table[j] = temp2;
                j = 22;
                temp = "";
                i = 21;
                continue mLoop;
            case 21:
                table[j] = temp2;
                j = 23;
                temp = "";
                i = 22;
                continue mLoop;
            case 22:
                table[j] = temp2;
                j = 24;
                temp = "";
                i = 23;
                continue mLoop;
            case 23:
                table[j] = temp2;
                j = 25;
                temp = "";
                i = 24;
                continue mLoop;
            case 24:
                table[j] = temp2;
                j = 26;
                temp = "";
                i = 25;
                continue mLoop;
            case 25:
                table[j] = temp2;
                j = 27;
                temp = "";
                i = 26;
                continue mLoop;
            case 26:
                table[j] = temp2;
                j = 28;
                temp = "";
                i = 27;
                continue mLoop;
            case 27:
                table[j] = temp2;
                j = 29;
                temp = "";
                i = 28;
                continue mLoop;
            case 28:
                table[j] = temp2;
                j = 30;
                temp = "";
                i = 29;
                continue mLoop;
            case 29:
                table[j] = temp2;
                j = 31;
                temp = "";
                i = 30;
                continue mLoop;
            case 30:
                table[j] = temp2;
                j = 32;
                temp = "";
                i = 31;
                continue mLoop;
            case 31:
                table[j] = temp2;
                j = 33;
                temp = "";
                i = 32;
                continue mLoop;
            case 32:
                table[j] = temp2;
                j = 34;
                temp = "";
                i = 33;
                continue mLoop;
            case 33:
                table[j] = temp2;
                j = 35;
                temp = "";
                i = 34;
                continue mLoop;
            case 34:
                table[j] = temp2;
                j = 36;
                temp = "";
                i = 35;
                continue mLoop;
            case 35:
                table[j] = temp2;
                j = 37;
                temp = "";
                i = 36;
                continue mLoop;
            case 36:
                table[j] = temp2;
                // State 36 writes slot 37, the last one, and leaves the loop.
                break mLoop;
            // Reached only on the first pass with i at -1; it fills slot 0 and starts the numbered
            // states.
            default:
                table[j] = temp2;
                j = 1;
                temp = "";
                i = 0;
                continue mLoop;
            }
        }
        // Published only after every slot is filled, so methods never see a partly built table.
        strings = table;
    }
}

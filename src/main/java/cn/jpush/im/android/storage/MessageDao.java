/*
 * Reads message rows from a caller-named SQLite table into MessageImpl objects and writes
 * single-column updates back to a row picked by message id. Each query method opens the database
 * through the DatabaseManager singleton, hands each cursor row to buildMessage, closes the cursor,
 * then calls release() on the manager. buildMessage fills the fields from the row and then
 * attaches the conversation target and sender, so callers must pass a target object that matches
 * the conversation type. Column names, clauses and sort orders come from the static strings table
 * built at class load.
 */
package cn.jpush.im.android.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import cn.jpush.im.android.AppContext;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.helpers.DatabaseManager;
import cn.jpush.im.android.internalmodel.MessageImpl;

import java.util.ArrayList;
import java.util.List;

public final class MessageDao {

    /**
     * Lookup table filled once in the static initializer; methods index it by fixed position, so
     * reordering entries changes which column, clause or sort order each method uses.
     */
    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // Each entry passes through decode once at class load, so later uses are plain array
            // reads.
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
    }

    // XOR-decodes an obfuscated string literal with a five-value repeating key
    private static String decode(String value) {
        // The key is chosen by position modulo 5: position 7 gives 7 % 5 = 2 and key 105. Because
        // XOR is its own inverse, feeding the result back in returns the input.
        char[] chars = value.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[position] = (char) (key ^ chars[position]);
        }
        // intern() returns the pooled canonical instance, so equal results share one String
        // object.
        return new String(chars).intern();
    }

    /**
     * Looks up the row in table str whose id matches mid, passed as the selection argument for the
     * strings[0] clause, and builds a message from the first row. Returns null when the cursor is
     * null or empty; obj and conversationType go straight to buildMessage.
     */
    public static MessageImpl getMessageById(int mid, Object obj, ConversationType conversationType, String str) throws SQLiteException {
        MessageImpl messageImpl = null;
        Cursor query = DatabaseManager.getInstance(AppContext.context).getDatabase().query(str, null, strings[0], new String[]{String.valueOf(mid)}, null, null, strings[1]);
        // The null and empty cases skip the try block; the else branch still closes a non-null
        // empty cursor.
        if (query != null && query.getCount() > 0) {
            try {
                // A fresh cursor sits before the first row, so moveToFirst is needed before any
                // column can be read.
                if (query.moveToFirst()) {
                    messageImpl = buildMessage(query, obj, conversationType);
                }
            } finally {
                query.close();
            }
        } else if (query != null) {
            query.close();
        }
        DatabaseManager.getInstance(AppContext.context).release();
        return messageImpl;
    }

    /**
     * Maps the cursor's current row to a MessageImpl by reading each column through a name held in
     * strings, then resolves the sender. For single conversations obj must be a UserInfo and for
     * group ones a GroupInfo, or the cast throws ClassCastException; any other conversation type
     * gets no conversation target id and no sender.
     */
    private static MessageImpl buildMessage(Cursor cursor, Object obj, ConversationType conversationType) {
        MessageImpl messageImpl;
        if (cursor == null) {
            messageImpl = null;
        } else {
            messageImpl =new MessageImpl();
            // The content type is read first because MessageContent.fromJson needs it to parse the
            // stored JSON. valueOf throws IllegalArgumentException if the stored text matches no
            // constant.
            ContentType valueOf = ContentType.valueOf(cursor.getString(cursor.getColumnIndex(strings[11])));
            messageImpl.setId(cursor.getInt(cursor.getColumnIndex(strings[10])));
            messageImpl.setFromID(cursor.getString(cursor.getColumnIndex(strings[9])));
            messageImpl.setTargetId(cursor.getString(cursor.getColumnIndex(strings[12])));
            messageImpl.setDirect(MessageDirect.valueOf(cursor.getString(cursor.getColumnIndex(strings[8]))));
            messageImpl.setContent(MessageContent.fromJson(cursor.getString(cursor.getColumnIndex(strings[13])), valueOf));
            messageImpl.setContentType(valueOf);
            messageImpl.setStatus(MessageStatus.valueOf(cursor.getString(cursor.getColumnIndex(strings[6]))));
            messageImpl.setCreateTime(cursor.getLong(cursor.getColumnIndex(strings[7])));
        }
        messageImpl.setTarget(obj);
        messageImpl.setConversationType(conversationType);
        // A received message's sender is the peer itself, and a sent one's is the current user
        // from getMyInfo(). A direction other than receive or send leaves the sender unset.
        if (conversationType == ConversationType.single) {
            UserInfo userInfo = (UserInfo) obj;
            messageImpl.setConversationTargetId(userInfo.getUserName());
            if (messageImpl.getDirect() == MessageDirect.receive) {
                messageImpl.setFromUser(userInfo);
            } else if (messageImpl.getDirect() == MessageDirect.send) {
                messageImpl.setFromUser(JMessageClient.getMyInfo());
            }
        } else if (conversationType == ConversationType.group) {
            GroupInfo groupInfo = (GroupInfo) obj;
            // The group's numeric id becomes the target id as text, so group 1001 gives "1001".
            messageImpl.setConversationTargetId(String.valueOf(groupInfo.getGroupID()));
            if (messageImpl.getDirect() == MessageDirect.receive) {
                String fromID = messageImpl.getFromID();
                UserInfo groupMemberInfo = groupInfo.getGroupMemberInfo(fromID);
                // A sender missing from the group's member list falls back to the shared user
                // cache, which may query the server. If that also finds nothing, the sender stays
                // null.
                if (groupMemberInfo == null) {
                    UserInfoCache.getInstance();
                    groupMemberInfo = UserInfoCache.getUserByName(fromID);
                }
                messageImpl.setFromUser(groupMemberInfo);
            } else if (messageImpl.getDirect() == MessageDirect.send) {
                messageImpl.setFromUser(JMessageClient.getMyInfo());
            }
        }
        return messageImpl;
    }

    /**
     * Queries all of table str sorted by strings[14] and builds a message from the first row, so
     * that sort order decides which row counts as latest. Returns null when no row comes back.
     */
    public static MessageImpl getLatestMessage(Object obj, ConversationType conversationType, String str) throws SQLiteException {
        MessageImpl messageImpl = null;
        Cursor query = DatabaseManager.getInstance(AppContext.context).getDatabase().query(str, null, null, null, null, null, strings[14], "");
        if (query != null && query.getCount() > 0) {
            try {
                if (query.moveToFirst()) {
                    messageImpl = buildMessage(query, obj, conversationType);
                }
            } finally {
                query.close();
            }
        } else if (query != null) {
            query.close();
        }
        DatabaseManager.getInstance(AppContext.context).release();
        return messageImpl;
    }

    /**
     * Appends every row of table str, sorted by strings[1], to the caller's list and returns that
     * same list. Existing entries are kept, and an empty table returns the list unchanged.
     */
    public static <T extends Message> List<T> getAllMessages(ArrayList<T> arrayList, Object obj, ConversationType conversationType, String str) throws SQLiteException {
        Cursor query = DatabaseManager.getInstance(AppContext.context).getDatabase().query(str, null, null, null, null, null, strings[1]);
        if (query == null || query.getCount() <= 0) {
            if (query != null) {
                query.close();
            }
        } else {
            try {
                // On a fresh cursor the first moveToNext lands on row one, so the loop visits each
                // row once.
                while (query.moveToNext()) {
                    ((ArrayList) arrayList).add(buildMessage(query, obj, conversationType));
                }
            } finally {
                query.close();
            }
        }
        DatabaseManager.getInstance(AppContext.context).release();
        return arrayList;
    }

    /**
     * Concatenates strings[3], str2, strings[2], str, strings[5], i2, strings[4] and i into one
     * raw SQL statement, so the argument order must match the text pieces around it. Each row
     * returned is appended to arrayList, which is then returned.
     */
    public static <T extends Message> List<T> getMessagesPage(ArrayList<T> arrayList, String str, int i, int i2, Object obj, ConversationType conversationType, String str2) {
        Cursor rawQuery = DatabaseManager.getInstance(AppContext.context).getDatabase().rawQuery(new StringBuilder(strings[3]).append(str2).append(strings[2]).append(str).append(strings[5]).append(i2).append(strings[4]).append(i).toString(), null);
        if (rawQuery == null || rawQuery.getCount() <= 0) {
            if (rawQuery != null) {
                rawQuery.close();
            }
        } else {
            try {
                while (rawQuery.moveToNext()) {
                    ((ArrayList) arrayList).add(buildMessage(rawQuery, obj, conversationType));
                }
            } finally {
                rawQuery.close();
            }
        }
        DatabaseManager.getInstance(AppContext.context).release();
        return arrayList;
    }

    /**
     * Stores the content's JSON form in the column that buildMessage later parses with fromJson.
     */
    public static boolean updateContent(String str, int i, MessageContent messageContent) throws SQLiteException {
        return updateColumn(str, i, strings[13], messageContent.toJson());
    }

    /**
     * Stores toString() of the status; buildMessage reads it back with MessageStatus.valueOf, so
     * that text must equal a constant's name.
     */
    public static boolean updateStatus(String str, int i, MessageStatus messageStatus) throws SQLiteException {
        return updateColumn(str, i, strings[6], messageStatus.toString());
    }

    /**
     * Sets column str2 to str3 in table str on the row matched by strings[0] with id i. Returns
     * true when any row changed, and false when no row has that id.
     */
    private static boolean updateColumn(String str, int i, String str2, String str3) throws SQLiteException {
        ContentValues contentValues = new ContentValues();
        contentValues.put(str2, str3);
        int update = DatabaseManager.getInstance(AppContext.context).getDatabase().update(str, contentValues, strings[0], new String[]{String.valueOf(i)});
        DatabaseManager.getInstance(AppContext.context).release();
        return update != 0;
    }

}

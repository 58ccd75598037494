/*
 * Keeps one stored group-member-added event per group in a local SQLite table, keyed by group id,
 * holding an event id, a last event id and the member user names, user ids and nicknames as JSON
 * text. Each public method first passes a tag string to CallbackHelper.checkSdkInit and returns
 * null, 0 or false without touching the database when that check fails. Each one gets the database
 * from the DatabaseManager singleton and calls release() afterwards, so get and release must stay
 * paired. saveMemberEvent asks hasMemberEvent whether a row exists and then updates or inserts,
 * while getMemberEvent and getLastEventId read the row back. Table, column and where-clause names
 * come by fixed index from the strings table, which the static initializer fills.
 */
package cn.jpush.im.android.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.jpush.reflect.TypeToken;

import cn.jpush.android.util.Logger;
import cn.jpush.im.android.AppContext;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.helpers.DatabaseManager;
import cn.jpush.im.android.internalmodel.GroupMemberEvent;
import cn.jpush.im.android.utils.CallbackHelper;
import cn.jpush.im.android.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public final class GroupEventDao {
    /**
     * Table and column names, the where clause and check tags, read by fixed index throughout the
     * class, so the order of slots must not change.
     */
    private static final String[] strings;
    
    // Decodes the XOR-obfuscated string table.
    static {
        // Thirteen slots: the default stage (-1) fills slot 0, and stages 0 through 11 then fill
        // slots 1 through 12 in order.
        String[] table = new String[13];
        int slot = 0;
        String source = "";
        int stage = -1;
        outer:
        while (true) {
            char[] chars = source.toCharArray();
            int length = chars.length;
            int pos = 0;
            int ready;
            // A one-character source goes straight to decoding; any other length checks the end
            // condition first, so a zero-length source is stored without any decode pass.
            if (length > 0 && length <= 1) {
                ready = 0;
            } else {
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    int offset = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        // The key cycles with period five over character positions; e.g. position
                        // 7 gives 7 % 5 = 2, so key 53.
                        switch (offset % 5) {
                            case 0:
                                key = 4;
                                break;
                            case 1:
                                key = 92;
                                break;
                            case 2:
                                key = 53;
                                break;
                            case 3:
                                key = 8;
                                break;
                            default:
                                key = 23;
                                break;
                        }
                        // XOR with the same key undoes itself, so each character is restored in
                        // place inside the char array.
                        buffer[pos] = (char) (key ^ ch);
                        pos = offset + 1;
                        // Leaves after one character; the enclosing loop sees pos below length,
                        // sets ready back to 0 and comes back here for the next character.
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        offset = pos;
                        pos = length;
                    }
                    ready = 1;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    // Each stage stores the finished string in the current slot, moves slot and
                    // stage on by one and restarts the outer loop with the next source.
                    switch (stage) {
                        case 0:
                            table[slot] = value;
                            slot = 2;
                            source = "";
                            stage = 1;
                            continue outer;
                        case 1:
                            table[slot] = value;
                            slot = 3;
                            source = "";
                            stage = 2;
                            continue outer;
                        case 2:
                            table[slot] = value;
                            slot = 4;
                            source = "";
                            stage = 3;
                            continue outer;
                        case 3:
                            table[slot] = value;
                            slot = 5;
                            source = "";
                            stage = 4;
                            continue outer;
                        case 4:
                            table[slot] = value;
                            slot = 6;
                            source = "";
                            stage = 5;
                            continue outer;
                        case 5:
                            table[slot] = value;
                            slot = 7;
                            source = "";
                            stage = 6;
                            continue outer;
                        case 6:
                            table[slot] = value;
                            slot = 8;
                            source = "";
                            stage = 7;
                            continue outer;
                        case 7:
                            table[slot] = value;
                            slot = 9;
                            source = "";
                            stage = 8;
                            continue outer;
                        case 8:
                            table[slot] = value;
                            slot = 10;
                            source = "";
                            stage = 9;
                            continue outer;
                        case 9:
                            table[slot] = value;
                            slot = 11;
                            source = "";
                            stage = 10;
                            continue outer;
                        case 10:
                            table[slot] = value;
                            slot = 12;
                            source = "";
                            stage = 11;
                            continue outer;
                        case 11:
                            table[slot] = value;
                            // The field is assigned only after all thirteen slots are filled, so
                            // no method ever sees a partly filled table.
                            strings = table;
                            break outer;
                        default:
                            table[slot] = value;
                            slot = 1;
                            source = "";
                            stage = 0;
                            continue outer;
                    }
                }
                ready = 0;
            }
        }
    }

    /**
     * Builds the event from the first row matching the group id; returns null when the SDK check
     * fails, the cursor is null or no row matches.
     */
    public static GroupMemberEvent getMemberEvent(long groupId) {
        GroupMemberEvent groupMemberEvent = null;
        if (CallbackHelper.checkSdkInit(strings[5])) {
            // A null projection selects every column, and the group id is bound into the where
            // clause as text.
            Cursor query = DatabaseManager.getInstance(AppContext.context).getDatabase().query(strings[0], null, strings[1], new String[]{String.valueOf(groupId)}, null, null, null);
            // A null or empty cursor is closed here, and the release below still runs on this
            // path.
            if (query == null || query.getCount() <= 0) {
                if (query != null) {
                    query.close();
                }
            } else {
                try {
                    // Only the first row is read; any further rows with the same group id are
                    // ignored.
                    if (query.moveToNext() && query != null) {
                        long eventId = query.getLong(query.getColumnIndex(strings[7]));
                        String userNamesJson = query.getString(query.getColumnIndex(strings[4]));
                        String nicknamesJson = query.getString(query.getColumnIndex(strings[3]));
                        String userIdsJson = query.getString(query.getColumnIndex(strings[6]));
                        List userNames = JsonUtils.fromJson(userNamesJson, new TypeToken<List<String>>() {});
                        List nicknames = JsonUtils.fromJson(nicknamesJson, new TypeToken<List<String>>() {});
                        // User ids decode as Long values, while user names and nicknames decode as
                        // Strings.
                        List userIds = JsonUtils.fromJson(userIdsJson, new TypeToken<List<Long>>() {});
                        // The event type is always group_member_added, whatever the stored row
                        // holds; null nicknames become an empty list, while user names and ids go
                        // in exactly as decoded.
                        if (nicknames != null) {
                            groupMemberEvent = new GroupMemberEvent(groupId, eventId, EventNotificationContent.EventNotificationType.group_member_added, userNames, userIds, nicknames);
                        } else {
                            groupMemberEvent = new GroupMemberEvent(groupId, eventId, EventNotificationContent.EventNotificationType.group_member_added, userNames, userIds, new ArrayList());
                        }
                    }
                } finally {
                    // The cursor is closed even when reading a column or parsing the JSON throws.
                    query.close();
                }
            }
            DatabaseManager.getInstance(AppContext.context).release();
        }
        return groupMemberEvent;
    }

    /**
     * Upserts the event for a group and returns true only when a row was written: an update that
     * changed at least one row, or an insert that returned a positive row id. hasMemberEvent gets
     * and releases the database on its own before this method gets it again.
     */
    public static boolean saveMemberEvent(long groupId, long lastEventId, GroupMemberEvent groupMemberEvent) {
        boolean result = true;
        long update;
        ContentValues contentValues;
        if (hasMemberEvent(groupId)) {
            if (CallbackHelper.checkSdkInit(strings[12])) {
                Logger.d();
                SQLiteDatabase database = DatabaseManager.getInstance(AppContext.context).getDatabase();
                contentValues = new ContentValues();
                // The update path leaves out the group id column, because the where clause already
                // picks the row by it; the event id, last event id and the three JSON lists are
                // all overwritten.
                contentValues.put(strings[7], groupMemberEvent.getEventId());
                contentValues.put(strings[8], lastEventId);
                contentValues.put(strings[4], JsonUtils.toJson(groupMemberEvent.getUserNames()));
                contentValues.put(strings[6], JsonUtils.toJson(groupMemberEvent.getUserIds()));
                contentValues.put(strings[3], JsonUtils.toJson(groupMemberEvent.getNicknames()));
                // update returns an int count of changed rows; it is widened to long so both paths
                // can share one variable.
                update = (long) database.update(strings[0], contentValues, strings[1], new String[]{String.valueOf(groupId)});
                DatabaseManager.getInstance(AppContext.context).release();
                if (update <= 0) {
                    result = false;
                }
            } else {
                result = false;
            }
        } else if (CallbackHelper.checkSdkInit(strings[10])) {
            Logger.d();
            SQLiteDatabase database2 = DatabaseManager.getInstance(AppContext.context).getDatabase();
            contentValues = new ContentValues();
            // Only the insert path writes the group id column, which the where clause in the other
            // methods later matches on.
            contentValues.put(strings[11], groupId);
            contentValues.put(strings[8], lastEventId);
            contentValues.put(strings[7], groupMemberEvent.getEventId());
            contentValues.put(strings[4], JsonUtils.toJson(groupMemberEvent.getUserNames()));
            contentValues.put(strings[6], JsonUtils.toJson(groupMemberEvent.getUserIds()));
            contentValues.put(strings[3], JsonUtils.toJson(groupMemberEvent.getNicknames()));
            // insert returns the new row id, or -1 on error, so any value of 0 or less counts as
            // failure.
            update = database2.insert(strings[0], null, contentValues);
            DatabaseManager.getInstance(AppContext.context).release();
            if (update <= 0) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Reads only the last-event-id column; returns 0 when the check fails or no row exists, so a
     * stored 0 and a missing row look the same to callers.
     */
    public static long getLastEventId(long groupId) {
        long lastEventId = 0;
        if (CallbackHelper.checkSdkInit(strings[9])) {
            Cursor query = DatabaseManager.getInstance(AppContext.context).getDatabase().query(strings[0], new String[]{strings[8]}, strings[1], new String[]{String.valueOf(groupId)}, null, null, null);
            if (query == null || query.getCount() <= 0) {
                if (query != null) {
                    query.close();
                }
            } else {
                try {
                    // When several rows match, only the first row's value is used.
                    if (query.moveToNext()) {
                        lastEventId = query.getLong(query.getColumnIndex(strings[8]));
                    }
                } finally {
                    query.close();
                }
            }
            DatabaseManager.getInstance(AppContext.context).release();
        }
        return lastEventId;
    }

    /**
     * Answers by row count alone; the cursor is closed without reading any column.
     */
    public static boolean hasMemberEvent(long groupId) {
        boolean result = false;
        if (CallbackHelper.checkSdkInit(strings[2])) {
            Cursor query = DatabaseManager.getInstance(AppContext.context).getDatabase().query(strings[0], null, strings[1], new String[]{String.valueOf(groupId)}, null, null, null);
            if (query == null || query.getCount() <= 0) {
                if (query != null) {
                    query.close();
                }
            } else {
                query.close();
                result = true;
            }
            DatabaseManager.getInstance(AppContext.context).release();
        }
        return result;
    }
}

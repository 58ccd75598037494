/*
 * Stores group profile rows (group id, owner, name, description, level, flag and member user names
 * as JSON) in SQLite and keeps the group conversation in ConversationStorage in step with them.
 * insertGroup and updateGroup both end in notifyGroupChange, which retitles the conversation from
 * a new group name or, when the member list changes on a group with no name, from up to five
 * member display names built by buildGroupNickNames. It then always passes the changed values on
 * to ConversationStorage.updateGroupInfo. Readers run raw SQL from the strings table with the
 * group id bound as text, guard with checkSdkInit and return null or false when that check fails.
 * Each database use is followed by DatabaseManager release.
 */
package cn.jpush.im.android.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.jpush.reflect.TypeToken;

import cn.jpush.android.util.Logger;
import cn.jpush.im.android.AppContext;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.helpers.DatabaseManager;
import cn.jpush.im.android.internalmodel.GroupInfoImpl;
import cn.jpush.im.android.utils.CallbackHelper;
import cn.jpush.im.android.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class GroupInfoCache {
    /**
     * Column names, the table name, SQL statements, check tags, a log tag and message and the name
     * separator, read by fixed index; the static initializer at the end of the class fills the
     * table when the class is initialized, before any method runs.
     */
    private static final String[] strings;

    /**
     * Writes a new row without the checkSdkInit guard the other methods use, and returns the row
     * id from insert (-1 on error). notifyGroupChange runs whatever that result is.
     */
    public static long insertGroup(GroupInfoImpl groupInfo) {
        SQLiteDatabase db = DatabaseManager.getInstance(AppContext.context).getDatabase();
        ContentValues cv = new ContentValues();
        cv.put(strings[11], Long.valueOf(groupInfo.getGroupID()));
        cv.put(strings[4], groupInfo.getGroupOwner());
        cv.put(strings[0], groupInfo.getGroupName());
        cv.put(strings[16], groupInfo.getGroupDescription());
        cv.put(strings[15], Integer.valueOf(groupInfo.getGroupLevel()));
        cv.put(strings[14], Integer.valueOf(groupInfo.getGroupFlag()));
        // Member names are stored as JSON text and read back as a Set in parseMemberNames, so
        // duplicate names collapse into one.
        String memberNames = JsonUtils.toJson(groupInfo.getMemberNames());
        cv.put(strings[1], memberNames);
        long flag = db.insert(strings[17], null, cv);
        // The database is released before notifyGroupChange runs, because that call reads the
        // group again through getGroup, which gets and releases the database itself.
        DatabaseManager.getInstance(AppContext.context).release();
        notifyGroupChange(groupInfo.getGroupID(), cv);
        return flag;
    }

    /**
     * Maps the first row returned by the stored query into a GroupInfoImpl, including the local
     * row id; returns null when the check fails or no row matches.
     */
    public static GroupInfoImpl getGroup(long groupId) {
        GroupInfoImpl groupInfo = null;
        if (CallbackHelper.checkSdkInit(strings[23])) {
            Cursor cursor = DatabaseManager.getInstance(AppContext.context).getDatabase().rawQuery(strings[22], new String[]{String.valueOf(groupId)});
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                try {
                    if (cursor.moveToNext() && cursor != null) {
                        groupInfo = new GroupInfoImpl();
                        groupInfo.setId(cursor.getInt(cursor.getColumnIndex(strings[21])));
                        groupInfo.setGroupId(cursor.getLong(cursor.getColumnIndex(strings[11])));
                        groupInfo.setGroupOwner(cursor.getString(cursor.getColumnIndex(strings[4])));
                        groupInfo.setGroupName(cursor.getString(cursor.getColumnIndex(strings[0])));
                        groupInfo.setGroupDescription(cursor.getString(cursor.getColumnIndex(strings[16])));
                        groupInfo.setGroupLevel(cursor.getInt(cursor.getColumnIndex(strings[15])));
                        groupInfo.setGroupFlag(cursor.getInt(cursor.getColumnIndex(strings[14])));
                        // The member list is never null: it stays empty when the JSON column
                        // parses to null.
                        List<String> memberNames = new ArrayList();
                        Set<String> usernames = parseMemberNames(cursor);
                        if (usernames != null) {
                            memberNames.addAll(usernames);
                        }
                        groupInfo.setMemberNames(memberNames);
                    }
                } finally {
                    cursor.close();
                }
            }
            DatabaseManager.getInstance(AppContext.context).release();
        }
        return groupInfo;
    }

    /**
     * Collects the group id of every row; returns null rather than an empty list when the check
     * fails or there are no rows, so callers must handle null.
     */
    public static List<Long> getAllGroupIds() {
        List<Long> gids = null;
        if (CallbackHelper.checkSdkInit(strings[10])) {
            Cursor cursor = DatabaseManager.getInstance(AppContext.context).getDatabase().rawQuery(strings[9], null);
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                try {
                    gids = new ArrayList();
                    while (cursor.moveToNext()) {
                        gids.add(Long.valueOf(cursor.getLong(cursor.getColumnIndex(strings[11]))));
                    }
                } finally {
                    cursor.close();
                }
            }
            DatabaseManager.getInstance(AppContext.context).release();
        }
        return gids;
    }

    /**
     * Parses the member JSON column of the row the cursor is on now, so callers must already have
     * moved the cursor onto a row.
     */
    private static Set<String> parseMemberNames(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        return JsonUtils.fromJson(cursor.getString(cursor.getColumnIndex(strings[1])), new TypeToken<Set<String>>() {});
    }

    /**
     * The keys of cv are column names applied to the row matching the group id. notifyGroupChange
     * runs even when no row changed, and the result is true only when at least one row was
     * updated.
     */
    public static boolean updateGroup(long groupId, ContentValues cv) {
        boolean result = false;
        if (CallbackHelper.checkSdkInit(strings[19])) {
            int updated = DatabaseManager.getInstance(AppContext.context).getDatabase().update(strings[17], cv, strings[18], new String[]{String.valueOf(groupId)});
            DatabaseManager.getInstance(AppContext.context).release();
            notifyGroupChange(groupId, cv);
            if (updated > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns null when the check fails or no row matches, and an empty list when the row exists
     * but its member names parse to null.
     */
    public static List<String> getGroupMemberNames(long groupId) {
        List<String> usernames = null;
        if (CallbackHelper.checkSdkInit(strings[13])) {
            Cursor cursor = DatabaseManager.getInstance(AppContext.context).getDatabase().rawQuery(strings[12], new String[]{String.valueOf(groupId)});
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                try {
                    usernames = new ArrayList();
                    if (cursor.moveToNext()) {
                        Set<String> names = parseMemberNames(cursor);
                        if (names != null) {
                            usernames.addAll(names);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
            DatabaseManager.getInstance(AppContext.context).release();
        }
        return usernames;
    }

    /**
     * Picks the conversation title from what changed. A non-empty name in cv becomes the title
     * directly. Otherwise, if cv changes the member list, the stored group has no name and a group
     * conversation exists, the title is rebuilt from member names when the title is empty or the
     * group has at most five members. For example, an unnamed group of 3 members is retitled,
     * while one of 8 members keeps a non-empty title.
     */
    private static void notifyGroupChange(long groupId, ContentValues cv) {
        Conversation conv;
        if (!cv.containsKey(strings[0]) || TextUtils.isEmpty(cv.getAsString(strings[0]))) {
            GroupInfo group;
            if (cv.containsKey(strings[1])) {
                // Reads the group back from the database, so it sees the values that were just
                // written.
                group = getGroup(groupId);
                if (!(group == null || !TextUtils.isEmpty(group.getGroupName()) || (conv = ConversationStorage.getInstance().getGroupConversation(String.valueOf(groupId))) == null)) {
                    if (TextUtils.isEmpty(conv.getTitle()) || group.getGroupMembers().size() <= 5) {
                        Logger.d();
                        ConversationStorage.getInstance().updateTitle(ConversationType.group, String.valueOf(groupId), buildGroupNickNames(groupId));
                    }
                }
            }
        } else {
            Logger.d();
            ConversationStorage.getInstance().updateTitle(ConversationType.group, String.valueOf(groupId), cv.getAsString(strings[0]));
        }
        // Runs on every path, whether or not the title changed.
        ConversationStorage.getInstance().updateGroupInfo(groupId, cv);
    }

    /**
     * Reads the owner column, the same one insertGroup writes; returns null when the check fails
     * or no row matches.
     */
    public static String getGroupOwner(long groupId) {
        String groupOwner = null;
        if (CallbackHelper.checkSdkInit(strings[2])) {
            Cursor cursor = DatabaseManager.getInstance(AppContext.context).getDatabase().rawQuery(strings[3], new String[]{String.valueOf(groupId)});
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                try {
                    if (cursor.moveToNext()) {
                        groupOwner = cursor.getString(cursor.getColumnIndex(strings[4]));
                    }
                } finally {
                    cursor.close();
                }
            }
            DatabaseManager.getInstance(AppContext.context).release();
        }
        return groupOwner;
    }

    /**
     * Shares its check tag with getGroupOwner. The loop keeps the count column of the last row,
     * and the method returns true only when that count is above 0. A missing row leaves size at 0,
     * which is logged before the result is decided.
     */
    public static boolean hasGroupMembers(long groupId) {
        boolean result = false;
        if (CallbackHelper.checkSdkInit(strings[2])) {
            SQLiteDatabase db = DatabaseManager.getInstance(AppContext.context).getDatabase();
            String key = String.valueOf(groupId);
            int size = 0;
            Cursor cursor = db.rawQuery(strings[6], new String[]{key});
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                try {
                    while (cursor.moveToNext()) {
                        size = cursor.getInt(cursor.getColumnIndex(strings[5]));
                    }
                } finally {
                    cursor.close();
                }
            }
            Logger.i(strings[8], strings[7] + size);
            DatabaseManager.getInstance(AppContext.context).release();
            if (size > 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Joins the display names of at most five members, using the nickname when one is set and the
     * user name otherwise, each followed by the separator. When no user info is found, the group
     * id digits are used instead.
     */
    public static String buildGroupNickNames(long groupId) {
        StringBuffer result = new StringBuffer();
        List<String> memberNames = getGroupMemberNames(groupId);
        UserInfoCache.getInstance();
        // The limit of five matches the at-most-five-member rule in notifyGroupChange that decides
        // when the title is rebuilt.
        List<UserInfo> batchInfos = UserInfoCache.getUsers(memberNames, 5);
        if (batchInfos == null || batchInfos.isEmpty()) {
            Logger.d();
            result.append(groupId);
        } else {
            for (UserInfo userInfo : batchInfos) {
                if (TextUtils.isEmpty(userInfo.getNickname())) {
                    result.append(userInfo.getUserName() + strings[20]);
                } else {
                    result.append(userInfo.getNickname() + strings[20]);
                }
            }
        }
        if (result.lastIndexOf("") > 0) {
            return result.substring(0,result.lastIndexOf("") - 1);
        }
        return result.toString();
    }

    // Decodes the XOR-obfuscated string table.
    static {
        // Twenty-four slots: the default stage fills slot 0, stages 0 through 21 fill slots 1
        // through 22, and stage 22 fills slot 23 and then assigns the table to the field.
        String[] table = new String[24];
        int slot = 0;
        String source = "";
        int stage = -1;
        outer:
        while (true) {
            char[] chars = source.toCharArray();
            int length = chars.length;
            int pos = 0;
            int ready;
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
                        // Same five-position key cycle as in the event table, but with its own
                        // five key values.
                        switch (offset % 5) {
                            case 0:
                                key = 74;
                                break;
                            case 1:
                                key = 121;
                                break;
                            case 2:
                                key = 114;
                                break;
                            case 3:
                                key = 120;
                                break;
                            default:
                                key = 64;
                                break;
                        }
                        buffer[pos] = (char) (key ^ ch);
                        pos = offset + 1;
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
                            slot = 13;
                            source = "";
                            stage = 12;
                            continue outer;
                        case 12:
                            table[slot] = value;
                            slot = 14;
                            source = "";
                            stage = 13;
                            continue outer;
                        case 13:
                            table[slot] = value;
                            slot = 15;
                            source = "";
                            stage = 14;
                            continue outer;
                        case 14:
                            table[slot] = value;
                            slot = 16;
                            source = "";
                            stage = 15;
                            continue outer;
                        case 15:
                            table[slot] = value;
                            slot = 17;
                            source = "";
                            stage = 16;
                            continue outer;
                        case 16:
                            table[slot] = value;
                            slot = 18;
                            source = "";
                            stage = 17;
                            continue outer;
                        case 17:
                            table[slot] = value;
                            slot = 19;
                            source = "";
                            stage = 18;
                            continue outer;
                        case 18:
                            table[slot] = value;
                            slot = 20;
                            source = "";
                            stage = 19;
                            continue outer;
                        case 19:
                            table[slot] = value;
                            slot = 21;
                            source = "";
                            stage = 20;
                            continue outer;
                        case 20:
                            table[slot] = value;
                            slot = 22;
                            source = "";
                            stage = 21;
                            continue outer;
                        case 21:
                            table[slot] = value;
                            slot = 23;
                            source = "";
                            stage = 22;
                            continue outer;
                        case 22:
                            table[slot] = value;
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
}

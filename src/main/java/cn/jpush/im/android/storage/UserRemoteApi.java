/*
 * Stores and reads user profile rows in a local SQLite table reached through DatabaseManager, and
 * pushes successful changes into ConversationStorage's in-memory data. Each operation follows the
 * same order: check SDK initialization, open the database, run one query, close any cursor, then
 * close the database, so opens and closes stay paired. saveUser acts as an upsert: it looks up the
 * id stored for the user name, then either updates that row or inserts a new one. The single-field
 * update methods all go through updateUser, which keys the row by user id, and the read methods
 * turn rows into UserInfoImpl objects through readUser.
 */
package cn.jpush.im.android.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.jpush.android.util.r;
import cn.jpush.im.android.AppContext;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.helpers.DatabaseManager;
import cn.jpush.im.android.internalmodel.UserInfoImpl;
import cn.jpush.im.android.utils.CallbackHelper;
import cn.jpush.im.android.utils.UserIdConverter;

import java.util.ArrayList;
import java.util.List;

public final class UserRemoteApi {
  /**
   * Table, column, clause and tag strings used by every query here; filled once when the class
   * loads and then only read by index.
   */
  private static final String[] STRINGS;

  static {
    String[] encoded = {
        "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", ""
    };
    // Each entry is decoded once here, so later lookups are plain array reads with no per-call
    // decoding.
    STRINGS = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      STRINGS[i] = decode(encoded[i]);
    }
  }

  // XORs each char with a repeating five-value key
  private static String decode(String s) {
    // The key is picked by i % 5, so the pattern repeats every five chars; XOR is its own inverse,
    // and interning lets equal results share one String instance.
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 46;
          break;
        case 1:
          key = 65;
          break;
        case 2:
          key = 18;
          break;
        case 3:
          key = 95;
          break;
        default:
          key = 66;
          break;
      }
      chars[i] = (char) (key ^ chars[i]);
    }
    return new String(chars).intern();
  }

  /**
   * Applies cv to the row matched by the STRINGS[26] clause with userId as the argument, and
   * returns true only if at least one row changed. It returns false without touching the database
   * when the SDK is not initialized. After a successful write, the id is mapped back to a user
   * name and the same cv is pushed into ConversationStorage, so memory follows the database.
   */
  private static boolean updateUser(ContentValues cv, long userId) {
    boolean result = false;
    if (!CallbackHelper.checkSdkInit(STRINGS[16])) {
      return false;
    }

    SQLiteDatabase db = DatabaseManager.getInstance(AppContext.context).openDatabase();
    long flag =
        db.update(STRINGS[5], cv,
            STRINGS[26],
            new String[]{String.valueOf(userId)});
    // The database is closed before the memory refresh, so the refresh runs with no open handle
    // held here.
    DatabaseManager.getInstance(AppContext.context).closeDatabase();
    if (flag > 0) {
      result = true;
    }
    //数据库更新成功, 更新内存
    if (result) {
      String userName = UserIdConverter.getUserName(userId);
      ConversationStorage.getInstance().updateSingleUserInfo(userName, cv);
    }
    return result;
  }

  /**
   * Returns 0 when the SDK is not initialized, the cursor is null or no row matches; saveUser
   * treats 0 as "no stored row for this name".
   */
  protected static long getUserIdByName(String userName) {
    long flag = 0;
    if (!CallbackHelper.checkSdkInit(STRINGS[30])) {
      return flag;
    }

    SQLiteDatabase db = DatabaseManager.getInstance(AppContext.context).openDatabase();
    Cursor cursor =
        db.query(STRINGS[5],
            new String[]{STRINGS[1]},
            STRINGS[13], new String[]{
                String.valueOf(userName)
            }, null, null, null);
    // The count check avoids reading an empty cursor; both branches close the cursor before the
    // database is closed.
    if (cursor != null && cursor.getCount() > 0) {
      try {
        // Only the first matching row is read.
        flag = cursor.moveToNext() ? cursor.getLong(cursor.getColumnIndex(STRINGS[1])) : 0L;
      } finally {
        cursor.close();
      }
    } else {
      if (cursor != null) {
        cursor.close();
      }
    }
    DatabaseManager.getInstance(AppContext.context).closeDatabase();
    return flag;
  }

  /**
   * Returns null when the SDK is not initialized or no row has this id.
   */
  protected static String getUserName(long userId) {
    String result = null;
    if (!CallbackHelper.checkSdkInit(STRINGS[25])) {
      return result;
    }

    SQLiteDatabase db = DatabaseManager.getInstance(AppContext.context).openDatabase();
    Cursor cursor =
        db.query(STRINGS[5],
            new String[]{STRINGS[2]},
            STRINGS[26],
            new String[]{String.valueOf(userId)}, null, null, null);
    if (cursor != null && cursor.getCount() > 0) {
      try {
        if (cursor.moveToNext()) {
          result = cursor.getString(cursor.getColumnIndex(STRINGS[2]));
        }
      } finally {
        cursor.close();
      }
    } else {
      if (cursor != null) {
        cursor.close();
      }
    }
    DatabaseManager.getInstance(AppContext.context).closeDatabase();
    return result;
  }

  protected static boolean existsUserName(String userName) {
    boolean flag = false;
    if (!CallbackHelper.checkSdkInit(STRINGS[27])) {
      return flag;
    }
    SQLiteDatabase db = DatabaseManager.getInstance(AppContext.context).openDatabase();
    // The name goes in as a bound argument rather than being spliced into the SQL text.
    Cursor cursor = db.rawQuery(STRINGS[28], new String[]{userName});
    int count = 0;
    if (cursor != null && cursor.getCount() > 0) {
      try {
        // If the query yields several rows, the loop keeps the value from the last one; the result
        // is true only when that value is above 0.
        while (cursor.moveToNext()) {
          count =
              cursor.getInt(cursor.getColumnIndex(STRINGS[29]));
        }
      } finally {
        cursor.close();
      }
    } else {
      if (cursor != null) {
        cursor.close();
      }
    }
    r.b();
    DatabaseManager.getInstance(AppContext.context).closeDatabase();
    if (count > 0) {
      flag = true;
    }
    return flag;
  }

  /**
   * Synchronized on the class, so two saveUser calls cannot both find no row for the same name and
   * both insert it. A null argument is logged and yields false. needNotify controls whether
   * ConversationStorage is refreshed after a successful write.
   */
  protected synchronized static boolean saveUser(final UserInfoImpl userInfoImpl, boolean needNotify) {
    boolean result = false;
    if (userInfoImpl == null) {
      r.e(STRINGS[14], STRINGS[22] + userInfoImpl);
    } else {
      String gender = userInfoImpl.getGenderString();
      if (gender.equals("")) {
        userInfoImpl.setGender(UserInfo.Gender.unknown);
      } else if (gender.equals("")) {
        userInfoImpl.setGender(UserInfo.Gender.male);
      } else if (gender.equals("")) {
        userInfoImpl.setGender(UserInfo.Gender.female);
      }
      /* 如果数据库已经存在该用户, 更新id对应表*/
      String userName = userInfoImpl.getUserName();
      // A non-zero id means a row already exists for this name, so it is updated in place rather
      // than inserted again.
      long oldId = getUserIdByName(userName);
      if (0 != oldId) {
        // All twelve columns are rewritten, including the user id, so a changed id for an existing
        // name replaces the stored one.
        ContentValues cv = new ContentValues();
        cv.put(STRINGS[1], userInfoImpl.getUserID());
        cv.put(STRINGS[2], userInfoImpl.getUserName());
        cv.put(STRINGS[0], userInfoImpl.getNickname());
        cv.put(STRINGS[17], userInfoImpl.getNotename());
        cv.put(STRINGS[12], userInfoImpl.getNoteText());
        cv.put(STRINGS[21], userInfoImpl.getStar());
        cv.put(STRINGS[3], userInfoImpl.getBlacklist());
        cv.put(STRINGS[20], userInfoImpl.getSignature());
        cv.put(STRINGS[18], userInfoImpl.getGenderString());
        cv.put(STRINGS[23], userInfoImpl.getExtra());
        cv.put(STRINGS[19], userInfoImpl.getRegion());
        cv.put(STRINGS[6], userInfoImpl.getAvatar());

        // The name-to-id cache is updated before, and independently of, the database write below.
        UserIdConverter.cacheUserId(userInfoImpl.getUserName(), userInfoImpl.getUserID());
        if (CallbackHelper.checkSdkInit(STRINGS[16])) {
          SQLiteDatabase db = DatabaseManager.getInstance(AppContext.context).openDatabase();
          // This update is keyed by user name (STRINGS[13]), not by id as in updateUser, because
          // the stored id may differ from the new one.
          long flag = db.update(STRINGS[5], cv, STRINGS[13], new String[]{String.valueOf(userName)});
          DatabaseManager.getInstance(AppContext.context).closeDatabase();
          if (flag > 0) {
            result = true;
          }
          if (result && needNotify) {
            ConversationStorage.getInstance().updateSingleUserInfo(userName, cv);
          }
        }
      } else {
        /* 将对象的属性和值插入数据表 */
        SQLiteDatabase db = DatabaseManager.getInstance(AppContext.context).openDatabase();
        ContentValues cv = new ContentValues();
        cv.put(STRINGS[1], userInfoImpl.getUserID());
        cv.put(STRINGS[2], userInfoImpl.getUserName());
        cv.put(STRINGS[0], userInfoImpl.getNickname());
        cv.put(STRINGS[17], userInfoImpl.getNotename());
        cv.put(STRINGS[12], userInfoImpl.getNoteText());
        cv.put(STRINGS[21], userInfoImpl.getStar());
        cv.put(STRINGS[3], userInfoImpl.getBlacklist());
        cv.put(STRINGS[20], userInfoImpl.getSignature());
        cv.put(STRINGS[18], userInfoImpl.getGenderString());
        cv.put(STRINGS[23], userInfoImpl.getExtra());
        cv.put(STRINGS[19], userInfoImpl.getRegion());
        cv.put(STRINGS[6], userInfoImpl.getAvatar());

        // insert returns the new row id, or -1 on error, so only a positive result counts as
        // success.
        long flag = db.insert(STRINGS[5], null, cv);
        DatabaseManager.getInstance(AppContext.context).closeDatabase();
        if (flag > 0) {
          result = true;
        }
      }

      //用户信息存储到数据库后，如果nickname不为空，去更新内存
      if (result) {
        // The conversation title is refreshed only for a non-empty nickname, so a blank nickname
        // never overwrites an existing title.
        if (!TextUtils.isEmpty(userInfoImpl.getNickname()) && needNotify) {
          new StringBuilder(STRINGS[24]).append(userInfoImpl.getNickname());
          r.b();
          ConversationStorage.getInstance().updateTitle(ConversationType.single, userInfoImpl.getUserName(), userInfoImpl.getNickname());
        }

        if (userInfoImpl.getAvatarFile() != null && needNotify) {
          new StringBuilder(STRINGS[15]).append(userInfoImpl.getAvatarFile());
          r.b();
          // The avatar file's absolute path is stored as the single conversation's extra value.
          ConversationStorage.getInstance().updateExtra(ConversationType.single, userInfoImpl.getUserName(), userInfoImpl.getAvatarFile().getAbsolutePath());
        }
      }
    }
    return result;
  }

  protected static UserInfoImpl getUserByName(String userName) {
    // The column name serves as the start of the where clause; queryUser appends STRINGS[4] to
    // complete the condition.
    return queryUser(STRINGS[2], new String[]{userName});
  }

  protected static UserInfoImpl getUserById(long userId) {
    return queryUser(STRINGS[1], new String[]{String.valueOf(userId)});
  }

  /**
   * Each single-field update below builds a one-entry cv and relies on updateUser for the init
   * check, the row match by id and the memory refresh.
   */
  protected static boolean updateNickname(long userId, String nickname) {
    ContentValues cv = new ContentValues();
    cv.put(STRINGS[0], nickname);
    return updateUser(cv, userId);
  }

  protected static boolean updateRegion(long userId, String region) {
    ContentValues cv = new ContentValues();
    cv.put(STRINGS[19], region);
    return updateUser(cv, userId);
  }

  protected static boolean updateGender(long userId, UserInfo.Gender gender) {
    String genderStr = null;
    // Switching on the enum throws NullPointerException if gender is null, before any database
    // access happens.
    switch (gender) {
      case male:
        genderStr = "";
        break;
      case female:
        genderStr = "";
        break;
      case unknown:
        genderStr = "";
        break;
      default:
        genderStr = "";
        break;
    }
    ContentValues cv = new ContentValues();
    cv.put(STRINGS[18], genderStr);
    return updateUser(cv, userId);
  }

  protected static boolean updateSignature(long userId, String signature) {
    ContentValues cv = new ContentValues();
    cv.put(STRINGS[20], signature);
    return updateUser(cv, userId);
  }

  protected static boolean updateAvatar(long userId, String avatar) {
    ContentValues cv = new ContentValues();
    cv.put(STRINGS[6], avatar);
    return updateUser(cv, userId);
  }

  protected static boolean updateAddress(long userId, String address) {
    ContentValues cv = new ContentValues();
    cv.put(STRINGS[7], address);
    return updateUser(cv, userId);
  }

  /* 周岁：按缓存用户的生日（yyyy-MM-dd）；生日未知时为 0 */
  protected static int getUserAge(long userId) {
    // Reads from UserInfoCache, not the database, so a user who is not cached gets 0.
    UserInfoImpl user = UserInfoCache.getUserById(userId);
    if (user == null || TextUtils.isEmpty(user.getBirthday())) {
      return 0;
    }
    String today = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date());
    // The birthday is expected as yyyy-MM-dd, so removing the dashes gives a yyyyMMdd number.
    // Month and day sit in the low four digits, so the difference divided by 10000 is the year
    // difference, one less when this year's birthday is still ahead. For example, a day part of
    // 0315 minus 0620 borrows one from the years.
    return (Integer.parseInt(today) - Integer.parseInt(user.getBirthday().replace("-", ""))) / 10000;
  }

  protected static boolean updateExtraInfo(long userId, String extra) {
    ContentValues cv = new ContentValues();
    cv.put(STRINGS[23], extra);
    return updateUser(cv, userId);
  }

  protected static boolean updateBlacklist(long userId, boolean isBlocked) {
    ContentValues cv = new ContentValues();
    // The flag is stored as the integer 1 or 0, which getBlacklist and readUser read back with
    // getInt.
    if (isBlocked) {
      cv.put(STRINGS[3], 1);
    } else {
      cv.put(STRINGS[3], 0);
    }
    return updateUser(cv, userId);
  }

  /**
   * Returns null when the SDK is not initialized and an empty list for an empty name list.
   * Otherwise it returns one entry per distinct input name: stored rows in cursor order, then bare
   * placeholders for names with no row. For example, names a, b and c with rows stored only for a
   * and c give [a, c, placeholder b].
   */
  protected static List<UserInfoImpl> getUsersByNames(List<String> usernames, int limit) {
    if (!CallbackHelper.checkSdkInit(STRINGS[8])) {
      return null;
    }

    List<UserInfoImpl> results = new ArrayList<UserInfoImpl>();
    // Starts as a copy of the input and shrinks as rows are found, so what remains at the end are
    // the names without a row.
    List<String> noCacheUsernames = new ArrayList<String>();
    noCacheUsernames.addAll(usernames);
    StringBuffer sb = new StringBuffer();
    int size = usernames.size();
    for (int i = 0; i < size; i++) {
      if (i > 0) {
        sb.append(" OR ");
      }
      // Each name is quoted by sqlEscapeString and joined with OR, building one WHERE clause that
      // matches any of the names.
      sb.append(STRINGS[2]).append(" = ")
          .append(DatabaseUtils.sqlEscapeString(String.valueOf(usernames.get(i))));
    }
    if (TextUtils.isEmpty(sb)) {
      r.b();
    } else {
      String limitStr = null;
      // A limit of -1 means no LIMIT clause. Any other value caps the returned rows, and names
      // beyond the cap become placeholders.
      if (-1 != limit) {
        limitStr = String.valueOf(limit);
      }
      SQLiteDatabase db = DatabaseManager.getInstance(AppContext.context).openDatabase();
      Cursor cursor = db.query(STRINGS[5], null, sb.toString(), null, null, null, null, limitStr);
      if (cursor != null && cursor.getCount() > 0) {
        try {
          while (cursor.moveToNext()) {
            UserInfoImpl userInfoImpl = readUser(cursor);
            // remove succeeds only for a name that is still pending, so a second row with the same
            // name is skipped.
            if (noCacheUsernames.remove(userInfoImpl.getUserName())) {
              results.add(userInfoImpl);
            }
          }
        } finally {
          cursor.close();
        }
      } else {
        if (cursor != null) {
          cursor.close();
        }
      }
      for (String notCacheUserName : noCacheUsernames) {
        UserInfoImpl userInfoImpl = new UserInfoImpl();
        // Placeholders carry only the user name, with every other field left at its default.
        userInfoImpl.setUserName(notCacheUserName);
        results.add(userInfoImpl);
      }

      DatabaseManager.getInstance(AppContext.context).closeDatabase();
    }
    return results;
  }

  protected static int getBlacklist(long userId) {
    return getBlacklistFlag(STRINGS[1], new String[]{String.valueOf(userId)});
  }

  /**
   * Columns are looked up by name, so their order in the table does not matter. The raw gender
   * text is kept through setGenderString even when no branch matches. A null cursor yields null.
   */
  private static UserInfoImpl readUser(Cursor cursor) {
    if (cursor == null) {
      return null;
    }

    UserInfoImpl info = new UserInfoImpl();
    long userId = cursor.getLong(cursor.getColumnIndex(STRINGS[1]));
    info.setUserID(userId);
    String userName = cursor.getString(cursor.getColumnIndex(STRINGS[2]));
    info.setUserName(userName);
    String nickname = cursor.getString(cursor.getColumnIndex(STRINGS[0]));
    info.setNickname(nickname);
    String notename = cursor.getString(cursor.getColumnIndex(STRINGS[17]));
    info.setNotename(notename);
    String notetext = cursor.getString(cursor.getColumnIndex(STRINGS[12]));
    info.setNoteText(notetext);
    String signature = cursor.getString(cursor.getColumnIndex(STRINGS[20]));
    info.setSignature(signature);
    String extra = cursor.getString(cursor.getColumnIndex(STRINGS[23]));
    info.setExtra(extra);
    String region = cursor.getString(cursor.getColumnIndex(STRINGS[19]));
    info.setRegion(region);
    int star = cursor.getInt(cursor.getColumnIndex(STRINGS[21]));
    info.setStar(star);
    int blacklist = cursor.getInt(cursor.getColumnIndex(STRINGS[3]));
    info.setBlacklist(blacklist);
    String gender = cursor.getString(cursor.getColumnIndex(STRINGS[18]));
    if (gender.equals("")) {
      info.setGender(UserInfo.Gender.unknown);
    } else if (gender.equals("")) {
      info.setGender(UserInfo.Gender.male);
    } else if (gender.equals("")) {
      info.setGender(UserInfo.Gender.female);
    }
    info.setGenderString(gender);
    String avater = cursor.getString(cursor.getColumnIndex(STRINGS[6]));
    info.setAvatar(avater);

    return info;
  }

  /**
   * Returns the last row that matched, or null when the SDK is not initialized or nothing matched.
   */
  private static UserInfoImpl queryUser(String whereClause, String[] whereArgs) {
    UserInfoImpl userInfoImpl = null;
    if (CallbackHelper.checkSdkInit(STRINGS[27])) {
      SQLiteDatabase db = DatabaseManager.getInstance(AppContext.context).openDatabase();
      // A null column list selects every column, which readUser needs.
      Cursor cursor = db.query(STRINGS[5], null, whereClause
          + STRINGS[4], whereArgs, null, null, null);
      if (cursor != null && cursor.getCount() > 0) {
        try {
          while (cursor.moveToNext()) {
            userInfoImpl = readUser(cursor);
          }
        } finally {
          cursor.close();
        }
      } else {
        if (cursor != null) {
          cursor.close();
        }
      }

      DatabaseManager.getInstance(AppContext.context).closeDatabase();
    }
    return userInfoImpl;
  }

  /**
   * Returns the stored blacklist value from the first matching row, or 0 when no row matches.
   */
  private static int getBlacklistFlag(String whereClause, String[] whereArgs) {
    int blacklistFlag = 0;
    SQLiteDatabase db = DatabaseManager.getInstance(AppContext.context).openDatabase();
    Cursor cursor =
        db.query(STRINGS[5], new String[]{STRINGS[3]}, whereClause + STRINGS[4],
            whereArgs, null, null, null);
    if (cursor != null && cursor.getCount() > 0) {
      try {
        blacklistFlag = cursor.moveToNext() ? cursor.getInt(cursor.getColumnIndex(STRINGS[3])) : 0;
      } finally {
        cursor.close();
      }
    } else {
      if (cursor != null) {
        cursor.close();
      }
    }
    DatabaseManager.getInstance(AppContext.context).closeDatabase();
    return blacklistFlag;
  }
}

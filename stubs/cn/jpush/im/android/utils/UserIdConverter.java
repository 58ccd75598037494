// Stands in for cn.jpush.im.android.utils.UserIdConverter (the IM SDK's user id to user name
// table, served by no registry): keeps the pairs it is given.
package cn.jpush.im.android.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UserIdConverter {
    private static final Map<Long, String> names = new ConcurrentHashMap<Long, String>();

    private UserIdConverter() {
    }

    public static void cacheUserId(String userName, long userId) {
        if (userName != null) {
            names.put(userId, userName);
        }
    }

    public static String getUserName(long userId) {
        return names.get(userId);
    }

    public static String toUserName(long userId) {
        return names.get(userId);
    }

    public static String toUsername(long userId) {
        return names.get(userId);
    }
}

/*
 * Keeps an in-memory map from user name to UserInfoImpl in front of UserRemoteApi. Single lookups
 * check the map first and call the remote API only on a miss, caching any non-null result. Batch
 * lookups split names into cached hits and one remote fetch, then restore the caller's order.
 * Update methods call the remote API first and patch an existing cached copy only when that call
 * succeeds, so a failed remote update leaves the cache untouched.
 */
package cn.jpush.im.android.storage;

import android.text.TextUtils;
import android.util.Log;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.internalmodel.UserInfoImpl;
import cn.jpush.im.android.utils.UserIdConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UserInfoCache {


    /**
     * Two entries, used only as the log tag and message in saveUserAndSync.
     */
    private static final String[] strings;
    /**
     * Shared cache keyed by user name; ConcurrentHashMap lets the static methods read and write it
     * from several threads without an outer lock.
     */
    private static Map<String, UserInfoImpl> strings_arr;

    static {
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
        strings_arr = new ConcurrentHashMap<>();
    }

    // XOR-decodes an obfuscated string literal with a five-value repeating key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        // The same XOR scheme with a different five-value key: position 6 gives 6 % 5 = 1 and key
        // 52.
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[position] = (char) (key ^ chars[position]);
        }
        return new String(chars).intern();
    }

    /**
     * Instances come only through getInstance; every other member is static and needs no instance.
     */
    private UserInfoCache() {
    }

    /**
     * Converts the numeric id to a user name with UserIdConverter to probe the cache, then on a
     * miss asks UserRemoteApi by id. A non-null result is cached under the name the returned
     * object reports.
     */
    public static UserInfoImpl getUserById(long paramLong) {
        UserInfoImpl localUserInfo = getCachedUser(UserIdConverter.toUserName(paramLong));
        if (localUserInfo == null) {
            localUserInfo = UserRemoteApi.getUserById(paramLong);
            if (localUserInfo != null) {
                cacheUser(localUserInfo);
            }
        }

        return localUserInfo;
    }

    /**
     * A null or empty name never hits the cache, since getCachedUser returns null for it, so it
     * always goes to the remote call.
     */
    public static UserInfoImpl getUserByName(String userName) {
        UserInfoImpl localUserInfo = getCachedUser(userName);
        if (localUserInfo == null) {
            localUserInfo = UserRemoteApi.getUserByName(userName);
            if (localUserInfo != null) {
                cacheUser(localUserInfo);
            }
        }

        return localUserInfo;
    }

    private static UserInfoCache instance = null;

    /**
     * Lazy creation under synchronized, so two threads cannot each build an instance. The instance
     * carries no state; the cache is the static map.
     */
    public static synchronized UserInfoCache getInstance() {
        if (instance == null) {
            instance = new UserInfoCache();
        }
        return instance;
    }

    /**
     * Returns users in the order of usernames: cached names come from the map, and the rest are
     * fetched in one getUsersByNames call whose results are cached and appended. The merged list
     * is then sorted by each name's position in usernames. Example: for [a, b, c] with only b
     * cached, the list is [b], the fetch of [a, c] makes it [b, a, c], and sorting gives [a, b,
     * c]. A null usernames returns null, and names the server does not return are absent.
     */
    public static List<UserInfo> getUsers(List<String> usernames, int fromWhere) {
        ArrayList localArrayList = null;
        if (usernames != null) {
            localArrayList = new ArrayList();
            List<String> localList = new ArrayList<>();
            Iterator<String> localIterator = usernames.iterator();
            while (true) {
                // Exit branch of the loop: after the last name, fetch the misses, sort the merged
                // list and break.
                if (!localIterator.hasNext()) {
                    List fetchUsers = UserRemoteApi.getUsersByNames(localList, fromWhere);
                    if (fetchUsers != null) {
                        cacheAll(fetchUsers);
                        localArrayList.addAll(fetchUsers);
                    }
                    Collections.sort(localArrayList, new UserOrderComparator(usernames));
                    break;
                }
                String userName = localIterator.next();
                UserInfoImpl localUserInfo = getCachedUser(userName);
                if (localUserInfo == null) {
                    localList.add(userName);
                } else {
                    localArrayList.add(localUserInfo);
                }
            }

        }
        return localArrayList;
    }

    /**
     * Returns the remote call's result. On success, a cached copy is patched in place; a user not
     * in the cache is not loaded or added.
     */
    public static boolean updateGender(long userId, UserInfo.Gender gender) {
        boolean result = false;
        if (UserRemoteApi.updateGender(userId, gender)) {
            UserInfoImpl localUserInfo = getCachedUser(UserIdConverter.toUserName(userId));
            if (localUserInfo != null) {
                localUserInfo.setGender(gender);
            }
            result = true;
        }
        return result;
    }

    /**
     * Remote-first like updateGender; only an existing cached entry gets the new nickname.
     */
    public static boolean updateNickname(long userId, String nickname) {
        boolean result = false;
        if (UserRemoteApi.updateNickname(userId, nickname)) {
            UserInfoImpl localUserInfo = getCachedUser(UserIdConverter.toUserName(userId));
            if (localUserInfo != null) {
                localUserInfo.setNickname(nickname);
            }
            result = true;
        }
        return result;
    }

    public static boolean updateBlacklist(long userId, boolean flag) {
        boolean result = false;
        if (UserRemoteApi.updateBlacklist(userId, flag)) {
            UserInfoImpl localUserInfo = getCachedUser(UserIdConverter.toUserName(userId));
            if (localUserInfo != null) {
                // The cache stores the flag as an int: true becomes 1, false becomes 0.
                localUserInfo.setBlacklist(flag ? 1 : 0);
            }
            result = true;
        }
        return result;
    }
    /**
     * Saves with sync set to true.
     */
    public static boolean saveUser(UserInfoImpl userInfo) {
        return saveUserAndSync(userInfo, true);
    }

    /**
     * Null input returns false without any remote call. On remote success, a cached entry for the
     * same name absorbs the new fields through mergeFrom; an uncached user is only logged and not
     * added, so the next lookup still goes remote.
     */
    public static boolean saveUserAndSync(UserInfoImpl userInfo, boolean sync) {
        boolean result = false;
        if (userInfo != null) {
            if (UserRemoteApi.saveUser(userInfo, sync)) {
                UserInfoImpl localUserInfo = getCachedUser(userInfo.getUserName());
                if (localUserInfo != null) {
                    localUserInfo.mergeFrom(userInfo);
                } else {
                    Log.d(strings[1], strings[0]);
                }
                result = true;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Puts each user under its own name, so a later user with the same name replaces an earlier
     * one. Returns false only for a null list.
     */
    private static boolean cacheAll(List<UserInfoImpl> users) {
        boolean result = false;
        if (users != null) {
            for (UserInfoImpl userInfo : users) {
                strings_arr.put(userInfo.getUserName(), userInfo);
            }
            result = true;
        }
        return result;
    }

    /**
     * Passes straight through to UserRemoteApi without reading or filling the cache.
     */
    public static int getUserAge(long userID) {
        return UserRemoteApi.getUserAge(userID);
    }

    public static long getUserIdByName(String username) {
        return UserRemoteApi.getUserIdByName(username);
    }

    /**
     * Removes every cached user, so later lookups go back to the remote API.
     */
    public static void clear() {
        strings_arr.clear();
    }

    public static boolean updateSignature(long userId, String signature) {
        boolean result = false;
        if (UserRemoteApi.updateSignature(userId, signature)) {
            UserInfoImpl localUserInfo = getCachedUser(UserIdConverter.toUserName(userId));
            if (localUserInfo != null) {
                localUserInfo.setSignature(signature);
            }
            result = true;
        }

        return result;
    }

    /**
     * Stores or replaces the entry under the user's name; null input is ignored and yields false.
     */
    private static boolean cacheUser(UserInfoImpl userInfo) {
        boolean flag = false;
        if (userInfo != null) {
            strings_arr.put(userInfo.getUserName(), userInfo);
            flag = true;
        }
        return flag;
    }

    private static UserInfoImpl getCachedUser(String userName) {
        UserInfoImpl localUserInfo = null;
        // TextUtils.isEmpty is true for both null and "", so such names return null without
        // touching the map.
        if (!TextUtils.isEmpty(userName)) {
            localUserInfo = strings_arr.get(userName);
        }
        return localUserInfo;
    }

    /**
     * Remote-only, like getUserAge.
     */
    public static String getUserNameById(long userID) {
        return UserRemoteApi.getUserName(userID);
    }

    public static boolean updateAddress(long userId, String address) {
        boolean result = false;
        if (UserRemoteApi.updateAddress(userId, address)) {
            UserInfoImpl localUserInfo = getCachedUser(UserIdConverter.toUserName(userId));
            if (localUserInfo != null) {
                localUserInfo.setAddress(address);
            }
            result = true;
        }
        return result;
    }

    public static boolean updateRegion(long userId, String region) {
        boolean result = false;
        if (UserRemoteApi.updateRegion(userId, region)) {
            UserInfoImpl localUserInfo = getCachedUser(UserIdConverter.toUserName(userId));
            if (localUserInfo != null) {
                localUserInfo.setRegion(region);
            }
            result = true;
        }
        return result;
    }


    /**
     * Once the server accepts it, the cached copy gets the avatar string exactly as passed.
     */
    public static boolean updateAvatar(long userId, String avatar) {
        boolean result = false;
        if (UserRemoteApi.updateAvatar(userId, avatar)) {
            UserInfoImpl localUserInfo = getCachedUser(UserIdConverter.toUserName(userId));
            if (localUserInfo != null) {
                localUserInfo.setAvatar(avatar);
            }
            result = true;
        }
        return result;

    }

    /**
     * Orders users by the index of their name in sortKeys. indexOf gives -1 for a name not in the
     * list, so such users sort before all listed ones, and a name listed twice uses its first
     * index. Example: with keys [x, y], y compares greater than x because 1 > 0.
     */
    public static final class UserOrderComparator implements Comparator {
        private List<String> sortKeys;

        public UserOrderComparator(List<String> paramList) {
            this.sortKeys = paramList;
        }

        @Override
        public final int compare(Object paramObject1, Object paramObject2) {
            UserInfo localUserInfo1 = (UserInfo) paramObject1;
            UserInfo localUserInfo2 = (UserInfo) paramObject2;
            int i = this.sortKeys.indexOf(localUserInfo1.getUserName());
            int j = this.sortKeys.indexOf(localUserInfo2.getUserName());
            if (i > j) return 1;
            if (i < j) return -1;
            return 0;
        }
    }

}

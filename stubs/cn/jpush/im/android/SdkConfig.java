// Stands in for cn.jpush.im.android.SdkConfig (the IM SDK's session settings, served by no
// registry): keeps the app key, the logged-in user and the server times it is given. There is no
// IM server, so nothing logs in by itself: the setters set a session.
package cn.jpush.im.android;

public final class SdkConfig {
    private static String appKey;
    private static int myAppId;
    private static long uid;
    private static String myUsername;
    private static boolean loggedIn;
    private static boolean connectionEnabled = true;
    private static long sessionTime;
    private static long serverTime;
    private static long serverTimeSyncedAt;
    private static long pushLoginLocalTime;
    private static long pushLoginServerTime;

    private SdkConfig() {
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static int getMyAppId() {
        return myAppId;
    }

    public static long getUid() {
        return uid;
    }

    public static long getMyUserId() {
        return uid;
    }

    public static String getMyUsername() {
        return myUsername;
    }

    /** Sets the logged-in user (uid 0 and null: nobody). */
    public static void setSession(long userId, String username) {
        uid = userId;
        myUsername = username;
        loggedIn = userId != 0;
        sessionTime = System.currentTimeMillis();
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static long getSessionTime() {
        return sessionTime;
    }

    public static long getServerTime() {
        return serverTime;
    }

    public static long getServerTimeSyncedAt() {
        return serverTimeSyncedAt;
    }

    public static boolean isConnectionEnabled() {
        return connectionEnabled;
    }

    public static void setConnectionEnabled(boolean enabled) {
        connectionEnabled = enabled;
    }

    public static long getPushLoginLocalTime() {
        return pushLoginLocalTime;
    }

    /** The local time of the push login; with the server time it syncs the server clock. */
    public static void setPushLoginLocalTime(long time) {
        pushLoginLocalTime = time;
        serverTimeSyncedAt = time;
    }

    public static long getPushLoginServerTime() {
        return pushLoginServerTime;
    }

    public static void setPushLoginServerTime(long time) {
        pushLoginServerTime = time;
        serverTime = time;
    }
}

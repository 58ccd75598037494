// Stands in for cn.jpush.android.Configs (the push SDK's settings, served by no registry): keeps
// whether the IM connection is logged in.
package cn.jpush.android;

public final class Configs {
    private static boolean imLoggedIn;

    private Configs() {
    }

    public static void setImLoggedIn(boolean loggedIn) {
        imLoggedIn = loggedIn;
    }

    public static boolean isImLoggedIn() {
        return imLoggedIn;
    }
}

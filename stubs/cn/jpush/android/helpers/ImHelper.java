// Stands in for cn.jpush.android.helpers.ImHelper (the push SDK's link to its IM part, served by
// no registry): a logout of the IM connection ends the IM session.
package cn.jpush.android.helpers;

import android.content.Context;

import cn.jpush.im.android.api.JMessageClient;

public final class ImHelper {
    private ImHelper() {
    }

    public static void onLogout(Context context) {
        JMessageClient.logout();
    }
}

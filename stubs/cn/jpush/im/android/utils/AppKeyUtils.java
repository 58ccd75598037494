// Stands in for cn.jpush.im.android.utils.AppKeyUtils (the IM SDK's app key helper, served by no
// registry): app keys compare in lower case.
package cn.jpush.im.android.utils;

import java.util.Locale;

public final class AppKeyUtils {
    private AppKeyUtils() {
    }

    public static String normalize(String appKey) {
        return appKey == null ? null : appKey.toLowerCase(Locale.US);
    }
}

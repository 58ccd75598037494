// Stands in for cn.jpush.android.util.StringUtils (push SDK helper, served by no registry).
package cn.jpush.android.util;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}

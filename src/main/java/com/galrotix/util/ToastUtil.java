/*
 * Shows a long-duration Toast from either text or a string resource id; each call makes a new
 * Toast and shows it at once.
 */
package com.galrotix.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 长时间显示的提示
 */
public class ToastUtil {

    public static void showLongToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}

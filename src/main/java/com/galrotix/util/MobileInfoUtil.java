/*
 * Returns the device model name from the Android build info.
 */
package com.galrotix.util;

import android.os.Build;

/**
 * 手机信息
 */
public class MobileInfoUtil {

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}

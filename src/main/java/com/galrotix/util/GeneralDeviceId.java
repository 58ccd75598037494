/*
 * Derives a device identifier string by hashing the Android ID together with build fields.
 */
package com.galrotix.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * 生成设备唯一标识
 */
public class GeneralDeviceId {

    /**
     * 由 ANDROID_ID 和设备的硬件信息生成的UUID，同一设备上不变
     */
    public static String getMobileUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null)
            androidId = "";
        // nameUUIDFromBytes gives a name-based (MD5, version 3) UUID, so the same text always
        // yields the same id. A change in any of these values yields a new id.
        String strDevice = androidId + Build.BRAND + Build.MANUFACTURER + Build.MODEL + Build.DEVICE
                + Build.BOARD + Build.PRODUCT;
        try {
            return UUID.nameUUIDFromBytes(strDevice.getBytes("UTF-8")).toString();
        } catch (UnsupportedEncodingException e) {
            // This branch runs only if UTF-8 is unavailable, and then the platform default charset
            // is used.
            return UUID.nameUUIDFromBytes(strDevice.getBytes()).toString();
        }
    }
}

/*
 * Request codes for runtime permission prompts, one per permission or group of permissions, so a
 * result callback can tell which prompt it is answering. The values run from 10 to 22 and are all
 * distinct, so no two prompts share a code.
 */
package com.galrotix.util;

public class PermissionRequest
{
    public static final int READ_PHONE_STATE = 10;
    public static final int CAMERA = 11;
    public static final int ACCESS_COARSE_LOCATION = 12;
    public static final int READ_EXTERNAL_STORAGE = 13;
    public static final int WRITE_EXTERNAL_STORAGE = 14;
    public static final int CAMERA_READ_WRITE_EXTERNAL_STORAGE = 15;
    public static final int CALL_PHONE = 16;
    public static final int READ_PHONE_STATE_READ_WRITE_EXTERNAL_STORAGE = 17;
    public static final int TONGUE_CAMERA_READ_WRITE_EXTERNAL_STORAGE = 18;
    public static final int FACE10D_CAMERA_READ_WRITE_EXTERNAL_STORAGE = 19;
    public static final int Permission_FACE10D_ACCESS_COARSE_LOCATION = 20;
    public static final int Permission_RONGIM = 21;
    public static final int Permission_SCAN_EWM = 22;
}

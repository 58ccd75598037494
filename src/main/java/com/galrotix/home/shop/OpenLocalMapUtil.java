/*
 * Checks whether the two map apps named by the constants below are installed, by asking the
 * package manager for their package info. Each public check is a one-line call into the shared
 * lookup.
 */
package com.galrotix.home.shop;

import android.content.pm.PackageManager;

import com.galrotix.MyApplication;

/**
 * 判断本机是否安装了地图APP（百度地图、高德地图），用于选择导航方式
 */
public class OpenLocalMapUtil {

    /**
     * Installed apps are identified by these package names.
     */
    private static final String PKG_BAIDU_MAP = "com.baidu.BaiduMap";
    private static final String PKG_GAODE_MAP = "com.autonavi.minimap";

    /**
     * 是否安装了百度地图
     */
    public static boolean isBaiduMapInstalled() {
        return isInstallPackage(PKG_BAIDU_MAP);
    }

    /**
     * 是否安装了高德地图
     */
    public static boolean isGdMapInstalled() {
        return isInstallPackage(PKG_GAODE_MAP);
    }

    private static boolean isInstallPackage(String packageName) {
        try {
            // Uses the application context, so the check works without an activity. An absent
            // package throws NameNotFoundException, which becomes false.
            MyApplication.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

/*
 * String constants whose values each repeat their own field name exactly, from wx_AppID to
 * cloud_tab_zhenpi.
 */
package com.galrotix.util;

public class UmengConstParam {

    /**
     * Because value and name match, renaming a field in code leaves the string unchanged, and
     * whatever reads that string still sees the old text.
     */
    public static final String wx_AppID = "wx_AppID";

    public final static String url_about_wmw = "url_about_wmw";
    public final static String url_weiyun_share = "url_weiyun_share";
    public final static String url_help = "url_help";
    public final static String url_reg_protocol = "url_reg_protocol";
    public final static String join_shop_url = "join_shop_url";
    public final static String quanlian_url = "quanlian_url";
    public static final String share_UA = "share_UA";
    public static final String webHost = "webHost";



    public final static String WAP_URL_ROOT = "WAP_URL_ROOT";
    public final static String IM_Host = "IM_Host";
    public static final String wenyao_download_url = "wenyao_download_url";

    public static final String cloud_tab_zhenpi = "cloud_tab_zhenpi";
}

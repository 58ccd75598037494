/*
 * Builds each of three ImageLoader option sets on its first request and returns that same instance
 * afterwards. All three share the settings from builder and differ only in the placeholder image
 * and in whether a placeholder shows while loading.
 */
package com.galrotix.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.trt.c.R;

/**
 * ImageLoader 显示选项：内存、磁盘缓存，加载中/空地址/失败时显示占位图
 */
public class DisplayImageOptionsMgr {

    private static DisplayImageOptions defaultOptions = null;
    private static DisplayImageOptions headOptions = null;
    private static DisplayImageOptions withoutImageOnLoadingOptions = null;

    /**
     * 普通图片
     */
    public static DisplayImageOptions getDefaultOptions() {
        if (defaultOptions == null) {
            // The same image is used for an empty URL, a failure and loading, so a cell shows the
            // default picture until the real one arrives.
            defaultOptions = builder(R.mipmap.default_img).showImageOnLoading(R.mipmap.default_img).build();
        }
        return defaultOptions;
    }

    /**
     * 用户头像
     */
    public static DisplayImageOptions getDisplayHeadOptions() {
        if (headOptions == null) {
            headOptions = builder(R.mipmap.default_user_icon).showImageOnLoading(R.mipmap.default_user_icon).build();
        }
        return headOptions;
    }

    /**
     * 加载中不显示占位图（列表中保留原图，避免闪烁）
     */
    public static DisplayImageOptions getOptionsWithoutImageOnLoading() {
        if (withoutImageOnLoadingOptions == null) {
            withoutImageOnLoadingOptions = builder(R.mipmap.default_img).build();
        }
        return withoutImageOnLoadingOptions;
    }

    /**
     * 内存、磁盘缓存，空地址/失败时显示 nResId
     */
    private static DisplayImageOptions.Builder builder(int nResId) {
        // RGB_565 takes two bytes per pixel instead of four and has no alpha channel, so
        // transparent areas of images are not kept.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(nResId)
                .showImageOnFail(nResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }
}

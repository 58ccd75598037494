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
            defaultOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.default_img)
                    .showImageForEmptyUri(R.mipmap.default_img)
                    .showImageOnFail(R.mipmap.default_img)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return defaultOptions;
    }

    /**
     * 用户头像
     */
    public static DisplayImageOptions getDisplayHeadOptions() {
        if (headOptions == null) {
            headOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.default_user_icon)
                    .showImageForEmptyUri(R.mipmap.default_user_icon)
                    .showImageOnFail(R.mipmap.default_user_icon)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return headOptions;
    }

    /**
     * 加载中不显示占位图（列表中保留原图，避免闪烁）
     */
    public static DisplayImageOptions getOptionsWithoutImageOnLoading() {
        if (withoutImageOnLoadingOptions == null) {
            withoutImageOnLoadingOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.mipmap.default_img)
                    .showImageOnFail(R.mipmap.default_img)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return withoutImageOnLoadingOptions;
    }
}

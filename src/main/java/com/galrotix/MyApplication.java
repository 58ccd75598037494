package com.galrotix;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：保存全局 Context，初始化图片加载库（Universal-Image-Loader、Fresco）。
 */
public class MyApplication extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		Fresco.initialize(this);
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * 推送初始化：启动页、进程被回收后恢复的界面调用。
	 * 推送 SDK（cn.jpush）尚无替身，这里暂不做任何事；其替身就位后推送服务在此启动。
	 */
	public static void initJPush() {
	}
}

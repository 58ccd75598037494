/*
 * Records the application context in a static field at startup, loads the saved login data and
 * then starts the two image libraries. Push setup is left to initJPush, for the screens that need
 * it.
 */
package com.galrotix;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.galrotix.bean.AppUserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

/**
 * 应用入口：保存全局 Context，初始化图片加载库（Universal-Image-Loader、Fresco）。
 */
public class MyApplication extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		// 上次登录保存的用户 id 与 accessToken，启动页据此校验登录
		AppUserInfo.getInstance().initUserInfo(context);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		Fresco.initialize(this);
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static Context getContext() {
		return context;
	}

	/**
	 * 推送初始化：启动页、进程被回收后恢复的界面调用。启动推送 SDK 与其即时通讯部分（替身见 stubs/cn/jpush）。
	 */
	public static void initJPush() {
		// Relies on the context stored by onCreate.
		JPushInterface.init(context);
		JMessageClient.init(context);
	}
}

/*
 * Repackages one incoming push intent: the message text, title and extras JSON are copied under
 * MainActivity's keys, and the type field is pulled out of the message JSON before the new intent
 * is sent.
 */
package com.galrotix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrotix.util.DataConvert;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送 SDK 的自定义消息（不弹通知）转给 MainActivity：以 MESSAGE_RECEIVED_ACTION 只在本应用内广播，
 * type（shop / comment）取自消息 JSON，与 body 并列.
 */
public class PushMessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
		Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
		// setPackage limits delivery of this ordinary broadcast to receivers inside this app's
		// package.
		msgIntent.setPackage(context.getPackageName());
		msgIntent.putExtra(MainActivity.KEY_MESSAGE, message);
		msgIntent.putExtra(MainActivity.KEY_TITLE, intent.getStringExtra(JPushInterface.EXTRA_TITLE));
		msgIntent.putExtra(MainActivity.KEY_EXTRAS, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
		msgIntent.putExtra("type", DataConvert.getJsonStr(message, "type"));
		context.sendBroadcast(msgIntent);
	}
}

/*
 * Runs a background thread for as long as the service exists. Every 60 seconds, while a user is
 * logged in, the thread fetches a list for that user's ID from a server URL and broadcasts it as
 * the "newMsg" extra. onDestroy sets bStop, and the loop ends when it next checks the flag.
 */
package com.galrotix;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galrotix.bean.AppUserInfo;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.NetHelper;

import java.util.ArrayList;

public class LocalService extends Service {
	private boolean bStop = false;
	
	public final static int THREAD_WORK=9999;
	public static final String INTENT_ACTION = "com.trt.c.broadcast";
	private Intent intent;

	private ArrayList<String> getShopNewMsg(){
		ArrayList<String> listMsg = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			listMsg.add(String.valueOf(i));
		}
		
		return listMsg;
	}
	
	public LocalService() {

	}

	@Override
	public void onCreate() {
		super.onCreate();		
		
		intent = new Intent(INTENT_ACTION);
		// Limiting the broadcast to this package means only the app's own receivers get it.
		intent.setPackage(getPackageName());
	
		startMonitor();
	}

	public void startMonitor(){
		new Thread(){
			public void run(){	
				while (!bStop) {
					if(AppUserInfo.getInstance().getLogin()) {
						String strRet = NetHelper.httpStringGet(null, null, Common.getPropertiesURL(getApplicationContext(), "URL_Host") + "/WMWServlet/servlet/ShopListServlet?userId="+AppUserInfo.getInstance().getID());
						ArrayList<String> listRet = DataConvert.getShopFeedbackMsgFlag(strRet);
						
						// One Intent is reused, so each broadcast replaces the previous "newMsg"
						// list.
						intent.putStringArrayListExtra("newMsg", listRet);
						sendBroadcast(intent);
					}
						
					try {
						// A stop requested during this wait takes effect only after it ends, up to
						// a minute later.
						sleep(60*1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Asks the system to recreate the service after it is killed, and onCreate then starts a
		// new polling thread.
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		bStop = true;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}

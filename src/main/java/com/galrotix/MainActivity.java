/*
 * Hosts the app's bottom-tab shell. Five tab views select fragments that are created on first use,
 * kept in arrFragment by slot, tagged with that slot, and shown or hidden in one container.
 * Startup starts a local service, registers a push receiver, checks for updates and starts
 * location; the first location fix triggers a city-list request. Server replies come back through
 * the listener callbacks as handler codes, and dispatchHandler turns them into city choice, token
 * checks or message-database inserts. EventBus events and PermissionGen request codes open camera,
 * device and scan screens once permissions are granted, and onDestroy tears down the shared
 * connections, caches and databases.
 */
package com.galrotix;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.Event.ChangeTabEvent;
import com.galrotix.Event.HOMEspecialCommodityEvent;
import com.galrotix.Event.StartFace10DCameraEvent;
import com.galrotix.Event.StartFace10DDeviceListEvent;
import com.galrotix.Event.StartTongueCameraEvent;
import com.galrotix.Event.UploadUserHeaderEvent;
import com.galrotix.actionbar.BaseFragmentActivity;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.CityInfo;
import com.galrotix.bean.CommentReplyInfo;
import com.galrotix.bean.GlobalBLEInfo;
import com.galrotix.bean.HomeMsgInfo;
import com.galrotix.circle.Fragment_circle_new;
import com.galrotix.faceteen.DeviceListActivity;
import com.galrotix.home.Fragment_home;
import com.galrotix.home.doctor.ChattingActivity;
import com.galrotix.home.msgNotify.MessageListActivity;
import com.galrotix.home.msgNotify.chartBox.CharBoxListFragment;
import com.galrotix.home.msgNotify.commentReply.CommentReplyListFragment;
import com.galrotix.home.shop.MapHelper;
import com.galrotix.me.Fragment_me;
import com.galrotix.product.Fragment_product;
import com.galrotix.regist.Checker;
import com.galrotix.tongue.tongueFragment_cloud_new;
import com.galrotix.update.UpdateManager;
import com.galrotix.util.BitmapResWorkerTask;
import com.galrotix.util.Common;
import com.galrotix.util.Common4Server;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.GlobalParams;
import com.galrotix.util.PermissionRequest;
import com.galrotix.util.PreferenceHelper;
import com.galrotix.util.ToastUtil;
import com.galrotix.vip.Fragment_vip;
import com.trt.c.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import scan_ewm.CamerScanActivity;

import renvanix.activity.face10DCameraActivity;
import renvanix.activity.tongueCameraActivity;

/**
 * Listens for location fixes and for both server-call helpers; each server callback only forwards
 * a what code to the handler, so state and UI changes happen in dispatchHandler.
 */
public class MainActivity extends BaseFragmentActivity implements MapHelper.OnLocationFinishListener, Data2Server.OnRunFinishListener, DataFromServer.OnDataFromServerFinishListener {
	protected static final String TAG = "MainActivity";

	private MapHelper m_MapHelper = new MapHelper();
	/**
	 * Tab views in slot order home, circle, cloud, shopCart, me; each position must equal the slot
	 * getTabIndex returns, since nCurrentIndex indexes both this list and arrFragment. The product
	 * view is not in it.
	 */
	private List<View> layout_bars = new ArrayList<View>();
	private FragmentManager fManager;
	/**
	 * Slot of the visible tab; starts at 2 (cloud) and is saved across recreation under
	 * "nCurrentIndex".
	 */
	private int nCurrentIndex = 2;
	private View currentButton;
	/**
	 * One fragment per slot, filled on first use by newFragment or, after recreation, from the
	 * FragmentManager by the tag String.valueOf(slot).
	 */
	private Fragment[] arrFragment = new Fragment[5];
	/**
	 * Time of the last back press that showed the exit toast; 0 until the first press.
	 */
	private long mExitTime;
	private UpdateManager upVersion;

	private int LOAD_DISPLAY_TIME = 3000;
	/**
	 * Request codes passed to Data2Server and DataFromServer and echoed back in OnRunFinish and
	 * OnDataFromServerFinish to tell replies apart.
	 */
	private final int REQ_REG_DEVICE = 1;
	private final int REQ_CHECK_TOKEN = 2;
	private final int REQ_GET_COMMENT_ECHO = 3;
	private final int REQ_GET_GROUP_MSG = 4;
	private final int REQ_GET_CITY_LIST = 5;

	/**
	 * True until the first location fix; gates the one-time city-list request so later fixes only
	 * update the coordinates.
	 */
	private boolean bCityInit = true;
	/**
	 * City name from the first location fix; compared against the saved city when the city list
	 * arrives.
	 */
	private String strLocationCity = "";

	private View layout_main;
	private ImageView layout_parent;

	private BitmapResWorkerTask task;
	public static boolean isForeground = false;

	/**
	 * Built once in comfirmChangeCity and reused on later calls.
	 */
	AlertDialog alertDialogChangeCity;

	/**
	 * Only the first call creates and runs a decoding task; later calls do nothing while task is
	 * non-null, whatever resource or view is passed.
	 */
	public void loadBitmap(int nRes, ImageView imageView) {
		if (task == null) {
			task = new BitmapResWorkerTask(imageView);
			task.execute(nRes, 500, 500);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init(savedInstanceState);
		
		// An "isAuthErr" extra set to true opens the logout dialog on start; a missing extra or
		// false leaves startup unchanged.
		if(getIntent().hasExtra("isAuthErr")){
			boolean isAuthErr = getIntent().getBooleanExtra("isAuthErr", false);
			if (isAuthErr) {
				getCommonViewOpt().showLogoutDlg();
			}	
		}
	}

	/**
	 * Called by PermissionGen when request code 100 is granted; opens the update download dialog.
	 */
	@PermissionSuccess(requestCode = 100)
	public void showUpdateDownloadDialog() {
		if (upVersion != null) {
			upVersion.showDownloadDialog();
		}
	}

	/**
	 * On denial the user is told to enable storage in settings; when upVersion reports a forced
	 * update the activity is also finished.
	 */
	@PermissionFail(requestCode = 100)
	public void onUpdateStoragePermissionDenied() {
		ToastUtil.showLongToast(MainActivity.this, "在设置-应用-" + getString(R.string.app_name) + "-权限中开启存储空间权限，以正常使用App。");

		if (upVersion != null && upVersion.bForced()) {
			finish();
		}
	}

	/**
	 * A grant for request 15 becomes an UploadUserHeaderEvent for the subscriber that handles the
	 * header upload.
	 */
	@PermissionSuccess(requestCode = 15)
	public void postUploadUserHeaderEvent() {
		EventBus.getDefault().post(new UploadUserHeaderEvent());
	}

	@PermissionFail(requestCode = 15)
	public void onUserHeaderPermissionDenied() {
		ToastUtil.showLongToast(MainActivity.this, "在设置-应用-" + getString(R.string.app_name) + "-权限中开启相机、存储空间权限，以正常使用App。");
	}

	/**
	 * Order matters: saved fragments and the index are read before initComponents fills
	 * layout_bars, and layout_bars must be filled before performClick on the current slot runs
	 * switchContent.
	 */
	private void init(Bundle savedInstanceState) {
		registerMessageReceiver();
		startService();

		m_MapHelper.setListen(this);
		getCommonViewOpt().initLoadingDlg(this);
		// The loading dialog stays up until OnLocationFinish dismisses it on the first location
		// fix.
		getCommonViewOpt().showLoadingDlg();

		// Restores the last chosen city, empty when none was saved; an empty name makes case 67
		// adopt or ask for a city.
		GlobalParams.g_strCityName = PreferenceHelper.getCityName(this, "");

		layout_main = findViewById(R.id.layout_main);
		layout_main.setVisibility(View.VISIBLE);

		upVersion = new UpdateManager(this, this, layout_main);
		upVersion.bCenterWindow = true;
		upVersion.checkUpdate();

		fManager = getSupportFragmentManager();
		// On recreation the FragmentManager already holds the added fragments, so they are
		// recovered by their slot tags instead of being created again.
		if (savedInstanceState != null) {
			for (int i = 0; i < arrFragment.length; i++) {
				arrFragment[i] = fManager.findFragmentByTag(String.valueOf(i));
			}

			nCurrentIndex = savedInstanceState.getInt("nCurrentIndex");
		}

		initComponents();
		initConentTopHeight();

		// The cloud tab needs login (switchContent returns early otherwise), so a logged-out user
		// starting on slot 2 is moved to home.
		if (!AppUserInfo.getInstance().getLogin() && nCurrentIndex == 2) {
			nCurrentIndex = 0;
		}

		// Simulates a tab tap so the first fragment is added and its button marked through the
		// same path as a user click.
		layout_bars.get(nCurrentIndex).performClick();

		
	}

	/**
	 * Keeps one Intent so onDestroy can stop the same service with stopService.
	 */
	private void startService() {
		if (intentService == null) {
			intentService = new Intent();
			intentService.setClass(this, LocalService.class);
		}
		startService(intentService);
	}

	private void initConentTopHeight() {// 获取内容区域的顶部位置
		View v = findViewById(R.id.buttom_bar_group);
		// Posted to the view queue so getTop is read after layout, when the content view has its
		// final position.
		v.post(new Runnable() {
			public void run() {
				Common.contentTop = getWindow().findViewById(android.R.id.content).getTop();
			}
		});
	}

	/**
	 * Maps a tab to its slot in arrFragment and layout_bars: HOME 0, CIRCLE 1, CLOUD 2, SHOPCART
	 * 3, ME 4; PRO keeps the initial 0.
	 */
	private int getTabIndex(TAB_INDEX nTabIndex) {
		int nIndex = 0;
		switch (nTabIndex) {
		case HOME:
			nIndex = 0;
			break;
		case PRO:
			break;
		case CLOUD:
			nIndex = 2;
			break;
		case CIRCLE:
			nIndex = 1;
			break;
		case SHOPCART:
			nIndex = 3;
			break;
		case ME:
			nIndex = 4;
			break;
		}

		return nIndex;
	}

	/**
	 * Hides every created fragment in the transaction, so after the add or show that follows only
	 * one is visible.
	 */
	private void hideAllFragment(FragmentTransaction ft) {
		for (int i = 0; i < arrFragment.length; i++) {
			if (arrFragment[i] != null) {
				ft.hide(arrFragment[i]);
			}
		}
	}

	/**
	 * Looks the fragment up by slot rather than using the one passed in, creates it on first
	 * visit, hides the rest, adds it tagged with its slot or shows it, then commits and marks the
	 * tab button. Example: tapping circle gives slot 1; if arrFragment[1] is null a
	 * Fragment_circle_new is made and added with tag "1".
	 */
	public void switchContent(Fragment to, View v, TAB_INDEX nTabIndex) {
		// A failed login check returns before nCurrentIndex changes, so the previous tab stays
		// selected.
		if (nTabIndex == TAB_INDEX.CLOUD) {
			if (!Checker.checkLogin(this)) {
				return;
			}
		}
		
		if (nTabIndex == TAB_INDEX.SHOPCART) {
			
		}
		

		nCurrentIndex = getTabIndex(nTabIndex);
		Fragment fragment = arrFragment[nCurrentIndex];
		FragmentTransaction transaction = fManager.beginTransaction();
		hideAllFragment(transaction);
		if (fragment == null) {
			fragment = newFragment(nTabIndex);
		}

		// add is needed on the first visit and show afterwards; adding an already added fragment
		// again throws.
		if (!fragment.isAdded()) {
			transaction.add(R.id.fl_content, fragment, String.valueOf(nCurrentIndex));
		} else {
			transaction.show(fragment);
		}
		transaction.commit();
		// 切换tab 头
		setButton(v);
	}

	/**
	 * Creates the fragment for a tab and stores it in its slot. The vip fragment gets a "showHead"
	 * true argument, set before the fragment is added.
	 */
	private Fragment newFragment(TAB_INDEX nTabIndex) {
		Fragment frag = null;
		switch (nTabIndex) {
			case HOME :
				frag = new Fragment_home();
				break;
			case PRO :
				frag = new Fragment_product();
				break;
			case CLOUD :
				frag = new tongueFragment_cloud_new();
				break;
			case CIRCLE :
				frag = new Fragment_circle_new();
				break;
			case SHOPCART :
				frag = new Fragment_vip();
				
				Bundle bundle = new Bundle();
				bundle.putBoolean("showHead", true);
				frag.setArguments(bundle);
				
				break;
			case ME :
				frag = new Fragment_me();
				break;
		}

		arrFragment[getTabIndex(nTabIndex)] = frag;

		return frag;
	}

	private void initComponents() {
		View btn_home = findViewById(R.id.layout_home);
		View btn_product = findViewById(R.id.layout_product);
		View btn_cloud = findViewById(R.id.layout_cloud);
		View btn_circle = findViewById(R.id.layout_circle);
		View btn_shopCart = findViewById(R.id.layout_shopCart);
		View btn_me = findViewById(R.id.layout_me);

		// Insertion order defines each button's slot and must match getTabIndex.
		layout_bars.add(btn_home);
		layout_bars.add(btn_circle);
		layout_bars.add(btn_cloud);
		layout_bars.add(btn_shopCart);
		layout_bars.add(btn_me);

		btn_home.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			public void onClick(View v) {
				switchContent(arrFragment[0], v, TAB_INDEX.HOME);
			}
		});

		// The product button has no action and no slot in layout_bars.
		btn_product.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		btn_cloud.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switchContent(arrFragment[2], v, TAB_INDEX.CLOUD);
			}
		});

		btn_circle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switchContent(arrFragment[1], v, TAB_INDEX.CIRCLE);
			}
		});

		btn_shopCart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switchContent(arrFragment[3], v, TAB_INDEX.SHOPCART);
			}
		});

		btn_me.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switchContent(arrFragment[4], v, TAB_INDEX.ME);
			}
		});

	}

	/**
	 * Selected state is shown by disabling the tab view and its children tagged "btn" and "txt";
	 * the previous tab is re-enabled only when a different view is chosen. Each tab view must
	 * contain a view tagged "btn", since that lookup is not null-checked, while "txt" is optional.
	 */
	private void setButton(View v) {
		if (currentButton != null && currentButton.getId() != v.getId()) {
			currentButton.setEnabled(true);
			currentButton.findViewWithTag("btn").setEnabled(true);
			if (currentButton.findViewWithTag("txt") != null)
				currentButton.findViewWithTag("txt").setEnabled(true);
		}
		v.setEnabled(false);
		v.findViewWithTag("btn").setEnabled(false);
		if (v.findViewWithTag("txt") != null)
			v.findViewWithTag("txt").setEnabled(false);
		currentButton = v;
	}

	/**
	 * Releases what the session holds: location, image caches, the four message databases, the IM
	 * connection, the BLE device, the background service and the push receiver, then reports the
	 * process end to analytics.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		m_MapHelper.release();

		ImageLoader.getInstance().clearDiskCache();
		ImageLoader.getInstance().clearMemoryCache();

		ChattingActivity.closeMessageDB();
		MessageListActivity.closeMessageDB();

		CharBoxListFragment.closeMessageDB();
		CommentReplyListFragment.closeMessageDB();

		if (RongIMClient.getInstance() != null) {
			RongIMClient.getInstance().disconnect();
		}
		GlobalBLEInfo.disconnectDev();

		if (layout_parent != null) {
			layout_parent.setBackgroundResource(0);
		}

		if (intentService != null) {
			stopService(intentService);
		}

		// Pairs with the registerReceiver call made in init.
		if (mMessageReceiver != null) {
			unregisterReceiver(mMessageReceiver);
		}
		
 
		System.gc();

		MobclickAgent.onKillProcess(MainActivity.this);
	}

	/**
	 * While the main layout is shown, back needs two presses within 2000 ms to finish. Example:
	 * mExitTime is 0, a press at 10000 ms shows the toast and stores 10000; a press at 11500 ms
	 * finds 1500 ≤ 2000 and finishes. Other keys, or any key when the main layout is hidden, go to
	 * the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bDeal = false;

		if (layout_main.getVisibility() != View.VISIBLE) {
			bDeal = super.onKeyDown(keyCode, event);
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				ToastUtil.showLongToast(this, "再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			bDeal = true;
		} else {
			bDeal = super.onKeyDown(keyCode, event);
		}
		return bDeal;
	}


	/**
	 * Both extras are checked separately: "gotoHome" taps the home tab, and "exit" finishes the
	 * activity.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getExtras() != null && intent.getExtras().containsKey("gotoHome")) {
			findViewById(R.id.layout_home).performClick();
		}
		if(intent.getExtras() != null && intent.getExtras().containsKey("exit")){
			finish();
		}
	};

	/**
	 * The first fix closes the loading dialog, records the city and asks for the city list; every
	 * fix updates the user's coordinates and posts HOMEspecialCommodityEvent.
	 */
	@Override
	public void OnLocationFinish(String strAddress, String strCity, LatLng latLng) {
		if (bCityInit) {
			getCommonViewOpt().dismissLoadingDlg();

			bCityInit = false;
			strLocationCity = strCity;
			DataFromServer.getCityList(getCommonViewOpt(), REQ_GET_CITY_LIST, getHandler(), MainActivity.this, MainActivity.this);
		}

		AppUserInfo.getInstance().setLatLng(latLng);

		EventBus.getDefault().post(new HOMEspecialCommodityEvent());
	}

	/**
	 * Asks whether to switch to the located city. The text is filled from strLocationCity when the
	 * dialog is first built; on dismiss by either button, the home fragment receives whatever
	 * g_strCityName then holds.
	 */
	private void comfirmChangeCity() {
		if (alertDialogChangeCity == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			View layout = LayoutInflater.from(this).inflate(R.layout.dialog_exit_publish, null);
			builder.setView(layout);

			TextView textView_tip = (TextView) layout.findViewById(R.id.textView_tip);
			textView_tip.setText(String.format("\n当前定位到您在%s，是否切换\n", strLocationCity));

			((TextView) layout.findViewById(R.id.textView_cancel)).setText("否");
			((TextView) layout.findViewById(R.id.textView_ok)).setText("是");

			layout.findViewById(R.id.textView_cancel).setOnClickListener(listener);
			layout.findViewById(R.id.textView_ok).setOnClickListener(listener);

			alertDialogChangeCity = builder.create();
			alertDialogChangeCity.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (arrFragment[0] != null && arrFragment[0].getClass().isAssignableFrom(Fragment_home.class)) {
						((Fragment_home) arrFragment[0]).changeCity(GlobalParams.g_strCityName);
					}
				}
			});
		}

		alertDialogChangeCity.show();
	}

	/**
	 * Yes stores the located city as the global city before dismissing, so the dismiss listener
	 * passes the new city; No leaves the saved city.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.textView_ok) {
				GlobalParams.g_strCityName = strLocationCity;
			}

			alertDialogChangeCity.dismiss();
		}
	};

	/**
	 * Maps Data2Server replies to handler codes: device registration 1, token check 75, and any
	 * failure 45 with the error JSON.
	 */
	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			if (nReqCode == REQ_REG_DEVICE) {
				Common.sendMessage(getHandler(), strRet, 1);
			} else if (nReqCode == REQ_CHECK_TOKEN) {
				Common.sendMessage(getHandler(), strRet, 75);
			}
		} else {
			String errorJson = DataConvert.getErrorJson(strRet);
			Common.sendMessage(getHandler(), errorJson, 45);
		}
	}

	/**
	 * Successful comment and group-message replies send only the result part (72, 73); any other
	 * success, including the city list, sends the whole reply as 67. A failed city list gives 74
	 * so the home screen can react; other failures give 45.
	 */
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			if (nReqCode == REQ_GET_COMMENT_ECHO) {
				Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 72);
			} else if (nReqCode == REQ_GET_GROUP_MSG) {
				Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 73);
			} else {
				Common.sendMessage(getHandler(), strRet, 67);
			}

		} else {
			if (nReqCode == REQ_GET_CITY_LIST) {
				Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 74);
			} else {
				String errorJson = DataConvert.getErrorJson(strRet);
				Common.sendMessage(getHandler(), errorJson, 45);
			}

		}

	}

	/**
	 * Saves the current slot so init and onRestoreInstanceState can reselect it.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("nCurrentIndex", nCurrentIndex);

		Log.d("testxx", "MainActivity onSaveInstanceState nCurrentIndex=" + nCurrentIndex);
	}

	/**
	 * Recovers fragments by tag and reselects the saved tab; the size check skips the click when
	 * the slot is past the filled layout_bars.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		if (savedInstanceState != null) {
			for (int i = 0; i < arrFragment.length; i++) {
				arrFragment[i] = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
			}

			nCurrentIndex = savedInstanceState.getInt("nCurrentIndex");

			if (layout_bars != null && layout_bars.size() > nCurrentIndex) {
				layout_bars.get(nCurrentIndex).performClick();
			}

		}

		Log.d("testxx", "MainActivity onRestoreInstanceState nCurrentIndex=" + nCurrentIndex);
	}

	/**
	 * Handles the codes sent by the server callbacks; the message data carries the reply under
	 * "ret".
	 */
	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		// New comment replies are stored under the current user ID; an open message list is told
		// by broadcast to reload the comment type.
		case 72:
			String strRet = msg.getData().getString("ret");
			List<CommentReplyInfo> listRet = DataConvert.getCommentReplyList(strRet);

			for (CommentReplyInfo info : listRet) {
				CommentReplyListFragment.getMessageDB(getApplicationContext()).add(AppUserInfo.getInstance().getID(), info);
			}

			if (MessageListActivity.isForeground) {
				Intent msgIntent = new Intent("com.trt.c.NEW_MSG_ACTION");
				msgIntent.putExtra("type", "comment");
				sendBroadcast(msgIntent);
			}

			break;

		case 73:
			strRet = msg.getData().getString("ret");
			List<HomeMsgInfo> listGroupMsg = DataConvert.getMsgFromShop(strRet);
			for (HomeMsgInfo info : listGroupMsg) {
				MessageListActivity.getMessageDB(getApplicationContext()).add(AppUserInfo.getInstance().getID(), info);
			}

			if (MessageListActivity.isForeground) {
				Intent msgIntent = new Intent("com.trt.c.NEW_MSG_ACTION");
				msgIntent.putExtra("type", "shop");
				sendBroadcast(msgIntent);
			}

			break;
		// After device registration the interface info is persisted, and a token check follows
		// only when an access token is held.
		case 1:
			PreferenceHelper.setIntefaceInfo(Common4Server.getStrCurrentInterfaceInfo(), MainActivity.this);

			if (!AppUserInfo.getInstance().getAccessToken().equals("")) {
				Data2Server.checkToken(getCommonViewOpt(), REQ_CHECK_TOKEN, getHandler(), MainActivity.this, MainActivity.this);
			}

			break;
		// Replaces the shared city list, then settles the current city. Saved city empty: use the
		// located city if the list knows it, else open city selection. Saved city set: if the
		// located city is known and has a different ID, ask to switch; else if the saved city is
		// not in the list, clear it and open selection; otherwise just show it. Example: saved
		// city ID A, located city ID B, so the dialog appears.
		case 67:
			strRet = msg.getData().getString("ret");
			GlobalParams.g_cityList.clear();
			GlobalParams.g_cityList.addAll(DataConvert.getCityList(strRet));

			if (GlobalParams.g_strCityName.isEmpty()) {
				if (GlobalParams.getCityID(strLocationCity).isEmpty()) {
					if (arrFragment[0] != null && arrFragment[0].getClass().isAssignableFrom(Fragment_home.class)) {
						((Fragment_home) arrFragment[0]).startCitySelActivity();
					}
				} else {
					GlobalParams.g_strCityName = strLocationCity;
					if (arrFragment[0] != null && arrFragment[0].getClass().isAssignableFrom(Fragment_home.class)) {
						((Fragment_home) arrFragment[0]).updateCityName(GlobalParams.g_strCityName);
					}
				}
			} else {
				if (!GlobalParams.getCityID(strLocationCity).equals(GlobalParams.getCityID(GlobalParams.g_strCityName)) && !GlobalParams.getCityID(strLocationCity).isEmpty()) {
					comfirmChangeCity();
				} else {
					if(GlobalParams.getCityID(GlobalParams.g_strCityName).isEmpty()){
						GlobalParams.g_strCityName = "";
						if (arrFragment[0] != null && arrFragment[0].getClass().isAssignableFrom(Fragment_home.class)) {
							((Fragment_home) arrFragment[0]).startCitySelActivity();
						}						
					} else if (arrFragment[0] != null && arrFragment[0].getClass().isAssignableFrom(Fragment_home.class)) {
						((Fragment_home) arrFragment[0]).updateCityName(GlobalParams.g_strCityName);
					}
				}
			}

			// The list is sorted by city code after the lookups above.
			Collections.sort(GlobalParams.g_cityList, new Comparator<CityInfo>() {
				@Override
				public int compare(CityInfo lhs, CityInfo rhs) {
					return lhs.getcityCode().compareTo(rhs.getcityCode());
				}
			});

			break;
		// A valid token leads to the user info being saved.
		case 75:
			AppUserInfo.getInstance().saveUserInfo(MainActivity.this, true);

			break;
		case 74:
			strRet = msg.getData().getString("ret");
			ToastUtil.showLongToast(this, strRet);

			if (arrFragment[0] != null && arrFragment[0].getClass().isAssignableFrom(Fragment_home.class)) {
				((Fragment_home) arrFragment[0]).getCityListFail();
			}

			break;

		// -1 is forwarded to the home fragment as a network error.
		case -1:
			if (arrFragment[0] != null && arrFragment[0].getClass().isAssignableFrom(Fragment_home.class)) {
				((Fragment_home) arrFragment[0]).onMainActivityNetError();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Location restarts on each resume, so OnLocationFinish can run again, but bCityInit keeps the
	 * city request to once per activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		m_MapHelper.startLocation();
	}

	// for receive customer msg broadcast
	private MessageReceiver mMessageReceiver;
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static final String MESSAGE_RECEIVED_ACTION = "com.trt.c.MESSAGE_RECEIVED_ACTION";

	/**
	 * The receiver handles only MESSAGE_RECEIVED_ACTION, with priority 1000 set on the filter.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);// 设置优先级最高

		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	/**
	 * For a push with a "type" extra, reads "body" from the JSON in the message extra and its
	 * "id", signals the home fragment with code 64, then fetches the shop group message or the
	 * comment by that id; the reply arrives as code 73 or 72. Other types are ignored.
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				if (intent.hasExtra("type")) {
					String type = intent.getStringExtra("type");
					String strBody = intent.getStringExtra(KEY_MESSAGE);
					strBody = DataConvert.getJsonStr(strBody, "body");

					if (type.equals("shop")) {

						if (arrFragment[0] != null && arrFragment[0].getClass().isAssignableFrom(Fragment_home.class)) {
							((Fragment_home) arrFragment[0]).getHandler().sendEmptyMessage(64);
						}

						String strId = DataConvert.getJsonStr(strBody, "id");
						DataFromServer.getGroupMessageDetail(getCommonViewOpt(), REQ_GET_GROUP_MSG, strId, getHandler(), MainActivity.this, MainActivity.this);
					} else if (type.equals("comment")) {

						if (arrFragment[0] != null && arrFragment[0].getClass().isAssignableFrom(Fragment_home.class)) {
							((Fragment_home) arrFragment[0]).getHandler().sendEmptyMessage(64);
						}

						String strId = DataConvert.getJsonStr(strBody, "id");
						DataFromServer.getCommentDetail(getCommonViewOpt(), REQ_GET_COMMENT_ECHO, strId, getHandler(), MainActivity.this, MainActivity.this);
					}
				}
			}
		}
	}

	/**
	 * Retry after a network error refreshes online config and requests the city list again; the
	 * reply goes through 67 or 74 as before.
	 */
	@Override
	public void netErrorReLoad() {
		OnlineConfigAgent.getInstance().updateOnlineConfig(MainActivity.this);
		DataFromServer.getCityList(getCommonViewOpt(), REQ_GET_CITY_LIST, getHandler(), MainActivity.this, MainActivity.this);
	}

	@Override
	public void onMyRefresh() {
	}

	@Override
	public void onMyLoadMore() {
	}

	private Intent intentService;

	@Override
	public void onUserNeedLogout() {
	}

	
	/**
	 * Keeps the current interface info in the saved state under "CurrentInterfaceInfo".
	 */
	@Override
	public void onMySaveInstanceState(Bundle outState) {
		outState.putString("CurrentInterfaceInfo", Common4Server.getStrCurrentInterfaceInfo());
	}
	
	
	@Subscribe
	public void onEventMainThread(StartTongueCameraEvent defaultEvent) {
		PermissionGen.needPermission(MainActivity.this, 18, new String[] { Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE });
	}

	@Subscribe
	public void onEventMainThread(StartFace10DCameraEvent defaultEvent) {
		PermissionGen.needPermission(MainActivity.this, 19, new String[] { Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE });
	}

	/**
	 * Coarse location is requested before doSucc_FACE10D_ACCESS_COARSE_LOCATION opens the device
	 * list.
	 */
	@Subscribe
	public void onEventMainThread(StartFace10DDeviceListEvent defaultEvent) {
		PermissionGen.needPermission(MainActivity.this, PermissionRequest.Permission_FACE10D_ACCESS_COARSE_LOCATION, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION });
	}

	// 面诊设备验证通过
	@PermissionSuccess(requestCode = PermissionRequest.Permission_FACE10D_ACCESS_COARSE_LOCATION)
	public void doSucc_FACE10D_ACCESS_COARSE_LOCATION() {
		Intent intent = new Intent(MainActivity.this, DeviceListActivity.class);
		this.startActivity(intent);
	}

	// 面诊设备验证失败
	@PermissionFail(requestCode = PermissionRequest.Permission_FACE10D_ACCESS_COARSE_LOCATION)
	public void doFail_FACE10D_ACCESS_COARSE_LOCATION() {
		ToastUtil.showLongToast(this, "在设置-应用-" + getString(R.string.app_name) + "-权限中开启位置权限，以正常使用App。");
	}

	// 家用舌诊仪
	@PermissionSuccess(requestCode = 18)
	public void openTongueCamera() {
		Intent i = new Intent(MainActivity.this, tongueCameraActivity.class);
		i.putExtra("openResultView", true);
		startActivity(i);
	}

	@PermissionFail(requestCode = 18)
	public void onTongueCameraPermissionDenied() {
		ToastUtil.showLongToast(MainActivity.this, "在设置-应用-" + getString(R.string.app_name) + "-权限中开启相机、存储空间权限，以正常使用App。");
	}

	// 家用面诊仪
	@PermissionSuccess(requestCode = 19)
	public void openFace10DCamera() {
		Intent i = new Intent(MainActivity.this, face10DCameraActivity.class);
		i.putExtra("openResultView", true);
		startActivity(i);
	}

	@PermissionFail(requestCode = 19)
	public void onFace10DCameraPermissionDenied() {
		ToastUtil.showLongToast(MainActivity.this, "在设置-应用-" + getString(R.string.app_name) + "-权限中开启相机、存储空间权限，以正常使用App。");
	}

	// 扫一扫
	@PermissionSuccess(requestCode = PermissionRequest.Permission_SCAN_EWM)
	public void openQrScan() {
		Intent i = new Intent(MainActivity.this, CamerScanActivity.class);
		startActivity(i);
	}

	@PermissionFail(requestCode = PermissionRequest.Permission_SCAN_EWM)
	public void onQrScanPermissionDenied() {
		ToastUtil.showLongToast(MainActivity.this, "在设置-应用-" + getString(R.string.app_name) + "-权限中开启相机权限，以正常使用App。");
	}
	
	/**
	 * Only indices 0 (home) and 1 (circle) switch tabs; other values inside the array bounds do
	 * nothing.
	 */
	@Subscribe 
	public void onEventMainThread(ChangeTabEvent changeTabEvent){
		int index = changeTabEvent.getTabIndex();

		if (arrFragment != null && arrFragment.length > index) {
			if (index == 0) {
				switchContent(arrFragment[index], findViewById(R.id.layout_home), TAB_INDEX.HOME);
			} 
			
			if (index == 1) {
				switchContent(arrFragment[index], findViewById(R.id.layout_circle), TAB_INDEX.CIRCLE);
			}
		}
		
	}
	
	/**
	 * Tab identities; their slots come from getTabIndex, not from ordinal order.
	 */
	public static enum TAB_INDEX {
		HOME, PRO, CLOUD, CIRCLE, SHOPCART, ME
	}
	


}

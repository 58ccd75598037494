/*
 * Shows the user's current location and a list of cities fetched from the server, and saves the
 * city the user taps. onCreate binds cityNames to the list and requests all cities. Both server
 * callbacks only post messages. dispatchHandler either fills the list or, after a successful save,
 * stores the city name in AppUserInfo, returns it to the caller and finishes. bSending allows one
 * save request in flight at a time.
 */
package com.galrotix.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.CityInfo;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置所在地：列出全国城市（DataFromServer.getAllCity），点一项即把它的 id 报给服务器；
 * 成功后把城市名写进 AppUserInfo，并以 "location" 回给 UserInfoActivity（请求码 4）。
 */
public class SetLocationActivity extends BaseActionBarActivity implements
		DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener {

	private final int GET_CITY_SUCC = 1;
	private final int MOD_LOCATION_SUCC = 2;

	private ListView lv_city;
	/**
	 * cityList and cityNames are filled in the same order, so a row position in the list view
	 * indexes the matching CityInfo.
	 */
	private List<CityInfo> cityList = new ArrayList<CityInfo>();
	private List<String> cityNames = new ArrayList<String>();
	/**
	 * Wraps cityNames by reference; dispatchHandler refills that list in place and then notifies
	 * the adapter.
	 */
	private ArrayAdapter<String> adapter;
	private String strSelCityName = "";
	private boolean bSending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_location);
		setTitle(R.string.me_set_location_title);
		getCommonViewOpt().initLoadingDlg(this);
		initAnimLoading();

		TextView tv_current = (TextView) findViewById(R.id.tv_current);
		String strLocation = AppUserInfo.getInstance().getLocation();
		// The literal text "null" counts as unset, the same as an empty value.
		if (strLocation == null || strLocation.trim().isEmpty() || strLocation.equals("null")) {
			tv_current.setText("当前所在地：未设置");
		} else {
			tv_current.setText("当前所在地：" + strLocation);
		}

		lv_city = (ListView) findViewById(R.id.lv_city);
		adapter = new ArrayAdapter<String>(this, R.layout.item_set_location, R.id.tv_city, cityNames);
		lv_city.setAdapter(adapter);
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 上一次的设置还没回来时不再发
				if (bSending)
					return;
				// position indexes cityList directly, which relies on cityList staying parallel to
				// cityNames.
				CityInfo info = cityList.get(position);
				// Kept as the fallback name in case the server reply carries none.
				strSelCityName = info.getcityName();
				bSending = true;
				getCommonViewOpt().showLoadingDlg();
				Data2Server.setLocation(getHandler(), SetLocationActivity.this, info.getID(),
						SetLocationActivity.this);
			}
		});

		// netErrorReLoad repeats this same request.
		DataFromServer.getAllCity(getHandler(), this, this);
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			// Callbacks only post messages; the list and all UI changes are updated in
			// dispatchHandler.
			Common.sendMessage(getHandler(), strRet, GET_CITY_SUCC);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, MOD_LOCATION_SUCC);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		// Cleared for every handled message, including the error message posted by both callbacks,
		// so a failed save allows another tap.
		bSending = false;
		switch (msg.what) {
			case GET_CITY_SUCC: {
				String strJson = msg.getData().getString("ret");
				// Both lists are cleared before refilling, so a reload replaces the rows instead
				// of appending to them.
				cityList.clear();
				cityNames.clear();
				cityList.addAll(DataConvert.getCityList(strJson));
				for (CityInfo info : cityList) {
					cityNames.add(info.getcityName());
				}
				adapter.notifyDataSetChanged();
			}
			break;
			case MOD_LOCATION_SUCC: {
				String strJson = msg.getData().getString("ret");
				// 服务器回了城市名就用它（去掉“市”），否则用所点的那项
				String strCityName = DataConvert.getCityName(strJson);
				if (strCityName.isEmpty())
					strCityName = strSelCityName;
				AppUserInfo.getInstance().setLocation(strCityName);
				ToastUtil.showLongToast(this, "所在地设置成功");
				Intent intent = new Intent();
				// The caller receives the same name that was just stored in AppUserInfo.
				intent.putExtra("location", strCityName);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
			default:
				break;
		}
	}

	@Override
	public void dispatchBeforeFinish() {
	}

	@Override
	public void netErrorReLoad() {
		DataFromServer.getAllCity(getHandler(), this, this);
	}

	@Override
	public void onMyRefresh() {
	}

	@Override
	public void onMyLoadMore() {
	}

	@Override
	public void onUserNeedLogout() {
		Common.gotoHome(this);
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}
}

/*
 * Lets the user pick a city and hands the chosen name back to the caller as a "cityName" extra
 * with RESULT_OK. The name can come from three places: the located city, a list row, or the search
 * screen. The rows come from the shared GlobalParams.g_cityList. If that list is empty, it is
 * fetched from the server. OnDataFromServerFinish then posts message 67, and dispatchHandler fills
 * and sorts the shared list before setCityListView builds the rows and the letter index. The
 * location client is started in onCreate and stopped in onDestroy. Back is refused while
 * GlobalParams.g_strCityName is still empty.
 */
package com.galrotix.city;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.CityInfo;
import com.galrotix.home.Fragment_home;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.GlobalParams;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CityList extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener{
	private LinearLayout city_search_btn;
	private EditText enter_city_name;
	private BaseAdapter adapter;

	private View textView_errTip;
	private ListView mCityLit; 
	/**
	 * The adapter holds this same list instance. Updates must therefore change it in place (clear,
	 * then addAll) and then call notifyDataSetChanged, rather than assign a new list.
	 */
	private ArrayList<CityInfo> mCityNames = new ArrayList<CityInfo>();
	private MyLocationListenner mLocationListener;
	private LocationClient mLocClient; 
	private TextView mTv = null;
	public LocationClient mLocationClient = null;
	/**
	 * A full copy of the city list taken in setCityListView; it is also what onSaveInstanceState
	 * stores.
	 */
	private ArrayList<CityInfo> cityArrayList = new ArrayList<CityInfo>();  
	private final int REQ_SEARCH = 1;
	
	private MyLetterListView letterListView; // A-Z listview  
	/**
	 * Maps each cityCode to the row index of the first city with that code.
	 */
	private HashMap<String, Integer> alphaIndexer;// selector index  
	private Handler handler;    
	private TextView overlay;// Prompt box after press  

	private String[] sections;// section letters by list position  
	
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list);
		setTitle("选择地区");
		textView_errTip = findViewById(R.id.textView_errTip);
		LinearLayout btnPrv = (LinearLayout)actionBar.getCustomView().findViewById(R.id.btn_prv);
		btnPrv.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Leaving through the bar button is only allowed once some city has already been
				// chosen, that is, once g_strCityName is not empty.
				if(GlobalParams.g_strCityName.equals(""))
					ToastUtil.showLongToast(getApplicationContext(), "请您选择一个城市");
				else
					finish();
			}
		});
	 
		mLocationListener= new MyLocationListenner();
	    mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(mLocationListener);
		mTv = (TextView)findViewById(R.id.chengshi);
		mTv.setText("");
		// Both fields refer to one client, so stopping it through mLocationClient in onDestroy
		// also stops mLocClient.
		mLocClient = mLocationClient;
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		
		// The options must be set before start; requestLocation then delivers a result to
		// MyLocationListenner.onReceiveLocation.
		mLocClient.start();
		mLocClient.requestLocation();
		
		overlay = (TextView) findViewById(R.id.overlay);  
		
		mCityLit = (ListView) findViewById(R.id.city_list);   
		letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);   
		
		// The letter bar stays hidden until setCityListView has given it its letters.
		letterListView.setVisibility(View.INVISIBLE);
		initSearchEditEvent();  
		initSelectGPSCity();
	
		handler = new Handler();   
		letterListView  
		.setOnTouchingLetterChangedListener(new LetterListViewListener());   
		
		adapter = new CityListAdapter(this,mCityNames,true);
		mCityLit.setDividerHeight(0);
		mCityLit.setAdapter(adapter);
		mCityLit.setOnItemClickListener(new CityListOnItemClick());
		// The list is fetched only when the shared cache is empty; otherwise the rows are built
		// straight from the cache without a request.
		if(GlobalParams.g_cityList.size() == 0)
		{
			initAnimLoading();
			DataFromServer.getCityList(getCommonViewOpt(), 1, getHandler(), this, this);
		}
		else
			setCityListView();
	}
	
	/**
	 * Letters are collected in order of first appearance. The list is sorted by cityCode first, so
	 * the bar follows the row order: codes A, A, B, C give letters [A, B, C].
	 */
	private void setCityListView()
	{
		List<String> listLetter = new ArrayList<String>();
		
		cityArrayList.clear();
		cityArrayList.addAll(GlobalParams.g_cityList);
		for (CityInfo cityInfo : cityArrayList) {
			if(listLetter.contains(cityInfo.getcityCode()) == false)
				listLetter.add(cityInfo.getcityCode());
		}
		
		String[] arr = new String[listLetter.size()];
		listLetter.toArray(arr);
		letterListView.arrLetter = arr;
		
		mCityNames.clear();
		mCityNames.addAll(getCityNames());
		// This must run after mCityNames is filled, because the index stores row positions within
		// it.
		intAlpha();
		
		adapter.notifyDataSetChanged();  
		letterListView.invalidate();  
		letterListView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Each run of equal cityCode values starts a section. For codes A, A, B, C, C, alphaIndexer
	 * becomes {A:0, B:2, C:3} and sections becomes [A, null, B, C, null]. Row 0 is compared
	 * against " ", so it starts a section unless its code is " " itself.
	 */
	private void  intAlpha(){
		alphaIndexer = new HashMap<String, Integer>();  
		sections = new String[mCityNames.size()];  

		for (int i = 0; i < mCityNames.size(); i++) {  
			// get first letter of name as system index   
			String currentStr = mCityNames.get(i).getcityCode();
			// previous first letter  
			String previewStr = (i - 1) >= 0 ? mCityNames.get(i - 1).getcityCode()
					: " ";
			if (!previewStr.equals(currentStr)) {  
				String name = mCityNames.get(i).getcityCode();

				alphaIndexer.put(name, i);  
				sections[i] = name;  
			}  
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putParcelableArrayList("city_list", cityArrayList);
	}
	private class LetterListViewListener implements  
	MyLetterListView.OnTouchingLetterChangedListener {  

		@Override  
		public void onTouchingLetterChanged(final String s) {  
			// Letters with no row in the index are ignored. Otherwise setSelection scrolls so that
			// the first city with that code is shown.
			if (alphaIndexer.get(s) != null) {  
				int position = alphaIndexer.get(s);   
				mCityLit.setSelection(position);  

			}  
		}  

	}  

	private TextWatcher mTextWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if(enter_city_name.getText().toString().equals("")) {
				mCityNames.clear();
				mCityNames.addAll(cityArrayList);
				adapter.notifyDataSetChanged();  
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};

	private void doSearch() {
		String content = enter_city_name.getText().toString().trim();
		if(content.length() < 1) {
			ToastUtil.showLongToast(CityList.this, enter_city_name.getHint());
		}else{
			mCityNames.clear();
			mCityNames.addAll(getSelectCityNames(content));
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * init select city info
	 */
	private void initSelectGPSCity() {
		mTv.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				String cityName = mTv.getText().toString();
				// Nothing is returned while no city has been located. An unsupported city is also
				// never returned, because onReceiveLocation makes mTv unclickable in that case.
				if(cityName.equals("") == false)
				{
					Intent i = new Intent(CityList.this,Fragment_home.class);
					i.putExtra("cityName",cityName);
					CityList.this.setResult(RESULT_OK, i);
					CityList.this.finish();
				}

			}
		});
	}

	private void initSearchEditEvent() {
		enter_city_name = (EditText) findViewById(R.id.auto_edit);
		
		// With no focus and no key listener the field takes no typing; it works as a button that
		// opens CitySearchActivity.
		enter_city_name.setFocusable(false);

		enter_city_name.setKeyListener(null);

		enter_city_name.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent(CityList.this,CitySearchActivity.class);
				CityList.this.startActivityForResult(intent, REQ_SEARCH);
			}
		});
		
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// The search screen returns its pick as "cityName", and it is passed on unchanged as this
		// screen's result.
		if (requestCode == REQ_SEARCH && resultCode == RESULT_OK) {

			Bundle extras = data.getExtras();
			String strCityName = extras.getString("cityName");
			Intent i = new Intent(CityList.this,Fragment_home.class);
			i.putExtra("cityName",strCityName);
			CityList.this.setResult(RESULT_OK, i);
		    finish();

		}
	}

	private ArrayList<CityInfo> getSelectCityNames(String con) {
		ArrayList<CityInfo> names = new ArrayList<CityInfo>();

		for (CityInfo m : GlobalParams.g_cityList) {
			if (m.getJianPing().contains(con) || m.getQuanPing().contains(con) || m.getcityName().contains(con)) {
				names.add(m);
			}
		}
		return names;
	}

	/**
	 * A plain copy of the shared list in its sorted order.
	 */
	private ArrayList<CityInfo> getCityNames() {
		ArrayList<CityInfo> names = new ArrayList<CityInfo>();

		for (CityInfo m : GlobalParams.g_cityList) {
			names.add(m);
		}
		return names;
	}
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null){
				mTv.setVisibility(View.GONE);
				((TextView)textView_errTip).setText("未能获取到您的位置，请手动选择城市");
				textView_errTip.setVisibility(View.VISIBLE);
				return;
			}
			else{
				if (location.getCity() != null) {
					// Every occurrence of that character is removed, so the name can be matched
					// against the city list through GlobalParams.getCityID.
					String strCityName = location.getCity().replace("市", "");
					mTv.setVisibility(View.VISIBLE);
					
					// An empty ID means the city is not in the list. It is then shown in a warning
					// color with a tip, and it cannot be tapped.
					if(GlobalParams.getCityID(strCityName).equals(""))
					{
						mTv.setTextColor(ContextCompat.getColor(CityList.this, R.color.c_ff6256));
						mTv.setText(strCityName);
						textView_errTip.setVisibility(View.VISIBLE);
						((TextView)textView_errTip).setText("当前城市未开通，请手动选择");
						mTv.setClickable(false);
					}
					else
					{
						mTv.setClickable(true);
						mTv.setTextColor(ContextCompat.getColor(CityList.this, R.color.c_721703));
						textView_errTip.setVisibility(View.GONE);
						mTv.setText(location.getCity().replace("市", ""));
					}
										
				}
				else{
					mTv.setVisibility(View.GONE);
					((TextView)textView_errTip).setText("未能获取到您的位置，请手动选择城市");
					textView_errTip.setVisibility(View.VISIBLE);
				}
			}


		}

	}
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度,默认值gcj02
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocClient.setLocOption(option);
	}

	
	public void dispatchBeforeFinish() {
		
	}

	
	/**
	 * Only message 67 is handled here. The raw response replaces the shared list, which is then
	 * sorted by cityCode so that cities sharing a code sit together, as intAlpha and the letter
	 * bar need.
	 */
	public void dispatchHandler(Message msg) {
		switch(msg.what)
		{
			case 67:
			{
				String strRet = msg.getData().getString("ret");
				GlobalParams.g_cityList.clear();
				GlobalParams.g_cityList.addAll(DataConvert.getCityList(strRet));
				Collections.sort(GlobalParams.g_cityList,new Comparator<CityInfo>() {

					@Override
					public int compare(CityInfo city1, CityInfo city2) {
						
						return city1.getcityCode().compareTo(city2.getcityCode());
					}
				});
				
				setCityListView();
				
				break;
			}
		}
	}

	
	public void netErrorReLoad() {
		// Sends the same request as onCreate; the answer again arrives through
		// OnDataFromServerFinish.
		DataFromServer.getCityList(getCommonViewOpt(), 1, getHandler(), this, this);
	}

	
	public void onMyRefresh() {

	}

	
	public void onMyLoadMore() {

	}

	class CityListOnItemClick implements AdapterView.OnItemClickListener{
		
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			
			// The item is read from the adapter, so it matches the rows currently shown.
			CityInfo cityModel = (CityInfo)mCityLit.getAdapter().getItem(pos);
			String cityName = cityModel.getcityName();
			Intent i = new Intent(CityList.this,Fragment_home.class);
			i.putExtra("cityName",cityName);
			CityList.this.setResult(RESULT_OK, i);
			CityList.this.finish();
		}
	}

	
	/**
	 * Back is always consumed and returns true, even when the screen stays open because no city
	 * has been chosen yet.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if(GlobalParams.g_strCityName.equals(""))
				ToastUtil.showLongToast(getApplicationContext(), "请您选择一个城市");
			else
				finish();
			bRet = true;
		}
		else
			bRet = super.onKeyDown(keyCode, event);
		return bRet;
	}

	
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// A successful response is posted raw as message 67; a failure is posted as its error JSON
		// under 45. This keeps list updates inside dispatchHandler.
		if(DataConvert.getSucessFlag(strRet))
		{
			Common.sendMessage(getHandler(), strRet, 67);
		}
		else
		{
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时注销定位监听
		if (mLocationListener != null && mLocationClient != null){
			// Unregistering and stopping here keeps location callbacks from touching this screen's
			// views after it is destroyed.
			mLocationClient.unRegisterLocationListener(mLocationListener);
			mLocationClient.stop();
		}
		
	}

	
	public void onUserNeedLogout() {
		
	}

	
	public void onMySaveInstanceState(Bundle outState) {
		
	}
}

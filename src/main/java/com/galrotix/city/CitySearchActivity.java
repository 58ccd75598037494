/*
 * Search screen for cities that returns the tapped match as a "cityName" extra on its own
 * launching intent, with RESULT_OK. A search runs only on the keyboard action or a history tap. It
 * matches the query as a substring of each shared city's abbreviation, full spelling or name.
 * While the field is empty, the saved query history is shown in place of the results. The history
 * holds up to 10 queries, newest first, and is kept in preferences as one comma-joined string.
 */
package com.galrotix.city;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.actionbar.BActionBarActivity;
import com.galrotix.bean.CityInfo;
import com.galrotix.util.GlobalParams;
import com.galrotix.util.PreferenceHelper;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import java.util.ArrayList;

public class CitySearchActivity extends BActionBarActivity{
	private EditText enter_city_name;
	private CityListAdapter adapter;
	private CityListAdapter historyAdapter;
	private ListView mCityListView;
	private ListView mCityHistoryListView;
	private View img_del;
	private View layout_history;
	private ArrayList<CityInfo> mCityNames = new ArrayList<CityInfo>();
	private ArrayList<CityInfo> mCityHistory = new ArrayList<CityInfo>();
	private View mSearchButton;
	public void initCustomBar() {
		setCustomerBar(R.layout.actionbar_circle_search_title);
		setContentView(R.layout.activity_city_search);
		// init must run before initHistory, because initHistory uses mCityListView and
		// enter_city_name, which init sets up.
		init();
		initHistory();
	}

	private void initHistory() {
		layout_history= findViewById(R.id.layout_history);
		mCityHistoryListView = (ListView)findViewById(R.id.lv_history);
		mCityHistoryListView.setDividerHeight(0);
		// The footer sits at position mCityHistory.size(), which is how the click handler tells it
		// apart from the history rows.
		mCityHistoryListView.addFooterView(getLayoutInflater().inflate(R.layout.clear_searchrecord, null));
		historyAdapter = new CityListAdapter(this,mCityHistory,false);
		mCityHistoryListView.setAdapter(historyAdapter);
		mCityHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// the footer after the last history entry clears the history
				if(pos == mCityHistory.size()){
					mCityHistory.clear();
					historyAdapter.notifyDataSetChanged();
					PreferenceHelper.setCitySearchHistory(CitySearchActivity.this,"");
				}else {
					String str = mCityHistory.get(pos).getcityName();
					enter_city_name.setText(str);
					doSearch();
				}

			}
		});
		String strHistory = PreferenceHelper.getCitySearchHistory(this, "");
		// String.split drops trailing empty parts, so "b,a," gives [b, a]. An empty string still
		// splits into one empty element, so isEmpty guards against adding a blank entry.
		String[] strArr = strHistory.split(",");
		if(!strHistory.isEmpty() && strArr.length > 0){
			mCityHistory.clear();
			for(int i = 0;i < strArr.length;i ++){
				// History entries only fill the name field, so the same adapter type can show
				// them.
				mCityHistory.add(new CityInfo("","",strArr[i],"",""));
			}
			historyAdapter.notifyDataSetChanged();
		}
		mCityListView.setVisibility(View.GONE);
		layout_history.setVisibility(View.VISIBLE);
		
	}

	private void init(){
		
		img_del=findViewById(R.id.img_del);
		img_del.setVisibility(View.GONE);
		img_del.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				img_del.setVisibility(View.GONE);
				enter_city_name.setText("");
				mCityListView.setVisibility(View.GONE);
				layout_history.setVisibility(View.VISIBLE);
			}
		});
		
		mCityListView = (ListView) findViewById(R.id.lv_city);   
		mCityListView.setDividerHeight(0);
		adapter = new CityListAdapter(this,mCityNames,false);
		
		mCityListView.setAdapter(adapter);
		mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				CityInfo cityModel = mCityNames.get(pos);
				String cityName = cityModel.getcityName();
				setResult(RESULT_OK, getIntent().putExtra("cityName", cityName));
				finish();
				
			}
		});
		
		enter_city_name = (EditText)findViewById(R.id.auto_edit);
		enter_city_name.setHint("城市名、拼音首字母");
		enter_city_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean bRet = false;
				// Enter on a hardware keyboard arrives as IME_NULL; the soft keyboard's search key
				// arrives as IME_ACTION_SEARCH.
				if(actionId == EditorInfo.IME_NULL ||
					actionId == EditorInfo.IME_ACTION_SEARCH){
					doSearch();
					bRet = true;
				}
					
				return bRet;
			}
		});
		enter_city_name.addTextChangedListener(mTextWatcher);
		
		mSearchButton = findViewById(R.id.search_button);
		
		View search_cancel = findViewById(R.id.search_cancel);
		search_cancel.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			public void onClick(View v) {
				finish();				
			}
		});
		
	}

	@Override
	public void dispatchHandler(Message msg) {
		
	}

	@Override
	public void netErrorReLoad() {
		
	}

	@Override
	public void onMyRefresh() {
		
	}

	@Override
	public void onMyLoadMore() {
		
	}

	@Override
	public void onUserNeedLogout() {
		
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
		
	}

	private TextWatcher mTextWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Typing only switches between the history and the results; nothing is searched until
			// doSearch runs.
			if(enter_city_name.getText().toString().equals("")) {
				img_del.setVisibility(View.GONE);
				mCityListView.setVisibility(View.GONE);
				layout_history.setVisibility(View.VISIBLE);
			}else {
				img_del.setVisibility(View.VISIBLE);
				mCityListView.setVisibility(View.VISIBLE);
				layout_history.setVisibility(View.GONE);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			
		}
	};

	private void doSearch() {
		// An empty or all-blank query shows the hint as a toast and leaves both lists as they are.
		String content = enter_city_name.getText().toString().trim();
		if(content.length() < 1) {
			ToastUtil.showLongToast(CitySearchActivity.this, enter_city_name.getHint());
		}else{
			mCityListView.setVisibility(View.VISIBLE);
			layout_history.setVisibility(View.GONE);
			mCityNames.clear();
			mCityNames.addAll(getSelectCityNames(content));
			adapter.notifyDataSetChanged();
			saveHistory(content);
		}
	}

	/**
	 * A query that is already in the history leaves its order unchanged; a new query goes to the
	 * front. The list is saved with a trailing comma, so [b, a] is stored as "b,a,".
	 */
	private void saveHistory(String strContent) {
		int i ;
		boolean bAdd = true;
		for(i = 0;i < mCityHistory.size();i ++){
			if(mCityHistory.get(i).getcityName().equals(strContent)){
				bAdd = false;
				break;
			}
		}
		if(bAdd){
			// At most 10 entries are held: the oldest is dropped to make room for a new query.
			if(mCityHistory.size() == 10){
				mCityHistory.remove(mCityHistory.size() - 1);
			}
			mCityHistory.add(0,new CityInfo("","",strContent,"",""));
		}
		String strSave = "";
		for(i = 0;i < mCityHistory.size();i ++){
			strSave = strSave + mCityHistory.get(i).getcityName() + ",";
		}
		PreferenceHelper.setCitySearchHistory(CitySearchActivity.this,strSave);
		historyAdapter.notifyDataSetChanged();
		
	}

	
	private ArrayList<CityInfo> getSelectCityNames(String con) {
		ArrayList<CityInfo> names = new ArrayList<CityInfo>();
		
		for (CityInfo m : GlobalParams.g_cityList) {
			// The test is a case-sensitive substring match; for example, "bj" matches any city
			// whose getJianPing() value contains "bj".
			if (m.getJianPing().contains(con) || m.getQuanPing().contains(con) || m.getcityName().contains(con)) {
				names.add(m);
			}
		}
		return names;
	}
	
}

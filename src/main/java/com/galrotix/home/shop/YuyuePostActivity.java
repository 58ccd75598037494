/*
 * Collects a booking for a shop: a time picked in SelectTimeActivity, a name, a phone number, an
 * optional remark and a gender choice. The ShopInfo from the intent supplies the shop ID. The
 * action bar's submit label checks the fields in order and, if all pass, sends the booking through
 * Data2Server with this activity as listener. OnRunFinish stores the returned booking ID in
 * shopInfo and posts message 1, which dispatchHandler shows as a success toast before closing.
 */
package com.galrotix.home.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrotix.actionbar.YuyuePostActionBarActivity;
import com.galrotix.bean.ShopInfo;
import com.galrotix.regist.Checker;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

public class YuyuePostActivity extends YuyuePostActionBarActivity implements Data2Server.OnRunFinishListener{
	private ShopInfo shopInfo;

	private TextView textView_time;
	private EditText editText_phone;
	private TextView editText_name;
	private EditText editText_remark;
	
	//先生和女士的layout
	private View layout_female;
	private View layout_male;
	
	
	//当前选中的性别layout
	private View mCurrentSel = null;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuyue_post);
		setTitle(R.string.home_yuyue);

		// Must run before the submit handler can use shopInfo; throws if the intent carries no
		// extras.
		getShopInfo();
		
		textView_time = (TextView)findViewById(R.id.textView_time);
		this.editText_name = (TextView)findViewById(R.id.editText_name);
		editText_phone = (EditText)findViewById(R.id.editText_phone);
		this.editText_remark = (EditText)findViewById(R.id.editText_remark);
		layout_female = findViewById(R.id.layout_female);
		layout_male = findViewById(R.id.layout_male);
		
		layout_female.setOnClickListener(btnListener);
		layout_male.setOnClickListener(btnListener);
		
		LinearLayout layout_time = (LinearLayout)findViewById(R.id.linearLayout1);
		layout_time.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), SelectTimeActivity.class);
				// Request code 0; onActivityResult reads the chosen time from the reply.
				YuyuePostActivity.this.startActivityForResult(intent, 0);
			}
		});

		Button button_post = (Button)findViewById(R.id.button_post);
		button_post.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {

			}
		});

		TextView textView_ok = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.textView_ok);
		textView_ok.setText("提交");
		textView_ok.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// The time label still holding its prompt text means no time has been picked yet.
				if(textView_time.getText().toString().equals(getString(R.string.yuyue_select_time))){
					ToastUtil.showLongToast(v.getContext(), getString(R.string.yuyue_select_time));
				}
				else if(editText_name.getText().toString().equals("")){
					ToastUtil.showLongToast(v.getContext(), getString(R.string.yuyue_input_name));
				}
				else{
					String strPhone = editText_phone.getText().toString();
					// A phone that fails Checker.checkPhone stops the submit here, with no toast
					// from this method.
					if(Checker.checkPhone(strPhone, v.getContext())){
						String strTime = textView_time.getText().toString();
						// The current time and the chosen time are compared as strings, so both
						// formats must sort the same way time does; a chosen time already past is
						// refused.
						if(Common.getTimeNow().compareTo(Common.formatYuyueTime(strTime)) > 0){
							ToastUtil.showLongToast(v.getContext(), R.string.yuyue_time_pass);
						}else{
							Data2Server.doYuyue(getHandler(), v.getContext(), shopInfo.getID()
									, strPhone, textView_time.getText().toString(), editText_name.getText().toString(),
									getSexString(), editText_remark.getText().toString(),
									YuyuePostActivity.this);
						}
					}
				}
			}
		});
		
		// Selects female by default through the click listener, so mCurrentSel is set before any
		// submit.
		layout_female.performClick();
	}
	
	
	/**
	 * Returns the sex code sent with the booking: "F" for the female layout, "M" for anything
	 * else, including no selection.
	 */
	private String getSexString(){
		String strRet = "M";
		
		if(mCurrentSel != null){
			if(mCurrentSel.getId() == R.id.layout_female)
				strRet = "F";
		}
		
		return strRet;
	}
	/**
	 * Same choice as getSexString, as a display title.
	 */
	private String getSexToShow(){
		String strRet = "先生";
		if(mCurrentSel != null){
			if(mCurrentSel.getId() == R.id.layout_female)
				strRet = "女士";
		}
		
		return strRet;
	}
	
	@Override
	public void onMySaveInstanceState(Bundle outState) {
		
	}
	private void getShopInfo(){
		Intent intent = this.getIntent();
		shopInfo = (ShopInfo) intent.getExtras().getSerializable("shopInfo");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK (-1) is handled and the request code is ignored; the picked time string
		// is shown as is and later sent unchanged.
		switch(resultCode){
		case -1:
			Bundle extras = data.getExtras();  
			String strTime = extras.getString("time");
			textView_time.setText(strTime);
			break;
		}
		
	}
	
	
	/**
	 * Marks a gender layout as selected by disabling its children tagged "image" and "text" and
	 * re-enabling those of the previous layout. Both layouts must contain views with these tags.
	 * Clicking the selected layout again re-enables and then disables it, so it stays selected.
	 */
	private View.OnClickListener btnListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if(mCurrentSel != null){
				View image = mCurrentSel.findViewWithTag("image");
				image.setEnabled(true);
				View text = mCurrentSel.findViewWithTag("text");
				text.setEnabled(true);
			}
			
			View image = arg0.findViewWithTag("image");
			image.setEnabled(false);
			View text = arg0.findViewWithTag("text");
			text.setEnabled(false);
			
			mCurrentSel = arg0;

		}
	};
	

	/**
	 * On success the booking ID from the reply is kept in shopInfo and message 1 is posted;
	 * otherwise message 45 carries the error JSON.
	 */
	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		if(DataConvert.getSucessFlag(strRet)){
			shopInfo.strYuyueID = DataConvert.getYuyueId(strRet);
			Common.sendMessage(getHandler(), strRet, 1);
		}else{
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);	
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch(msg.what){
		// Successful booking: confirm it and close the form.
		case 1:
			ToastUtil.showLongToast(this, "预约成功");
			this.finish();
			break;
		}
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
		// Closes the form when the user must log out.
		this.finish();
	}
}

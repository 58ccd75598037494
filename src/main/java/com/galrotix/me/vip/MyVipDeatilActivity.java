/*
 * Shows the user's membership level and growth-point history. onCreate sets up the point list and
 * sends two server requests: code 0 for level info and code 126 for the point list.
 * OnDataFromServerFinish posts each reply to the activity's handler, where dispatchHandler parses
 * it. Level info drives setMyLevel, which fills in one level-specific layout. The point list
 * refills the list that the adapter shares with this activity. Tapping the tip text opens the
 * level explanation screen.
 */
package com.galrotix.me.vip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.MyPointInfo;
import com.galrotix.bean.MyVipInfo;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.widget.CircleImageView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class MyVipDeatilActivity extends BaseActionBarActivity implements
		DataFromServer.OnDataFromServerFinishListener, View.OnClickListener {

	private ListView listview_point;
	private MyVipPointDetailListAdapter myVipPointDetailListAdapter;
	private MyVipInfo myVipInfo;
	private TextView tv_tip;
	/**
	 * The adapter holds this same list instance, so it is only changed in place (clear and
	 * addAll), never reassigned, and the adapter sees each change.
	 */
	private List<MyPointInfo> myPointInfoList = new ArrayList<MyPointInfo>();
	/**
	 * Progress drawables and label colours, looked up with the same level index that chooses the
	 * stub in view_stub_level.
	 */
	private int progressbar_myvip[] = {R.drawable.progressbar_myvip,R.drawable.progressbar_myvip_2,R.drawable.progressbar_myvip_3,R.drawable.progressbar_myvip_4};
	private int progressbar_myvip_txt_color[] = {R.color.c_888888,R.color.c_4d9286,R.color.c_6f7c7c,R.color.c_d0952e};
	/**
	 * One stub per level, 0 to 4; setMyLevel inflates only the stub for the user's level.
	 */
	private int view_stub_level[] = {R.id.view_stub_level1,R.id.view_stub_level2,R.id.view_stub_level3,R.id.view_stub_level4,R.id.view_stub_level5};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myvip_detail);
		initAnimLoading();
		setTitle("我的会员");
		listview_point = (ListView) findViewById(R.id.listview_point);
		myVipPointDetailListAdapter = new MyVipPointDetailListAdapter(myPointInfoList,this);
		// The footer gets no data object and is not selectable, so taps on it do nothing.
		listview_point.addFooterView(getLayoutInflater().inflate(R.layout.myvip_point_detail_footview,null,false),null,false);
		listview_point.setAdapter(myVipPointDetailListAdapter);
		listview_point.setFocusable(false);//注意:去除焦点
		int index = 0;
		if(getIntent().hasExtra("myLevel")){
			index = getIntent().getIntExtra("myLevel", 0);//0-4 普通 青铜 白银 黄金 钻石
		}
		// Request codes 0 and 126 come back as msg.what in dispatchHandler.
		DataFromServer.getMyVipInfo(getCommonViewOpt(),0,getHandler(),this,this);
		DataFromServer.getMyVipPointList(getCommonViewOpt(), 126, getHandler(), this, this);
	}
	
	/**
	 * Appends ten sample entries dated 01/10 through 01/19, each worth +30.
	 */
	private void getTestData(){
		for(int i=0;i<10;i++){
			myPointInfoList.add(new MyPointInfo("01/1"+i,"+30"));
		}
	}
	
	/**
	 * Picks the level by substring match on the level name, testing the names in order; the first
	 * match wins, and a name that matches none leaves level at 0. It then inflates that level's
	 * stub and fills its avatar, progress bar, tip and boundary labels. A ViewStub replaces itself
	 * when inflated, so the stub lookup below finds it only the first time.
	 */
	private void setMyLevel(){
		if(myVipInfo==null){
			return;
		}
		int level = 0;//0-4 普通 青铜 白银 黄金 钻石
		if(myVipInfo.getVipLevel().contains("普通")){
			level = 0;
		} else if(myVipInfo.getVipLevel().contains("青铜")){
			level = 1;
		} else if(myVipInfo.getVipLevel().contains("白银")){
			level = 2;
		} else if(myVipInfo.getVipLevel().contains("黄金")){
			level = 3;
		} else if(myVipInfo.getVipLevel().contains("钻石")){
			level = 4;
		}
		ViewStub viewStub = (ViewStub) findViewById(view_stub_level[level]);
		View view = viewStub.inflate();
		
		CircleImageView img_user = (CircleImageView) view.findViewById(R.id.img_user);
		ImageLoader.getInstance().displayImage(AppUserInfo.getInstance().getImgUrl(), img_user);
		
		MyVipTextProgressBar myProgressBar = (MyVipTextProgressBar)view.findViewById(R.id.myProgressBar);
		if(myProgressBar!=null){
			// Progress runs from the current level's threshold to the next one. With level points
			// 100, next 300 and mine 160: max 200, pos 60, and 60*100/200 gives 30 percent, with
			// integer division truncating any fraction.
			int nLevelMax = myVipInfo.getNextVipLevelPoints() - myVipInfo.getVipLevelPoints();
			int nLevelPos = myVipInfo.getMyPoints() - myVipInfo.getVipLevelPoints();
			myProgressBar.setProgress(nLevelPos*100/nLevelMax);
			myProgressBar.setText(String.valueOf(myVipInfo.getMyPoints()));
			myProgressBar.setTextColor(getResources().getColor(progressbar_myvip_txt_color[level]));
			myProgressBar.setProgressDrawable(getResources().getDrawable(progressbar_myvip[level]));
		}
		tv_tip = (TextView)view.findViewById(R.id.tv_tip);
		tv_tip.setOnClickListener(this);
		// The top level has no next level, so it shows the current total in tv_tip5 instead of a
		// points-to-go message; tv_tip still opens the explanation screen.
		if(level == 4){
			TextView tv = (TextView)view.findViewById(R.id.tv_tip5);
			tv.setText("当前成长值"+String.valueOf(myVipInfo.getMyPoints()));
		} else {
			// Points still needed: with next 300 and mine 160, the tip reads 140 followed by the
			// next level's name.
			tv_tip.setText(String.format("还差%s成长值即可享受%s特权", String.valueOf(myVipInfo.getNextVipLevelPoints() - myVipInfo.getMyPoints()),myVipInfo.getNextVipLevel()));
		}
		
		// Each boundary label is filled only if the inflated layout contains it.
		TextView tv_left_name = (TextView)view.findViewById(R.id.tv_left_name);
		if(tv_left_name!=null)
			tv_left_name.setText(myVipInfo.getVipLevel());
		TextView tv_left_point = (TextView)view.findViewById(R.id.tv_left_point);
		if(tv_left_point!=null)
			tv_left_point.setText("成长值"+myVipInfo.getVipLevelPoints());
		
		TextView tv_right_name = (TextView)view.findViewById(R.id.tv_right_name);
		if(tv_right_name!=null)
			tv_right_name.setText(myVipInfo.getNextVipLevel());
		TextView tv_right_point = (TextView)view.findViewById(R.id.tv_right_point);
		if(tv_right_point!=null)
			tv_right_point.setText("成长值"+myVipInfo.getNextVipLevelPoints());
	}
	
	@Override
	public void netErrorReLoad() {
		// Re-sends only the level-info request (code 0), not the point list.
		DataFromServer.getMyVipInfo(getCommonViewOpt(),0,getHandler(),this,this);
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

	@Override
	public void dispatchHandler(Message msg) {
		// Replies arrive under their request code; any other code, including the error code 45, is
		// left unhandled here.
		switch (msg.what) {
		case 0:
			String strJson = msg.getData().getString("ret");
			// The message carries the full response, so the result part is extracted here before
			// parsing.
			myVipInfo = DataConvert.handlerJson(DataConvert.getResultJson(strJson), MyVipInfo.class);
			if(myVipInfo!=null){
				setMyLevel();//设置我的等级
			}
			break;
		case 126:
			String strJson1 = msg.getData().getString("ret");
			// Replaces the old entries rather than appending, so a repeated reply does not
			// duplicate rows.
			myPointInfoList.clear();
			myPointInfoList.addAll(DataConvert.jsonToArrayList(DataConvert.getResultJson(strJson1), MyPointInfo.class));
			myVipPointDetailListAdapter.notifyDataSetChanged();
			break;
		}

	}

	@Override
	public void dispatchBeforeFinish() {

	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// On success the raw response is posted under its own request code; on failure only the
		// error part is posted, under code 45.
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, nReqCode);
		} else {
			String errorJson = DataConvert.getErrorJson(strRet);
			Common.sendMessage(getHandler(), errorJson, 45);
		}

	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.tv_tip:
			Intent i = new Intent(this, MyVipLevelExplainActivity.class);
			startActivity(i);
			break;
		}
		
	}

}

/*
 * Lists the user's memberships with paged loading and swipe-to-cancel. onMyRefresh and
 * onMyLoadMore request page getCurrentPage() at 10 items each, and every successful reply reaches
 * dispatchHandler as code 1. Page 1 replaces the list, and a short page hides load-more. Swiping a
 * row reveals a cancel item, which sends a cancel request for that row; a successful reply (code
 * 60) removes the row recorded in delInfo.
 */
package com.galrotix.me.vip;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.Toast;

import com.galrotix.actionbar.GuanzhuActionBarActivity;
import com.galrotix.bean.VipInfo;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.widget.pullableview.PullableSwipeMenuListView;
import com.galrotix.widget.swipelistview.SwipeMenu;
import com.galrotix.widget.swipelistview.SwipeMenuCreator;
import com.galrotix.widget.swipelistview.SwipeMenuItem;
import com.galrotix.widget.swipelistview.SwipeMenuListView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class VipActivity extends GuanzhuActionBarActivity implements
		DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener {

	private PullableSwipeMenuListView lv_vip;
	private VipAdapter adapter;
	private List<VipInfo> mList = new ArrayList<VipInfo>();
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_swippullable_listview);
		setTitle(R.string.vip);
		initAnimLoading();
		init();
		onMyRefresh();
	}

	private void init() {
		lv_vip = (PullableSwipeMenuListView) findViewById(R.id.lv_main);
		// Enables pull-up so the list can load further pages.
		lv_vip.bCanPullUp = true;
		adapter = new VipAdapter(mList, this);
		lv_vip.setAdapter(adapter);
		initSwipeMenu();
		initRefreshLayout();
	}
	
	private void initSwipeMenu() {	
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
 
            @Override
            public void create(SwipeMenu menu) {
                // The menu item is a quarter of the screen width: a 1080-pixel-wide screen gives a
                // 270-pixel item.
                Display display = VipActivity.this.getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();  // 用于获取屏幕宽度
                display.getMetrics(outMetrics);
                int displayWidth = outMetrics.widthPixels;
        
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(R.color.red);
                // set item width
                deleteItem.setWidth(displayWidth/4);
                // set item title
                deleteItem.setTitle("取消会员");
                // set item title fontsize
                deleteItem.setTitleSize(16);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        lv_vip.setMenuCreator(creator);
        
        // step 2. listener item click event
        lv_vip.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
 
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Kept in a field because the cancel reply does not name the item; the code-60
                // branch removes this object.
                delInfo = mList.get(position);
				Data2Server.cancelVip(getHandler(), VipActivity.this, delInfo.getId(), VipActivity.this);
            }
        });
    }

	private VipInfo delInfo;
	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1:		
			String strRet = msg.getData().getString("ret");
			List<VipInfo> list = DataConvert.getVip(strRet);
			// Page 1 means a fresh load, so old rows are cleared first, and an empty first page
			// shows the no-membership message.
			if (getCurrentPage() == 1) {
				if(list.size() == 0){
					getRefreshLayout().showNoResult(true,"您还没有加入会员");
				}
				mList.clear();
			}
			// a page shorter than the page size means there is nothing more to load
			if (list.size() < 10) {
				getRefreshLayout().hideMore(true);
			} else {
				getRefreshLayout().hideMore(false);
			}
			mList.addAll(list);
			adapter.notifyDataSetChanged();
			break;
		case 60:		
			// Removes the first element equal to the remembered item.
			mList.remove(delInfo);
			adapter.notifyDataSetChanged();
			Toast.makeText(this, "取消成功", Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			// Every successful list reply is posted as 1, whatever the request code; failures post
			// only the error part under 45.
			Common.sendMessage(getHandler(), strRet, 1);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet),
					45);
		}
	}

	@Override
	public String getTag() {
		return "huiyuan";
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		if (DataConvert.getSucessFlag(strRet)) {
			// Cancel results are posted as 60 so that dispatchHandler can tell them apart from
			// list pages.
			Common.sendMessage(getHandler(), strRet, 60);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet),
					45);
		}
	}

	@Override
	public void netErrorReLoad() {

	}

	@Override
	public void onMyRefresh() {
		DataFromServer.getVip(getHandler(), this, getCurrentPage(),
				10, this);
	}

	@Override
	public void onMyLoadMore() {
		DataFromServer.getVip(getHandler(), this, getCurrentPage(),
				10, this);
	}

	@Override
	public void onUserNeedLogout() {
		// When logout is needed, the user is sent to the home screen.
		Common.gotoHome(this);
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}
}

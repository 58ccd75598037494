/*
 * Lists the user's past skin checks page by page and returns the user's choice to the calling
 * screen. Fetch replies arrive in OnDataFromServerFinish and delete replies in OnRunFinish. Both
 * post a message to the base handler, and dispatchHandler then updates the shared list that the
 * adapter displays directly. Tapping a row puts a window of up to four records, as JSON, and the
 * tapped record's slot in that window into the result, then finishes. Deleting a row sets a
 * similar result but keeps the screen open, and deleting every row sets a bPageAllDel flag
 * instead.
 */
package com.galrotix.cloud.dermal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.DermalSkinInfo;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.ResourceUtils;
import com.galrotix.util.ToastUtil;
import com.galrotix.widget.stickyHeaderListView.StickyListHeadersListView;
import com.galrotix.widget.swipelistview.SwipeMenu;
import com.galrotix.widget.swipelistview.SwipeMenuCreator;
import com.galrotix.widget.swipelistview.SwipeMenuItem;
import com.galrotix.widget.swipelistview.SwipeMenuListView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class DermalCheckHistoryActivity extends BaseActionBarActivity
		implements DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener {
    private StickyListHeadersListView lv_main;
    private DermalCheckHistoryAdapter mAdapter;
    private List<DermalSkinInfo> mList = new ArrayList<>();
    /**
     * Row picked from the swipe menu, kept so that the delete-success message knows which record
     * to drop.
     */
    private DermalSkinInfo delInfo;

	//四条数据用于显示在结果页面
	private int selIndex = 0;
	/**
	 * Window of up to four consecutive records returned to the caller. selIndex is the tapped
	 * record's slot within this window.
	 */
	private List<DermalSkinInfo> m4List = new ArrayList<>();

	//用于判断是否删除到剩下0条
	private boolean bPageAllDel = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dermal_history);

		setTitle("历史记录");
		initAnimLoading();
		initRefreshLayout();
		init();
		initSwipeMenu();
		onMyRefresh();
	}

	private void init() {
		lv_main = (StickyListHeadersListView) findViewById(R.id.lv_main);
		// Pull-up loading stays on until a page comes back with fewer than ten records.
		lv_main.bCanPullUp = true;
		mAdapter = new DermalCheckHistoryAdapter(this, mList);
		lv_main.setAdapter(mAdapter);

		lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				get_4ShowData(position);
				get_selIndex(mList.get(position).getId());

				Intent i = new Intent();
				i.putExtra("m4ListJson", convertToListJson(m4List));
				i.putExtra("selIndex", selIndex);
				setResult(Activity.RESULT_OK, i);
				finish();
			}
		});
	}

	private String convertToListJson(List<DermalSkinInfo> list) {
		return new Gson().toJson(list);
	}

	/**
	 * Takes four consecutive records starting at the tapped row and shifts the window back so it
	 * never runs past the end. With 10 records, position 3 gives rows 3 to 6. Position 8 gives
	 * rows 6 to 9, because 10 minus 8 is 2, which is at most 4. With 4 or fewer records the whole
	 * list is taken.
	 */
	private void get_4ShowData(int position) {
    	m4List.clear();
		int size = mList.size();

		if (size <= 4) {
			m4List.addAll(mList);
		} else {
			if (size - position <= 4) {
				m4List.add(mList.get(size - 4));
				m4List.add(mList.get(size - 3));
				m4List.add(mList.get(size - 2));
				m4List.add(mList.get(size - 1));
			} else {
				m4List.add(mList.get(position));
				m4List.add(mList.get(position + 1));
				m4List.add(mList.get(position + 2));
				m4List.add(mList.get(position + 3));
			}
		}
	}

	/**
	 * Sets selIndex to the window slot whose id matches. If none matches, the previous value
	 * stays, and if several match, the last one wins. Position 8 of 10 falls in slot 2 of the
	 * window 6 to 9.
	 */
	private void get_selIndex(String sel_id) {
    	for (int i=0; i<m4List.size(); i++) {
    		if (m4List.get(i).getId().equals(sel_id)) {
				selIndex = i;
			}
		}
	}

	private void initSwipeMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(R.color.c_ff6256);
				// set item width
				int w = Common.dip2px(menu.getContext(),
						(int)ResourceUtils.getXmlDef(menu.getContext(),R.dimen.px110));
				deleteItem.setWidth(w);
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize((int) ResourceUtils.getXmlDef(
						menu.getContext(), R.dimen.font30));
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		lv_main.setMenuCreator(creator);

		// listen for menu item click event
		lv_main.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				delInfo = mList.get(position);
				Data2Server.deleteDermalSkin(getHandler(),
						DermalCheckHistoryActivity.this, delInfo.getId(),
						DermalCheckHistoryActivity.this);
			}
		});
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
		case 1: {
			String strData = msg.getData().getString("ret");
			List<DermalSkinInfo> list = DataConvert.getDermalInfoList(strData);
			// Page 1 is a fresh load, so earlier rows are dropped before the new page is added. An
			// empty first page shows the no-data notice.
			if (getCurrentPage() == 1) {
				mList.clear();
				if (list.size() == 0) {
					getRefreshLayout().showNoResult(true,"暂无数据");
				}
			}

			// A page shorter than ten records is taken as the last one, so the load-more footer is
			// hidden and pull-up is switched off.
			if (list.size() < 10) {
				getRefreshLayout().hideMore(true);
				lv_main.bCanPullUp = false;
			} else {
				getRefreshLayout().hideMore(false);
				lv_main.bCanPullUp = true;
			}
			mList.addAll(list);
			mAdapter.notifyDataSetChanged();
		}
			break;
		case 82: // delete
			// delInfo is the same instance that was taken from mList, so List.remove finds it.
			mList.remove(delInfo);
			mAdapter.notifyDataSetChanged();

			if (mList.size() == 0) {
				//如果删除到0条
				bPageAllDel = true;
				Intent i = new Intent();
				i.putExtra("bPageAllDel", bPageAllDel);
				setResult(Activity.RESULT_OK, i);
			} else {
				//删除后重新取前四条数据用于显示
				get_4ShowData(0);
				get_selIndex(mList.get(0).getId());
				Intent i = new Intent();
				i.putExtra("m4ListJson", convertToListJson(m4List));
				i.putExtra("selIndex", selIndex);
				setResult(Activity.RESULT_OK, i);
			}
			ToastUtil.showLongToast(this, "删除成功");
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets the all-deleted result before the default handling closes the
		// activity, because the result must be in place before the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dispatchBeforeFinish();
		}
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onMyRefresh() {
		DataFromServer.getDermalSkinHistory(1, getCommonViewOpt(), getHandler(),
				this, getCurrentPage(), DermalCheckHistoryActivity.this);
	}

	@Override
	public void onMyLoadMore() {
		DataFromServer.getDermalSkinHistory(1, getCommonViewOpt(), getHandler(),
				this, getCurrentPage(), DermalCheckHistoryActivity.this);
	}

	@Override
    public void onUserNeedLogout() {
		Common.gotoHome(this);
    }

	@Override
	public void netErrorReLoad() {
	}

    @Override
	public void onMySaveInstanceState(Bundle outState) {

	}

	@Override
	public void dispatchBeforeFinish() {
		// This replaces the result only when every record was deleted, using RESULT_CANCELED and
		// the launching intent with bPageAllDel added. Otherwise the last result set in
		// dispatchHandler stands.
		if (bPageAllDel) {
			Bundle b = new Bundle();
			b.putBoolean("bPageAllDel",bPageAllDel);
			setResult(Activity.RESULT_CANCELED,getIntent().putExtras(b));
		}
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// A successful reply posts only its result part as message 1. A failure posts the error
		// part as message 45.
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet),
					1);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet),
					45);
		}
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		// Message 82 carries the whole reply string, because the delete branch needs only the
		// success signal.
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet,
					82);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet),
					45);
		}
	}
}

/*
 * Runs the message center, with four tabs over a ViewPager: system messages, shop messages,
 * consultations and comment replies. A row of four text tabs and the pager are kept in step,
 * because a tab click moves the pager and a page change clicks the matching tab. A static, shared
 * database is opened before the fragments need it. While the screen is registered, a
 * NEW_MSG_ACTION broadcast with type "shop" or "comment" reloads the second or the fourth page.
 * The static isForeground flag is true only between onResume and onPause.
 */
package com.galrotix.home.msgNotify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.home.msgNotify.chartBox.CharBoxListFragment;
import com.galrotix.home.msgNotify.commentReply.CommentReplyListFragment;
import com.galrotix.search.BaseListFragment;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：四个页签——系统消息、商家消息（MsgListFragment，读本地消息库）、咨询（CharBoxListFragment）、
 * 评论回复（CommentReplyListFragment）.
 * 在前台时（isForeground）MainActivity 收到新的商家消息或评论回复后存库并发 com.trt.c.NEW_MSG_ACTION
 * 广播（type 为 shop 或 comment），这里收到后重新读对应页签.
 */
public class MessageListActivity extends BaseActionBarActivity {
	/**
	 * The broadcast sender must use this exact action for MsgReceiver to receive anything.
	 */
	public static final String NEW_MSG_ACTION = "com.trt.c.NEW_MSG_ACTION";

	/** 界面在前台时为 true，MainActivity 据此决定是否发新消息广播 */
	public static boolean isForeground = false;

	/**
	 * 系统消息和商家消息共用的本地库，所有实例共享；closeMessageDB 关闭后可再次打开.
	 */
	private static MessageListDB msgDB = null;

	/**
	 * Returns the current instance without creating one. It is null before the first
	 * getMessageDB(Context) and after closeMessageDB.
	 */
	public static MessageListDB getMessageDB() {
		return msgDB;
	}

	/**
	 * Creates the database lazily. The context is used only at creation; later calls return the
	 * existing instance whatever context they pass.
	 */
	public static MessageListDB getMessageDB(Context c) {
		if (msgDB == null)
			msgDB = new MessageListDB(c);
		return msgDB;
	}

	/**
	 * Closes and nulls the instance, so the next getMessageDB(Context) opens a fresh one.
	 */
	public static void closeMessageDB() {
		if (msgDB != null) {
			msgDB.close();
			msgDB = null;
		}
	}

	private ViewPager mPager;
	private ArrayList<BaseListFragment> fragmentList;
	/**
	 * The order must match the pager pages, from index 0 (system) to index 3 (comment replies).
	 */
	private List<TextView> listTextView = new ArrayList<TextView>();
	/**
	 * Holds the tab that is currently disabled as selected. The next tab click re-enables it.
	 */
	private View currentSelView;
	private MsgReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 页签里的 MsgListFragment 用不带参数的 getMessageDB，所以先打开
		getMessageDB(getApplicationContext());

		setContentView(R.layout.activity_message_list);
		setTitle(R.string.msg_title);

		// Must run before InitViewPager. The page listener and the restore below both index into
		// listTextView, and the tab clicks call mPager.
		InitTextView();
		InitViewPager();

		int nCurrentIndex = 0;
		if (savedInstanceState != null) {
			// Restores the tab saved by onMySaveInstanceState, for example 2 when the user was on
			// consultations.
			nCurrentIndex = savedInstanceState.getInt("nCurrentIndex");
		}
		mPager.setCurrentItem(nCurrentIndex);
		// The click handler is what applies the highlight, the colours and the disabled state, so
		// a programmatic click is needed on first show as well.
		listTextView.get(nCurrentIndex).performClick();

		mReceiver = new MsgReceiver();
		// Registered here and unregistered in onDestroy, so reloads can happen even while the
		// screen is paused.
		registerReceiver(mReceiver, new IntentFilter(NEW_MSG_ACTION));
	}

	private BaseListFragment newMsgListFragment(boolean bFromSys) {
		MsgListFragment frag = new MsgListFragment();
		Bundle bundle = new Bundle();
		// Set to true for the system-message page and false for the shop-message page. The two
		// pages differ only in this flag.
		bundle.putBoolean("bFromSys", bFromSys);
		frag.setArguments(bundle);
		return frag;
	}

	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		fragmentList = new ArrayList<BaseListFragment>();
		// This order fixes the indices MsgReceiver relies on: 1 for shop messages and 3 for
		// comment replies.
		fragmentList.add(newMsgListFragment(true));
		fragmentList.add(newMsgListFragment(false));
		fragmentList.add(new CharBoxListFragment());
		fragmentList.add(new CommentReplyListFragment());

		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// A swipe selects the matching tab. The tab's handler then calls setCurrentItem
				// with the same index, which leaves the pager where it is.
				listTextView.get(position).performClick();
			}
		});
		// 四页都留在内存里，切换页签时不重新加载
		mPager.setOffscreenPageLimit(fragmentList.size());
	}

	private void InitTextView() {
		listTextView.add((TextView) findViewById(R.id.tv_sys));
		listTextView.add((TextView) findViewById(R.id.tv_shop));
		listTextView.add((TextView) findViewById(R.id.tv_chat));
		listTextView.add((TextView) findViewById(R.id.tv_comment));
		for (int i = 0; i < listTextView.size(); i++) {
			final int index = i;
			listTextView.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A disabled view ignores touches, so tapping the tab that is already selected
					// does nothing until another tab becomes selected.
					if (currentSelView != null) {
						currentSelView.setEnabled(true);
					}
					v.setEnabled(false);
					currentSelView = v;
					for (int j = 0; j < listTextView.size(); j++) {
						// Recolours all four tabs on every click: the chosen index gets the
						// highlight colour, the rest the grey.
						listTextView.get(j).setTextColor(ContextCompat.getColor(v.getContext(),
								j == index ? R.color.c_ea4c89 : R.color.c_b9b9b9));
					}
					mPager.setCurrentItem(index);
				}
			});
		}
	}

	/**
	 * 新消息已由 MainActivity 存入本地库：商家消息重读第 2 页签，评论回复重读第 4 页签.
	 */
	private class MsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any type other than "shop" or "comment", including a missing one, is ignored.
			String type = intent.getStringExtra("type");
			if ("shop".equals(type)) {
				fragmentList.get(1).getDataFromServer();
			} else if ("comment".equals(type)) {
				fragmentList.get(3).getDataFromServer();
			}
		}
	}

	public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
		private List<BaseListFragment> mListViews;

		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseListFragment> fragmentList) {
			super(fm);
			mListViews = fragmentList;
		}

		@Override
		public Fragment getItem(int arg0) {
			return mListViews.get(arg0);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// After a state restore, FragmentStatePagerAdapter can return a restored fragment
			// instead of the one from getItem. Writing it back keeps fragmentList pointing at the
			// live pages that MsgReceiver reloads.
			Object obj = super.instantiateItem(container, position);
			mListViews.set(position, (BaseListFragment) obj);
			return obj;
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
	}

	@Override
	protected void onPause() {
		// Cleared before the base onPause, so no code sees the screen as foreground during pause.
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public void dispatchHandler(Message msg) {

	}

	@Override
	public void dispatchBeforeFinish() {

	}

	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onMyLoadMore() {

	}

	@Override
	public void netErrorReLoad() {

	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
		// Saves the current page for the restore in onCreate.
		outState.putInt("nCurrentIndex", mPager.getCurrentItem());
	}

	@Override
	public void onUserNeedLogout() {
		finish();
	}
}

/*
 * Shows two review lists in a swipeable pager under a row of two tab labels, and keeps the labels,
 * their underline views and the visible page in step. The labels and underline views sit in
 * parallel lists indexed by tab, so index i of each list belongs to page i. A tab click highlights
 * its label and underline and moves the pager. A swipe fires onPageSelected, which calls
 * performClick on the matching label, so both routes share one selection path. onCreate must build
 * the tab lists before the pager, because the page listener and the first click on tab 0 index
 * into them.
 */
package com.galrotix.me.dianping;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.search.BaseListFragment;
import com.galrotix.widget.MyViewPager;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class MyDianPingActivity extends BaseActionBarActivity {

	public static View mSearchButtoon;
	public ListView mAutoListView;

	private List<TextView> listTextView = new ArrayList<TextView>();
	private List<View> listSplitView = new ArrayList<View>();

	/**
	 * Holds the selected label, which stays disabled so touches on it do nothing until another tab
	 * is chosen.
	 */
	private View currentSelView;

	private MyViewPager mPager;//页卡内容
	private ArrayList<BaseListFragment> fragmentList;// Tab页面列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_dianping);
		setTitle(R.string.my_dianping);

		InitTextView();
		InitViewPager();
		this.mPager.setPagingEnabled(true);
		mPager.setCurrentItem(0);  
		this.listTextView.get(0).performClick();
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		public MyOnClickListener(int i)
		{
			index = i;
		}

		@Override
		public void onClick(View v) {
			// The first click only records and disables the label; later clicks re-enable the old
			// label before disabling the new one. A repeated performClick on the same label skips
			// both branches but still repaints the tabs and sets the page.
			if (currentSelView == null) {
				currentSelView = v;
				v.setEnabled(false);
			} else if(currentSelView != v){
				currentSelView.setEnabled(true);
				v.setEnabled(false);
				currentSelView = v;
			}

			for (int i = 0; i < listSplitView.size(); i++) {
				if (i == index) {
					listSplitView.get(i).setEnabled(true);
					listTextView.get(i).setTextColor(ContextCompat.getColor(v.getContext(), R.color.c_ea4c89));
				}
				else {
					listSplitView.get(i).setEnabled(false);
					listTextView.get(i).setTextColor(ContextCompat.getColor(v.getContext(), R.color.c_b9b9b9));
				}
			}
			// When this runs from onPageSelected it targets the page already shown, and the pager
			// does not report a selection for its current page again, so the two listeners do not
			// loop.
			mPager.setCurrentItem(index); //  点击tab 切换 页面
		}
	}

	/**
	 * Fragment列表适配器
	 */
	public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Shares the activity's fragment list, so position i returns entry i of that list.
		 */
		private List<BaseListFragment> mListViews;

		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseListFragment> fragmentList) {
			super(fm);
			mListViews = fragmentList;// 在初始化函数中，将待切换的页卡集合赋给mListViews;
		}

		@Override
		public Fragment getItem(int position) {
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}
	}
	/** 
	 * 页卡切换监听
	 */  
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Forwards a page selection to the matching tab label's click, like the listener set
			// in InitViewPager but without the height reset.
			listTextView.get(arg0).performClick();
		}
	}


	/**
	 * Index 2 builds the Weixun list with no arguments; any other index builds the review list and
	 * passes the index as "nType". InitViewPager uses 1 and 2, so page 0 is the type-1 list and
	 * page 1 the Weixun list.
	 */
	private Fragment newFragment(int nIndex)
	{
		Fragment frag = null;
		Bundle bundle = null;
		if (nIndex == 2) {
			frag = new DianPingWeixunListFragment();
		}
		else {
			frag = new DianPingListFragment();
			bundle = new Bundle();
			bundle.putInt("nType", nIndex);
			frag.setArguments(bundle);
		}

		return frag;
	}

	private void InitViewPager() {
		mPager = (MyViewPager) findViewById(R.id.vPager);  
		fragmentList = new ArrayList<BaseListFragment>();  

		BaseListFragment firstFragment = (BaseListFragment)newFragment(1);
		BaseListFragment secondFragment = (BaseListFragment)newFragment(2);

		fragmentList.add(firstFragment);
		fragmentList.add(secondFragment);

		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		mPager.setCurrentItem(0);  
		// Resizes the pager to the chosen child before syncing the tab, so the pager's height
		// follows the page's content.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int position) {
				resetViewPagerHeight(position);
				listTextView.get(position).performClick();
			}
		});
	}


	/**
	 * Measures the pager child at the given index with a 0 spec, which equals
	 * MeasureSpec.UNSPECIFIED, so it reports its natural height; that height is then applied to
	 * the pager. The cast needs the pager's parent to be a LinearLayout, and with no child at that
	 * index the height is left as it is.
	 */
	public void resetViewPagerHeight(int position)
	{
		View child = mPager.getChildAt(position);
		if(child != null) {
			child.measure(0, 0);
			int h = child.getMeasuredHeight();
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPager.getLayoutParams();
			params.height = h;
			mPager.setLayoutParams(params);
		}
	}


	/**
	 * Both lists must keep the same length and order, since the click loop walks the underline
	 * list and reads the label list at the same index.
	 */
	private void InitTextView() {
		listTextView.add((TextView) findViewById(R.id.tv_shop));
		listTextView.add((TextView) findViewById(R.id.tv_weixun));

		listSplitView.add(findViewById(R.id.textView1));
		listSplitView.add(findViewById(R.id.textView2));

		for (int i = 0; i < this.listTextView.size(); i++)
		{
			this.listTextView.get(i).setOnClickListener(new MyOnClickListener(i));
		}
	}


	/**
	 * The base activity's reload, message, logout, state, refresh, paging and finish hooks need no
	 * work in this activity.
	 */
	@Override
	public void netErrorReLoad() {

	}

	@Override
	public void dispatchHandler(Message msg) {
	}



	@Override
	public void onUserNeedLogout() {

	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}



	@Override
	public void onMyRefresh() {

	}



	@Override
	public void onMyLoadMore() {

	}

	@Override
	public void dispatchBeforeFinish() {

	}

}

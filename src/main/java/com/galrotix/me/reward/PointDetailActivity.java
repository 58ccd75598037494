/*
 * Builds the points-detail screen. Two header values come from static fields of PointDetailInfo,
 * and two tab layouts, each with a split line, are collected in matching order. initViewPage
 * inflates a ListView page bound to useableAdapter. The ViewPager itself is given a single
 * PointDetailListFragment through MyFragmentPagerAdapter, and that fragment requests and shows the
 * point data on its own. onCreate then performs a click on the first tab layout.
 */
package com.galrotix.me.reward;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.PointDetailInfo;
import com.galrotix.me.guanzhu.MyFragmentPagerAdapter;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class PointDetailActivity extends BaseActionBarActivity {

	private ViewPager vp;
	/**
	 * Tab layouts, filled by InitTextView in the order usable, used.
	 */
	private List<View> listLayoutView = new ArrayList<View>();
	/**
	 * Split lines under the tabs, in the same order as listLayoutView.
	 */
	private List<View> listSplitView = new ArrayList<View>();

	private ArrayList<View> views = new ArrayList<View>();
	private ArrayList<ListView> listViews = new ArrayList<ListView>();

	private List<PointDetailInfo> useablePointList = new ArrayList<PointDetailInfo>();
	private List<PointDetailInfo> usedPointList = new ArrayList<PointDetailInfo>();;
	private PointDetailListAdapter useableAdapter;
	private PointDetailListAdapter usedAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jifen_deatil);
		setTitle(R.string.my_point_detail);

		// InitTextView must run first because it fills listLayoutView, which is indexed below.
		InitTextView();
		initViewPage();

		int nIndex = 0;
		// Performs a click on the first tab layout, the usable one.
		listLayoutView.get(nIndex).performClick();
	}

	@SuppressLint("InflateParams")
	private void initViewPage() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent, so the root's layout parameters are not applied.
		views.add(inflater
				.inflate(R.layout.activity_product_sharelist, null));
		ListView listViewUsable = (ListView) views.get(0).findViewById(
				R.id.lv_main);
		useableAdapter = new PointDetailListAdapter(useablePointList, this, true);
		listViewUsable.setAdapter(useableAdapter);
		listViews.add(listViewUsable);

		vp = (ViewPager) findViewById(R.id.vPager);
		// One fragment page, which owns its own list and adapter and loads its data itself.
		fragmentList = new ArrayList<Fragment>();
		Fragment firstFragment = new PointDetailListFragment();
		fragmentList.add(firstFragment);
		vp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragmentList));
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
		});
	}

	private ArrayList<Fragment> fragmentList;

	/**
	 * Pages are existing View objects from the given list. instantiateItem adds the view at a
	 * position to the container and returns that view as the page key. isViewFromObject compares
	 * by identity, and destroyItem removes the same view.
	 */
	class PagerAdapterType extends PagerAdapter {
		private List<View> views;

		public PagerAdapterType(List<View> views) {

			this.views = views;
		}

		@Override
		public int getCount() {

			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			View view = views.get(position);
			container.removeView(view);
		}
	}

	/**
	 * Moves the pager to the page index given at construction.
	 */
	public class TitleClickListener implements View.OnClickListener {
		private int index = 0;

		public TitleClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			vp.setCurrentItem(index);
		}
	}

	/**
	 * The header values are read from static fields of PointDetailInfo, so they show whatever was
	 * stored there when the screen opens.
	 */
	private void InitTextView() {

		((TextView) findViewById(R.id.textView_usable)).setText(PointDetailInfo.sumPoints);
		((TextView) findViewById(R.id.textView_used)).setText(PointDetailInfo.lastedMonthPoints);

		// Tab order here sets the indexes used in onCreate: 0 is usable, 1 is used.
		listLayoutView.add(findViewById(R.id.layout_usable));
		listLayoutView.add(findViewById(R.id.layout_used));

		listSplitView.add(findViewById(R.id.textView_line_usable));
		listSplitView.add(findViewById(R.id.textView_line_used));

		for (int i = 0; i < listLayoutView.size(); i++) {
		}

	}

	@Override
	public void dispatchHandler(Message msg) {
	}

	@Override
	public void dispatchBeforeFinish() {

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

}

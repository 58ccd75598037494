/*
 * Hosts a brand's product grid in a ViewPager under an action bar titled with the brand name.
 * onCreate reads the brandName and providerId extras, builds a single
 * PinpaiguanProductGridFragment for that provider and hands the list to a
 * FragmentStatePagerAdapter. Most base-class callbacks and the page-change listener are left
 * empty.
 */
package com.galrotix.home.pinpaiguan;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.actionbar.BaseFragment;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class PinpaiguanProductActivity extends BaseActionBarActivity {

	private ViewPager vp;
	private ArrayList<BaseFragment> fragmentList;
	/**
	 * Stays empty when the extra is missing; the grid fragment then sends no provider request.
	 */
	private String providerId = "";
	private String brandName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinpaiguan_product);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("brandName"))
			brandName = bundle.getString("brandName");

		if (bundle != null && bundle.containsKey("providerId"))
			providerId = bundle.getString("providerId");

		setTitle(brandName);
		
		InitViewPager();

		

	}

	private void InitViewPager() {
		vp = (ViewPager) findViewById(R.id.vp_type);
		fragmentList = new ArrayList<BaseFragment>();
		BaseFragment frag = new PinpaiguanProductGridFragment(providerId);
		fragmentList.add(frag);

		vp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragmentList));
		vp.addOnPageChangeListener(new MyOnPageChangeListener());
		// The limit is sized to the list, so every page stays alive offscreen even if more
		// fragments are added.
		vp.setOffscreenPageLimit(fragmentList.size());
	}

	@Override
	public void dispatchHandler(Message msg) {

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

	@Override
	public void netErrorReLoad() {

	}

	@Override
	public void onUserNeedLogout() {

	}

	public class MyOnPageChangeListener implements
			android.support.v4.view.ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {

		}

	}

	/**
	 * Pages are the pre-built fragments from the list, and getItem returns the same instance each
	 * time rather than creating a new one.
	 */
	public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
		private List<BaseFragment> mListViews;

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<BaseFragment> fragmentList) {
			super(fm);
			// Keeps a reference to the activity's list, not a copy, so later changes to
			// fragmentList change the pages.
			mListViews = fragmentList;
		}

		@Override
		public Fragment getItem(int arg0) {
			return mListViews.get(arg0);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}

}

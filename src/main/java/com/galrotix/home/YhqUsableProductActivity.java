/*
 * Shows the products a coupon can be used on, in a ViewPager holding a single
 * PinpaiguanProductGridFragment built with true and the coupon id. onCreate reads couponId from
 * the intent extras and builds the pager. The adapter serves pages straight from fragmentList. The
 * handler, reload and refresh hooks do nothing.
 */
package com.galrotix.home;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.actionbar.BaseFragment;
import com.galrotix.home.pinpaiguan.PinpaiguanProductGridFragment;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class YhqUsableProductActivity extends BaseActionBarActivity {

	private ViewPager vp;
	private ArrayList<BaseFragment> fragmentList;
	private String couponId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinpaiguan_product);
		setTitle(R.string.usable_product);
		// The intent must carry extras; a missing couponId leaves null here, which is passed on to
		// the fragment.
		couponId = getIntent().getExtras().getString("couponId");
		InitViewPager();
	}

	private void InitViewPager() {
		vp = (ViewPager) findViewById(R.id.vp_type);
		fragmentList = new ArrayList<>();
		BaseFragment frag = new PinpaiguanProductGridFragment(true, couponId);
		fragmentList.add(frag);

		vp.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		vp.addOnPageChangeListener(new MyOnPageChangeListener());
		// The offscreen limit equals the page count, here 1, so the page is kept while hidden.
		vp.setOffscreenPageLimit(fragmentList.size());

	}

	/**
	 * 适配器
	 *
	 */
	public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
		private List<BaseFragment> mListViews;

		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragmentList) {
			super(fm);
			// The adapter keeps the caller's list itself, so pages follow any later change to
			// fragmentList.
			mListViews = fragmentList;//构造方法，参数是我们的页卡，这样比较方便。
		}

		@Override
		public Fragment getItem(int arg0) {
			// The same pre-built fragment instance is returned for a position each time.
			return mListViews.get(arg0);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}
	}

	/**
	 * 页卡切换监听
	 *
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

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
	public void onMySaveInstanceState(Bundle outState) {

	}

	@Override
	public void dispatchBeforeFinish() {

	}

	@Override
	public void onUserNeedLogout() {
	}

}

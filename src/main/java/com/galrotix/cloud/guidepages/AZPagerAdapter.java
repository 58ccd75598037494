/*
 * Pages a fixed list of prebuilt views, adding each one to the ViewPager when it is shown and
 * removing it when it is dropped.
 */
package com.galrotix.cloud.guidepages;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页的 ViewPager 适配器：每页就是列表中对应位置的 View，页面本身不再新建。
 */
public class AZPagerAdapter extends PagerAdapter {
	private List<View> views;

	public AZPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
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
		// Removes the view by position from the same list, so the list must not change while the
		// pager is using it.
		container.removeView(views.get(position));
	}
}

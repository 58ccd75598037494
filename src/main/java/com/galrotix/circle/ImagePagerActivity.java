/*
 * Full-screen pager over a list of image URLs copied from the launching intent. The start page
 * comes from the intent, or from saved state after recreation, and every page change rewrites the
 * position text. Each page is a new PhotoView that Universal-Image-Loader fills, and a single tap
 * on it finishes the Activity.
 */
package com.galrotix.circle;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.util.DisplayImageOptionsMgr;
import com.trt.c.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 查看大图：全屏左右翻页浏览一组图片，可双指或双击缩放，单击关闭。
 * Extras: "image_urls" (ArrayList&lt;String&gt;, the image URIs) and "image_index" (int, the page to
 * open at); the top line shows "page/total".
 */
public class ImagePagerActivity extends Activity {
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	private static final String STATE_POSITION = "STATE_POSITION";

	private ViewPager mPager;
	private TextView indicator;
	private ArrayList<String> urls = new ArrayList<String>();
	private int pagerPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);

		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		// A missing list leaves urls empty rather than null, so the adapter's count is 0.
		ArrayList<String> list = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		if (list != null) {
			urls.addAll(list);
		}
		// 旋转屏幕等重建时回到原来的那一页
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION, pagerPosition);
		}

		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(new ImagePagerAdapter());
		indicator = (TextView) findViewById(R.id.indicator);

		// The listener fires only when the selected page changes, so opening at page 0 relies on
		// the direct updateIndicator call below.
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator(position);
			}
		});
		mPager.setCurrentItem(pagerPosition);
		updateIndicator(mPager.getCurrentItem());
	}

	private void updateIndicator(int position) {
		// Shows a 1-based page number: position 2 in a list of 5 passes 3 and 5 to the format
		// string.
		indicator.setText(getString(R.string.viewpager_indicator, position + 1, urls.size()));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the page so that onCreate prefers it over the intent's index after recreation.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new view is made per page; destroyItem removes it from the container, and the
			// returned view doubles as the page key checked in isViewFromObject.
			PhotoView photoView = new PhotoView(container.getContext());
			// 单击图片关闭
			photoView.setOnViewTapListener(new PhotoView.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					finish();
				}
			});
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			ImageLoader.getInstance().displayImage(urls.get(position), photoView, DisplayImageOptionsMgr.getDefaultOptions());
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}

/*
 * Feeds a fixed list of prebuilt page views to a ViewPager. Each view is added to the container
 * when the pager asks for it and removed when it is paged out, and the view itself is the key
 * object. The start button on the final page leaves the guide for MainActivity.
 */
package com.galrotix;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.trt.c.R;

import java.util.List;

/**
 * 引导页的 ViewPager 适配器：每页一个 View；最后一页的“立即体验”按钮进入主界面并关闭引导页。
 */
public class GuideViewPagerAdapter extends PagerAdapter {
	private List<View> views;
	private Activity activity;

	public GuideViewPagerAdapter(List<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;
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
		container.addView(view, 0);

		// 只有最后一页显示进入按钮
		View btnStart = view.findViewById(R.id.btn_guide_start);
		// Every page layout must contain btn_guide_start, since it is used without a null check;
		// with three views, only position 2 shows the button.
		if (position == views.size() - 1) {
			btnStart.setVisibility(View.VISIBLE);
			btnStart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goHome();
				}
			});
		} else {
			btnStart.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	private void goHome() {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}

/*
 * Shows four swipeable guide pages with a row of dots that marks the current page. Each page is
 * inflated from the same layout, and its picture is loaded by a background task rather than set
 * directly. The dot images are taken from an existing LinearLayout, one child per page, and
 * onPageSelected keeps exactly one dot in the selected state.
 */
package com.galrotix;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrotix.actionbar.BaseFragmentActivity;
import com.galrotix.util.BitmapResWorkerTask;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class GuidetActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener{
	private ViewPager vpGuide;
	private List<View> views = new ArrayList<View>();
	private GuideViewPagerAdapter vpAdapter;

	/**
	 * Filled by initDots, one dot per page, so it must run after initViews has added the pages.
	 */
	private ImageView[] dots;
	/**
	 * Index of the dot currently shown as selected.
	 */
	private int currentIndex = 0;
	
	public void loadBitmap(int nRes, ImageView imageView) {
		final BitmapResWorkerTask task = new BitmapResWorkerTask(imageView);
		task.execute(nRes,500,500);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_guide_start);
		initViews();
		initDots();
	}
	
	/**
	 * The layout must contain at least as many ImageView children in the dots row as there are
	 * pages, because the children are read by index.
	 */
	private void initDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		dots = new ImageView[views.size()];
		
		for (int i = 0; i < views.size(); i++) {
			//获取LinearLayout中的图片
			dots[i] = (ImageView)ll.getChildAt(i);
			dots[i].setImageResource(R.mipmap.guide_dot_unsel);
		}
		
		currentIndex = 0;
		dots[currentIndex].setImageResource(R.mipmap.guide_dot_sel);
	}
	
	/**
	 * Turns on the new dot and then turns off the old one. With four pages, selecting page 2 from
	 * 0 marks dot 2, clears dot 0 and stores 2; a position of 4, or the current position again,
	 * changes nothing.
	 */
	private void setCurrentDot(int position) {
		if (position < 0 || position >  views.size() - 1 || currentIndex == position)
			return;

		dots[position].setImageResource(R.mipmap.guide_dot_sel);
		dots[currentIndex].setImageResource(R.mipmap.guide_dot_unsel);

		currentIndex = position;
	}
	
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		
		// The four pages share one layout and differ only in the image loaded into each.
		views.add(inflater.inflate(R.layout.layout_guide_end, null));
		views.add(inflater.inflate(R.layout.layout_guide_end, null));
		views.add(inflater.inflate(R.layout.layout_guide_end, null));
		views.add(inflater.inflate(R.layout.layout_guide_end, null));

		// Each picture is handed to a BitmapResWorkerTask along with the values 500 and 500, so it
		// appears once the task completes.
		loadBitmap(R.mipmap.guide01, (ImageView) views.get(0).findViewById(R.id.img_guide));
		loadBitmap(R.mipmap.guide02, (ImageView) views.get(1).findViewById(R.id.img_guide));
		loadBitmap(R.mipmap.guide03, (ImageView) views.get(2).findViewById(R.id.img_guide));
		loadBitmap(R.mipmap.guide04, (ImageView) views.get(3).findViewById(R.id.img_guide));

		vpAdapter = new GuideViewPagerAdapter(views, this);

		vpGuide = (ViewPager) findViewById(R.id.viewpager);
		vpGuide.setAdapter(vpAdapter);
		vpGuide.setOnPageChangeListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Back is swallowed, so leaving this screen is not possible with the Back key.
			return true;// 直接不响应返回键，开屏时
		}else 
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		setCurrentDot(position);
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
	public void dispatchHandler(Message msg) {

	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}

	@Override
	public void onUserNeedLogout() {

	}
}

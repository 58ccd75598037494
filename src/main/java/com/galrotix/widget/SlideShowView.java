/*
 * Shows a horizontally paged carousel of ad images with a row of indicator dots, and opens a
 * screen chosen by the ad's type when an image is tapped. Callers pass the ads to setADInfoList,
 * which clears the built views, then call startPlay. startPlay builds one image view and one dot
 * per ad, hands them to the pager adapter and, when bAutoPlay is set, posts a runnable that
 * advances the page after each ad's show time. The page-change listener keeps currentItem and the
 * dot highlight in step with the pager, and tracks a dragging flag read through getBeChanging.
 * Detaching the view from its window stops playback and resets to the first page.
 */
package com.galrotix.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.advertisement.advertisementUrl;
import com.galrotix.bean.ADInfo;
import com.galrotix.bean.WebDocumentInfo;
import com.galrotix.circle.ImagePagerActivity;
import com.galrotix.circle.WebWeixunDetailActivity;
import com.galrotix.home.ProductDetailActivity;
import com.galrotix.hospital.HospitalActivity;
import com.galrotix.util.Common;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class SlideShowView extends FrameLayout {

	/**
	 * Shared loader singleton; each page's image is fetched by URL when the adapter instantiates
	 * that page.
	 */
	private ImageLoader	imageLoader = ImageLoader.getInstance();

	/**
	 * Built in ad order, so index i is both pager position i and adInfoList index i; the adapter's
	 * page count is this list's size.
	 */
	private List<ImageView>  imageViewsList;
	private List<View> dotViewsList;

	private ViewPager viewPager;
	private MyPagerAdapter mAdapter;
	/**
	 * Index of the shown page, shared by the auto-advance runnable, the page listener and the dot
	 * highlighting.
	 */
	private int currentItem = 0;
	/**
	 * When false, startPlay schedules no auto-advance and setDotViewsState leaves the dots without
	 * a background.
	 */
	public boolean bAutoPlay=true;

	/**
	 * Dot size and dot spacing, given in dp here and converted to pixels once in the constructor.
	 */
	private int nPx12	= 4;
	private int nPx20	= 7;

	private ScheduledExecutorService scheduledExecutorService;
 	ScheduledFuture future;

 	/**
 	 * Held by reference, not copied, so later changes to the caller's list show up in click
 	 * handling and show times.
 	 */
 	private List<ADInfo> adInfoList;

	/**
	 * A null list is ignored; a new list only clears the old views, and startPlay must run
	 * afterwards to build the new pages.
	 */
	public void setADInfoList(List<ADInfo> data){
		if (null!=data){
			adInfoList=data;
			resetData();
		}
	}

	/**
	 * The context field is set before initView because initView inflates the layout with it.
	 */
	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		imageViewsList = new ArrayList<ImageView>();
		dotViewsList = new ArrayList<View>();
		this.context=context;
		nPx12		= Common.dip2px(context, nPx12);
		nPx20		= Common.dip2px(context, nPx20);
		initView();
	}

	/**
	 * The chained constructor has already inflated the layout, so this second initView call finds
	 * viewPager set and does nothing.
	 */
	public SlideShowView(Context context) {
		this(context, null);
		initView();
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView();
	}
	private Context context;

	private Handler handler	= new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			viewPager.setCurrentItem(currentItem);
			currentItem++;
		}
	};
	/**
	 * Advances one page and reschedules itself with the new ad's show time in seconds. Example
	 * with 3 ads: currentItem 2 becomes 3 % 3 = 0, the first page is shown, and the next step
	 * waits adInfoList.get(0).getShowTimes() * 1000 ms.
	 */
	Runnable runnable = new Runnable()
	{
		public void run()
		{
			try {
				currentItem++;
				// With no pages the modulo throws; the catch swallows it and nothing is reposted,
				// so the loop ends.
				currentItem = currentItem % imageViewsList.size();
				viewPager.setCurrentItem(currentItem);
				// Removing the pending copy first keeps only one scheduled advance on the handler.
				handler.removeCallbacks(this);
				// each ad stays on screen for its own number of seconds
				handler.postDelayed(this, adInfoList.get(currentItem).getShowTimes() * 1000);
			} catch (Exception e) {
			}
		}
	} ;

	/**
	 * initUI appends to the view lists, which only resetData clears, so each startPlay is expected
	 * to follow setADInfoList.
	 */
	public void startPlay(){
		initUI(context);
		if(adInfoList == null  || adInfoList.size() == 0)
			return;
		viewPager.setCurrentItem(currentItem);
		if (bAutoPlay){
			// The first wait uses the first ad's show time, since playback starts on page 0 after
			// a reset.
			handler.postDelayed(runnable, adInfoList.get(0).getShowTimes() * 1000);
		}

		setDotViewsState();
	}

	/**
	 * Highlights the dot at currentItem and dims all the others.
	 */
	private void setDotViewsState() {
		if (bAutoPlay) {
			for (int i = 0; i < dotViewsList.size(); i++) {
				if (i == currentItem) {
					dotViewsList.get(currentItem).setBackgroundResource(R.mipmap.dot_focus);
				} else {
					dotViewsList.get(i).setBackgroundResource(R.mipmap.dot_blur);
				}
			}
		}
	}


	/**
	 * Cancels the pending advance and returns to page 0; the view lists are kept.
	 */
	public void stopPlay(){
		handler.removeCallbacks(runnable);
		currentItem = 0;
		destoryBitmaps();
	}

	/**
	 * Old dot views stay in the layout until initUI removes them.
	 */
	private void resetData(){
		currentItem = 0;
		if(imageViewsList != null){
			imageViewsList.clear();
		}
		if(dotViewsList != null){
			dotViewsList.clear();
		}
	}

	/**
	 * Wraps currentItem into range while holding the pager's lock, then sends an empty message;
	 * handleMessage shows that page and increments the index.
	 */
	private class SlideShowTask implements Runnable {
		public void run() {
			synchronized (viewPager) {
				currentItem = currentItem % imageViewsList.size();
				handler.obtainMessage().sendToTarget();
			}
		}

	}

	/**
	 * Builds one image view and one indicator dot per ad.
	 */
	private void initUI(Context context) {
		// With no ads the method returns before touching the layout, so any previous dots stay
		// visible.
		if(adInfoList == null  || adInfoList.size() == 0)
			return;
		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		// Dots are added again on every build, so the old ones are removed first.
		dotLayout.removeAllViews();

		for (int i = 0; i < adInfoList.size(); i++) {
			ImageView view =  new ImageView(context);
			view.setTag(adInfoList.get(i));
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViewsList.add(view);

			ImageView dotView =  new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(nPx12, nPx12);
			params.leftMargin	= nPx20;
			dotLayout.addView(dotView, params);
			dotViewsList.add(dotView);
		}

		// initView has normally created the pager already; this branch only runs if it has not.
		if(viewPager == null){
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);
		mAdapter = new MyPagerAdapter();
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		}
		// Together with getItemPosition returning POSITION_NONE, this makes the pager drop and
		// rebuild every page from the new lists.
		mAdapter.notifyDataSetChanged();
	}
	/**
	 * Makes sure the layout is inflated before the pager is returned.
	 */
	public ViewPager getViewPager(){
		initView();
		return viewPager;
	}

	/**
	 * Inflates the slideshow layout into this frame once; the layout must contain viewPager and
	 * dotLayout.
	 */
	private void initView(){
		if(viewPager == null){
			LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
			viewPager = (ViewPager) findViewById(R.id.viewPager);
			viewPager.setFocusable(true);
			mAdapter = new MyPagerAdapter();
			viewPager.setAdapter(mAdapter);
			viewPager.addOnPageChangeListener(new MyPageChangeListener());
		}

	}
	/**
	 * Wraps around at either end when the user drags past the first or last page.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Set true on settling and false on dragging, so at idle it tells whether the last gesture
		 * ended without a settle.
		 */
		boolean isAutoPlay = false;

		/**
		 * The states match ViewPager's scroll constants: 1 dragging, 2 settling, 0 idle; bChanging
		 * is true only while a drag is in progress.
		 */
		public void onPageScrollStateChanged(int arg0) {
			switch (arg0) {
			case 1:// dragging
				isAutoPlay = false;
				bChanging=true;
				break;
			case 2:// settling

				isAutoPlay = true;
				bChanging = false;
				break;
			case 0:// idle

				// Wraps around only when idle follows a drag directly: with 4 pages, ending on
				// index 3 jumps to 0, and ending on index 0 jumps to 3.
				if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isAutoPlay) {
					viewPager.setCurrentItem(0);
				}
				else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
					viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
				}
				bChanging = false;
				break;
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@SuppressWarnings("deprecation")
		public void onPageSelected(int pos) {
			currentItem = pos;
			setDotViewsState();
		}

	}

	/**
	 * Serves the prebuilt image views from imageViewsList as pages.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		private Context context;

		public void destroyItem(View container, int position, Object object) {

			((ViewPager) container).removeView((View) object);
		}

		/**
		 * Relies on the context captured in instantiateItem, so it needs at least one page to have
		 * been instantiated.
		 */
		protected void imageBrower(int position, ArrayList<String> urls2) {
			Intent intent = new Intent(context, ImagePagerActivity.class);
			intent.putExtra("image_urls", urls2);
			intent.putExtra("image_index", position);
			context.startActivity(intent);
		}


		@Override
		public int getItemPosition(Object object) {
			// Reports every page as changed, so notifyDataSetChanged rebuilds all pages.
			return POSITION_NONE;
		}

		/**
		 * Position indexes both imageViewsList and adInfoList, so the two lists must have the same
		 * length.
		 */
		public Object instantiateItem(View container, final int position) {
			context		= container.getContext();
			ImageView	imageView = imageViewsList.get(position) ;
			imageLoader.displayImage(((ADInfo)imageView.getTag()).getImgUrl(),imageView);
			((ImageView) imageViewsList.get(position)).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ADInfo adInfo = adInfoList.get(position);
					// Type 1 opens the web ad with advert style "1", type 2 a web document for the
					// ad's URL, 3 a product and 4 a hospital, both by commodityId; type 5 and any
					// other value do nothing.
					switch (adInfo.getType()){
						case 1://web advertisement
							Intent intent = new Intent(v.getContext(), advertisementUrl.class);
							adInfo.setAdvertStyle("1");
							intent.putExtra("ADInfo",adInfo);
							context.startActivity(intent);
							break;
						case 2://WebDocument
							WebDocumentInfo webDocumentInfo = new WebDocumentInfo("\u4ecb\u7ecd",adInfo.getUrl());
							intent = new Intent(v.getContext(), WebWeixunDetailActivity.class);
							intent.putExtra("webDocumentInfo",webDocumentInfo);
							context.startActivity(intent);
							break;
						case 3://product detail
							intent = new Intent(v.getContext(), ProductDetailActivity.class);
							intent.putExtra("commodityId",adInfo.getCommodityId());
							context.startActivity(intent);
							break;
						case 4://hospital
							intent = new Intent(v.getContext(), HospitalActivity.class);
							intent.putExtra("commodityId",adInfo.getCommodityId());
							context.startActivity(intent);
							break;
						case 5:

							break;
					}
				}
			});

			((ViewPager) container).addView(imageViewsList.get(position));
			return imageViewsList.get(position);
		}

		public int getCount() {
			return imageViewsList.size();
		}

		/**
		 * Each page object is the image view itself, so identity comparison is enough.
		 */
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public void finishUpdate(View arg0) {
		}

		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View arg0) {

		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

	}
	/**
	 * Lets callers check whether the user is dragging the carousel at the moment.
	 */
	public boolean getBeChanging(){
		return bChanging;
	}
	private boolean bChanging = false;
	

	/**
	 * Clears each drawable's callback so it no longer points at its image view; the bitmaps
	 * themselves are not recycled.
	 */
	private void destoryBitmaps() {

		for (int i = 0; i < imageViewsList.size(); i++) {
			ImageView imageView = imageViewsList.get(i);
			Drawable drawable = imageView.getDrawable();
			if (drawable != null) {
				drawable.setCallback(null);
			}
		}
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		// Stopping here cancels pending handler posts once the view leaves its window.
		stopPlay();
	}

}

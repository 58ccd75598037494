/*
 * setViewPager registers pageListener and builds one equal-width TextView per adapter page. While
 * the pager scrolls, onPageScrolled stores the page index and fraction and scrolls the strip, and
 * onDraw then interpolates the underline between that tab and the next. onPageSelected recolours
 * the tabs. The tab count is fixed when setViewPager runs, so a change in the adapter's pages
 * needs another setViewPager call.
 */
package com.galrotix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tab titles for a ViewPager (the titles are the adapter's page titles), with a line under
 * the selected tab that follows the pager as it scrolls. Tapping a tab moves the pager there only
 * after setbClickEnable(true).
 */
public class PagerSlidingTabStripEx extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;

	private int tabCount;
	/**
	 * currentPosition and currentPositionOffset follow the scroll (the page at the left edge and
	 * the fraction toward the next) and place the underline. selectedPosition is the settled page
	 * and sets the text colour, so the two differ mid-swipe.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	private int selectedPosition = 0;

	private int textColor = 0xFF666666;
	private int selTextColor = 0xFFEA4C89;
	private int indicatorHeight;
	private int tabPadding;
	private float textSize = 14;

	private boolean bClickEnable = false;

	private Paint rectPaint;

	private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			// Skips scrolling for a page that has no tab yet, for example before setViewPager has
			// built the tabs.
			if (tabsContainer.getChildCount() > position) {
				// The fraction times the tab's width gives a pixel offset, so the strip moves
				// along with the swipe.
				scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			}
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			updateTabStyles();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	public PagerSlidingTabStripEx(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStripEx(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStripEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// fillViewport stretches tabsContainer to the view's width so the weighted tabs share that
		// width.
		setFillViewport(true);
		// Ensures onDraw runs, which is where the underline is drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		// Converts 2 dp and 12 dp to pixels; at density 3 they become 6 px and 36 px.
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Tab taps switch pages only when enabled (off by default).
	 */
	public void setbClickEnable(boolean bEnable) {
		bClickEnable = bEnable;
	}

	/**
	 * Colours of the selected tab's text (and its underline) and of the other tabs' text, as
	 * colour resource ids; 0 keeps the current colour.
	 */
	public void setTabSelTextColor(int selColorResId, int colorResId) {
		if (selColorResId != 0)
			selTextColor = ContextCompat.getColor(getContext(), selColorResId);
		if (colorResId != 0)
			textColor = ContextCompat.getColor(getContext(), colorResId);
		updateTabStyles();
		invalidate();
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Removing the listener first means a repeated setViewPager on the same pager does not
		// register it twice.
		pager.removeOnPageChangeListener(pageListener);
		pager.addOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// The pager must already have an adapter at this point.
		tabCount = adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTextTab(i, title == null ? "" : title.toString());
		}
		// Both positions start at the pager's current page, so the colours and the underline match
		// before any scroll.
		currentPosition = selectedPosition = pager.getCurrentItem();
		currentPositionOffset = 0f;
		updateTabStyles();
	}

	private void addTextTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bClickEnable && pager != null)
					pager.setCurrentItem(position);
			}
		});
		// 平分宽度
		tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
	}

	/**
	 * Only the text colour changes here; the selected tab uses the same colour as the underline.
	 */
	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			View v = tabsContainer.getChildAt(i);
			if (v instanceof TextView) {
				((TextView) v).setTextColor(i == selectedPosition ? selTextColor : textColor);
			}
		}
	}

	private void scrollToChild(int position, int offset) {
		if (tabCount == 0)
			return;
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0) {
			// Centres the tab in the view: with a 1080 px strip and a 200 px tab at left 800,
			// scrollX is 800 - (540 - 100) = 360. The first tab with no offset scrolls to its own
			// left edge.
			newScrollX -= getWidth() / 2 - tabsContainer.getChildAt(position).getWidth() / 2;
		}
		scrollTo(newScrollX, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0 || tabsContainer.getChildCount() <= currentPosition)
			return;

		final int height = getHeight();

		// 下划线跟随滑动：在当前页和下一页之间插值
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// For example, offset 0.25 between tabs spanning [0,100] and [100,200] gives an underline
		// from 25 to 125.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}

		rectPaint.setColor(selTextColor);
		// The underline is inset by tabPadding at both ends and fills the bottom indicatorHeight
		// pixels.
		canvas.drawRect(lineLeft + tabPadding, height - indicatorHeight, lineRight - tabPadding, height, rectPaint);
	}
}

/*
 * Holds the two pages from setSnapPages as children, each exactly the layout's size, stacked
 * vertically, and shows one by setting scrollY to 0 or to the height. onInterceptTouchEvent
 * records the down position. On a move, checkDrag takes the gesture only when the current page is
 * at the edge that faces the other page. onTouchEvent then moves scrollY within [0, height]. On
 * release, snap chooses the target page by SNAP_RATIO and starts the Scroller. computeScroll then
 * animates the scroll, pins it to the page and reports the direction. The bSnapping flag is shared
 * by snap, checkDrag, onLayout and computeScroll.
 */
package com.galrotix.productnew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two full-height pages stacked vertically. Dragging up at the bottom of the first page pulls the
 * second one in, dragging down at the top of the second page pulls the first back; on release it
 * snaps to whichever page is past the threshold and reports the change to the PageSnapedListener
 * (1: now on the second page, -1: back on the first, 0: stayed).
 */
public class McoySnapPageLayout extends ViewGroup {

	/**
	 * checkDrag uses isAtBottom of the first page and isAtTop of the second to decide whether a
	 * vertical drag belongs to this layout.
	 */
	public interface McoySnapPage {
		/** the page's view */
		View getRootView();

		/** true if the page is scrolled to its top */
		boolean isAtTop();

		/** true if the page is scrolled to its bottom */
		boolean isAtBottom();
	}

	public interface PageSnapedListener {
		/**
		 * Receives FLIP_DIRECTION_DOWN, FLIP_DIRECTION_UP or FLIP_DIRECTION_CUR once per completed
		 * snap.
		 */
		void onSnapedCompleted(int derection);
	}

	private static final int FLIP_DIRECTION_CUR = 0;
	private static final int FLIP_DIRECTION_UP = -1;
	private static final int FLIP_DIRECTION_DOWN = 1;
	/** 拖过页高的这一比例就翻页 */
	private static final float SNAP_RATIO = 0.2f;

	private McoySnapPage mPageTop;
	private McoySnapPage mPageBottom;
	private PageSnapedListener mPageSnapedListener;

	/**
	 * The page index, 0 or 1, which is also the child index and the multiple of the height used
	 * for scrollY.
	 */
	private int mCurrentPage = 0;
	/**
	 * Set by snap and delivered by computeScroll when the animation ends.
	 */
	private int mPendingDirection = FLIP_DIRECTION_CUR;
	/**
	 * True from snap until computeScroll finishes; while it is set, onLayout does not reposition
	 * the scroll, so a relayout cannot jump mid-animation.
	 */
	private boolean bSnapping = false;

	private Scroller mScroller;
	private int mTouchSlop;
	/**
	 * mDownY is the gesture start, used for the slop test; mLastY is the previous move, used for
	 * incremental scrolling.
	 */
	private float mDownY;
	private float mLastY;
	private boolean bDragging = false;

	public McoySnapPageLayout(Context context) {
		this(context, null);
	}

	public McoySnapPageLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public McoySnapPageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPageSnapListener(PageSnapedListener listener) {
		mPageSnapedListener = listener;
	}

	public void setSnapPages(McoySnapPage pageTop, McoySnapPage pageBottom) {
		mPageTop = pageTop;
		mPageBottom = pageBottom;
		// Earlier children are removed. The top page is added before the bottom page so that child
		// index equals page index.
		removeAllViews();
		addPage(pageTop);
		addPage(pageBottom);
		mCurrentPage = 0;
		scrollTo(0, 0);
	}

	private void addPage(McoySnapPage page) {
		View v = page.getRootView();
		// The view is detached from any existing parent first, because addView rejects a view that
		// already has one.
		if (v.getParent() instanceof ViewGroup)
			((ViewGroup) v.getParent()).removeView(v);
		addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Both children are forced to exactly the size offered to this layout, whatever their
			// own layout params say.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = getHeight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i is placed at top i*height. With height 1600, page 0 spans 0 to 1600 and page
			// 1 spans 1600 to 3200.
			child.layout(0, i * height, child.getMeasuredWidth(), i * height + child.getMeasuredHeight());
		}
		// After a size change the scroll is re-aligned to the current page. For example, a height
		// change from 1600 to 1800 on page 1 gives scrollY 1800.
		if (changed && !bSnapping)
			scrollTo(0, mCurrentPage * height);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Without both pages the layout never takes a gesture from its children.
		if (mPageTop == null || mPageBottom == null)
			return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = ev.getY();
			bDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Once this returns true, the rest of the gesture goes to onTouchEvent.
			return checkDrag(ev);
		}
		return false;
	}

	/**
	 * 第一页到底后上拉，或第二页到顶后下拉，开始拖动
	 */
	private boolean checkDrag(MotionEvent ev) {
		// Once a drag has started it stays active until up or cancel clear it.
		if (bDragging)
			return true;
		float dy = ev.getY() - mDownY;
		// A negative dy means the finger moved up. With a slop of 16, moving up 20px on page 0
		// while the first page is at its bottom starts a drag, and 10px does not.
		if (mCurrentPage == 0 && dy < -mTouchSlop && mPageTop.isAtBottom()) {
			bDragging = true;
		} else if (mCurrentPage == 1 && dy > mTouchSlop && mPageBottom.isAtTop()) {
			bDragging = true;
		}
		if (bDragging) {
			// A running snap is stopped so the finger takes over, and clearing bSnapping stops
			// computeScroll from reporting that interrupted snap. Resetting mLastY keeps the slop
			// distance out of the first scroll step.
			mScroller.forceFinished(true);
			bSnapping = false;
			mLastY = ev.getY();
		}
		return bDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = ev.getY();
			bDragging = false;
			// Returning true on down is what lets this view receive the following moves, and it
			// does so only when both pages are set.
			return mPageTop != null && mPageBottom != null;
		case MotionEvent.ACTION_MOVE: {
			if (!checkDrag(ev))
				break;
			float y = ev.getY();
			// A finger moving up makes y smaller, which raises scrollY and pulls the second page
			// in.
			int scrollY = getScrollY() + (int) (mLastY - y);
			// 只在两页之间移动
			scrollY = Math.max(0, Math.min(scrollY, getHeight()));
			// For example, with height 1600 and scrollY 1590, a 30px upward move gives 1620, which
			// is clamped to 1600.
			scrollTo(0, scrollY);
			mLastY = y;
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (bDragging) {
				bDragging = false;
				snap();
			}
			break;
		}
		// Every event reaching this method is reported as consumed.
		return true;
	}

	/**
	 * 松手后滚到目标页
	 */
	private void snap() {
		int height = getHeight();
		int scrollY = getScrollY();
		int targetPage = mCurrentPage;
		// With height 1600 and SNAP_RATIO 0.2, page 0 flips once scrollY exceeds 320, and page 1
		// returns once scrollY drops below 1280.
		if (mCurrentPage == 0 && scrollY > height * SNAP_RATIO)
			targetPage = 1;
		else if (mCurrentPage == 1 && scrollY < height * (1 - SNAP_RATIO))
			targetPage = 0;

		if (targetPage == mCurrentPage)
			mPendingDirection = FLIP_DIRECTION_CUR;
		else
			mPendingDirection = targetPage == 1 ? FLIP_DIRECTION_DOWN : FLIP_DIRECTION_UP;
		// The page index changes when the animation starts, not when it ends.
		mCurrentPage = targetPage;

		bSnapping = true;
		// Animates from the current scroll to the page over 300 ms. For example, scrollY 500 with
		// target 1600 gives dy 1100.
		mScroller.startScroll(0, scrollY, 0, targetPage * height - scrollY, 300);
		// The redraw calls computeScroll, which drives the animation frame by frame.
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(0, mScroller.getCurrY());
			postInvalidate();
		} else if (bSnapping) {
			bSnapping = false;
			scrollTo(0, mCurrentPage * getHeight());
			if (mPageSnapedListener != null)
				mPageSnapedListener.onSnapedCompleted(mPendingDirection);
		}
	}
}

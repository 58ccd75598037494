/*
 * Holds up to three children: an optional header laid out at the top, the content view, and a
 * horizontal LinearLayout of buttons built from a SwipeMenu. mOffset, clamped to 0..total item
 * width, shifts content and menu left together in positionChildren. The list drives it directly
 * through setOffset while dragging, or through smoothOpen and smoothClose. Those run a 250ms
 * Scroller, and computeScroll turns each frame of it into a setOffset call. Button clicks report
 * this row and the item index to the listener given at construction.
 */
package com.galrotix.widget.swipelistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * One row of a SwipeMenuListView: the adapter's row view, with the row's menu buttons lying to
 * its right. Swiping moves both left by the offset (0 closed, menu width open). An optional header
 * on top (used by the sticky-header list) stays in place.
 */
public class SwipeMenuLayout extends ViewGroup {

	interface OnMenuButtonClickListener {
		void onMenuButtonClick(SwipeMenuLayout layout, int index);
	}

	private View mHeaderView;
	private View mContentView;
	private LinearLayout mMenuView;
	private SwipeMenu mMenu;
	private OnMenuButtonClickListener mListener;

	/**
	 * Set by the owning list through the package-private setter.
	 */
	private int mPosition;
	/**
	 * Px the content is shifted left: 0 when closed, the full menu width when open.
	 */
	private int mOffset = 0;
	/**
	 * Target of the last open or close call; it is set when the animation starts, not when it
	 * ends.
	 */
	private boolean bOpen = false;
	private Scroller mScroller;

	public SwipeMenuLayout(Context context, View contentView, OnMenuButtonClickListener listener) {
		super(context);
		mListener = listener;
		mScroller = new Scroller(context);
		mMenuView = new LinearLayout(context);
		mMenuView.setOrientation(LinearLayout.HORIZONTAL);
		addView(mMenuView);
		setContentView(contentView);
	}

	public View getContentView() {
		return mContentView;
	}

	public void setContentView(View contentView) {
		// The old content is removed first, so only one content view is ever a child.
		if (mContentView != null)
			removeView(mContentView);
		mContentView = contentView;
		addView(contentView);
	}

	public View getHeaderView() {
		return mHeaderView;
	}

	public void setHeaderView(View headerView) {
		// Passing the current header again returns early instead of removing and re-adding it.
		if (mHeaderView == headerView)
			return;
		if (mHeaderView != null)
			removeView(mHeaderView);
		mHeaderView = headerView;
		if (headerView != null) {
			// A reused header may still be attached to another row; addView would throw for a view
			// that already has a parent.
			if (headerView.getParent() instanceof ViewGroup)
				((ViewGroup) headerView.getParent()).removeView(headerView);
			addView(headerView);
		}
	}

	public SwipeMenu getMenu() {
		return mMenu;
	}

	public void setMenu(SwipeMenu menu) {
		mMenu = menu;
		mMenuView.removeAllViews();
		// Each item becomes a centred TextView with the item's px width and the row's height. The
		// final copy of the index lets each click report its own item.
		for (int i = 0; i < menu.getMenuItems().size(); i++) {
			final int index = i;
			SwipeMenuItem item = menu.getMenuItems().get(i);
			TextView button = new TextView(getContext());
			button.setGravity(Gravity.CENTER);
			button.setText(item.getTitle());
			// A size of 0 or less keeps the TextView's default text size.
			if (item.getTitleSize() > 0)
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			button.setTextColor(item.getTitleColor());
			button.setBackground(item.getBackground());
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null)
						mListener.onMenuButtonClick(SwipeMenuLayout.this, index);
				}
			});
			mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
		}
		requestLayout();
	}

	public int getMenuWidth() {
		// This is the sum of the item widths, recomputed on every call; it is 0 without a menu.
		if (mMenu == null)
			return 0;
		int w = 0;
		for (SwipeMenuItem item : mMenu.getMenuItems())
			w += item.getWidth();
		return w;
	}

	public int getPosition() {
		return mPosition;
	}

	void setPosition(int position) {
		mPosition = position;
	}

	public int getOffset() {
		return mOffset;
	}

	void setOffset(int offset) {
		// Clamped to the menu width: with a 240px menu, 300 becomes 240 and -10 becomes 0.
		mOffset = Math.max(0, Math.min(offset, getMenuWidth()));
		positionChildren();
		invalidate();
	}

	public boolean isOpen() {
		return bOpen;
	}

	/** true if x (in the list's coordinates) falls on the visible part of the menu */
	boolean isInMenu(float x) {
		// x is converted to row coordinates; the visible menu is the rightmost mOffset px.
		// Example: width 720 and offset 200 match x − left ≥ 520.
		return mOffset > 0 && x - getLeft() >= getWidth() - mOffset;
	}

	void smoothOpen() {
		bOpen = true;
		// Cutting off a running animation lets the new one start from the offset reached so far.
		mScroller.forceFinished(true);
		mScroller.startScroll(mOffset, 0, getMenuWidth() - mOffset, 0, 250);
		invalidate();
	}

	void smoothClose() {
		bOpen = false;
		mScroller.forceFinished(true);
		mScroller.startScroll(mOffset, 0, -mOffset, 0, 250);
		invalidate();
	}

	void closeNow() {
		bOpen = false;
		mScroller.forceFinished(true);
		setOffset(0);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Each frame applies the Scroller's current x as the offset; postInvalidate keeps
			// frames coming until it finishes.
			setOffset(mScroller.getCurrX());
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Header and content get the exact row width, unless the width is unspecified; then the
		// content's own measured width is used.
		int contentWidthSpec = widthMeasureSpec;
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED)
			contentWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);

		int headerHeight = 0;
		if (mHeaderView != null && mHeaderView.getVisibility() != GONE) {
			LayoutParams lp = mHeaderView.getLayoutParams();
			// The header's height is unconstrained and follows its layout params, or wraps its
			// content when it has none.
			mHeaderView.measure(contentWidthSpec, getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
					lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
			headerHeight = mHeaderView.getMeasuredHeight();
		}

		LayoutParams lp = mContentView.getLayoutParams();
		mContentView.measure(contentWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0,
				lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
			width = mContentView.getMeasuredWidth();
		int contentHeight = mContentView.getMeasuredHeight();

		// The menu gets exactly the total item width and the content's height, so the buttons are
		// as tall as the row.
		mMenuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));

		// The menu lies beside the content, so it adds nothing to the height.
		setMeasuredDimension(width, headerHeight + contentHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		positionChildren();
	}

	private void positionChildren() {
		int width = getMeasuredWidth();
		int top = 0;
		if (mHeaderView != null && mHeaderView.getVisibility() != GONE) {
			mHeaderView.layout(0, 0, width, mHeaderView.getMeasuredHeight());
			top = mHeaderView.getMeasuredHeight();
		}
		int contentHeight = mContentView.getMeasuredHeight();
		// The menu starts at the content's right edge, so it is outside the row when closed.
		// Example: width 720 and offset 240 put the content at -240..480 and the menu at 480..720.
		mContentView.layout(-mOffset, top, width - mOffset, top + contentHeight);
		mMenuView.layout(width - mOffset, top, width - mOffset + mMenuView.getMeasuredWidth(), top + contentHeight);
	}
}

/*
 * Builds on the SwipeMenuLayout rows of its superclass. bindRowHeader gives a row a visible header
 * only when the row starts a section, and hides the header of a reused row otherwise. dispatchDraw
 * then draws one extra header over the children at the top, taken from the adapter for the first
 * visible data row. That header moves up when the next section's first row comes within its
 * height. An adapter that is not a StickyListHeadersAdapter turns both parts off.
 */
package com.galrotix.widget.stickyHeaderListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.galrotix.widget.pullableview.PullableSwipeMenuListView;
import com.galrotix.widget.swipelistview.SwipeMenuLayout;

/**
 * Pullable swipe-menu list with section headers: the first row of each section (by the adapter's
 * header id) shows the section's header above it, and the header of the section at the top of the
 * list stays pinned there while its rows scroll under it, pushed up by the next section's header.
 */
public class StickyListHeadersListView extends PullableSwipeMenuListView {

	private StickyListHeadersAdapter mHeaderAdapter;
	private View mStickyHeader;

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mHeaderAdapter = adapter instanceof StickyListHeadersAdapter ? (StickyListHeadersAdapter) adapter : null;
		// The pinned view is dropped so that a view from the old adapter is never passed back as
		// convertView.
		mStickyHeader = null;
		super.setAdapter(adapter);
	}

	private boolean isSectionStart(int position) {
		// Position 0 always starts a section; any other position starts one when its header id
		// differs from the previous row's.
		return position == 0 || mHeaderAdapter.getHeaderId(position) != mHeaderAdapter.getHeaderId(position - 1);
	}

	@Override
	protected void bindRowHeader(SwipeMenuLayout row, int position) {
		if (mHeaderAdapter == null)
			return;
		if (isSectionStart(position)) {
			// The row's current header is passed as convertView, so a reused row can keep and
			// rebind its header view.
			View header = mHeaderAdapter.getHeaderView(position, row.getHeaderView(), row);
			row.setHeaderView(header);
			header.setVisibility(VISIBLE);
		} else if (row.getHeaderView() != null) {
			row.getHeaderView().setVisibility(GONE);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderAdapter == null || getChildCount() == 0)
			return;

		// List header views come before the adapter positions; while one of them is first visible,
		// nothing is pinned.
		int firstPosition = getFirstVisiblePosition() - getHeaderViewsCount();
		if (firstPosition < 0 || firstPosition >= mHeaderAdapter.getCount())
			return;

		// The pinned header is not a child, so it is measured and laid out by hand: exact width
		// inside the horizontal padding, unconstrained height.
		mStickyHeader = mHeaderAdapter.getHeaderView(firstPosition, mStickyHeader, this);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		mStickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int headerHeight = mStickyHeader.getMeasuredHeight();
		mStickyHeader.layout(0, 0, width, headerHeight);

		// 下一节的头顶上来时，把当前头往上推
		int top = getPaddingTop();
		// This finds the first visible row that starts a new section. If that row's top is within
		// one header height of the top, the pinned header is raised so its bottom meets that row.
		// Example: header 40, no padding, row top at 25 gives top -15.
		for (int i = 1; i < getChildCount(); i++) {
			int position = firstPosition + i;
			if (position >= mHeaderAdapter.getCount())
				break;
			View child = getChildAt(i);
			if (isSectionStart(position)) {
				if (child.getTop() < top + headerHeight)
					top = child.getTop() - headerHeight;
				break;
			}
		}

		canvas.save();
		// The clip keeps the raised header out of the padding areas while it is pushed up.
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight());
		canvas.translate(getPaddingLeft(), top);
		mStickyHeader.draw(canvas);
		canvas.restore();
	}
}

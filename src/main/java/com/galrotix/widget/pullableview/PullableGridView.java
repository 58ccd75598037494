package com.galrotix.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView for a PullToRefreshLayout: pulls down at its top and up at its bottom. Pull-down is on
 * and pull-up off by default; the screens switch them through the two fields.
 */
public class PullableGridView extends GridView implements Pullable {

	/**
	 * The screens set these directly. Pull-up can also be switched through setPullUp.
	 */
	public boolean bCanPullDown = true;
	public boolean bCanPullUp = false;

	public PullableGridView(Context context) {
		super(context);
	}

	public PullableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		// The switch is checked before any scroll position.
		if (bCanPullDown == false) {
			return false;
		}
		// An empty grid always allows a pull. Otherwise the first item must be visible with its
		// top not above the top padding.
		if (getCount() == 0) {
			// 没有item的时候也可以下拉刷新
			return true;
		} else if (getFirstVisiblePosition() == 0
				&& getChildAt(0) != null
				&& getChildAt(0).getTop() >= getPaddingTop()) {
			// 滑到顶部了
			return true;
		} else
			return false;
	}

	@Override
	public boolean canPullUp() {
		if (bCanPullUp == false) {
			return false;
		}
		// At the bottom, getChildAt takes an index relative to the first visible item, hence last
		// minus first. That view's bottom must be within the view height.
		if (getCount() == 0) {
			// 没有item的时候也可以上拉加载
			return true;
		} else if (getLastVisiblePosition() == (getCount() - 1)) {
			// 滑到底部了
			if (getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null
					&& getChildAt(getLastVisiblePosition() - getFirstVisiblePosition())
					.getBottom() <= getMeasuredHeight())
				return true;
		}
		return false;
	}

	@Override
	public void setPullUp(boolean bUp) {
		bCanPullUp = bUp;
	}
}

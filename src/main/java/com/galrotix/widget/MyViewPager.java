/*
 * Each touch event reads a single flag to decide whether the pager handles swipes at all.
 */
package com.galrotix.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; setCurrentItem still changes pages.
 */
public class MyViewPager extends ViewPager {

	/**
	 * Swiping stays on until setPagingEnabled(false) is called.
	 */
	private boolean bPagingEnabled = true;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean bEnabled) {
		bPagingEnabled = bEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When disabled, super is never called, so the pager neither takes gestures from its
		// children nor consumes touches itself.
		return bPagingEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return bPagingEnabled && super.onTouchEvent(ev);
	}
}

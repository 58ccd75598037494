package com.galrotix.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of the tongue product detail screen: swiping between its pages is turned off while the
 * picture-and-text page is shown (setPagingEnabled).
 */
public class MotorTrackerViewPager extends MyViewPager {

	/**
	 * These are the same two constructors ViewPager has. All behaviour comes from MyViewPager.
	 */
	public MotorTrackerViewPager(Context context) {
		super(context);
	}

	public MotorTrackerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

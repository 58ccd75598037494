/*
 * Accumulates the absolute horizontal and vertical travel of a gesture from its down event. On
 * each move it declines to intercept while the horizontal total exceeds the vertical one, leaving
 * the event to its children. Otherwise it defers to ScrollView's own interception.
 */
package com.galrotix.productnew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView of the product's first page that leaves sideways drags to its children (the photo
 * pager) and only takes mostly vertical ones.
 */
public class McoyScrollView extends ScrollView {

	private float xDistance, yDistance, xLast, yLast;

	public McoyScrollView(Context context) {
		super(context);
	}

	public McoyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public McoyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Totals are reset on each down, so one gesture's travel never carries into the next.
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();
			// These are sums of absolute steps, not net displacement. For example, moves of
			// (+10,+3) and then (-8,+2) give xDistance 18 and yDistance 5, so the move is not
			// intercepted even though the net x is only 2.
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;
			if (xDistance > yDistance) {
				// Returning early skips super, so ScrollView's drag detection does not see this
				// move.
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}

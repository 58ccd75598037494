/*
 * Adapts android.widget.OverScroller to the ScrollerProxyE interface by forwarding each call to
 * one OverScroller made from the given context. fling passes all ten values through, including the
 * overX and overY overscroll distances. computeScrollOffset must run before getCurrX and getCurrY,
 * because OverScroller only moves its current position forward in time during that call.
 */
package uk.co.senab.photoview.scrollerproxy;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.widget.OverScroller;

/**
 * Used from API 9 to 13, as selected by ScrollerProxyE.getScroller: wraps an OverScroller.
 */
@TargetApi(VERSION_CODES.GINGERBREAD)
public class GingerScrollerE extends ScrollerProxyE {

	/**
	 * Protected, so subclasses work on this same OverScroller.
	 */
	protected final OverScroller mScroller;
	/**
	 * When true, the next computeScrollOffset advances the scroller twice and then clears the
	 * flag.
	 */
	private boolean mFirstScroll = false;

	public GingerScrollerE(Context context) {
		mScroller = new OverScroller(context);
	}

	/**
	 * The first call after a fling only starts the scroller; later calls advance it.
	 */
	@Override
	public boolean computeScrollOffset() {
		if (mFirstScroll) {
			mScroller.computeScrollOffset();
			mFirstScroll = false;
		}
		// Returns false once the animation has ended, and the current position then stays at the
		// final values.
		return mScroller.computeScrollOffset();
	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY,
					  int overX, int overY) {
		mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
	}

	@Override
	public void forceFinished(boolean finished) {
		mScroller.forceFinished(finished);
	}

	@Override
	public boolean isFinished() {
		return mScroller.isFinished();
	}

	@Override
	public int getCurrX() {
		return mScroller.getCurrX();
	}

	@Override
	public int getCurrY() {
		return mScroller.getCurrY();
	}
}

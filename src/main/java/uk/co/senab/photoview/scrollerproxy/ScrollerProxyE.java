/*
 * Puts fling scrolling behind one API whose abstract methods cover starting a fling, stopping it,
 * reading the current position and checking completion. getScroller picks the implementation by
 * platform level: PreGingerScrollerE below Gingerbread, GingerScrollerE below Ice Cream Sandwich,
 * IcsScrollerE otherwise.
 */
package uk.co.senab.photoview.scrollerproxy;

import android.content.Context;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;

public abstract class ScrollerProxyE {

	public static ScrollerProxyE getScroller(Context context) {
		if (VERSION.SDK_INT < VERSION_CODES.GINGERBREAD) {
			return new PreGingerScrollerE(context);
		} else if (VERSION.SDK_INT < VERSION_CODES.ICE_CREAM_SANDWICH) {
			return new GingerScrollerE(context);
		} else {
			return new IcsScrollerE(context);
		}
	}

	public abstract boolean computeScrollOffset();

	public abstract void fling(int startX, int startY, int velocityX,
							   int velocityY, int minX, int maxX, int minY, int maxY,
							   int overX, int overY);

	public abstract void forceFinished(boolean finished);

	public abstract int getCurrX();

	public abstract int getCurrY();

	public abstract boolean isFinished();

}

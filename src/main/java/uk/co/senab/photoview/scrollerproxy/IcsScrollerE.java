/*
 * Scroller proxy chosen from Ice Cream Sandwich on; it keeps GingerScrollerE's behavior but
 * returns the inherited mScroller's computeScrollOffset directly.
 */
package uk.co.senab.photoview.scrollerproxy;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build.VERSION_CODES;

@TargetApi(VERSION_CODES.ICE_CREAM_SANDWICH)
public class IcsScrollerE extends GingerScrollerE {
	public IcsScrollerE(Context context) {
		super(context);
	}

	@Override
	public boolean computeScrollOffset() {
		return mScroller.computeScrollOffset();
	}
}

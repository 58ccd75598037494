package com.galrotix.cloud.guidepages;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.galrotix.util.Common;

/**
 * Side pages shrink toward MIN_SCALE and fade toward MIN_ALPHA while the page shifts by 10 dp per
 * unit of position.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
	private static float MIN_SCALE = 0.85f;
	private static float MIN_ALPHA = 0.5f;
	@Override
	public void transformPage(View view, float position) {
	    int pageWidth = view.getWidth();
	    int pageHeight = view.getHeight();

	    if (position < -1) { // [-Infinity,-1)
	        // This page is way off-screen to the left.
	        view.setAlpha(0);
	    } else if (position <= 1) { // [-1,1]
	        // Modify the default slide transition to shrink the page as well
	        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
	        // At position 1 the page moves 10 dp left, at -1 it moves 10 dp right, partly
	        // offsetting the slide.
	        view.setTranslationX(-Common.dip2px(view.getContext(), 10) * position);

	        // Scale the page down (between MIN_SCALE and 1)
	        view.setScaleX(scaleFactor);
	        // The scale bottoms out at 0.85 once |position| reaches 0.15, so with alpha rising
	        // from 0.5 at scale 0.85 to 1 at scale 1, pages near the edges look the same.
	        view.setScaleY(scaleFactor);

	        // Fade the page relative to its size.
	        view.setAlpha(MIN_ALPHA +
	                (scaleFactor - MIN_SCALE) /
	                (1 - MIN_SCALE) * (1 - MIN_ALPHA));

	    } else { // (1,+Infinity]
	        // This page is way off-screen to the right.
	        view.setAlpha(0);
	    }
	}

}

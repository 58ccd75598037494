/*
 * Draws a column of letters near the right edge of the view, centred vertically, and reports which
 * letter a finger touches or slides onto. Each onDraw rebuilds listRegion with one touch band per
 * letter, and dispatchTouchEvent hit-tests the pointer against those bands. So the regions match
 * arrLetter only after the next draw. The field choose is shared between the two methods: touch
 * handling sets it, and it resets to -1 on release, so the listener fires only when the touched
 * index changes.
 */
package com.galrotix.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galrotix.util.Common;
import com.galrotix.util.ResourceUtils;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class MyLetterListView extends View {
	OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Replacing this array changes both the drawing and the hit-testing, but the touch regions
     * follow only after the next onDraw.
     */
    public String[] arrLetter={"A"};
	/**
	 * The value -1 means no letter is selected; any other value is an index into arrLetter.
	 */
	int choose = -1;
	Paint paint = new Paint();
	boolean showBkg = false;
	List<Region> listRegion = new ArrayList<Region>();
	/**
	 * This is the row height in dip; onDraw converts it to pixels.
	 */
	int nSingleHeight = 23;

	public MyLetterListView(Context context) {
		super(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		int singleHeight = Common.dip2px(getContext(), nSingleHeight);
		int i = 0;
		listRegion.clear();
		for (String s : arrLetter) {
			paint.setColor(getResources().getColor(R.color.c_721703));
			paint.setAntiAlias(true);
			paint.setTextSize(Common.dip2px(getContext(),
					ResourceUtils.getXmlDef(getContext(), R.dimen.font34)));
			if (i == choose) {
			}
			float xPos = width - paint.measureText(s) - Common.dip2px(getContext(), 7.0F);
			// The whole column of rows is centred on the view's midline with integer division. For
			// example, with height 460, 3 letters and a 23 px row, the first baseline is 230 - 34
			// + 23 = 219.
			float yPos = height / 2 - arrLetter.length * singleHeight / 2
					+ singleHeight * (i + 1);
			
			// This moves the baseline up by half the gap between the row height and a 16 dip text
			// band.
			yPos -= (singleHeight - Common.dip2px(getContext(), 16.0F)) / 2;
			canvas.drawText(s, xPos, yPos, paint);
			
			// touch area of this letter, used by dispatchTouchEvent
			listRegion.add(new Region(0, (int) (yPos - Common.dip2px(getContext(), 20.0F)), width, (int) yPos
					+ Common.dip2px(getContext(), 4.0F)));
			
			// Reset clears every paint setting, which is why colour, antialiasing and size are
			// applied again at the top of each loop pass.
			paint.reset();
			i++;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;

		// If the point lies in no band, c stays -1. Where bands overlap, the first matching band
		// wins.
		int c = -1;
		int i = 0;
		for (Region r : listRegion) {
			if (r.contains((int) event.getX(), (int) event.getY())) {
				c = i;
				break;
			}
			i++;
		}

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			showBkg = true;
			// When no listener is set, choose is never updated, so the touch does not change what
			// is drawn.
			if (oldChoose != c && listener != null) {
				if (c >= 0 && c < arrLetter.length) {
					listener.onTouchingLetterChanged(arrLetter[c]);
					choose = c;
					invalidate();
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (oldChoose != c && listener != null) {
				if (c >= 0 && c < arrLetter.length) {
					listener.onTouchingLetterChanged(arrLetter[c]);
					choose = c;
					invalidate();
				}
			}
			break;

		// Clearing choose on release lets a later press on the same letter report it again.
		case MotionEvent.ACTION_UP:
			showBkg = false;
			choose = -1;
			invalidate();
			break;
		}
		// Returning true consumes every event, including any action not handled by the switch.
		return true;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

}

/*
 * Draws one line under each laid-out line of text, after the normal text drawing, spanning from
 * that line's left edge to its right edge. A single Paint is built in init, which every
 * constructor calls. onDraw checks the show flag on each frame. Unless a colour was given
 * explicitly, it also re-reads the current text colour on each frame, so the line follows
 * colour-state changes of the text.
 */
package com.galrotix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that can draw a coloured line under its text (under each line, as wide as the text).
 * The line is off until setUnderLineShow(true); its colour defaults to the text colour.
 */
public class UnderlineTextView extends TextView {

	private boolean bUnderLineShow = false;
	private Paint mLinePaint;
	private boolean bLineColorSet = false;

	public UnderlineTextView(Context context) {
		super(context);
		init();
	}

	public UnderlineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UnderlineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLinePaint.setStyle(Paint.Style.FILL);
		// The stroke is the display density in px, but never under 1px: for example 1px at density
		// 1 and 3px at density 3.
		mLinePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
	}

	public void setUnderLineShow(boolean bShow) {
		if (bUnderLineShow != bShow) {
			bUnderLineShow = bShow;
			invalidate();
		}
	}

	public void setLineColor(int color) {
		bLineColorSet = true;
		mLinePaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Layout layout = getLayout();
		if (!bUnderLineShow || layout == null)
			return;
		// This applies only while setLineColor has never been called; after that call the text
		// colour is no longer used for the line.
		if (!bLineColorSet)
			mLinePaint.setColor(getCurrentTextColor());

		float stroke = mLinePaint.getStrokeWidth();
		int left = getCompoundPaddingLeft();
		int top = getExtendedPaddingTop();
		for (int i = 0; i < layout.getLineCount(); i++) {
			// Baseline plus descent is the bottom of the glyph area, and subtracting half the
			// stroke keeps the whole stroke inside it. Subtracting the scroll offsets keeps the
			// line attached to the text when it scrolls.
			float y = top + layout.getLineBaseline(i) + layout.getPaint().descent() - stroke / 2 - getScrollY();
			canvas.drawLine(left + layout.getLineLeft(i) - getScrollX(), y,
					left + layout.getLineRight(i) - getScrollX(), y, mLinePaint);
		}
	}
}

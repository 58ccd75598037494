/*
 * Draws a reached bar, the integer percentage and an unreached bar along the vertical centre,
 * recomputing every position from progress, max and view width on each onDraw. Sizes are derived
 * once in the constructor: bars and gaps from density, the text from scaledDensity. The setters
 * only update a field and its Paint, then invalidate. setProgress drops values outside 0..max and
 * notifies the listener after a change it accepts.
 */
package com.galrotix.widget.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar with the percentage written at the end of the reached part:
 * [=====reached=====] 45% [---unreached---].
 */
public class NumberProgressBar extends View {

	private int mMaxProgress = 100;
	private int mCurrentProgress = 0;

	private int mReachedBarColor = 0xFF00B7EE;
	private int mUnreachedBarColor = 0xFFCCCCCC;
	private int mTextColor = 0xFF00B7EE;

	private float mTextSize;
	private float mReachedBarHeight;
	private float mUnreachedBarHeight;
	private float mOffset;

	private Paint mReachedBarPaint;
	private Paint mUnreachedBarPaint;
	private Paint mTextPaint;

	private final RectF mReachedRectF = new RectF();
	private final RectF mUnreachedRectF = new RectF();

	private OnProgressBarListener mListener;

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = getResources().getDisplayMetrics().density;
		float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
		// Text is 10sp, so it follows the user's font scale; bar heights and the gap use dp.
		mTextSize = 10 * scaledDensity;
		mReachedBarHeight = 1.5f * density;
		mUnreachedBarHeight = 1.0f * density;
		mOffset = 3 * density;

		mReachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mReachedBarPaint.setColor(mReachedBarColor);

		mUnreachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mUnreachedBarPaint.setColor(mUnreachedBarColor);

		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(mTextColor);
		mTextPaint.setTextSize(mTextSize);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is the taller of the text's ascent-to-descent span and the thicker bar, plus
		// vertical padding. Width only reserves the text size, so the parent's spec usually
		// decides it through resolveSize.
		int minHeight = (int) Math.max(mTextPaint.descent() - mTextPaint.ascent(),
				Math.max(mReachedBarHeight, mUnreachedBarHeight)) + getPaddingTop() + getPaddingBottom();
		int minWidth = (int) mTextSize + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(minWidth, widthMeasureSpec), resolveSize(minHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Integer maths truncates, so 2 of 3 shows "66%". Math.max(1, …) avoids dividing by zero
		// when max is 0.
		String text = mCurrentProgress * 100 / Math.max(1, mMaxProgress) + "%";
		float textWidth = mTextPaint.measureText(text);
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float centerY = getHeight() / 2.0f;

		// This is the width left for both bars after the text and the two gaps around it. Example:
		// 200px wide, no padding, text 30px, offset 6px gives available 158; at 45 of 100, reached
		// is 71.1 and the text starts at 77.1.
		float available = right - left - textWidth - 2 * mOffset;
		float reached = available * mCurrentProgress / Math.max(1, mMaxProgress);
		// At zero progress there is no reached bar and no leading gap, so the text starts right at
		// the left padding.
		float textStart = left + reached + (mCurrentProgress > 0 ? mOffset : 0);

		if (mCurrentProgress > 0) {
			mReachedRectF.set(left, centerY - mReachedBarHeight / 2.0f, left + reached, centerY + mReachedBarHeight / 2.0f);
			canvas.drawRect(mReachedRectF, mReachedBarPaint);
		}

		// At 100%, textStart is right − textWidth − offset, so unreachedStart equals right and the
		// unreached bar is skipped.
		float unreachedStart = textStart + textWidth + mOffset;
		if (unreachedStart < right) {
			mUnreachedRectF.set(unreachedStart, centerY - mUnreachedBarHeight / 2.0f, right, centerY + mUnreachedBarHeight / 2.0f);
			canvas.drawRect(mUnreachedRectF, mUnreachedBarPaint);
		}

		// Ascent is negative, so this shifts the baseline until the middle of the glyph box lies
		// on centerY.
		float textBaseline = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2.0f;
		canvas.drawText(text, textStart, textBaseline, mTextPaint);
	}

	public void setProgress(int progress) {
		// Out-of-range values are ignored silently: no redraw and no listener call.
		if (progress <= mMaxProgress && progress >= 0) {
			mCurrentProgress = progress;
			invalidate();
			if (mListener != null)
				mListener.onProgressChange(mCurrentProgress, mMaxProgress);
		}
	}

	public void setReachedBarColor(int color) {
		mReachedBarColor = color;
		mReachedBarPaint.setColor(color);
		invalidate();
	}

	public void setProgressTextColor(int color) {
		mTextColor = color;
		mTextPaint.setColor(color);
		invalidate();
	}

	public void setProgressTextBold(boolean bBold) {
		// Both a bold typeface and fake bold are set, so the text is emboldened even when the
		// typeface carries no bold face.
		mTextPaint.setTypeface(bBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		mTextPaint.setFakeBoldText(bBold);
		invalidate();
	}

	public void setOnProgressBarListener(OnProgressBarListener listener) {
		mListener = listener;
	}
}

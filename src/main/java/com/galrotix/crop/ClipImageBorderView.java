package com.galrotix.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The crop frame drawn over the image: a square as wide as the view less the horizontal padding
 * on each side, centred vertically, with the area around it darkened.
 */
public class ClipImageBorderView extends View {

	/** 水平方向与View的边距 */
	private int mHorizontalPadding;
	/** 垂直方向与View的边距 */
	private int mVerticalPadding;
	/** 绘制的矩形的宽度 */
	private int mWidth;
	/** 边框的颜色 */
	private int mBorderColor = Color.parseColor("#FFFFFF");
	/** 边框的宽度 单位dp */
	private int mBorderWidth = 1;

	private Paint mPaint;

	public ClipImageBorderView(Context context) {
		this(context, null);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Converted once from dp to pixels, so mBorderWidth holds pixels from here on.
		mBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mBorderWidth,
				getResources().getDisplayMetrics());
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 计算矩形区域的宽度
		mWidth = getWidth() - 2 * mHorizontalPadding;
		// 计算距离屏幕垂直边界 的边距
		mVerticalPadding = (getHeight() - mWidth) / 2;
		// Four rects darken the area around the frame. Left and right run full height; top and
		// bottom cover only the space between them, so nothing is painted twice. For example, a
		// 1080x1920 view with padding 20 gives a 1040 frame and a vertical padding of
		// (1920-1040)/2 = 440.
		mPaint.setColor(Color.parseColor("#aa000000"));
		mPaint.setStyle(Paint.Style.FILL);
		// 绘制左边1
		canvas.drawRect(0, 0, mHorizontalPadding, getHeight(), mPaint);
		// 绘制右边2
		canvas.drawRect(getWidth() - mHorizontalPadding, 0, getWidth(), getHeight(), mPaint);
		// 绘制上边3
		canvas.drawRect(mHorizontalPadding, 0, getWidth() - mHorizontalPadding, mVerticalPadding, mPaint);
		// 绘制下边4
		canvas.drawRect(mHorizontalPadding, getHeight() - mVerticalPadding, getWidth() - mHorizontalPadding, getHeight(), mPaint);
		// 绘制外边框
		mPaint.setColor(mBorderColor);
		mPaint.setStrokeWidth(mBorderWidth);
		mPaint.setStyle(Paint.Style.STROKE);
		// The stroke is centred on the frame edge, half inside the frame and half over the dark
		// area.
		canvas.drawRect(mHorizontalPadding, mVerticalPadding, getWidth() - mHorizontalPadding, getHeight() - mVerticalPadding, mPaint);
	}

	/**
	 * ClipZoomImageView computes the frame with the same formula. Both views need the same padding
	 * for the drawn frame to match the clipped area. The new value takes effect on the next draw.
	 */
	public void setHorizontalPadding(int mHorizontalPadding) {
		this.mHorizontalPadding = mHorizontalPadding;
	}
}

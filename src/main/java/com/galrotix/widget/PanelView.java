/*
 * Draws a gauge-style progress arc spanning 260 degrees, starting at 140 degrees in Android's
 * clockwise-from-right angle system, so it ends at 40 degrees. onMeasure fixes the circle geometry
 * once. onDraw paints the progress part in the arc colour, the remainder in white, round dots at
 * both ends and a dot at the progress tip. setPercent stores a value read against max and redraws.
 */
package com.galrotix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galrotix.util.Common;
import com.galrotix.util.ResourceUtils;
import com.trt.c.R;

/**
 * 仪表盘样式的圆弧进度控件，圆弧从140度开始，共260度
 */
public class PanelView extends View {

	/**
	 * 圆的半径
	 */
	private int circleRadius;

	/**
	 * 画笔
	 */
	private Paint progressPaint;

	/**
	 * 圆环的宽度
	 */
	private int STROKE_WIDTH;

	/**
	 * 最大值
	 */
	private float max = 100;

	/**
	 * 当前值
	 */
	private float mPercent ;

	/**
	 * widget的高
	 */
	private int mHeight;

	/**
	 * widget的宽
	 */
	private int mWidth;

	/**
	 * 圆心x坐标
	 */
	private int centerX;
	/**
	 * 圆心Y坐标
	 */
	private int centerY;

	/**
	 * 圆形bounds
	 */
	private RectF circleRectF;

	/**
	 * 圆弧的颜色
	 */
	private int mArcColor;

	private Context mContext;

	/**
	 * Together with the 140° start this leaves an 100° gap centred at the bottom.
	 */
	private static final int ARC_FULL_DEGREE = 260;

	public PanelView(Context context) {
		this(context, null);
	}

	public PanelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PanelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PanelView, defStyleAttr, 0);
		// Falls back to a blue arc colour when the attribute is absent.
		mArcColor = typedArray.getColor(2, Color.parseColor("#5FB1ED"));
		init();
	}

	private void init() {
		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Geometry is computed only while a stored size is still 0, so a later size change keeps
		// the first circle.
		if (mWidth == 0 || mHeight == 0) {

			mWidth = getMeasuredWidth();
			mHeight = getMeasuredHeight();

			circleRadius = Math.min(mWidth, mHeight) / 2;

			STROKE_WIDTH = Common.dip2px(mContext, ResourceUtils.getXmlDef(mContext, R.dimen.px9));

			// Pulls the circle inward by one stroke width so the stroke stays inside the view.
			circleRadius -= STROKE_WIDTH;

			centerX = mWidth / 2;
			centerY = mHeight / 2;

			// 大圆rectf
			circleRectF = new RectF();
			circleRectF.left = centerX - circleRadius;
			circleRectF.top = centerY - circleRadius;
			circleRectF.right = centerX + circleRadius;
			circleRectF.bottom = centerY + circleRadius;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float startAngle = 140;

		// With mPercent 50 and max 100, progressArc = 130 and passedArc = 130. setPercent does not
		// clamp the value.
		float progressArc = ARC_FULL_DEGREE * (mPercent / max);

		float passedArc = ARC_FULL_DEGREE - progressArc;

		progressPaint.setColor(mArcColor);
		progressPaint.setStrokeWidth(0);
		progressPaint.setStyle(Paint.Style.FILL);

		// 50° measured from straight down. Subtracting sin and adding cos gives the point at 140°,
		// the arc start.
		float rad = (float) (50f / 180 * Math.PI);
		//		画最开始的颜色圆
		float x = centerX - circleRadius * (float) Math.sin(rad);
		float y = centerY + circleRadius * (float) Math.cos(rad);
		// The start dot turns white at zero progress so it blends with the empty track.
		if(mPercent == 0) progressPaint.setColor(Color.WHITE);
		canvas.drawCircle(x, y, STROKE_WIDTH / 2, progressPaint);

		progressPaint.setStrokeWidth(STROKE_WIDTH);
		progressPaint.setStyle(Paint.Style.STROKE);
		//		画进度圆弧
		canvas.drawArc(circleRectF, startAngle, progressArc, false, progressPaint);

		progressPaint.setStrokeWidth(STROKE_WIDTH);
		progressPaint.setStyle(Paint.Style.STROKE);
		// The remaining track runs from the progress tip to the 400° end in white.
		progressPaint.setColor(Color.WHITE);
		canvas.drawArc(circleRectF, startAngle + progressArc, passedArc, false, progressPaint);
		progressPaint.setStrokeWidth(0);
		progressPaint.setStyle(Paint.Style.FILL);
		// 画结束的点  rad是弧度
		float x1 = centerX + circleRadius * (float) Math.sin(rad);
		float y1 = centerY + circleRadius * (float) Math.cos(rad);
		canvas.drawCircle(x1, y1, STROKE_WIDTH / 2, progressPaint);


		//		画中间跳动的小球
		if (mPercent > 0){
			progressPaint.setColor(mArcColor);
			progressPaint.setStrokeWidth(0);
			progressPaint.setStyle(Paint.Style.FILL);
			// 50 + progressArc from straight down equals angle 140 + progressArc, the progress
			// tip. For 130° of progress that is 180° from down, the top of the circle.
			rad = (float) ((50 + progressArc) / 180f * Math.PI);
			//		画中间点
			x = centerX - circleRadius * (float) Math.sin(rad);
			y = centerY + circleRadius * (float) Math.cos(rad);
			canvas.drawCircle(x, y, STROKE_WIDTH / 2, progressPaint);
		}
		
	}

	public void setPercent(float percent) {
		mPercent = percent;
		invalidate();
	}

}

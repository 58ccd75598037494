/*
 * A LinearLayout that wraps an inflated ProgressBar and draws a text label below it. The label is
 * centred on the current progress point and kept within the bar's horizontal bounds. Callers set
 * progress, text, colour and drawable, and the text is read at the next draw. Every constructor
 * runs initText, so progressBar, mPaint and textRect are set before any draw.
 */
package com.galrotix.me.vip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.galrotix.util.Common;
import com.galrotix.util.ResourceUtils;
import com.trt.c.R;

public class MyVipTextProgressBar extends LinearLayout {

	String text;
	int progress;
	Paint mPaint; 
	private Rect textRect;
	int proWidth,proHeight;

	private ProgressBar progressBar;
	public MyVipTextProgressBar(Context context,AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		initText(context);
	}

	public MyVipTextProgressBar(Context context) {
		super(context);
		initText(context);
	}

	public MyVipTextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initText(context);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		progress = progressBar.getProgress();

		mPaint.getTextBounds(text, 0, text.length(), textRect);

		proWidth = progressBar.getWidth();
		proHeight = progressBar.getHeight();

		int tvx = (int)(progressBar.getLeft() + proWidth * (progress*1.0f/progressBar.getMax()))-textRect.centerX();
		// The baseline sits below the bar by the px50 dimension converted to pixels.
		int tvy = proHeight + Common.dip2px(getContext(), ResourceUtils.getXmlDef(getContext(), R.dimen.px50));
		// A negative x snaps to the bar's left edge, and an x past the right limit snaps so the
		// text ends at the bar's right edge.
		if(tvx<0){
			tvx = progressBar.getLeft();
		}
		if(tvx>=progressBar.getRight()-textRect.width()){
			tvx = progressBar.getRight()-textRect.width();
		}

		canvas.drawText(text, tvx,tvy, mPaint);
	} 

	private void initText(Context context) {

		// Passing this as root attaches the inflated layout as a child of this view.
		progressBar = (ProgressBar) View.inflate(context,R.layout.layout_myvip_textprogressbar, this).findViewById(R.id.progress_level);
		// The progress value 50 and text "10" are shown until the caller sets real values.
		progressBar.setProgress(50);
		// Without this call, onDraw is not invoked.
		setWillNotDraw(false);//如果不设置不会调用onDraw()  
		mPaint = new Paint();
		mPaint.setColor(getResources().getColor(R.color.c_4d9286));
		mPaint.setTextSize(Common.dip2px(getContext(), ResourceUtils.getXmlDef(getContext(), R.dimen.font34)));
		textRect = new Rect();
		text = "10";
	}
	
	//设置进度百分比0 ~ 100
	public void setProgress(int progress){
		progressBar.setProgress(progress);
	}
	
	public void setProgressDrawable(Drawable drawable){
		if(progressBar!=null)
			progressBar.setProgressDrawable(drawable);
	}

	public void setText(String str){
		text = str;
	}
	
	public void setTextColor(int color){
		if(mPaint!=null)
			mPaint.setColor(color);
	}
}

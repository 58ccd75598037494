/*
 * Stacks a zoomable image view under a crop-border view, both filling this layout, and gives both
 * the same horizontal padding so the frame and the image line up. The image is decoded by a
 * BitmapWorkerTask from strPath, which must be set before loadView is called. clip hands the crop
 * to the zoom view.
 */
package com.galrotix.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galrotix.util.BitmapWorkerTask;

public class ClipImageLayout extends RelativeLayout
{
	private ClipZoomImageView mZoomImageView;
	private ClipImageBorderView mClipImageView;
	private final int MAX_SIZE = 200;
	/**
	 * Path read by loadView; empty until the caller assigns it.
	 */
	public String strPath = "";

	/**
	 * Holds a dp value at first; the constructor converts it to pixels.
	 */
	private int mHorizontalPadding = 20;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		mZoomImageView = new ClipZoomImageView(context);
		mClipImageView = new ClipImageBorderView(context);

		android.view.ViewGroup.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		this.addView(mZoomImageView, lp);
		// Added after the image view, so the border draws on top of it.
		this.addView(mClipImageView, lp);

		// 计算padding的px
		mHorizontalPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding, getResources()
						.getDisplayMetrics());
		mZoomImageView.setHorizontalPadding(mHorizontalPadding);
		mClipImageView.setHorizontalPadding(mHorizontalPadding);
		
	}
	
	public void loadView()
	{
		loadBitmap(strPath, mZoomImageView);
	}
	
	public void loadBitmap(String strPath, ImageView imageView) {
	    // Each call starts its own task, so repeated loads into one view can overlap.
	    BitmapWorkerTask task = new BitmapWorkerTask(imageView);
	    task.execute(strPath);
	}

	/**
	 * 保存水平内边距的值
	 */
	public void setHorizontalPadding(int mHorizontalPadding) {
		this.mHorizontalPadding = mHorizontalPadding;
	}

	/**
	 * 裁切图片
	 */
	public Bitmap clip() {
		return mZoomImageView.clip();
	}

}

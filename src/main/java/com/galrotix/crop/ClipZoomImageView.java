/*
 * Keeps one Matrix that maps the drawable onto the view. fitImage sets it once per new drawable or
 * layout change, so the image just covers the centred square frame. Pinch (through
 * ScaleGestureDetector) and drag then post-multiply scale and translation onto it, and after each
 * change checkBorder shifts it back so the image edges stay outside the frame. The frame comes
 * from mHorizontalPadding, which must equal the padding given to ClipImageBorderView so the drawn
 * frame and the crop area coincide; clip() renders the view and cuts out that square.
 */
package com.galrotix.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The image under the crop frame: it is first scaled to just cover the frame square and centred,
 * then pinched (up to four times that) and dragged, never so far that the frame shows an edge
 * of the image. clip() returns the part inside the frame.
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

	/**
	 * An upper limit expressed as a multiple of initScale, not as an absolute scale.
	 */
	private static final float SCALE_MAX = 4.0f;

	/** 初始化时的缩放比例，如果图片宽或高大于屏幕，此值将小于0 */
	private float initScale = 1.0f;
	/**
	 * Set whenever the image must be fitted again; fitImage clears it only after a successful fit.
	 */
	private boolean once = true;

	/** 用于存放矩阵的9个值 */
	private final float[] matrixValues = new float[9];
	private final Matrix mScaleMatrix = new Matrix();
	private ScaleGestureDetector mScaleGestureDetector;

	private int mLastPointerCount;
	private float mLastX;
	private float mLastY;

	/** 水平方向与View的边距 */
	private int mHorizontalPadding;
	/** 垂直方向与View的边距 */
	private int mVerticalPadding;

	public ClipZoomImageView(Context context) {
		this(context, null);
	}

	public ClipZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mScaleGestureDetector = new ScaleGestureDetector(context, this);
	}

	public void setHorizontalPadding(int mHorizontalPadding) {
		this.mHorizontalPadding = mHorizontalPadding;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// 新图片（如后台解码完成后）重新按裁剪框适配
		once = true;
		fitImage();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed)
			once = true;
		fitImage();
	}

	/**
	 * 缩放到刚好盖住裁剪框并居中
	 */
	private void fitImage() {
		// setImageDrawable can run from the ImageView constructor before this class's field
		// initializers, while mScaleMatrix is still null.
		if (!once || mScaleMatrix == null)
			return;
		Drawable d = getDrawable();
		int width = getWidth();
		int height = getHeight();
		// With no view size or no intrinsic size, the fit is put off; once stays true, so the next
		// layout or drawable tries again.
		if (d == null || width == 0 || height == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0)
			return;
		once = false;

		// The frame side is the width minus both paddings; a 1080x1920 view with padding 40 has a
		// 1000 px frame and a vertical padding of (1920-1000)/2 = 460.
		mVerticalPadding = (height - (width - 2 * mHorizontalPadding)) / 2;
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		float frameWidth = width - mHorizontalPadding * 2;
		float frameHeight = height - mVerticalPadding * 2;
		// The larger ratio makes the image cover both sides of the frame; a 2000x1500 image in
		// that 1000 px frame gets max(0.5, 0.667) = 0.667 and becomes 1333x1000.
		initScale = Math.max(frameWidth / dw, frameHeight / dh);

		mScaleMatrix.reset();
		// Centring first and then scaling about the view centre keeps the image centred at any
		// scale.
		mScaleMatrix.postTranslate((width - dw) / 2f, (height - dh) / 2f);
		mScaleMatrix.postScale(initScale, initScale, width / 2f, height / 2f);
		setImageMatrix(mScaleMatrix);
	}

	private float getScale() {
		mScaleMatrix.getValues(matrixValues);
		// Only uniform scale and translation are ever posted, so the X scale stands for the whole
		// scale.
		return matrixValues[Matrix.MSCALE_X];
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (getDrawable() == null)
			return true;
		float scale = getScale();
		float scaleFactor = detector.getScaleFactor();
		// 缩放范围 initScale..SCALE_MAX*initScale
		if ((scale < SCALE_MAX * initScale && scaleFactor > 1.0f) || (scale > initScale && scaleFactor < 1.0f)) {
			if (scaleFactor * scale < initScale)
				scaleFactor = initScale / scale;
			if (scaleFactor * scale > SCALE_MAX * initScale)
				scaleFactor = SCALE_MAX * initScale / scale;
			mScaleMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
			// Scaling about the fingers can pull an edge into the frame, so the image is pushed
			// back before the matrix is applied.
			checkBorder();
			setImageMatrix(mScaleMatrix);
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event goes to the detector first so pinches are tracked; the same event still
		// drives the drag below, using the centre of the pointers.
		mScaleGestureDetector.onTouchEvent(event);

		// 多点时取各点的中心
		float x = 0, y = 0;
		final int pointerCount = event.getPointerCount();
		for (int i = 0; i < pointerCount; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x = x / pointerCount;
		y = y / pointerCount;

		// 手指数变了，重新记起点
		if (pointerCount != mLastPointerCount) {
			mLastX = x;
			mLastY = y;
		}
		mLastPointerCount = pointerCount;

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (getDrawable() != null) {
				// Moves by how far the centre has shifted since the last event, so during a pinch
				// the image also pans with the fingers.
				mScaleMatrix.postTranslate(x - mLastX, y - mLastY);
				checkBorder();
				setImageMatrix(mScaleMatrix);
			}
			mLastX = x;
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The reset makes the next touch's first event record its own start point instead of
			// jumping from the old one.
			mLastPointerCount = 0;
			break;
		}
		return true;
	}

	/**
	 * 剪切图片，返回剪切后的bitmap对象
	 */
	public Bitmap clip() {
		// Draws the whole view, with the matrix applied, into an ARGB_8888 bitmap the size of the
		// view.
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		draw(canvas);
		// Both sides use the frame width because the frame is square; with the numbers above, this
		// cuts 1000x1000 starting at (40, 460).
		return Bitmap.createBitmap(bitmap, mHorizontalPadding, mVerticalPadding,
				getWidth() - 2 * mHorizontalPadding, getWidth() - 2 * mHorizontalPadding);
	}

	/**
	 * 根据当前图片的Matrix获得图片的范围
	 */
	private RectF getMatrixRectF() {
		RectF rect = new RectF();
		Drawable d = getDrawable();
		if (null != d) {
			rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			// Maps the drawable's bounds through the matrix to get its rectangle on screen.
			mScaleMatrix.mapRect(rect);
		}
		return rect;
	}

	/**
	 * 边界检测：图片边缘不进入裁剪框
	 */
	private void checkBorder() {
		RectF rect = getMatrixRectF();
		float deltaX = 0;
		float deltaY = 0;
		int width = getWidth();
		int height = getHeight();

		// Each side is tested on its own, and an edge inside the frame gives the shift that puts
		// it back on the frame line; a left edge at 60 with padding 40 gives deltaX -20.
		if (rect.left > mHorizontalPadding)
			deltaX = mHorizontalPadding - rect.left;
		if (rect.right < width - mHorizontalPadding)
			deltaX = width - mHorizontalPadding - rect.right;
		if (rect.top > mVerticalPadding)
			deltaY = mVerticalPadding - rect.top;
		if (rect.bottom < height - mVerticalPadding)
			deltaY = height - mVerticalPadding - rect.bottom;
		mScaleMatrix.postTranslate(deltaX, deltaY);
	}
}

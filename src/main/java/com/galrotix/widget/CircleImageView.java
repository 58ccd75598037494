/*
 * onDraw replaces ImageView's own drawing. It computes a border rect in the padded area, insets it
 * by the border width for the image, and paints the image through a BitmapShader scaled to
 * center-crop. getBitmap supplies a bitmap from any drawable and renders non-bitmap drawables into
 * a cached bitmap. The setters only store a field and invalidate, so the next draw picks up the
 * change. Because super.onDraw is never called, scaleType has no effect.
 */
package com.galrotix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image cropped to a circle inside the padding, with an optional border
 * ring. With setRadius(r > 0) the image is cropped to a rectangle with corners of radius r
 * instead (chat images, expert heads).
 */
public class CircleImageView extends ImageView {

	private final RectF mDrawableRect = new RectF();
	private final RectF mBorderRect = new RectF();
	private final Matrix mShaderMatrix = new Matrix();
	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * The default border colour is opaque black. A border is drawn only when mBorderWidth is above
	 * 0.
	 */
	private int mBorderColor = 0xFF000000;
	private int mBorderWidth = 0;
	private float mRadius = 0;

	/**
	 * getBitmap reuses these only while the same drawable is drawn at the same size.
	 */
	private Drawable mCachedDrawable;
	private Bitmap mCachedBitmap;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setBorderWidth(int borderWidth) {
		mBorderWidth = borderWidth;
		invalidate();
	}

	public void setBorderColor(int borderColor) {
		mBorderColor = borderColor;
		invalidate();
	}

	/**
	 * Corner radius in px; 0 (the default) draws a circle.
	 */
	public void setRadius(float radius) {
		mRadius = radius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		float width = getWidth() - left - getPaddingRight();
		float height = getHeight() - top - getPaddingBottom();
		if (width <= 0 || height <= 0)
			return;

		if (mRadius <= 0) {
			// 圆形：取内容区中间的正方形
			float size = Math.min(width, height);
			mBorderRect.set(left + (width - size) / 2, top + (height - size) / 2,
					left + (width + size) / 2, top + (height + size) / 2);
		} else {
			mBorderRect.set(left, top, left + width, top + height);
		}
		mDrawableRect.set(mBorderRect);
		// The image sits inside the border ring, so the two do not overlap.
		mDrawableRect.inset(mBorderWidth, mBorderWidth);

		Bitmap bitmap = getBitmap();
		if (bitmap != null && mDrawableRect.width() > 0 && mDrawableRect.height() > 0) {
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			// center crop into the drawable rect
			float scale = Math.max(mDrawableRect.width() / bitmap.getWidth(), mDrawableRect.height() / bitmap.getHeight());
			float dx = mDrawableRect.left + (mDrawableRect.width() - bitmap.getWidth() * scale) / 2;
			float dy = mDrawableRect.top + (mDrawableRect.height() - bitmap.getHeight() * scale) / 2;
			mShaderMatrix.setScale(scale, scale);
			mShaderMatrix.postTranslate(dx, dy);
			shader.setLocalMatrix(mShaderMatrix);
			mBitmapPaint.setShader(shader);
			// The image's corner radius is reduced by the border width so it follows the inner
			// edge of the ring, and it never goes below 0.
			drawShape(canvas, mDrawableRect, mRadius <= 0 ? 0 : Math.max(0, mRadius - mBorderWidth), mBitmapPaint);
		}

		if (mBorderWidth > 0) {
			mBorderPaint.setStyle(Paint.Style.STROKE);
			mBorderPaint.setColor(mBorderColor);
			mBorderPaint.setStrokeWidth(mBorderWidth);
			RectF ring = new RectF(mBorderRect);
			// A stroke is centred on its path, so insetting by half the width keeps the whole ring
			// inside mBorderRect.
			ring.inset(mBorderWidth / 2f, mBorderWidth / 2f);
			drawShape(canvas, ring, mRadius <= 0 ? 0 : Math.max(0, mRadius - mBorderWidth / 2f), mBorderPaint);
		}
	}

	private void drawShape(Canvas canvas, RectF rect, float radius, Paint paint) {
		// The shape is chosen by the field mRadius, not the radius argument, so circle mode
		// ignores that argument.
		if (mRadius <= 0)
			canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2, paint);
		else
			canvas.drawRoundRect(rect, radius, radius, paint);
	}

	private Bitmap getBitmap() {
		Drawable drawable = getDrawable();
		if (drawable == null)
			return null;
		if (drawable instanceof BitmapDrawable)
			return ((BitmapDrawable) drawable).getBitmap();
		// other drawables (colours, shapes) are drawn into a bitmap of their own size
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(1, (int) mDrawableRect.width());
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(1, (int) mDrawableRect.height());
		Bitmap bitmap;
		// A cached bitmap is erased and redrawn on every frame, not returned as it was, so changes
		// in the drawable's state still show.
		if (drawable == mCachedDrawable && mCachedBitmap != null
				&& mCachedBitmap.getWidth() == w && mCachedBitmap.getHeight() == h) {
			bitmap = mCachedBitmap;
			bitmap.eraseColor(Color.TRANSPARENT);
		} else
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		mCachedDrawable = drawable;
		mCachedBitmap = bitmap;
		return bitmap;
	}
}

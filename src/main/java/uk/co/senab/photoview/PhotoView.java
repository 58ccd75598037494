/*
 * Shows a picture through a matrix made of two parts: a base matrix that fits the drawable inside
 * the padded view and a support matrix holding the user's zoom and pan. Pinches, drags, double-tap
 * animations and fling steps all change the support matrix, then call checkAndDisplayMatrix, which
 * pulls the picture back into bounds and applies base followed by support. A new drawable or view
 * size rebuilds the base matrix and clears the user's zoom. The bound check also records which
 * horizontal edge is reached, which decides when a drag is handed back to the parent.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import uk.co.senab.photoview.log.LogManagerE;
import uk.co.senab.photoview.scrollerproxy.ScrollerProxyE;

/**
 * An ImageView for a full-screen viewer: the picture is first fitted inside the view and centred,
 * then it can be pinched (1x to 3x), double-tapped (1x -> 2x -> 3x -> 1x), dragged and flung.
 * While the picture's left or right edge is reached, a drag is left to the parent (e.g. a
 * ViewPager) so it can turn the page.
 */
public class PhotoView extends ImageView {

	private static final String LOG_TAG = "PhotoView";

	/**
	 * Scales are relative to the fitted picture: 1 is the fitted size, 3 is three times it.
	 */
	static final float MIN_SCALE = 1.0f;
	static final float MID_SCALE = 2.0f;
	static final float MAX_SCALE = 3.0f;
	static final int ZOOM_DURATION = 200;

	/**
	 * Which horizontal edge of the picture meets the view edge; set by checkMatrixBounds and read
	 * by onScroll.
	 */
	static final int EDGE_NONE = -1;
	static final int EDGE_LEFT = 0;
	static final int EDGE_RIGHT = 1;
	static final int EDGE_BOTH = 2;

	/** 适配视图的基础矩阵 */
	private final Matrix mBaseMatrix = new Matrix();
	/** 用户缩放、拖动的矩阵 */
	private final Matrix mSuppMatrix = new Matrix();
	/**
	 * Reused buffers: getDrawMatrix and getDisplayRect overwrite and return them, so a caller must
	 * use the result before the next call.
	 */
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mDisplayRect = new RectF();
	/**
	 * Scratch array for reading the support matrix in getScale.
	 */
	private final float[] mMatrixValues = new float[9];

	private int mScrollEdge = EDGE_BOTH;

	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;
	private FlingRunnable mCurrentFlingRunnable;
	private OnViewTapListener mViewTapListener;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Calls the parent method directly because this class's override ignores every scale type.
		super.setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		mGestureDetector = new GestureDetector(context, new GestureListener());
	}

	/**
	 * 单击图片（或图片外的空白处）时回调
	 */
	public void setOnViewTapListener(OnViewTapListener listener) {
		mViewTapListener = listener;
	}

	/**
	 * Reads only the support matrix, so the base fit is excluded: a fitted picture reports 1
	 * whatever its pixel size.
	 */
	public float getScale() {
		mSuppMatrix.getValues(mMatrixValues);
		return mMatrixValues[Matrix.MSCALE_X];
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// 始终使用MATRIX，缩放由本类控制
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Each new picture gets a new fit and loses any zoom and pan.
		updateBaseMatrix();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		updateBaseMatrix();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		updateBaseMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A size change refits the picture and also clears the user's zoom.
		updateBaseMatrix();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops a running fling so its scroller does not keep going for a detached view.
		cancelFling();
		super.onDetachedFromWindow();
	}

	private int getImageViewWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int getImageViewHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	/**
	 * 按视图大小把图片居中放入（不裁剪），并清除用户的缩放
	 */
	private void updateBaseMatrix() {
		Drawable d = getDrawable();
		if (mSuppMatrix == null) {
			// called from the super constructor
			return;
		}
		// A fling in progress would keep moving a matrix that is about to be reset.
		cancelFling();
		mBaseMatrix.reset();
		mSuppMatrix.reset();
		int viewWidth = getImageViewWidth();
		int viewHeight = getImageViewHeight();
		// With no drawable, an unsized view or a drawable without intrinsic size, the base matrix
		// stays identity.
		if (d != null && viewWidth > 0 && viewHeight > 0
				&& d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		// Applied even with an identity base so the old zoom disappears from the display.
		checkAndDisplayMatrix();
	}

	private Matrix getDrawMatrix() {
		// Base first, then support, so the user's zoom and pan act in view coordinates on the
		// fitted picture.
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	/**
	 * 图片当前在视图中的位置，没有图片时为null
	 */
	private RectF getDisplayRect(Matrix matrix) {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(mDisplayRect);
		return mDisplayRect;
	}

	private void checkAndDisplayMatrix() {
		checkMatrixBounds();
		setImageMatrix(getDrawMatrix());
	}

	/**
	 * 比视图小的方向上居中，比视图大的方向上不留空白；同时记下到了哪一侧边缘
	 */
	private void checkMatrixBounds() {
		// Worked: in a 1000-wide view, an 800-wide picture with left 50 gets deltaX = (1000 - 800)
		// / 2 - 50 = 50, moving it to left 100 so it is centred; a 1500-wide picture with left 20
		// gets -20 and EDGE_LEFT.
		RectF rect = getDisplayRect(getDrawMatrix());
		if (rect == null) {
			return;
		}
		float height = rect.height(), width = rect.width();
		float deltaX = 0, deltaY = 0;

		int viewHeight = getImageViewHeight();
		if (height <= viewHeight) {
			deltaY = (viewHeight - height) / 2 - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = viewHeight - rect.bottom;
		}

		int viewWidth = getImageViewWidth();
		if (width <= viewWidth) {
			deltaX = (viewWidth - width) / 2 - rect.left;
			mScrollEdge = EDGE_BOTH;
		} else if (rect.left > 0) {
			deltaX = -rect.left;
			mScrollEdge = EDGE_LEFT;
		} else if (rect.right < viewWidth) {
			deltaX = viewWidth - rect.right;
			mScrollEdge = EDGE_RIGHT;
		} else {
			mScrollEdge = EDGE_NONE;
		}

		// The correction goes into the support matrix, so the next getDrawMatrix already includes
		// it.
		mSuppMatrix.postTranslate(deltaX, deltaY);
	}

	private void cancelFling() {
		if (mCurrentFlingRunnable != null) {
			mCurrentFlingRunnable.cancelFling();
			mCurrentFlingRunnable = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a picture, touches get the normal ImageView handling.
		if (getDrawable() == null) {
			return super.onTouchEvent(ev);
		}
		ViewParent parent = getParent();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// 先由本视图处理，拖到边缘时再交还给父视图
				if (parent != null) {
					// Keeps the parent, such as a ViewPager, from taking the gesture; onScroll
					// lets go again at an edge.
					parent.requestDisallowInterceptTouchEvent(true);
				}
				cancelFling();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// 缩小到最小比例以下时弹回
				if (getScale() < MIN_SCALE) {
					// Animates back to scale 1 around the picture's centre.
					RectF rect = getDisplayRect(getDrawMatrix());
					if (rect != null) {
						post(new AnimatedZoomRunnable(getScale(), MIN_SCALE, rect.centerX(), rect.centerY()));
					}
				}
				break;
		}
		mScaleDetector.onTouchEvent(ev);
		mGestureDetector.onTouchEvent(ev);
		// Every touch is consumed so the rest of the gesture keeps coming to this view.
		return true;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scaleFactor = detector.getScaleFactor();
			// A bad factor from the detector is skipped, since scaling by it would corrupt the
			// matrix.
			if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
				return false;
			}
			float scale = getScale();
			// Growing is allowed while below MAX_SCALE and shrinking while above half of
			// MIN_SCALE; the limits are checked before the step, so one step can end a little past
			// them, and a result below 1 is sprung back on finger up.
			if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE / 2 || scaleFactor > 1f)) {
				mSuppMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
				checkAndDisplayMatrix();
			}
			return true;
		}
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Drags are ignored during a pinch so moving two fingers does not also pan.
			if (mScaleDetector.isInProgress()) {
				return false;
			}
			// Scroll distances are the finger's movement reversed, so the picture moves by their
			// negation.
			mSuppMatrix.postTranslate(-distanceX, -distanceY);
			checkAndDisplayMatrix();

			// 单指拖到边缘时让父视图（ViewPager）接管，以便翻页
			float dx = -distanceX;
			ViewParent parent = getParent();
			if (parent != null && e2.getPointerCount() == 1) {
				// EDGE_BOTH always hands over; at the left edge only a drag to the right of at
				// least 1 pixel does, at the right edge only a drag to the left; multi-finger
				// moves never hand over.
				if (mScrollEdge == EDGE_BOTH || (mScrollEdge == EDGE_LEFT && dx >= 1f)
						|| (mScrollEdge == EDGE_RIGHT && dx <= -1f)) {
					parent.requestDisallowInterceptTouchEvent(false);
				}
			}
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (mScaleDetector.isInProgress()) {
				return false;
			}
			mCurrentFlingRunnable = new FlingRunnable(getContext());
			// Velocity is negated because the scroller works in scroll offsets, which grow as the
			// picture moves left or up.
			mCurrentFlingRunnable.fling(getImageViewWidth(), getImageViewHeight(), (int) -velocityX, (int) -velocityY);
			post(mCurrentFlingRunnable);
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (mViewTapListener != null) {
				mViewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
				return true;
			}
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			float scale = getScale();
			float target;
			// Worked cycle: 1 goes to 2, 2 goes to 3, 3 goes back to 1, and any value below 2 goes
			// to 2; the zoom centres on the tapped point.
			if (scale < MID_SCALE) {
				target = MID_SCALE;
			} else if (scale < MAX_SCALE) {
				target = MAX_SCALE;
			} else {
				target = MIN_SCALE;
			}
			post(new AnimatedZoomRunnable(scale, target, e.getX(), e.getY()));
			return true;
		}
	}

	/**
	 * 在ZOOM_DURATION毫秒内从当前比例缩放到目标比例
	 */
	private class AnimatedZoomRunnable implements Runnable {
		private final float mFocalX, mFocalY;
		private final float mZoomStart, mZoomEnd;
		private final long mStartTime = System.currentTimeMillis();
		private final AccelerateDecelerateInterpolator mInterpolator = new AccelerateDecelerateInterpolator();

		AnimatedZoomRunnable(float currentZoom, float targetZoom, float focalX, float focalY) {
			mFocalX = focalX;
			mFocalY = focalY;
			mZoomStart = currentZoom;
			mZoomEnd = targetZoom;
		}

		@Override
		public void run() {
			float t = Math.min(1f, (System.currentTimeMillis() - mStartTime) / (float) ZOOM_DURATION);
			t = mInterpolator.getInterpolation(t);
			// Worked: from 1 to 2, an interpolated t of 0.5 targets 1.5; if the current scale is
			// 1.2, the matrix is scaled by 1.5 / 1.2 = 1.25, so each frame corrects from wherever
			// the last one ended.
			float scale = mZoomStart + t * (mZoomEnd - mZoomStart);
			float deltaScale = scale / getScale();
			mSuppMatrix.postScale(deltaScale, deltaScale, mFocalX, mFocalY);
			checkAndDisplayMatrix();
			// Reschedules on the next animation frame until t reaches 1, which lands on mZoomEnd.
			if (t < 1f) {
				ViewCompat.postOnAnimation(PhotoView.this, this);
			}
		}
	}

	/**
	 * 惯性滑动，由ScrollerProxyE计算位置
	 */
	private class FlingRunnable implements Runnable {
		private final ScrollerProxyE mScroller;
		/**
		 * Last scroller position applied to the matrix; run moves the picture by the difference to
		 * the new one.
		 */
		private int mCurrentX, mCurrentY;

		FlingRunnable(Context context) {
			mScroller = ScrollerProxyE.getScroller(context);
		}

		void cancelFling() {
			mScroller.forceFinished(true);
		}

		void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
			RectF rect = getDisplayRect(getDrawMatrix());
			if (rect == null) {
				return;
			}
			// Worked: a 2000-wide picture at left -300 in a 1000-wide view gives startX 300, minX
			// 0 and maxX 1000; on an axis where the picture fits, min = max = start, so that axis
			// cannot move.
			int startX = Math.round(-rect.left);
			int minX, maxX, minY, maxY;
			if (viewWidth < rect.width()) {
				minX = 0;
				maxX = Math.round(rect.width() - viewWidth);
			} else {
				minX = maxX = startX;
			}
			int startY = Math.round(-rect.top);
			if (viewHeight < rect.height()) {
				minY = 0;
				maxY = Math.round(rect.height() - viewHeight);
			} else {
				minY = maxY = startY;
			}
			mCurrentX = startX;
			mCurrentY = startY;
			LogManagerE.getLogger().d(LOG_TAG, "fling. StartX:" + startX + " StartY:" + startY + " MaxX:" + maxX + " MaxY:" + maxY);
			// 图片不超出视图时无需滑动
			if (startX != maxX || startY != maxY) {
				mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
			}
		}

		@Override
		public void run() {
			// A cancelled or finished fling ends the loop without reposting.
			if (mScroller.isFinished()) {
				return;
			}
			if (mScroller.computeScrollOffset()) {
				int newX = mScroller.getCurrX();
				int newY = mScroller.getCurrY();
				// Old minus new offset: a growing offset moves the picture left or up.
				mSuppMatrix.postTranslate(mCurrentX - newX, mCurrentY - newY);
				checkAndDisplayMatrix();
				mCurrentX = newX;
				mCurrentY = newY;
				// Reposts itself each animation frame while the scroller reports movement.
				ViewCompat.postOnAnimation(PhotoView.this, this);
			}
		}
	}

	/**
	 * Receives single taps confirmed not to start a double tap, with view coordinates.
	 */
	public interface OnViewTapListener {
		/**
		 * @param view 被点击的视图
		 * @param x    点击处在视图中的X坐标
		 * @param y    点击处在视图中的Y坐标
		 */
		void onViewTap(View view, float x, float y);
	}
}

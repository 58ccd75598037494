/*
 * Draws a vertical picker: the item at currentItem sits between two lines in the middle, and its
 * neighbours are drawn above and below, shifted by scrollingOffset. Drags feed pixel deltas into
 * doScroll, which moves currentItem whenever the offset passes half an item. On release the wheel
 * either flings through the Scroller, whose positions computeScroll also feeds to doScroll, or
 * aligns to the nearest item. Each change of currentItem, from touch or from setCurrentItem,
 * notifies the changing listeners. Item views come from a WheelViewAdapter and are reused from
 * itemViews on each draw.
 */
package com.galrotix.me.datepicker;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 滑轮：竖直滚动的选择轮，中间两条线之间的一项是当前项。拖动或甩动后停在最近的一项上，
 * 点上下的项会滚到该项；当前项每变一次都通知OnWheelChangedListener。
 */
public class WheelView extends View {

	/** 默认可见项数 */
	private static final int DEF_VISIBLE_ITEMS = 5;
	/** 滚动时长 */
	private static final int SCROLLING_DURATION = 400;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	/**
	 * Cached row height in px; 0 means not yet known, and getItemHeight then derives one.
	 */
	private int itemHeight = 0;
	/** 当前项偏离中心的距离(px)，向下为正 */
	private int scrollingOffset = 0;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	/**
	 * Last Scroller position already applied. computeScroll passes only the difference to
	 * doScroll, so it is zeroed whenever a new scroll or fling starts at 0.
	 */
	private int lastScrollY;
	private float lastTouchY;
	private float downY;
	private boolean isDragging = false;
	private boolean isTouching = false;
	/**
	 * True while an alignment animation runs, so computeScroll does not start another justify when
	 * that animation ends.
	 */
	private boolean isJustifying = false;
	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;

	/**
	 * Views handed out by the adapter on the previous draw, offered back slot by slot for reuse.
	 */
	private List<View> itemViews = new ArrayList<View>();
	private Paint linePaint;
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;

	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// A data change may alter item size and count, so the view is both re-measured and
			// redrawn.
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(0xFFDDDDDD);
		linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));

		int[] shadowColors = new int[] { 0xEEFFFFFF, 0x00FFFFFF };
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null)
			viewAdapter.unregisterDataSetObserver(dataObserver);
		viewAdapter = adapter;
		if (viewAdapter != null)
			viewAdapter.registerDataSetObserver(dataObserver);
		// Views from the old adapter are dropped. currentItem is kept, so a caller that changes
		// the item count also calls setCurrentItem, as updateDays does.
		itemViews.clear();
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		// Clearing the cached height makes the next measure pass recompute it for the new count.
		itemHeight = 0;
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项；项号超出范围时不变
	 */
	public void setCurrentItem(int index) {
		// Stops any fling or alignment in progress and zeroes the offset, so the new item is drawn
		// exactly centred.
		scroller.forceFinished(true);
		isJustifying = false;
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	private void changeCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0)
			return;
		// Out-of-range indexes are ignored rather than clamped, and an unchanged index sends no
		// notification.
		if (index < 0 || index >= viewAdapter.getItemsCount())
			return;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
		}
	}

	private int getItemHeight() {
		if (itemHeight > 0)
			return itemHeight;
		int height = itemHeightFromView();
		// Falls back to an even share of the view's height and never returns less than 1, since
		// doScroll and the tap handler divide by it.
		if (height <= 0)
			height = getHeight() / Math.max(1, visibleItems);
		return Math.max(1, height);
	}

	private int itemHeightFromView() {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0)
			return 0;
		View item = viewAdapter.getItem(0, null, null);
		if (item == null)
			return 0;
		item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return item.getMeasuredHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int naturalItemHeight = itemHeightFromView();
		int height;
		// Example: an exact height of 300 px with 5 visible items gives 60 px rows, whatever
		// height the items would take on their own.
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
			// 固定高度时均分给可见项
			itemHeight = Math.max(1, height / visibleItems);
		} else {
			itemHeight = naturalItemHeight > 0 ? naturalItemHeight : 0;
			// Otherwise the height is item 0's natural height times visibleItems plus padding,
			// capped by an AT_MOST limit.
			height = Math.max(getSuggestedMinimumHeight(), itemHeight * visibleItems + getPaddingTop() + getPaddingBottom());
			if (heightMode == MeasureSpec.AT_MOST)
				height = Math.min(height, heightSize);
		}

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int width;
		if (widthMode == MeasureSpec.EXACTLY) {
			width = MeasureSpec.getSize(widthMeasureSpec);
		} else {
			width = getSuggestedMinimumWidth();
			if (viewAdapter != null) {
				View convert = null;
				// Every item is measured, reusing one view, so the wheel is as wide as its widest
				// label.
				for (int i = 0; i < viewAdapter.getItemsCount(); i++) {
					View item = viewAdapter.getItem(i, convert, null);
					if (item == null)
						continue;
					item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					width = Math.max(width, item.getMeasuredWidth());
					convert = item;
				}
			}
			width += getPaddingLeft() + getPaddingRight();
			if (widthMode == MeasureSpec.AT_MOST)
				width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getItemHeight();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Top edge of the centre row; the two lines and the shadow heights are derived from it.
		int centerTop = (getHeight() - height) / 2;

		if (viewAdapter != null && viewAdapter.getItemsCount() > 0 && width > 0) {
			int count = viewAdapter.getItemsCount();
			// Draws one row beyond each visible half: 5 visible items give half 3 and seven
			// candidates, so rows partly scrolled in at the edges are drawn too.
			int half = visibleItems / 2 + 1;
			int slot = 0;
			for (int i = currentItem - half; i <= currentItem + half; i++) {
				if (i < 0 || i >= count)
					continue;
				// Row i sits (i - currentItem) rows from the centre, shifted by the current
				// offset; rows wholly outside the view are skipped.
				int top = centerTop + (i - currentItem) * height + scrollingOffset;
				if (top + height < 0 || top > getHeight())
					continue;
				View convert = slot < itemViews.size() ? itemViews.get(slot) : null;
				View item = viewAdapter.getItem(i, convert, null);
				if (item == null)
					continue;
				if (slot < itemViews.size())
					itemViews.set(slot, item);
				else
					itemViews.add(item);
				slot++;

				// Each row is laid out at the row height and the content width, then drawn after
				// translating the canvas to its slot.
				item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
				item.layout(0, 0, width, height);
				canvas.save();
				canvas.translate(getPaddingLeft(), top);
				item.draw(canvas);
				canvas.restore();
			}
		}

		// 上下渐隐
		int shadowHeight = Math.max(0, centerTop);
		topShadow.setBounds(0, 0, getWidth(), shadowHeight);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
		bottomShadow.draw(canvas);

		// 当前项上下两条线
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + height, getWidth(), centerTop + height, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true even when disabled or empty, which keeps the gesture in this view without
		// acting on it.
		if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0)
			return true;

		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			isJustifying = false;
			lastTouchY = downY = event.getY();
			isDragging = false;
			isTouching = true;
			// Stops an enclosing scrolling parent from taking over vertical drags.
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement counts as a drag only once it exceeds the system touch slop; smaller
			// movements are handled as taps on release.
			if (!isDragging && Math.abs(event.getY() - downY) > touchSlop)
				isDragging = true;
			if (isDragging) {
				doScroll((int) (event.getY() - lastTouchY));
				lastTouchY = event.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isTouching = false;
			if (isDragging) {
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				// Velocity is measured in px per second and capped at the system maximum; below
				// the minimum fling speed the wheel just aligns.
				int velocityY = (int) velocityTracker.getYVelocity();
				if (Math.abs(velocityY) > minFlingVelocity) {
					lastScrollY = 0;
					// The fling starts at 0 with near-unbounded limits; computeScroll stops it
					// when it overruns either end.
					scroller.fling(0, 0, 0, velocityY, 0, 0, -0x7FFFFFFF / 2, 0x7FFFFFFF / 2);
					invalidate();
				} else {
					justify();
				}
			} else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				// 点击上下的项：滚到该项
				int items = Math.round((event.getY() - getHeight() / 2f) / getItemHeight());
				if (items != 0)
					scrollBy(-items * getItemHeight() - scrollingOffset);
				else
					justify();
			}
			// The tracker is released at the end of each gesture and obtained again on the next
			// event.
			velocityTracker.recycle();
			velocityTracker = null;
			isDragging = false;
			break;
		}
		return true;
	}

	/**
	 * 按像素滚动，越过半项时换当前项
	 */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		int height = getItemHeight();
		// Integer division and remainder keep the offset's sign. Example with 40 px rows at item
		// 5: a delta of +25 gives offset 25, count 0 and fixPos 25. Because 25 exceeds 20, the
		// item above becomes current (pos 4, count 1), and the offset becomes 25 - 40 = -15.
		int count = scrollingOffset / height;
		int pos = currentItem - count;
		int itemCount = viewAdapter.getItemsCount();

		int fixPos = scrollingOffset % height;
		if (Math.abs(fixPos) <= height / 2)
			fixPos = 0;
		// At either end the index is pinned to the first or last item, and count is set so the
		// offset keeps the excess beyond it.
		if (pos < 0) {
			count = currentItem;
			pos = 0;
		} else if (pos >= itemCount) {
			count = currentItem - itemCount + 1;
			pos = itemCount - 1;
		} else if (pos > 0 && fixPos > 0) {
			pos--;
			count++;
		} else if (pos < itemCount - 1 && fixPos < 0) {
			pos++;
			count--;
		}

		int offset = scrollingOffset;
		changeCurrentItem(pos);
		// Subtracting count rows re-expresses the offset relative to the new current item.
		scrollingOffset = offset - count * height;
		// 到头了：不再越过一项
		if (currentItem == 0 && scrollingOffset > height)
			scrollingOffset = height;
		if (currentItem == itemCount - 1 && scrollingOffset < -height)
			scrollingOffset = -height;
		invalidate();
	}

	private void scrollBy(int distance) {
		// Starts an animated scroll of the given pixel distance lasting SCROLLING_DURATION ms; the
		// animation's deltas reach doScroll through computeScroll.
		scroller.forceFinished(true);
		lastScrollY = 0;
		isJustifying = true;
		scroller.startScroll(0, 0, 0, distance, SCROLLING_DURATION);
		invalidate();
	}

	/**
	 * 回到最近一项的中心
	 */
	private void justify() {
		// Scrolls by the negated offset, e.g. +15 px from an offset of -15, so the current item
		// ends centred.
		if (scrollingOffset != 0)
			scrollBy(-scrollingOffset);
	}

	@Override
	public void computeScroll() {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0)
			return;
		// Runs on each redraw while the Scroller is active, applying the change since lastScrollY.
		if (scroller.computeScrollOffset()) {
			int currY = scroller.getCurrY();
			int delta = currY - lastScrollY;
			lastScrollY = currY;
			if (delta != 0)
				doScroll(delta);
			int height = getItemHeight();
			// 甩到头了
			if (!isJustifying && ((currentItem == 0 && scrollingOffset >= height)
					|| (currentItem == viewAdapter.getItemsCount() - 1 && scrollingOffset <= -height)))
				scroller.forceFinished(true);
			// Keeps redrawing, and so calling back into this method, until the animation finishes.
			if (!scroller.isFinished()) {
				postInvalidate();
				return;
			}
		}
		// While a finger is down, alignment waits for the release.
		if (isTouching)
			return;
		// 甩动停下后对齐到最近一项
		if (!isJustifying && scrollingOffset != 0)
			justify();
		else
			isJustifying = false;
	}
}

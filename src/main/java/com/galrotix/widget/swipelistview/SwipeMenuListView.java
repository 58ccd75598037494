/*
 * Adds swipe-to-reveal row menus to a ListView in two parts: a wrapped adapter that makes every
 * row a SwipeMenuLayout, and touch handling spread over dispatchTouchEvent, onInterceptTouchEvent
 * and onTouchEvent. A down event records the start point and the row under it. trackSwipe then
 * sorts the gesture into vertical or horizontal once movement passes the touch slop, drags the
 * row's offset while it is horizontal, and on release snaps the row open or shut by comparing
 * against half the menu width. mOpenView is the single row this list tracks as open; a down
 * outside it closes it and swallows the rest of that gesture, and recycled or tapped rows clear
 * it.
 */
package com.galrotix.widget.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.galrotix.bean.ShopCartInfo;

/**
 * ListView whose rows can be swiped left to show a menu of buttons made by the SwipeMenuCreator.
 * A tapped button reports the row's adapter position, the row's menu and the button's index to
 * the listeners, and the row closes again. A touch anywhere else while a menu is open only closes
 * it. Nested in a scroll view or in another list's row (unspecified height) the list measures
 * to the full height of its rows.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * For a cart shop's product list: also hands back the shop set with setData.
	 */
	public interface OnShopCartMenuItemClickListener {
		void onMenuItemClick(ShopCartInfo shopCartInfo, int position, SwipeMenu menu, int index);
	}

	/**
	 * Gesture states, reset on each down and advanced by trackSwipe: NONE until movement passes
	 * the slop, X for a horizontal row drag, Y for a vertical move that the list handles itself.
	 */
	private static final int TOUCH_STATE_NONE = 0;
	private static final int TOUCH_STATE_X = 1;
	private static final int TOUCH_STATE_Y = 2;
	/** the gesture only closed an open menu and goes no further */
	private static final int TOUCH_STATE_CONSUMED = 3;

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnShopCartMenuItemClickListener mOnShopCartMenuItemClickListener;
	private ShopCartInfo mShopCartInfo;

	/**
	 * System touch slop in pixels; movement on one axis must exceed it before the gesture gets a
	 * direction.
	 */
	private int mTouchSlop;
	/**
	 * Coordinates of the last down event in list coordinates; every later move of the gesture is
	 * measured from them.
	 */
	private float mDownX;
	private float mDownY;
	private int mTouchState = TOUCH_STATE_NONE;
	/**
	 * Row offset at the down, so a drag on an already open row continues from where that row sits
	 * instead of jumping back to zero.
	 */
	private int mStartOffset;
	/**
	 * Row under the finger at the last down; null when the touch is outside every row or lands on
	 * a child that is not a SwipeMenuLayout.
	 */
	private SwipeMenuLayout mTouchView;
	/**
	 * The row this list last opened; it is cleared whenever that row is closed through this class,
	 * so only one row is ever tracked as open.
	 */
	private SwipeMenuLayout mOpenView;

	/**
	 * One listener shared by every row: it calls each click listener that is set, then closes the
	 * row and stops tracking it as open.
	 */
	private final SwipeMenuLayout.OnMenuButtonClickListener mButtonListener = new SwipeMenuLayout.OnMenuButtonClickListener() {
		@Override
		public void onMenuButtonClick(SwipeMenuLayout layout, int index) {
			if (mOnMenuItemClickListener != null)
				mOnMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
			if (mOnShopCartMenuItemClickListener != null)
				mOnShopCartMenuItemClickListener.onMenuItemClick(mShopCartInfo, layout.getPosition(), layout.getMenu(), index);
			layout.smoothClose();
			if (mOpenView == layout)
				mOpenView = null;
		}
	};

	public SwipeMenuListView(Context context) {
		super(context);
		init();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void setOnShopCartMenuItemClickListener(OnShopCartMenuItemClickListener listener) {
		mOnShopCartMenuItemClickListener = listener;
	}

	/**
	 * The shop whose products this list shows; handed to the shop-cart menu listener.
	 */
	public void setData(ShopCartInfo shopCartInfo) {
		mShopCartInfo = shopCartInfo;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Every row the list shows then comes from SwipeMenuAdapter.getView and is a
		// SwipeMenuLayout; passing null clears the adapter without wrapping.
		super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
	}

	/**
	 * Opens the menu of the row showing the given adapter position, if that row is on screen.
	 */
	public void smoothOpenMenu(int position) {
		// Only attached children are searched, so a position scrolled off screen does nothing. A
		// matching row whose menu has zero width is left alone, and any other open row is closed
		// first.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof SwipeMenuLayout && ((SwipeMenuLayout) child).getPosition() == position) {
				SwipeMenuLayout layout = (SwipeMenuLayout) child;
				if (layout.getMenuWidth() == 0)
					return;
				if (mOpenView != null && mOpenView != layout)
					mOpenView.smoothClose();
				mOpenView = layout;
				layout.smoothOpen();
				return;
			}
		}
	}

	public void smoothCloseMenu() {
		if (mOpenView != null) {
			mOpenView.smoothClose();
			mOpenView = null;
		}
	}

	public boolean isMenuOpen() {
		// The tracked row must also report isOpen itself; a tracked row that reports closed counts
		// as closed.
		return mOpenView != null && mOpenView.isOpen();
	}

	/**
	 * Called for each row as it is bound; the sticky-header list puts the row's header in here.
	 */
	protected void bindRowHeader(SwipeMenuLayout row, int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The AT_MOST bound of Integer.MAX_VALUE >> 2 keeps clear of the two mode bits of a
		// MeasureSpec. Under AT_MOST, ListView adds up the heights of all rows instead of
		// measuring only the first one.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// 嵌在滚动视图或列表的行里：按全部行的高度测量
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The down is handled here, before any interception, so the start point and row are always
		// recorded.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mTouchState = TOUCH_STATE_NONE;
			mTouchView = findRowAt((int) mDownX, (int) mDownY);
			// The down only closes the open menu when it lands on another row, outside every row,
			// or on the open row but outside its menu area. A down on the menu area falls through,
			// so the button receives it.
			if (mOpenView != null && mOpenView.isOpen()
					&& (mTouchView != mOpenView || !mOpenView.isInMenu(mDownX))) {
				// 点在打开的菜单之外：只收起菜单
				mOpenView.smoothClose();
				mOpenView = null;
				// CONSUMED makes every later event of this gesture return true in the branch
				// below, so it never reaches the list or its rows; the next down resets it.
				mTouchState = TOUCH_STATE_CONSUMED;
				return true;
			}
			// Without a row under the finger the start offset is zero and trackSwipe never enters
			// the horizontal state.
			mStartOffset = mTouchView == null ? 0 : mTouchView.getOffset();
		} else if (mTouchState == TOUCH_STATE_CONSUMED) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once a horizontal drag starts, intercepting takes the rest of the gesture from the row's
		// child views, and the framework sends them a cancel.
		if (trackSwipe(ev))
			return true;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int prevState = mTouchState;
		if (trackSwipe(ev)) {
			if (prevState != TOUCH_STATE_X && mTouchState == TOUCH_STATE_X) {
				// the swipe starts here: the list drops its own press and scroll
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private boolean trackSwipe(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE: {
			// Deltas from the down point. The vertical check runs first, so a diagonal move past
			// the slop on both axes becomes a scroll.
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			if (mTouchState == TOUCH_STATE_NONE) {
				if (Math.abs(dy) > mTouchSlop) {
					mTouchState = TOUCH_STATE_Y;
				} else if (Math.abs(dx) > mTouchSlop && mTouchView != null && mTouchView.getMenuWidth() > 0) {
					mTouchState = TOUCH_STATE_X;
					// Keeps enclosing views, such as a scroll view or a parent list, from taking
					// the gesture while the row is dragged.
					if (getParent() != null)
						getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (mTouchState == TOUCH_STATE_X) {
				// A leftward move gives a negative dx, so the offset grows: start 0 and dx -60
				// give offset 60. The value is passed unclamped, so a rightward drag from closed
				// gives a negative offset, such as -30 for dx 30.
				mTouchView.setOffset((int) (mStartOffset - dx));
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mTouchState == TOUCH_STATE_X) {
				mTouchState = TOUCH_STATE_NONE;
				// Snaps by half the menu width: with a 200-pixel menu, offset 101 opens the row
				// and offset 100 closes it.
				if (mTouchView.getOffset() > mTouchView.getMenuWidth() / 2) {
					mTouchView.smoothOpen();
					mOpenView = mTouchView;
				} else {
					mTouchView.smoothClose();
					if (mOpenView == mTouchView)
						mOpenView = null;
				}
				return true;
			}
			break;
		}
		return false;
	}

	private SwipeMenuLayout findRowAt(int x, int y) {
		// pointToPosition gives an adapter position; subtracting the first visible position turns
		// it into a child index.
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION)
			return null;
		View child = getChildAt(position - getFirstVisiblePosition());
		return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
	}

	/**
	 * Wraps each row of the caller's adapter in a SwipeMenuLayout with its own menu.
	 */
	private class SwipeMenuAdapter implements WrapperListAdapter {

		private final ListAdapter mAdapter;

		SwipeMenuAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout layout;
			// A recycled row keeps its menu and hands its content view back to the caller's
			// adapter for reuse; if the adapter returns a different view, that view replaces the
			// old one.
			if (convertView instanceof SwipeMenuLayout) {
				layout = (SwipeMenuLayout) convertView;
				View content = mAdapter.getView(position, layout.getContentView(), parent);
				if (content != layout.getContentView())
					layout.setContentView(content);
				// A recycled row always starts closed. If it was the open row, the reference is
				// cleared because the row now shows another position.
				layout.closeNow();
				if (mOpenView == layout)
					mOpenView = null;
			} else {
				layout = new SwipeMenuLayout(getContext(), mAdapter.getView(position, null, parent), mButtonListener);
			}
			// The creator is given no position, so every row's menu is built the same way. A
			// layout keeps its menu when it is reused, and with no creator set the rows have no
			// menu.
			if (layout.getMenu() == null && mMenuCreator != null) {
				SwipeMenu menu = new SwipeMenu(getContext());
				mMenuCreator.create(menu);
				layout.setMenu(menu);
			}
			// Stored position, reported by the button listener and matched by smoothOpenMenu.
			layout.setPosition(position);
			bindRowHeader(layout, position);
			return layout;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mAdapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mAdapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			// View types pass through, so the list recycles rows by the caller's types. Every
			// recycled view is still a SwipeMenuLayout, which getView checks for.
			return mAdapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty();
		}
	}
}

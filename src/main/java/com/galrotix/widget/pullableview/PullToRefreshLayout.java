/*
 * Tracks two offsets that dispatchTouchEvent changes from finger movement: pullDownY (zero or
 * positive) and pullUpY (zero or negative). onLayout stacks head, content and foot shifted by
 * their sum. A state machine drives the head and foot texts: INIT, then RELEASE_TO_REFRESH or
 * RELEASE_TO_LOAD, then REFRESHING or LOADING, then DONE. Releasing in a RELEASE_ state calls the
 * listener, and mHideTask then steps the offset back every 5ms. The step-back stops at the head or
 * foot height while work is pending and runs to zero after refreshFinish or loadmoreFinish. The
 * trigger distances are the head and foot heights taken in onMeasure, so they are 0 until the
 * first measure.
 */
package com.galrotix.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.trt.c.R;

/**
 * Pull-to-refresh and pull-to-load-more around one child that implements Pullable (a list or
 * grid, given in the layout). Pulling down past the head's height and letting go starts a refresh
 * (OnRefreshListener.onRefresh), pulling up past the foot's height starts a load
 * (onLoadMore); the head or foot then stays in view until refreshFinish/loadmoreFinish is called
 * with a result code (SUCCEED, FAIL, NO_MORE), which is shown for a moment before it slides away.
 * It also carries a "no result" text over the content (showNoResult), a net-error bar at the top
 * (showNetError), and hideMore(true), which turns pull-up off while there is nothing more to load.
 */
public class PullToRefreshLayout extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	// 结果
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;
	public static final int NO_MORE = 2;

	// 状态
	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;

	/**
	 * Set only through changeState, which also updates the head and foot texts to match.
	 */
	private int state = INIT;
	private OnRefreshListener mListener;

	/**
	 * A title bar lying over the top of the content; it is hidden while the head is pulled into
	 * view.
	 */
	public View viewTitlebar;
	private View mTouchFilter;

	/**
	 * Y of the previous event in this view's coordinates; each move adds the difference from it.
	 */
	private float lastY;
	/**
	 * Downward offset of the content in px: 0 when not pulled, capped at the measured height.
	 */
	private float pullDownY = 0;
	/**
	 * Upward offset as a negative number: 0 when not pulled, never below minus the measured
	 * height.
	 */
	private float pullUpY = 0;
	/**
	 * Heights of the head and foot; pulling past them arms a refresh or a load.
	 */
	private float refreshDist = 0;
	private float loadmoreDist = 0;
	// 手指滑动距离与下拉头的滑动距离比，中间会随正切函数变化
	private float radio = 2;
	/**
	 * Set when the finger drags during REFRESHING or LOADING, and while set mHideTask does not
	 * stop at the head height. It is cleared on release only when the pull is then beyond the head
	 * or foot height.
	 */
	private boolean isTouch = false;
	/**
	 * Per-gesture direction locks, reset to true on each down. Pushing a pull back past zero turns
	 * that direction off for later moves; releasePull in the move handling turns it back on when
	 * neither direction applies.
	 */
	private boolean canPullDown = true;
	private boolean canPullUp = true;
	// 多点触控时过滤掉一次移动
	private int mEvents;
	/**
	 * True for the whole gesture when it began inside mTouchFilter; moves then never change the
	 * offsets.
	 */
	private boolean bFiltered = false;
	/**
	 * Only blocks starting a pull-up; a pull-up already under way (pullUpY < 0) keeps following
	 * the finger.
	 */
	private boolean bHideMore = false;

	private View pullableView;
	private View refreshView;
	private TextView refreshStateTextView;
	private View refreshingView;
	private View loadmoreView;
	private TextView loadStateTextView;
	private View loadingView;
	private TextView noResultView;
	private View netErrorView;

	private final Runnable mHideTask = new Runnable() {
		@Override
		public void run() {
			// The step grows with the pull: 8 + 5·tan(π/2 · pull / height). A pull near 0 steps
			// about 8px, and a pull of half the height steps 13px. Math.max(1, …) avoids dividing
			// by zero before measure.
			float moveSpeed = (float) (8 + 5 * Math.tan(Math.PI / 2 / Math.max(1, getMeasuredHeight())
					* (pullDownY + Math.abs(pullUpY))));
			boolean bMore = true;
			if (!isTouch) {
				// 正在刷新或加载：回到头/尾刚好露出的位置后停住
				if (state == REFRESHING && pullDownY <= refreshDist) {
					pullDownY = refreshDist;
					bMore = false;
				} else if (state == LOADING && -pullUpY <= loadmoreDist) {
					pullUpY = -loadmoreDist;
					bMore = false;
				}
			}
			if (bMore) {
				// Only one direction moves per step, and pull-down is handled first.
				if (pullDownY > 0)
					pullDownY -= moveSpeed;
				else if (pullUpY < 0)
					pullUpY += moveSpeed;
				if (pullDownY < 0)
					pullDownY = 0;
				if (pullUpY > 0)
					pullUpY = 0;
				// Both offsets at zero end the animation. State returns to INIT only if no refresh
				// or load is pending, so a pending one that was dragged away keeps its state.
				if (pullDownY == 0 && pullUpY == 0) {
					bMore = false;
					if (state != REFRESHING && state != LOADING)
						changeState(INIT);
				}
			}
			// onLayout places the children using the new offsets.
			requestLayout();
			if (bMore)
				postDelayed(this, 5);
		}
	};

	/**
	 * Kept as a field so that finishLater can cancel a pending delayed hide.
	 */
	private final Runnable mDelayedHide = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Any child implementing Pullable wins; without one, the first child becomes the content,
		// but touch handling then falls back to the plain dispatch.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof Pullable) {
				pullableView = getChildAt(i);
				break;
			}
		}
		if (pullableView == null && getChildCount() > 0)
			pullableView = getChildAt(0);

		// The head, foot, no-result and net-error views are added after the layout's own children,
		// so they are drawn over them.
		LayoutInflater inflater = LayoutInflater.from(getContext());
		refreshView = inflater.inflate(R.layout.pull_refresh_head, this, false);
		refreshStateTextView = (TextView) refreshView.findViewById(R.id.ptr_state_tv);
		refreshingView = refreshView.findViewById(R.id.ptr_progress);
		addView(refreshView);

		loadmoreView = inflater.inflate(R.layout.pull_load_more, this, false);
		loadStateTextView = (TextView) loadmoreView.findViewById(R.id.ptr_state_tv);
		loadingView = loadmoreView.findViewById(R.id.ptr_progress);
		addView(loadmoreView);

		noResultView = (TextView) inflater.inflate(R.layout.pull_no_result, this, false);
		noResultView.setVisibility(GONE);
		addView(noResultView);

		netErrorView = inflater.inflate(R.layout.pull_net_error, this, false);
		netErrorView.setVisibility(GONE);
		addView(netErrorView);

		// INIT sets the starting texts and hides both spinners; it needs all four head and foot
		// views, so it must come after inflation.
		changeState(INIT);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * Touches that start on this view (e.g. a slideshow in the list header) never pull.
	 */
	public void setTouchFilter(View v) {
		mTouchFilter = v;
	}

	/** true while a refresh started by pulling down waits for refreshFinish */
	public boolean getIsPullDown() {
		return state == REFRESHING;
	}

	/** true while a load started by pulling up waits for loadmoreFinish */
	public boolean getIsPullUp() {
		return state == LOADING;
	}

	/**
	 * Ends the refresh: shows the result (SUCCEED or FAIL) and then slides the head away.
	 */
	public void refreshFinish(int refreshResult) {
		if (refreshView == null)
			return;
		refreshingView.setVisibility(GONE);
		// Only SUCCEED shows the success text; any other code, NO_MORE included, shows the failure
		// text.
		refreshStateTextView.setText(refreshResult == SUCCEED ? R.string.ptr_refresh_succeed : R.string.ptr_refresh_fail);
		// 刷新后由页面按新数据决定是否再显示“无结果”
		showNoResult(false, "");
		// In DONE, a new pull below the head height moves the state back to INIT.
		changeState(DONE);
		// If the head is still in view, the result stays for 1s before the head slides away;
		// otherwise the slide-back is started at once.
		finishLater(pullDownY > 0);
	}

	/**
	 * Ends the load: shows the result (SUCCEED, FAIL or NO_MORE) and then slides the foot away.
	 */
	public void loadmoreFinish(int refreshResult) {
		if (loadmoreView == null)
			return;
		loadingView.setVisibility(GONE);
		// Any code other than SUCCEED or NO_MORE shows the failure text.
		if (refreshResult == SUCCEED)
			loadStateTextView.setText(R.string.ptr_load_succeed);
		else if (refreshResult == NO_MORE)
			loadStateTextView.setText(R.string.ptr_load_no_more);
		else
			loadStateTextView.setText(R.string.ptr_load_fail);
		changeState(DONE);
		finishLater(pullUpY < 0);
	}

	private void finishLater(boolean bShown) {
		// Any pending delayed hide is cancelled first, so only the latest finish schedules one.
		removeCallbacks(mDelayedHide);
		if (bShown)
			postDelayed(mDelayedHide, 1000);
		else
			hide();
	}

	/**
	 * true: nothing more to load, pull-up is off; false: pull-up works again.
	 */
	public void hideMore(boolean bHide) {
		bHideMore = bHide;
	}

	public void showNoResult(boolean bShow, String strText) {
		if (noResultView == null)
			return;
		noResultView.setText(strText);
		noResultView.setVisibility(bShow ? VISIBLE : GONE);
	}

	public void showNetError(boolean bShow) {
		if (netErrorView == null)
			return;
		netErrorView.setVisibility(bShow ? VISIBLE : GONE);
	}

	private void changeState(int to) {
		state = to;
		// The RELEASE_ states only change the text; INIT resets the texts and spinners of both
		// head and foot, whichever one was used.
		switch (state) {
		case INIT:
			refreshStateTextView.setText(R.string.ptr_pull_to_refresh);
			refreshingView.setVisibility(GONE);
			loadStateTextView.setText(R.string.ptr_pullup_to_load);
			loadingView.setVisibility(GONE);
			break;
		case RELEASE_TO_REFRESH:
			refreshStateTextView.setText(R.string.ptr_release_to_refresh);
			break;
		case REFRESHING:
			refreshingView.setVisibility(VISIBLE);
			refreshStateTextView.setText(R.string.ptr_refreshing);
			break;
		case RELEASE_TO_LOAD:
			loadStateTextView.setText(R.string.ptr_release_to_load);
			break;
		case LOADING:
			loadingView.setVisibility(VISIBLE);
			loadStateTextView.setText(R.string.ptr_loading);
			break;
		}
	}

	private void hide() {
		// Removing before posting keeps at most one slide-back loop queued.
		removeCallbacks(mHideTask);
		post(mHideTask);
	}

	/**
	 * 不限制上拉或下拉
	 */
	private void releasePull() {
		canPullDown = true;
		canPullUp = true;
	}

	private boolean isInFilter(MotionEvent ev) {
		// This compares the event's raw screen coordinates with the filter view's on-screen
		// rectangle; an absent or hidden filter never matches.
		if (mTouchFilter == null || !mTouchFilter.isShown())
			return false;
		int[] location = new int[2];
		mTouchFilter.getLocationOnScreen(location);
		float x = ev.getRawX();
		float y = ev.getRawY();
		return x >= location[0] && x < location[0] + mTouchFilter.getWidth()
				&& y >= location[1] && y < location[1] + mTouchFilter.getHeight();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event below still reaches super, and true is returned, so this layout consumes the
		// whole gesture and layers the pull on top of normal child handling.
		if (!(pullableView instanceof Pullable))
			return super.dispatchTouchEvent(ev);
		Pullable pullable = (Pullable) pullableView;

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			// A new touch stops any slide-back, so the finger takes over from the current offset.
			removeCallbacks(mHideTask);
			mEvents = 0;
			releasePull();
			bFiltered = isInFilter(ev);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			mEvents = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!bFiltered) {
				if (mEvents == 0) {
					// A pull already under way keeps following the finger regardless of the child.
					// Starting a pull needs the child at its top, the direction not locked and no
					// load pending.
					if (pullDownY > 0 || (pullable.canPullDown() && canPullDown && state != LOADING)) {
						// 可以下拉，正在加载时不能下拉
						pullDownY = pullDownY + (ev.getY() - lastY) / radio;
						if (pullDownY < 0) {
							pullDownY = 0;
							canPullDown = false;
							canPullUp = true;
						}
						if (pullDownY > getMeasuredHeight())
							pullDownY = getMeasuredHeight();
						if (state == REFRESHING)
							isTouch = true;
					} else if (pullUpY < 0 || (pullable.canPullUp() && canPullUp && !bHideMore && state != REFRESHING)) {
						// 可以上拉，正在刷新时不能上拉
						pullUpY = pullUpY + (ev.getY() - lastY) / radio;
						if (pullUpY > 0) {
							pullUpY = 0;
							canPullDown = true;
							canPullUp = false;
						}
						if (pullUpY < -getMeasuredHeight())
							pullUpY = -getMeasuredHeight();
						if (state == LOADING)
							isTouch = true;
					} else
						releasePull();
				} else
					mEvents = 0;
			}
			lastY = ev.getY();
			// The ratio is 2 + 2·tan(π/2 · pull / height), so the pull gets stiffer. It is 2 at
			// rest and 4 at half the measured height, and it grows without bound toward full
			// height.
			radio = (float) (2 + 2 * Math.tan(Math.PI / 2 / Math.max(1, getMeasuredHeight())
					* (pullDownY + Math.abs(pullUpY))));
			// Crossing the head height moves the state between INIT and RELEASE_TO_REFRESH in both
			// directions; from DONE, going under the height returns to INIT.
			if (pullDownY > 0 || pullUpY < 0)
				requestLayout();
			if (pullDownY > 0) {
				if (pullDownY <= refreshDist && (state == RELEASE_TO_REFRESH || state == DONE))
					changeState(INIT);
				if (pullDownY >= refreshDist && state == INIT)
					changeState(RELEASE_TO_REFRESH);
			} else if (pullUpY < 0) {
				if (-pullUpY <= loadmoreDist && (state == RELEASE_TO_LOAD || state == DONE))
					changeState(INIT);
				if (-pullUpY >= loadmoreDist && state == INIT)
					changeState(RELEASE_TO_LOAD);
			}
			// 已经拉动了：子view不再把这次移动当作点击或滚动
			if ((pullDownY + Math.abs(pullUpY)) > 8)
				ev.setAction(MotionEvent.ACTION_CANCEL);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release beyond the head or foot height clears isTouch, so the slide-back stops at
			// that height again.
			if (pullDownY > refreshDist || -pullUpY > loadmoreDist)
				isTouch = false;
			// Only a release in a RELEASE_ state starts work, and the listener is called
			// synchronously before the slide-back begins.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (mListener != null)
					mListener.onRefresh(this);
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				if (mListener != null)
					mListener.onLoadMore(this);
			}
			if (pullDownY > 0 || pullUpY < 0)
				hide();
			break;
		}
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (refreshView != null) {
			// The head and foot are measured with the other FrameLayout children, and their
			// heights become the trigger distances.
			refreshDist = refreshView.getMeasuredHeight();
			loadmoreDist = loadmoreView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Before onFinishInflate has added the head, or without a content child, FrameLayout's own
		// layout stands.
		if (pullableView == null || refreshView == null)
			return;
		// The head sits just above the content and the foot just below it. Example: pullDownY 60
		// with an 80px head places the head at -20..60 and the content from 60.
		int offset = (int) (pullDownY + pullUpY);
		int width = getMeasuredWidth();
		int contentHeight = pullableView.getMeasuredHeight();
		refreshView.layout(0, offset - refreshView.getMeasuredHeight(), width, offset);
		pullableView.layout(0, offset, width, offset + contentHeight);
		loadmoreView.layout(0, offset + contentHeight, width, offset + contentHeight + loadmoreView.getMeasuredHeight());
		// The no-result view covers one full layout height starting at the content's top, so it
		// moves with the pull.
		noResultView.layout(0, offset, width, offset + getMeasuredHeight());
		// The net-error bar is placed at the top and is not moved by the pull.
		netErrorView.layout(0, 0, width, netErrorView.getMeasuredHeight());
		// The title bar is hidden for any pull-down distance above zero.
		if (viewTitlebar != null)
			viewTitlebar.setVisibility(pullDownY > 0 ? INVISIBLE : VISIBLE);
	}
}

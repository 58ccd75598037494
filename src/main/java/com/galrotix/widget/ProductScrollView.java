/*
 * A ScrollView that reports its vertical scroll offset to a listener on every touch event. After
 * the finger lifts, it polls every 5ms until the offset stops changing, so momentum scrolling is
 * also reported.
 */
package com.galrotix.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ProductScrollView extends ScrollView {

	private int lastScrollY;

	private OnScrollListener onScrollListener;

	public interface OnScrollListener {

		public void onScroll(int scrollY);
	}

	public ProductScrollView(Context context) {
		this(context, null);
	}

	public ProductScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProductScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (onScrollListener != null) {
			// Records the offset that the post-lift polling compares against.
			lastScrollY = this.getScrollY();
			onScrollListener.onScroll(lastScrollY);
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// Starts polling after lift, when a fling may still be moving the content.
			handler.sendMessageDelayed(handler.obtainMessage(), 5);
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Created without a Looper argument, so it runs on the creating thread's looper.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			int scrollY = ProductScrollView.this.getScrollY();

			// 此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息
			if (lastScrollY != scrollY) {
				lastScrollY = scrollY;
				handler.sendMessageDelayed(handler.obtainMessage(), 5);
			}
			if (onScrollListener != null) {

				onScrollListener.onScroll(scrollY);
			}

		}

	};

}

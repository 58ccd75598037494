package com.galrotix.me.datepicker;

/**
 * 滑轮滑动动作事件监听接口
 */
public interface OnWheelScrollListener {
	/**
	 * 滑轮开始滚动
	 * @param wheel  滑轮
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 当滑轮完成滚动
	 * @param wheel  滑轮
	 */
	void onScrollingFinished(WheelView wheel);
}

package com.galrotix.me.datepicker;

/**
 * 滑轮滑动事件监听接口
 */
public interface OnWheelChangedListener {
	
	/**
	 * 当前项滑动时
	 * @param wheel 滑轮
	 * @param oldValue 滑动前的项
	 * @param newValue 滑动后的项
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}

package com.galrotix.me.datepicker;

/**
 * 滑轮适配器
 */
public interface WheelAdapter {
	
	/**
	 * 获得项目总数
	 * @return the count of wheel items
	 */
	int getItemsCount();
	
	/**
	 * 获取滑轮指定项
	 * @param index the item index
	 * @return the wheel item text or null
	 */
	String getItem(int index);
	
	/**
	 * 获得项目最大长度. 
	 * @return the maximum length of item texts
	 */
	int getMaximumLength();
}

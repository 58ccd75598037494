package com.galrotix.me.datepicker;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滑轮视图适配器
 */
public interface WheelViewAdapter {

	/**
	 * 获得项目总数
	 * @return the items count
	 */
	public int getItemsCount();

	/**
	 * 获得一个针对指定项目的视图作为条目滑轮小部件。
	 * View a view corresponding to the specified item
	 * @param index wheel item number
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the wheel item View
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 在空滑轮项目中使用特殊占位符视图。
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the empty item view
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 视图注册了一个DataSetObserver以监听适配器数据集的变化
	 * @param observer the object that gets notified when the data set changes.
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 解除视图在以前调用registerdatasetobserver注册的DataSetObserver。
	 * @param observer the object to unregister
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}

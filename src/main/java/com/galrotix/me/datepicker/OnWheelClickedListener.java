package com.galrotix.me.datepicker;

/**
 * 滑轮单击事件监听接口
 */
public interface OnWheelClickedListener {
    /**
     * 当滑轮被单击时
     * @param wheel 滑轮
     * @param itemIndex 单击的项目
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}

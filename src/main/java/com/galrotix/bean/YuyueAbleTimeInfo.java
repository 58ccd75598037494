/*
 * Describes one bookable time slot on a given year, month and day, with its slot text and a count.
 * Only the text and count have getters.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;

/**
 * 预约好的可预约时间段信息
 */
public class YuyueAbleTimeInfo {
    private int nYear;
    private int nMonth;
    private int nDay;
    private String strTime; //时间段文本
    private int count;

    public YuyueAbleTimeInfo(int _nYear, int _nMonth, int _nDay, String _strTime, int count) {
        this.nYear = _nYear;
        this.nMonth = _nMonth;
        this.nDay = _nDay;
        this.strTime = _strTime;
        this.count = count;
    }

    public String getStrTime() {
        // Passes the stored text through Common.getEmptyString instead of returning it directly.
        return Common.getEmptyString(strTime);
    }

    public int getCount() {
        return count;
    }
}

/*
 * Wraps a date parsed from a string and a flag saying whether that day can be booked. The year,
 * month and day getters extract fields with a Calendar in the default time zone. They return 0
 * when parsing failed.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * @Description: 预约时间信息
 * @File: YuyueableDay.java
 * @Package com.galrotix.bean
 */
public class YuyueableDay {
    private Date date; //时间对象
    private boolean bSelectAble = false;

    /**
     * If Common.formatterDoctor cannot parse strTime, the stack trace is printed and date stays
     * null. Construction still succeeds and keeps the selectable flag.
     */
    public YuyueableDay(String strTime, boolean _bSelectAble) {
        Date date = null;
        try {
            date = Common.formatterDoctor.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.date = date;
        bSelectAble = _bSelectAble; //是否可预约
    }

    /** 是否可以选择 */
    public boolean isbSelectAble() {
        return bSelectAble;
    }

    /** 获取日 */
    public int getDay() {
        if (this.date == null) {
            return 0;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.get(Calendar.DAY_OF_MONTH);
        }
    }

    /** 获取月 */
    public int getMonth() {
        // Calendar.MONTH is zero-based, so a date in March returns 2. The 0 returned for an
        // unparsed date is therefore the same value as January.
        if (this.date == null) {
            return 0;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.get(Calendar.MONTH);
        }
    }

    /** 获取年 */
    public int getYear() {
        if (this.date == null) {
            return 0;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.get(Calendar.YEAR);
        }
    }
}

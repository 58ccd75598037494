package com.galrotix.hospital;

import android.graphics.Paint;

/**
 * 文字尺寸工具：按 Paint 当前的字号量取文字宽度和高度（YuyueCustomCalendar 绘制日历、
 * 积分页签下划线宽度用）。
 */
public class FontUtil {

    /**
     * 文字 str 用 paint 绘制时的宽度（像素）。
     */
    public static float getFontlength(Paint paint, String str) {
        return paint.measureText(str);
    }

    /**
     * 一行文字的高度：descent - ascent。
     */
    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative. For example, ascent -28 and descent 7 give a height of 35.
        return fm.descent - fm.ascent;
    }

    /**
     * 从行顶到基线的距离：leading - ascent；drawText 时在行顶的 y 上加上它就是基线。
     */
    public static float getFontLeading(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // For example, leading 0 and ascent -28 give 28 from the line top to the baseline.
        return fm.leading - fm.ascent;
    }
}

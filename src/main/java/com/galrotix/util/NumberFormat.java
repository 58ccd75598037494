/*
 * Spells an int in Chinese numerals by splitting off the 万 part, spelling it recursively, and
 * writing the remainder with formatUnder10000.
 */
package com.galrotix.util;

/**
 * 数字格式化
 */
public class NumberFormat {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    /**
     * 整数转中文数字，如 1 → 一，10 → 十，12 → 十二，105 → 一百零五，20300 → 二万零三百
     */
    public static String foematInteger(int num) {
        if (num == 0)
            return DIGITS[0];
        if (num < 0)
            return "负" + foematInteger(-num);

        StringBuilder sb = new StringBuilder();
        // For 20300, nWan 2 is spelled "二" and followed by "万". nRest 300 is below 1000, so "零"
        // goes in before "三百".
        int nWan = num / 10000;
        int nRest = num % 10000;
        if (nWan > 0) {
            sb.append(foematInteger(nWan)).append("万");
            if (nRest > 0) {
                if (nRest < 1000)
                    sb.append(DIGITS[0]);
                sb.append(formatUnder10000(nRest, false));
            }
        } else {
            sb.append(formatUnder10000(nRest, true));
        }
        return sb.toString();
    }

    /**
     * 1 到 9999；bLeading 为真且为10到19时省去开头的“一”（十、十二）
     */
    private static String formatUnder10000(int num, boolean bLeading) {
        StringBuilder sb = new StringBuilder();
        boolean bZero = false;
        // Walks from thousands down to units. A zero after a written digit sets bZero, so a single
        // "零" goes before the next nonzero digit, and trailing zeros write nothing. 105 gives
        // "一百零五" and 1000 gives "一千".
        for (int i = 3; i >= 0; i--) {
            int nPow = (int) Math.pow(10, i);
            int d = num / nPow % 10;
            if (d == 0) {
                if (sb.length() > 0)
                    bZero = true;
                continue;
            }
            if (bZero) {
                sb.append(DIGITS[0]);
                bZero = false;
            }
            // The leading "一" is dropped only when 十 is the first unit written. So 12 becomes
            // "十二", but 112 stays "一百一十二".
            if (!(bLeading && i == 1 && d == 1 && sb.length() == 0))
                sb.append(DIGITS[d]);
            sb.append(UNITS[i]);
        }
        return sb.toString();
    }
}

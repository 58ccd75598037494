// Stands in for cn.qqtheme.framework.picker.DateTimePicker (AndroidPicker library, served by no
// registry): a small working replacement for its year-month mode without time, a dialog listing
// every month from setDateRangeStart to setDateRangeEnd that reports the submitted one as
// two-digit month strings to the OnYearMonthTimePickListener.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DateTimePicker extends WheelPicker {

    /** dateMode: year and month. */
    public static final int YEAR_MONTH = 1;
    /** timeMode: no time. */
    public static final int NONE = -1;

    public interface OnYearMonthTimePickListener {
        void onDateTimePicked(String year, String month, String hour, String minute);
    }

    private int startYear, startMonth, endYear, endMonth;
    private final List<int[]> months = new ArrayList<>();
    private OnYearMonthTimePickListener onDateTimePickListener;

    public DateTimePicker(Activity activity, int dateMode, int timeMode) {
        super(activity);
        // Any other mode throws here, while the library's DateTimePicker also offers modes with
        // days and with hours and minutes.
        if (dateMode != YEAR_MONTH || timeMode != NONE) {
            throw new UnsupportedOperationException("only the year-month mode without time is offered");
        }
        Calendar c = Calendar.getInstance();
        startYear = endYear = c.get(Calendar.YEAR);
        startMonth = endMonth = c.get(Calendar.MONTH) + 1;
    }

    /** In year-month mode: the first year and month (1-12) offered. */
    public void setDateRangeStart(int startYear, int startMonth) {
        this.startYear = startYear;
        this.startMonth = startMonth;
    }

    /** In year-month mode: the last year and month (1-12) offered. */
    public void setDateRangeEnd(int endYear, int endMonth) {
        this.endYear = endYear;
        this.endMonth = endMonth;
    }

    public void setOnDateTimePickListener(OnYearMonthTimePickListener listener) {
        this.onDateTimePickListener = listener;
    }

    @Override
    protected String[] getItems() {
        months.clear();
        for (int y = startYear, m = startMonth; y < endYear || (y == endYear && m <= endMonth); ) {
            months.add(new int[]{y, m});
            if (++m > 12) {
                m = 1;
                y++;
            }
        }
        String[] items = new String[months.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = months.get(i)[0] + "年" + twoDigits(months.get(i)[1]) + "月";
        }
        return items;
    }

    @Override
    protected void onSubmit(int index) {
        if (onDateTimePickListener != null) {
            int[] ym = months.get(index);
            onDateTimePickListener.onDateTimePicked(String.valueOf(ym[0]), twoDigits(ym[1]), "", "");
        }
    }

    private static String twoDigits(int n) {
        return String.format(Locale.US, "%02d", n);
    }
}

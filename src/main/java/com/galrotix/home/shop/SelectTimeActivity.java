/*
 * Lets the user pick an appointment date and time, from today up to one month ahead, on a 24-hour
 * time picker. While today is selected, the time listener moves an hour or minute that has already
 * passed back up to the current one. timeSelected builds a string such as "Y/3/2 09:05" and
 * compares it with the current time using Common helpers. A past time shows a toast. Otherwise the
 * string is returned as the "time" extra with RESULT_OK.
 */
package com.galrotix.home.shop;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.galrotix.actionbar.SelectTimeActionBarActivity;
import com.galrotix.util.Common;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 预约时间设置
 *
 */
public class SelectTimeActivity extends SelectTimeActionBarActivity {

    private DatePicker datePicker;
    private TimePicker timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_timer);
        setTitle(R.string.home_yuyue);
        datePicker = (DatePicker) findViewById(R.id.date_picker);
        datePicker.setMinDate(new Date().getTime() - 10000);
        Calendar ca = Calendar.getInstance();
        // Calendar.add keeps the day within the target month. For example, the 31st of a month
        // followed by a shorter month maps to that month's last day.
        ca.add(Calendar.MONTH, 1);
        datePicker.setMaxDate(ca.getTime().getTime());
        timePicker = (TimePicker) super.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        initTimeEvent();
    }

    private void initTimeEvent() {
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                int nYear = datePicker.getYear();
                int nMonth = datePicker.getMonth();
                int nDay = datePicker.getDayOfMonth();

                Calendar calendar = Calendar.getInstance();
                int nCurrentYear = calendar.get(Calendar.YEAR);
                int nCurrentMonth = calendar.get(Calendar.MONTH);
                int nCurrentDay = calendar.get(Calendar.DAY_OF_MONTH);

                int nCurrentHour = calendar.get(Calendar.HOUR_OF_DAY);
                int nCurrentMinute = calendar.get(Calendar.MINUTE);

                // The check applies only when the selected date is today. Changing the date later
                // does not re-check the time, so timeSelected rejects past times as well.
                if (nYear == nCurrentYear && nMonth == nCurrentMonth && nDay == nCurrentDay) {
                    // An hour already passed jumps to the current hour. Within the current hour, a
                    // minute already passed jumps to the current minute.
                    if (hourOfDay < nCurrentHour) {
                        timePicker.setCurrentHour(nCurrentHour);
                    } else if (hourOfDay == nCurrentHour) {
                        if (minute < nCurrentMinute) {
                            timePicker.setCurrentMinute(nCurrentMinute);
                        }
                    }
                }
            }
        });
    }


    @Override
    public void timeSelected() {
        int nYear = datePicker.getYear();
        // DatePicker months start at 0, so 1 is added for the text. The listener above compares
        // 0-based months on both sides, so it adds nothing.
        int nMonth = datePicker.getMonth() + 1;
        int nDay = datePicker.getDayOfMonth();
        int nHour = timePicker.getCurrentHour();
        int nMinute = timePicker.getCurrentMinute();

        // The month and day are not padded, but the hour and minute are. For example, month 3, day
        // 2 at 9:05 gives "Y/3/2 09:05".
        String strTime = nYear + "/" + nMonth + "/" + nDay + " " + String.format("%02d", nHour) + ":" + String.format("%02d", nMinute);
        if (Common.getTimeNow().compareTo(Common.formatYuyueTime(strTime)) > 0) {
            ToastUtil.showLongToast(SelectTimeActivity.this, R.string.yuyue_time_pass);
        } else {
            // The result is the intent that started this activity, with "time" added to it.
            setResult(Activity.RESULT_OK, getIntent().putExtra("time", strTime));
            finish();
        }
    }

    @Override
    public void onUserNeedLogout() {

    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void dispatchHandler(Message msg) {
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

}

/*
 * Lets the user pick a birthday on three linked wheels and saves it to the server. onCreate fills
 * the year and month arrays and positions the wheels from the stored birthday. Only then does it
 * attach the change listener, so those first setCurrentItem calls never reach onChanged. Each year
 * or month change rebuilds the day wheel through updateDays, and every change refreshes the
 * preview text. Saving sends the yyyy-MM-dd string; OnRunFinish posts the outcome to the handler,
 * and on success dispatchHandler returns the stored birthday to the caller.
 */
package com.galrotix.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.me.datepicker.ArrayWheelAdapter;
import com.galrotix.me.datepicker.OnWheelChangedListener;
import com.galrotix.me.datepicker.WheelView;
import com.galrotix.regist.Checker;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 设置生日：年、月、日三个滚轮，保存后由 UserInfoActivity（请求码 3）从 "birthday" 取回显示。
 * 生日格式为 yyyy-MM-dd。
 */
public class SetBirthdayActivity extends BaseActionBarActivity implements Data2Server.OnRunFinishListener,
		OnWheelChangedListener {

	/**
	 * Message code for a successful save; dispatchHandler matches msg.what against it.
	 */
	private final int MOD_BIRTHDAY_SUCC = 1;
	private static final int START_YEAR = 1900;

	private WheelView picker_year, picker_month, picker_day;
	private TextView tv_birthday;
	private View tv_save;

	/**
	 * Labels backing the three wheels; a wheel's current index is an index into the matching
	 * array. days is replaced together with the day wheel's adapter in updateDays, so the two
	 * always have the same length.
	 */
	private String[] years, months, days;
	/**
	 * The string sent in the last save request; OnRunFinish stores it locally when the server
	 * reply carries no birthday.
	 */
	private String strBirthday = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_birthday);
		setTitle(R.string.me_set_birthday_title);
		getCommonViewOpt().initLoadingDlg(this);

		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		picker_year = (WheelView) findViewById(R.id.picker_year);
		picker_month = (WheelView) findViewById(R.id.picker_month);
		picker_day = (WheelView) findViewById(R.id.picker_day);

		int nThisYear = Calendar.getInstance().get(Calendar.YEAR);
		// One entry per year from START_YEAR through the current year inclusive, so year y sits at
		// index y - 1900; the default 1990 is index 90.
		years = new String[nThisYear - START_YEAR + 1];
		for (int i = 0; i < years.length; i++) {
			years[i] = String.valueOf(START_YEAR + i);
		}
		months = new String[12];
		for (int i = 0; i < 12; i++) {
			// Zero-padded two-digit labels, so month index 0 reads "01" and the joined date
			// matches yyyy-MM-dd.
			months[i] = String.format(Locale.US, "%02d", i + 1);
		}

		picker_year.setViewAdapter(new ArrayWheelAdapter<String>(this, years));
		picker_month.setViewAdapter(new ArrayWheelAdapter<String>(this, months));
		picker_year.setVisibleItems(5);
		picker_month.setVisibleItems(5);
		picker_day.setVisibleItems(5);

		// 有生日时停在原来的日期上，没有时默认 1990-01-01
		int[] ymd = parseBirthday(AppUserInfo.getInstance().getBirthday());
		// Clamps the year index into the array, so a stored year after the current one lands on
		// the last entry instead of being ignored by setCurrentItem.
		picker_year.setCurrentItem(Math.max(0, Math.min(years.length - 1, ymd[0] - START_YEAR)));
		picker_month.setCurrentItem(ymd[1] - 1);
		// updateDays runs before the day wheel has an adapter, so the day index it keeps is 0 and
		// the next line places the stored day. A stored day 31 in a 30-day month becomes index
		// min(30, 31) - 1 = 29, shown as "30".
		updateDays();
		picker_day.setCurrentItem(Math.min(days.length, ymd[2]) - 1);
		showBirthday();

		picker_year.addChangingListener(this);
		picker_month.addChangingListener(this);
		picker_day.addChangingListener(this);

		tv_save = findViewById(R.id.tv_save);
		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen date is captured at click time so that OnRunFinish can fall back to
				// exactly what was sent.
				strBirthday = getBirthday();
				if (Checker.checkNetWork(getHandler(), v.getContext())) {
					// The button stays disabled until dispatchHandler handles the reply message,
					// so a double tap cannot send a second request.
					tv_save.setEnabled(false);
					getCommonViewOpt().showLoadingDlg();
					Data2Server.setBirthday(getHandler(), SetBirthdayActivity.this, strBirthday,
							SetBirthdayActivity.this);
				}
			}
		});
	}

	/**
	 * "yyyy-MM-dd"（后面可带时间）拆成年、月、日；为空或格式不对时给 1990-01-01
	 */
	private int[] parseBirthday(String strBirthday) {
		int[] ymd = new int[] { 1990, 1, 1 };
		if (strBirthday == null)
			return ymd;
		// Splits on hyphen, slash or space, so slash-separated input or a trailing time part still
		// puts year, month and day in the first three parts; anything after them is ignored.
		String[] arr = strBirthday.trim().split("[-/ ]");
		if (arr.length >= 3) {
			int y = Common.parseInt(arr[0]);
			int m = Common.parseInt(arr[1]);
			int d = Common.parseInt(arr[2]);
			// The three values are accepted together or not at all; day 31 passes here even for
			// short months and is clamped by the caller.
			if (y >= START_YEAR && m >= 1 && m <= 12 && d >= 1 && d <= 31) {
				ymd[0] = y;
				ymd[1] = m;
				ymd[2] = d;
			}
		}
		return ymd;
	}

	/**
	 * 按当前的年、月重建日的滚轮（闰年二月 29 天）
	 */
	private void updateDays() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// cal.clear() leaves the day of month at 1, so getActualMaximum depends only on the chosen
		// year and month; year index 100 (2000) with month index 1 gives 29.
		cal.set(Calendar.YEAR, START_YEAR + picker_year.getCurrentItem());
		cal.set(Calendar.MONTH, picker_month.getCurrentItem());
		int nDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Read before the adapter is replaced, because setViewAdapter resets the scroll offset but
		// keeps the current index.
		int nCurrentDay = picker_day.getCurrentItem();
		days = new String[nDays];
		for (int i = 0; i < nDays; i++) {
			days[i] = String.format(Locale.US, "%02d", i + 1);
		}
		picker_day.setViewAdapter(new ArrayWheelAdapter<String>(this, days));
		// Keeps the same day when it exists, otherwise takes the last day: index 30 (day 31)
		// moving to a 28-day February becomes index 27.
		picker_day.setCurrentItem(Math.min(nCurrentDay, nDays - 1));
	}

	private String getBirthday() {
		return years[picker_year.getCurrentItem()] + "-" + months[picker_month.getCurrentItem()] + "-"
				+ days[picker_day.getCurrentItem()];
	}

	private void showBirthday() {
		tv_birthday.setText(getBirthday());
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == picker_year || wheel == picker_month) {
			updateDays();
		}
		// Also runs for day changes, so the preview follows every wheel.
		showBirthday();
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		// Runs as the request callback; UI work is left to dispatchHandler through the handler
		// message.
		if (DataConvert.getSucessFlag(strRet)) {
			// 服务器回了生日就以它为准，没回则用所选的
			if (!DataConvert.getBirthday(strRet)) {
				AppUserInfo.getInstance().setBirthday(strBirthday);
			}
			Common.sendMessage(getHandler(), strRet, MOD_BIRTHDAY_SUCC);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		// Re-enabled for every message, failures included, so the user can retry.
		tv_save.setEnabled(true);
		switch (msg.what) {
			case MOD_BIRTHDAY_SUCC: {
				ToastUtil.showLongToast(this, "生日设置成功");
				Intent intent = new Intent();
				// Read back from AppUserInfo rather than from strBirthday, so a birthday returned
				// by the server takes precedence.
				intent.putExtra("birthday", AppUserInfo.getInstance().getBirthday());
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
			default:
				break;
		}
	}

	@Override
	public void dispatchBeforeFinish() {
	}

	@Override
	public void netErrorReLoad() {
	}

	@Override
	public void onMyRefresh() {
	}

	@Override
	public void onMyLoadMore() {
	}

	@Override
	public void onUserNeedLogout() {
		Common.gotoHome(this);
	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
	}
}

/*
 * Lets the user pick a date on three numeric wheels for year, month and day, starting from the
 * saved date or from today, and stores the choice. initDatas parses the saved "year-month-day"
 * value and builds the wheel adapters around it. The year and month listeners then call refreshDay
 * to fit the day wheel to the chosen month's length. Committing saves two things under the two
 * keys: a display string built with the localized year, month and day labels, and the numeric
 * value. It then returns the display string as the activity result and goes back. checkDate turns
 * the days from now to a date into weeks, rounded up, and accepts 17 to 40.
 */
package com.android.genibaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.devtool.util.DateUtils;
import com.android.devtool.util.DevUtils;
import com.android.genibaby.R;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.base.BaseGeniActivity;
import com.android.genibaby.view.timewheel.NumericWheelAdapter;
import com.android.genibaby.view.timewheel.OnWheelChangedListener;
import com.android.genibaby.view.timewheel.WheelView;

import java.util.Calendar;

/**
 * @ClassName: PregnancyDateActivity
 * @Description: 时间选择界面
 */
public class PregnancyDateActivity extends BaseGeniActivity {

	// 保存的 日期keyword,日期值
	public static final String PREGNANCYDATE = "pregnancydate";
	/**
	 * Holds the numeric form written by the commit button, for example "Y-3-7" with unpadded month
	 * and day, which initDatas splits on "-".
	 */
	public static final String PREGNANCYDATE_VALUE = "pregnancydate_value";

	private TextView date_textview;
	private WheelView year_view, month_view, day_view;
	private NumericWheelAdapter yearAdapter, monthAdapter, dayAdapter;

	private ImageView back_imageview;

	private TextView commit_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.pregnancydate_select_layout);
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);

	}

	@Override
	protected void initViews() {
		back_imageview = (ImageView) findViewById(R.id.back_imageview);
		date_textview = getTextView(R.id.date_textview);
		year_view = (WheelView) findViewById(R.id.year_view);
		month_view = (WheelView) findViewById(R.id.month_view);
		day_view = (WheelView) findViewById(R.id.day_view);
		commit_button = getTextView(R.id.commit_button);

	}

	@Override
	protected void initListener() {
		back_imageview.setOnClickListener(this);
		year_view.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The month wheel's item index runs 0 to 11, matching Calendar's zero-based
				// months, so it is passed to refreshDay unchanged.
				refreshDay(year_view.getCurrentYearValue(), month_view.getCurrentItem());
			}
		});

		month_view.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				refreshDay(year_view.getCurrentYearValue(), newValue);

			}
		});
		commit_button.setOnClickListener(this);
	}

	/**
	 * Day 1 is set so the calendar lands inside the target month whatever today's day is.
	 * getActualMaximum then gives 28 to 31, for example 29 for February of a leap year, and the
	 * day adapter's upper bound is reset to it.
	 */
	private void refreshDay(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.set(year, month, 1);
		dayAdapter.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
		day_view.setAdapter(dayAdapter);
	}

	@Override
	protected void initDatas() {
		String date = getIntent().getStringExtra("date");
		date_textview.setText(date);
		String value = DevUtils.obtainData(this, PREGNANCYDATE_VALUE, null);
		Calendar c = Calendar.getInstance();
		if (value != null) {
			String[] times = value.split("-");
			// The stored month is the 1-based wheel value, so 1 is subtracted to get Calendar's
			// 0-based month.
			c.set(Calendar.YEAR, Integer.parseInt(times[0]));
			c.set(Calendar.MONTH, Integer.parseInt(times[1]) - 1);
			c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(times[2]));
		}
		int curYears = c.get(Calendar.YEAR);
		int curMonth = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// The year wheel spans 50 years before to 10 years after the starting year, 61 entries in
		// all.
		yearAdapter = new NumericWheelAdapter(curYears - 50, curYears + 10);
		year_view.setAdapter(yearAdapter);
		year_view.setLabel(getString(R.string.year));

		monthAdapter = new NumericWheelAdapter(1, 12);
		month_view.setAdapter(monthAdapter);
		month_view.setLabel(getString(R.string.month));
		month_view.setCyclic(true);

		// The day range comes from the starting month, so it is already right before any wheel
		// change triggers refreshDay.
		dayAdapter = new NumericWheelAdapter(1,
				c.getActualMaximum(Calendar.DAY_OF_MONTH));
		day_view.setAdapter(dayAdapter);
		day_view.setLabel(getString(R.string.day));
		day_view.setCyclic(true);

		year_view.setCurrentYearItem(curYears);
		month_view.setCurrentItem(curMonth);
		// 日期从1开始，滚轮位置从0开始
		day_view.setCurrentItem(day - 1);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imageview:
			onBackPressed();
			break;

		case R.id.commit_button:
			// This numeric form is what initDatas parses on the next visit to restore the wheels.
			String value = new StringBuilder()
					.append(year_view.getCurrentYearValue()).append("-")
					.append(month_view.getCurrentValue()).append("-")
					.append(day_view.getCurrentValue()).toString();
			String date = new StringBuilder()
					.append(year_view.getCurrentYearValue())
					.append(getString(R.string.year))
					.append(month_view.getCurrentValue())
					.append(getString(R.string.month))
					.append(day_view.getCurrentValue())
					.append(getString(R.string.day)).toString();
			DevUtils.saveData(this, PREGNANCYDATE, date);
			DevUtils.saveData(this, PREGNANCYDATE_VALUE, value);
			date_textview.setText(date);
			Intent intent = new Intent();
			intent.putExtra("date", date);
			setResult(RESULT_OK, intent);
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/*
	 * 校验所选日期：距今的周数须在17到40周之间，否则弹出提示并返回false。
	 */
	protected boolean checkDate(String value) {
		boolean result = false;
		if (value != null) {
			int days = DateUtils.daysBetween(DateUtils.getCurrentTimeString(), value);
			int week = 0;
			// Partial weeks count as a full week: 119 days gives 17 weeks, while 120 days gives 17
			// with remainder 1 and so 18.
			if (days % 7 == 0) {
				week = days / 7;
			} else {
				week = days / 7 + 1;
			}
			if (week >= 17 && week <= 40) {
				result = true;
				return result;
			}
		}
		Toast.makeText(this, R.string.pregnancydate_valid,
				Toast.LENGTH_SHORT).show();
		return result;
	}

}

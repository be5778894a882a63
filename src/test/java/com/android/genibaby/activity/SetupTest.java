/*
 * Runs the setup screen, IndexActivity, together with its date picker, PregnancyDateActivity, and
 * checks what each one saves and shows. The picker is opened by a result request and closed
 * through close(), which hands its result back to the setup screen by hand, so both screens live
 * in one test. The date appears in two forms. One is a shown form with year, month and day
 * markers, the text of select_date_textview. The other is a y-m-d value without zero padding,
 * saved under PREGNANCYDATE_VALUE.
 */
package com.android.genibaby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.devtool.util.DevUtils;
import com.android.genibaby.R;
import com.android.genibaby.view.timewheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void firstRunSavesTheWheelDateAndNicknameThenOpensMain() {
		// the guide's last page opens setup
		Intent fromGuide = new Intent(app, IndexActivity.class).putExtra("from", "GeniDescImageActivity");
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class, fromGuide).setup().get();
		assertEquals(View.INVISIBLE, index.findViewById(R.id.back_imageview).getVisibility());
		assertEquals(app.getString(R.string.next), ((TextView) index.findViewById(R.id.next_button)).getText().toString());

		// With no date chosen yet, next only shows a toast and the screen stays open.
		index.findViewById(R.id.next_button).performClick();
		assertEquals(app.getString(R.string.empty_date), ShadowToast.getTextOfLatestToast());
		assertFalse(index.isFinishing());

		// the wheels open at today; the user turns the year one on and the month one back
		Calendar today = Calendar.getInstance();
		PregnancyDateActivity picker = openPicker(index);
		WheelView year = (WheelView) picker.findViewById(R.id.year_view);
		WheelView month = (WheelView) picker.findViewById(R.id.month_view);
		WheelView day = (WheelView) picker.findViewById(R.id.day_view);
		assertEquals(today.get(Calendar.YEAR), year.getCurrentYearValue());
		assertEquals(today.get(Calendar.MONTH) + 1, month.getCurrentValue());
		assertEquals(today.get(Calendar.DAY_OF_MONTH), day.getCurrentValue());
		// The drags start from the wheels' first values, today's date, as asserted above.
		drag(year, 1);
		drag(month, -1);
		int y = today.get(Calendar.YEAR) + 1;
		// Calendar months run 0 to 11, so adding 11 modulo 12 is one month back, with December
		// coming before January; the expected year stays y either way.
		int m = (today.get(Calendar.MONTH) + 11) % 12;
		// each turn keeps the day inside the month then shown
		int d = Math.min(Math.min(today.get(Calendar.DAY_OF_MONTH), days(y, today.get(Calendar.MONTH))), days(y, m));
		assertEquals(y + "年" + (m + 1) + "月" + d + "日", commit(picker, index));
		assertEquals(y + "-" + (m + 1) + "-" + d, DevUtils.obtainData(app, PregnancyDateActivity.PREGNANCYDATE_VALUE, null));

		// A nickname of only blanks and a tab counts as empty: a toast, nothing saved, and the
		// screen stays.
		nickname(index).setText(" \t ");
		index.findViewById(R.id.next_button).performClick();
		assertEquals(app.getString(R.string.empty_nickname), ShadowToast.getTextOfLatestToast());
		assertNull(DevUtils.obtainData(app, IndexActivity.NICKNAME, null));
		assertFalse(index.isFinishing());

		nickname(index).setText("Mama");
		index.findViewById(R.id.next_button).performClick();
		assertEquals("Mama", DevUtils.obtainData(app, IndexActivity.NICKNAME, null));
		assertEquals(MainActivity.class.getName(),
				shadowOf(index).getNextStartedActivity().getComponent().getClassName());
		assertTrue(index.isFinishing());
	}

	@Test
	public void wheelsOpenAtTheSavedDateAndKeepTheDayInsideTheMonth() {
		// Both date forms and the nickname are saved as a user past setup would have them, so the
		// screen opens filled in.
		DevUtils.saveData(app, PregnancyDateActivity.PREGNANCYDATE, "2023年1月31日");
		DevUtils.saveData(app, PregnancyDateActivity.PREGNANCYDATE_VALUE, "2023-1-31");
		DevUtils.saveData(app, IndexActivity.NICKNAME, "Mama");
		// "modify date" in More opens setup with no extra
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class, new Intent(app, IndexActivity.class))
				.setup().get();
		assertEquals(View.VISIBLE, index.findViewById(R.id.back_imageview).getVisibility());
		assertEquals(app.getString(R.string.complate), ((TextView) index.findViewById(R.id.next_button)).getText().toString());
		assertEquals("2023年1月31日", ((TextView) index.findViewById(R.id.select_date_textview)).getText().toString());
		assertEquals("Mama", nickname(index).getText().toString());

		PregnancyDateActivity picker = openPicker(index);
		WheelView year = (WheelView) picker.findViewById(R.id.year_view);
		WheelView day = (WheelView) picker.findViewById(R.id.day_view);
		assertEquals(2023, year.getCurrentYearValue());
		assertEquals(31, day.getCurrentValue());
		// January 31st turned to February: the day wheel ends at 28
		drag((WheelView) picker.findViewById(R.id.month_view), 1);
		assertEquals(28, day.getCurrentValue());
		// The day wheel wraps: one item past 28 is 1.
		drag(day, 1);
		assertEquals(1, day.getCurrentValue());
		// the year wheel spans 50 years back to 10 ahead and does not wrap
		drag(year, 20);
		assertEquals(2033, year.getCurrentYearValue());
		assertEquals("2033年2月1日", commit(picker, index));
		assertEquals("2033-2-1", DevUtils.obtainData(app, PregnancyDateActivity.PREGNANCYDATE_VALUE, null));

		// leaving the picker by its back arrow keeps the shown date
		picker = openPicker(index);
		drag((WheelView) picker.findViewById(R.id.year_view), -1);
		assertEquals("2033年2月1日", close(picker, R.id.back_imageview, index));
		assertEquals("2033-2-1", DevUtils.obtainData(app, PregnancyDateActivity.PREGNANCYDATE_VALUE, null));

		// Clears the picker intents recorded above so the null check sees only what the button
		// starts: in this mode the screen finishes without opening the main screen.
		shadowOf(index).clearNextStartedActivities();
		index.findViewById(R.id.next_button).performClick();
		assertTrue(index.isFinishing());
		assertNull(shadowOf(index).getNextStartedActivity());
	}

	/**
	 * Days in a month, with the month counted from 0. clear() drops the current time, and day 1
	 * keeps set() from carrying a day such as 31 into the next month; e.g. days(2023, 1) = 28.
	 */
	private static int days(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private static EditText nickname(Activity index) {
		return (EditText) index.findViewById(R.id.input_nickname_editext);
	}

	private static PregnancyDateActivity openPicker(IndexActivity index) {
		index.findViewById(R.id.select_date_layout).performClick();
		// Peeks rather than takes the intent, so close() can take it later and return the result
		// under it.
		ShadowActivity.IntentForResult started = shadowOf(index).peekNextStartedActivityForResult();
		assertEquals(PregnancyDateActivity.class.getName(), started.intent.getComponent().getClassName());
		// 1111 is the request code the setup screen uses for the picker.
		assertEquals(1111, started.requestCode);
		return Robolectric.buildActivity(PregnancyDateActivity.class, started.intent).setup().get();
	}

	private static String commit(PregnancyDateActivity picker, IndexActivity index) {
		return close(picker, R.id.commit_button, index);
	}

	/** Leaves the picker by that button and hands its result back to setup as the system would; returns the date setup shows. */
	private static String close(PregnancyDateActivity picker, int button, IndexActivity index) {
		picker.findViewById(button).performClick();
		assertTrue(picker.isFinishing());
		ShadowActivity shadowPicker = shadowOf(picker);
		// receiveResult runs the setup screen's result handling with the picker's result code and
		// intent, as the system would on return.
		shadowOf(index).receiveResult(shadowOf(index).getNextStartedActivityForResult().intent,
				shadowPicker.getResultCode(), shadowPicker.getResultIntent());
		return ((TextView) index.findViewById(R.id.select_date_textview)).getText().toString();
	}

	/** A slow finger drag turning the wheel by items (up for positive: to later values). */
	private static void drag(WheelView wheel, int items) {
		// The test takes one wheel item to be 40 scaled pixels high.
		int itemHeight = (int) (40 * wheel.getResources().getDisplayMetrics().scaledDensity);
		float x = wheel.getWidth() / 2f;
		float y = wheel.getHeight() / 2f;
		// A quarter item extra in the drag direction carries the wheel past the item boundary by
		// less than half an item. For items = 2 at scaledDensity 1 the finger moves 80 + 10 = 90
		// pixels up; items = 0 gives no movement, since signum is 0.
		float distance = items * itemHeight + Math.signum(items) * itemHeight / 4f;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Twenty moves 50 ms apart, and an up 500 ms after the last move, keep the finger's speed
		// low at release.
		int steps = 20;
		for (int i = 1; i <= steps; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y - distance * i / steps, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 50 + 500, MotionEvent.ACTION_UP, x, y - distance, 0));
	}
}

/*
 * Checks the home tab's first child, the how-to-obtain page with its site link and skip button,
 * and the pregnancy week the home menu derives from the due date. launchHome() saves the guide
 * flag, a nickname and a due date before building MainActivity. The due date is given in days from
 * today, and saveDueDate() writes it in the y-m-d form without zero padding.
 */
package com.android.genibaby.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.devtool.util.DevUtils;
import com.android.genibaby.R;
import com.android.genibaby.activity.IndexActivity;
import com.android.genibaby.activity.MainActivity;
import com.android.genibaby.activity.PregnancyDateActivity;
import com.android.genibaby.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void skipOnTheHowToObtainPageOpensTheHomeMenuWithTheWeek() {
		// 14 weeks, 98 days, before the due date leaves 182 of 280 days, which the menu shows as
		// week 26.
		Activity home = launchHome(14 * 7);
		Activity howObtain = child("HomeHowObtainActivity");
		assertShows(howObtain);
		howObtain.findViewById(R.id.howobtain_textview).performClick();
		Intent site = shadowOf(home.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals(Uri.parse("http://www.vendor.example/"), site.getData());

		howObtain.findViewById(R.id.pass_textview).performClick();
		Activity menu = child("HomeMainActivity");
		assertShows(menu);
		assertEquals("孕期第26周", week(menu));
	}

	@Test
	public void theWeekCountsBackFromTheDueDate() {
		launchHome(0);
		child("HomeHowObtainActivity").findViewById(R.id.pass_textview).performClick();
		Activity menu = child("HomeMainActivity");
		assertEquals("孕期第40周", week(menu));
		String error = app.getString(R.string.date_error);
		// days ahead -> week shown: a started week counts whole; 40 weeks ahead is week 1
		Object[][] cases = { { 100, "孕期第25周" }, { 280, "孕期第1周" }, { 287, error }, { -30, error } };
		for (Object[] c : cases) {
			saveDueDate((Integer) c[0]);
			// setup tells the home menu to show the new date
			HomeMainActivity.handler.sendEmptyMessage(0);
			Host.idle();
			assertEquals("due in " + c[0] + " days", c[1], week(menu));
		}
	}

	private Activity launchHome(int dueInDays) {
		Host.prepare();
		DevUtils.saveData(app, "guide_flag", "1");
		DevUtils.saveData(app, IndexActivity.NICKNAME, "Mama");
		saveDueDate(dueInDays);
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.idle();
		return main;
	}

	private void saveDueDate(int daysAhead) {
		Calendar due = Calendar.getInstance();
		// add() rolls the month and year over, so a count past the month's end lands in the right
		// later month.
		due.add(Calendar.DAY_OF_MONTH, daysAhead);
		// as the date wheels save it
		DevUtils.saveData(app, PregnancyDateActivity.PREGNANCYDATE_VALUE,
				due.get(Calendar.YEAR) + "-" + (due.get(Calendar.MONTH) + 1) + "-" + due.get(Calendar.DAY_OF_MONTH));
	}

	private static Activity child(String id) {
		// The home group registers its children under these names.
		return HomeGroupTab.group.getLocalActivityManager().getActivity(id);
	}

	private static void assertShows(Activity child) {
		ViewGroup content = (ViewGroup) HomeGroupTab.group.getWindow().getDecorView().findViewById(android.R.id.content);
		assertSame(child.getWindow().getDecorView(), content.getChildAt(0));
	}

	private static String week(Activity menu) {
		return ((TextView) menu.findViewById(R.id.pregnancydate_textview)).getText().toString();
	}
}

/*
 * Launch tests that start Welcome and follow which activity it opens next, fetched through
 * Host.nextStarted with 30000. On a fresh install it goes to the guide, GeniDescImageActivity, and
 * stores the first action's descriptions in the database in the same order as the "desc" asset.
 * The guide turns one page per swipe and, on a swipe past the last page, starts IndexActivity and
 * finishes. Values saved with DevUtils.saveData then decide later launches: IndexActivity while no
 * nickname is saved, MainActivity once it is.
 */
package com.android.genibaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.android.devtool.util.DevUtils;

import com.android.genibaby.activity.GeniDescImageActivity;
import com.android.genibaby.activity.IndexActivity;
import com.android.genibaby.activity.MainActivity;
import com.android.genibaby.activity.PregnancyDateActivity;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.model.YogaDeacBean;
import com.android.genibaby.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void freshInstallLeadsToGuideWithYogaTextsStored() throws Exception {
		Robolectric.buildActivity(Welcome.class).setup();
		Intent next = Host.nextStarted(30000);
		assertEquals(GeniDescImageActivity.class.getName(), next.getComponent().getClassName());

		// the texts of the first action, as the asset lists them under its first heading
		String heading = RuntimeEnvironment.getApplication().getString(R.string.index_prompt);
		List<String> expected = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				RuntimeEnvironment.getApplication().getAssets().open("desc"), "UTF-8"));
		int headings = 0;
		// Reading stops on the first line after the second heading, so later sections are never
		// read.
		for (String line; (line = reader.readLine()) != null && headings < 2;) {
			if (line.startsWith(heading)) {
				headings++;
			} else if (headings == 1) {
				expected.add(line);
			}
		}
		List<String> stored = new ArrayList<String>();
		// Rows come back by the key prefix of the first action, and their order must match the
		// asset's line order.
		for (YogaDeacBean bean : MyApplication.dbHelper.queryActionDesc("actiondetail_1_")) {
			stored.add(bean.actionDetailDeac);
		}
		assertEquals(expected, stored);
	}

	@Test
	public void guideEndsInSetupAndLaterLaunchesFollowTheSavedData() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// the user is on the guide; its pages come from a background task
		GeniDescImageActivity guide = Robolectric.buildActivity(GeniDescImageActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// The adapter is set by a background task, so this polls for up to 10 seconds, running the
		// looper every 20 ms.
		for (long end = System.currentTimeMillis() + 10000; pager.getAdapter() == null
				&& System.currentTimeMillis() < end; Thread.sleep(20)) {
			Host.idle();
		}
		assertEquals(GeniDescImageActivity.IMAGES.length, pager.getAdapter().getCount());
		// each swipe turns a page, the one reaching the last page too; a swipe on the last page leaves
		for (int page = 1; page < GeniDescImageActivity.IMAGES.length; page++) {
			swipeLeft(pager);
			assertEquals(page, pager.getCurrentItem());
			// While pages remain, a swipe starts no activity.
			assertNull(shadowOf(guide.getApplication()).getNextStartedActivity());
		}
		swipeLeft(pager);
		// The "from" extra names the activity that started the setup screen.
		Intent setup = shadowOf(guide.getApplication()).getNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), setup.getComponent().getClassName());
		assertEquals("GeniDescImageActivity", setup.getStringExtra("from"));
		assertTrue(guide.isFinishing());

		// guide seen, no nickname yet: the next launch goes to setup
		DevUtils.saveData(app, PregnancyDateActivity.PREGNANCYDATE_VALUE, "2030-1-1");
		// Saved data stays in the application between these launches, so each launch sees what was
		// stored before it.
		Robolectric.buildActivity(Welcome.class).setup();
		setup = Host.nextStarted(30000);
		assertEquals(IndexActivity.class.getName(), setup.getComponent().getClassName());
		assertEquals("Welcome", setup.getStringExtra("from"));

		// date and nickname saved: the next launch goes straight to the main screen
		DevUtils.saveData(app, IndexActivity.NICKNAME, "Mama");
		Robolectric.buildActivity(Welcome.class).setup();
		assertEquals(MainActivity.class.getName(), Host.nextStarted(30000).getComponent().getClassName());
	}

	/**
	 * Moves from 80% of the width in ten steps of 6% to 20%, covering 60% of the width in 110 ms;
	 * on a 1080-pixel-wide view that is from 864 down to 216.
	 */
	private static void swipeLeft(View view) {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		float x = view.getWidth() * 0.8f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					x - i * view.getWidth() * 0.06f, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP,
				x - view.getWidth() * 0.6f, y, 0));
		// Advancing the looper clock by two seconds runs the delayed frames, so the page has
		// settled before the caller reads the current item.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}
}

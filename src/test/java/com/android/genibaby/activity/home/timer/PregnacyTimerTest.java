/*
 * Tests the pregnancy timer screen: a switch enables a time-picker dialog, and a picked time
 * starts TimerService with a "date" extra. When the time comes, that service pauses playback held
 * by PlayService. The services are built by hand from the intents the app starts, and nextService
 * consumes them in order. openHome moves the default time zone so that local time is near noon,
 * keeping the picked times on the same day. pick sets the wheels to now plus some minutes and
 * returns the time as the screen should show it.
 */
package com.android.genibaby.activity.home.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.devtool.util.DevUtils;
import com.android.genibaby.R;
import com.android.genibaby.activity.MainActivity;
import com.android.genibaby.activity.home.HomeGroupTab;
import com.android.genibaby.activity.home.myvoice.PlayService;
import com.android.genibaby.host.Host;
import com.android.genibaby.model.Data;
import com.android.genibaby.view.timewheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PregnacyTimerTest {
	private Application app;
	private Activity main, home;

	@Before
	public void openHome() {
		Host.prepare();
		// The dialog works on the wall clock's time of day: the zone puts it near noon, so that a few minutes
		// ahead is still today (the dialog takes no time past midnight).
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - Instant.now().atZone(ZoneOffset.UTC).getHour())));
		app = RuntimeEnvironment.getApplication();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		current().findViewById(R.id.pass_textview).performClick();
		home = current();
	}

	private static Activity current() {
		return HomeGroupTab.group.getLocalActivityManager().getCurrentActivity();
	}

	private Activity openTimer() {
		home.findViewById(R.id.timer_menu_image).performClick();
		return current();
	}

	private Intent nextService() {
		// Each call takes the next started-service intent, or null if none is queued.
		return shadowOf(app).getNextStartedService();
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Picks now plus minutesAhead on the dialog's wheels and taps OK; returns the time as the screen shows it. */
	private static String pick(Activity timer, int minutesAhead) {
		timer.findViewById(R.id.settimer_layout).performClick();
		Dialog select = ShadowDialog.getLatestDialog();
		Calendar at = Calendar.getInstance();
		// For example, at 12:58 with 2 minutes ahead, the wheels get hour 13 and minute 0, and the
		// result is "13:00".
		at.add(Calendar.MINUTE, minutesAhead);
		((WheelView) select.findViewById(R.id.hour_view)).setCurrentItem(at.get(Calendar.HOUR_OF_DAY));
		((WheelView) select.findViewById(R.id.minute_view)).setCurrentItem(at.get(Calendar.MINUTE));
		select.findViewById(R.id.ok_button).performClick();
		Host.idle();
		return String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
	}

	@Test
	public void aLaterTimePausesPlaybackWhenItComes() throws Exception {
		// playback started as the continue-playing screen starts it, from the track last played
		File track = new File(Data.ALL_MP3_DIR, "time_1720_01.e");
		track.getParentFile().mkdirs();
		track.createNewFile();
		// Stores the track and subject as if last played, so the continue-playing tap resumes this
		// track.
		DevUtils.saveData(app, "current_play", track.getPath());
		DevUtils.saveData(app, "current_play_subjectname", "time_1720");
		main.findViewById(R.id.goonplay_layout).performClick();
		Activity player = Host.open(Host.nextStarted(5000));
		ServiceController<PlayService> playService = Robolectric.buildService(PlayService.class, nextService())
				.create().startCommand(0, 1);
		player.findViewById(R.id.play_imageview).performClick();
		// The play tap sends PlayService a second intent; playStatus 1 is the playing state the
		// test expects before the timer fires.
		playService.withIntent(nextService()).startCommand(0, 2);
		assertEquals(1, PlayService.playStatus);

		Activity timer = openTimer();
		timer.findViewById(R.id.black_switch).performClick();
		pick(timer, 0); // the time shown when the dialog opens: not later than now
		// The time of now is refused: an error toast, the dialog stays open, and no timer service
		// starts.
		assertEquals(app.getString(R.string.end_time_error), ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(nextService());

		// two minutes, so that the minute turning over while the test runs cannot make it "now"
		String shown = pick(timer, 2);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(shown, ((TextView) timer.findViewById(R.id.timer_textview)).getText().toString());
		// the service measures the delay on the wall clock; Robolectric's clock then runs it
		Intent timing = nextService();
		// Milliseconds from the wall clock to the picked time; picking two minutes ahead gives the
		// test more than a minute to check.
		long due = ((Date) timing.getSerializableExtra("date")).getTime() - new Date().getTime();
		ServiceController<TimerService> timerService = Robolectric.buildService(TimerService.class, timing)
				.create().startCommand(0, 1);
		assertTrue(due > 60000);
		// Five seconds before due, playback is still on; ten more seconds cross the due time and
		// playStatus turns to 2.
		idleFor(due - 5000);
		assertEquals(1, PlayService.playStatus);
		idleFor(10000);
		assertEquals(2, PlayService.playStatus);
		SeekBar progress = player.findViewById(R.id.play_progress);
		int pausedAt = progress.getProgress();
		// Progress advanced while the clock ran to near the due time, then holds still for 3000
		// ms, which shows the pause.
		assertTrue(pausedAt >= due - 5000);
		idleFor(3000);
		assertEquals(pausedAt, progress.getProgress());
		// The timer service stops itself once it has fired.
		assertTrue(shadowOf(timerService.get()).isStoppedBySelf());
		timerService.destroy();
		playService.destroy();
	}

	@Test
	public void switchStateIsKeptAndTurningItOffDropsTheTimer() {
		Activity timer = openTimer();
		CompoundButton toggle = timer.findViewById(R.id.black_switch);
		assertFalse(toggle.isChecked());
		timer.findViewById(R.id.settimer_layout).performClick();
		// While the switch is off, tapping the time row opens no dialog.
		assertNull(ShadowDialog.getLatestDialog()); // no picker while off
		toggle.performClick();
		String shown = pick(timer, 2);
		ServiceController<TimerService> timerService = Robolectric.buildService(TimerService.class, nextService())
				.create().startCommand(0, 1);

		timer.findViewById(R.id.back_imageview).performClick();
		timer = openTimer();
		toggle = timer.findViewById(R.id.black_switch);
		TextView time = timer.findViewById(R.id.timer_textview);
		// Leaving and reopening keeps both the switch state and the shown time.
		assertTrue(toggle.isChecked());
		assertEquals(shown, time.getText().toString());

		toggle.performClick();
		Host.idle();
		// Turning the switch off stops the running timer service and clears the time; a reopened
		// screen shows it still off and empty.
		assertTrue(shadowOf(timerService.get()).isStoppedBySelf());
		timerService.destroy();
		assertEquals("", time.getText().toString());
		timer.findViewById(R.id.back_imageview).performClick();
		timer = openTimer();
		assertFalse(((CompoundButton) timer.findViewById(R.id.black_switch)).isChecked());
		assertEquals("", ((TextView) timer.findViewById(R.id.timer_textview)).getText().toString());
	}
}

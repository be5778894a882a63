package com.android.genibaby.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import com.android.devtool.util.DevUtils;
import com.android.genibaby.Welcome;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Host support shared by the start and the tests: the device's decoder and the wait for the app's own moves. */
public final class Host {
	/** Length the host's decoder gives every track, in milliseconds. */
	public static final int TRACK_MS = 180000;

	private Host() {
	}

	public static void prepare() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
		// a device the user touches: the tab shown, not the hidden tab bar, holds the focus
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	/** Runs what is due on the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits (running the main looper) until the app starts its next activity, and returns that intent. */
	public static Intent nextStarted(long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null
				&& System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(50);
		}
		return next;
	}

	/** Runs the main looper until the app's own threads bring the condition about (at most 30 s). */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			idle();
			Thread.sleep(20);
		}
	}

	/**
	 * A user past the first run (guide seen, due date and nickname saved) starts the app: runs
	 * Welcome's start and returns the main screen it opens.
	 */
	public static Activity launchReturningUser() throws InterruptedException {
		Context app = RuntimeEnvironment.getApplication();
		DevUtils.saveData(app, "guide_flag", "1");
		DevUtils.saveData(app, "pregnancydate_value", "2030-1-1");
		DevUtils.saveData(app, "nickname", "mama");
		Robolectric.buildActivity(Welcome.class).setup();
		return open(nextStarted(30000));
	}

	/** Opens, as the system would, the activity that an intent the app started names. */
	public static Activity open(Intent intent) {
		return Robolectric.buildActivity(classOf(intent), intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	public static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}
}

/*
 * Checks that the continue-playing screen restores the last played track, its list and its
 * position from saved values. Each test saves those values with saved() and opens the screen from
 * the main screen's bar. It then drives PlayService by hand: each player command leaves a service
 * start intent, which the test takes and delivers with startCommand, then idles so the screen
 * shows the result. The three tracks are empty files, named as the week 17-20 list names them, in
 * Data.ALL_MP3_DIR.
 */
package com.android.genibaby.activity.goonplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.devtool.util.DevUtils;
import com.android.genibaby.R;
import com.android.genibaby.activity.MainActivity;
import com.android.genibaby.activity.home.myvoice.PlayService;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.host.Host;
import com.android.genibaby.model.Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GoonPlayMainActivityTest {
	private Application app;
	private Activity main;
	private File[] tracks = new File[3];

	/** The tracks of the week 17-20 list, as its content pack puts them on storage. */
	@Before
	public void start() throws Exception {
		Host.prepare();
		MyApplication.resetPlayInfo(); // the tests share one process: each starts as a fresh start of the app would
		app = RuntimeEnvironment.getApplication();
		new File(Data.ALL_MP3_DIR).mkdirs();
		for (int i = 0; i < tracks.length; i++) {
			// Names run from time_1720_01.e to time_1720_03.e; index i holds track i + 1.
			tracks[i] = new File(Data.ALL_MP3_DIR, "time_1720_0" + (i + 1) + ".e");
			tracks[i].createNewFile();
		}
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** What the app saved while playing: the track (PlayService), its list (VoiceAdapter) and, if any, the position. */
	private void saved(File track, String list, Integer position) {
		DevUtils.saveData(app, GoonPlayMainActivity.CURRENT_PLAY, track.getPath());
		DevUtils.saveData(app, GoonPlayMainActivity.CURRENT_PLAY_SUBJECTNAME, list);
		// PlayService.savePosition's form: path\|milliseconds
		DevUtils.saveData(app, GoonPlayMainActivity.CURRENT_PLAY_POSITION,
				position == null ? null : track.getPath() + "\\|" + position);
	}

	private Activity openContinuePlaying() throws InterruptedException {
		main.findViewById(R.id.goonplay_layout).performClick();
		return Host.open(Host.nextStarted(5000));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void idleFor(long ms) {
		// Advances the main looper's clock by ms and runs whatever falls due, so progress updates
		// posted with delays run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private Intent nextService() {
		// Takes the next recorded service start, or null if there is none.
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void lastTrackAndPositionAreRestored() throws Exception {
		saved(tracks[1], "time_1720", 42000);
		Activity player = openContinuePlaying();
		ServiceController<PlayService> service = Robolectric.buildService(PlayService.class, nextService())
				.create().startCommand(0, 1);
		Host.idle();
		SeekBar progress = player.findViewById(R.id.play_progress);
		assertEquals("time_1720_02", text(player, R.id.name_textview));
		assertEquals("00:03:00", text(player, R.id.total_textview));
		assertEquals(42000, progress.getProgress());
		assertEquals("00:00:42", text(player, R.id.curerenttime_textview));

		player.findViewById(R.id.play_imageview).performClick();
		service.withIntent(nextService()).startCommand(0, 2);
		// 3.5 seconds of play from 42000 ms gives 45500 ms, shown in whole seconds as 00:00:45.
		idleFor(3500);
		assertEquals("00:00:45", text(player, R.id.curerenttime_textview));

		// the list came back too: the next track is the list's next one
		player.findViewById(R.id.fastforward_imageview).performClick();
		// Start ids rise with each delivery: 1, 2, 3.
		service.withIntent(nextService()).startCommand(0, 3);
		Host.idle();
		assertEquals("time_1720_03", text(player, R.id.name_textview));
		assertEquals("00:00:00", text(player, R.id.curerenttime_textview));
		service.destroy();
	}

	@Test
	public void missingTrackRestoresNothingAndOwnListComesFromTheDatabase() throws Exception {
		tracks[2].delete();
		saved(tracks[2], "time_1720", 42000);
		Activity player = openContinuePlaying();
		// With the saved file gone, the screen starts no service and shows no name.
		assertNull(nextService());
		assertEquals("", text(player, R.id.name_textview));

		// a list of the user's own, kept in the database; no position saved
		tracks[2].createNewFile();
		// The list takes the form of a new user list name: the new-list name followed by 1.
		String list = app.getString(R.string.new_playlistname) + "1";
		MyApplication.dbHelper.addPlaylist(list, tracks[2].getPath());
		// Track 3 is added before track 1, so fast forward from track 3 reaching track 1 shows
		// that the order came from the database.
		MyApplication.dbHelper.addPlaylist(list, tracks[0].getPath());
		saved(tracks[2], list, null);
		player = openContinuePlaying();
		ServiceController<PlayService> service = Robolectric.buildService(PlayService.class, nextService())
				.create().startCommand(0, 1);
		Host.idle();
		assertEquals("time_1720_03", text(player, R.id.name_textview));
		assertEquals(0, ((SeekBar) player.findViewById(R.id.play_progress)).getProgress());
		player.findViewById(R.id.fastforward_imageview).performClick();
		service.withIntent(nextService()).startCommand(0, 2);
		Host.idle();
		assertEquals("time_1720_01", text(player, R.id.name_textview));
		service.destroy();
	}
}

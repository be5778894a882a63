/*
 * Drives the my-voice screens end to end under Robolectric: record, pause and stop, save, list,
 * play, rename and delete recordings in the app's recording folder. The nested recorder shadow
 * stands in for the device's MediaRecorder. Each stop writes a numbered segment file where the app
 * pointed it, and a stop with no elapsed time leaves an empty file. The static segments counter is
 * shared between that shadow and the tests, which compare saved files against segment(segments).
 * Each test starts from openMyVoice, which empties the folder and resets the shadow's static
 * flags, so the file counts it asserts are exact.
 */
package com.android.genibaby.activity.home.myvoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.genibaby.R;
import com.android.genibaby.activity.MainActivity;
import com.android.genibaby.activity.home.HomeGroupTab;
import com.android.genibaby.host.Host;
import com.android.genibaby.model.Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyVoiceTest.DeviceRecorder.class)
public class MyVoiceTest {
	/**
	 * Numbers the segments written by DeviceRecorder.stop; being static, it keeps counting across
	 * tests, so tests compare against segment(segments) rather than a fixed number.
	 */
	static int segments;

	/**
	 * Robolectric's MediaRecorder writes no file, but the app's save depends on the segment file being there once the
	 * recorder stops (one segment is renamed to the recording, several are merged), and the list shows what is in the
	 * folder. So this recorder, on stop, writes the segment where the app told it to, as the device's recorder would;
	 * and it fails where the device's does: start while another app holds the microphone, stop when not started or
	 * before any audio came (leaving an empty file).
	 */
	@Implements(MediaRecorder.class)
	public static class DeviceRecorder extends ShadowMediaRecorder {
		/**
		 * When set, the next start throws as a device does while the microphone is held elsewhere;
		 * tests set it only around one tap.
		 */
		static boolean micTaken;
		/** What the next stop writes in place of a segment of audio, if not null. */
		static byte[] next;
		/**
		 * Main-looper uptime at start; stop compares against it to tell whether any time passed.
		 */
		private long started;

		@Implementation
		@Override
		protected void start() {
			// Throwing before super.start() leaves the shadow out of the recording state, so a
			// later stop also throws.
			if (micTaken) {
				throw new RuntimeException("start failed.");
			}
			super.start();
			started = SystemClock.uptimeMillis();
		}

		@Implementation
		@Override
		protected void stop() {
			// A stop without a started recording throws, like the device's recorder.
			if (getState() != STATE_RECORDING) {
				throw new IllegalStateException();
			}
			super.stop();
			// Robolectric's clock moves only when the test idles the looper, so an immediate pause
			// after start leaves uptime unchanged and counts as no audio.
			boolean none = SystemClock.uptimeMillis() == started;
			try {
				// The order of choice is: an empty file when no time passed, then the one-off
				// bytes in next, else a fresh numbered segment. Neither of the first two advances
				// the segments count.
				Files.write(new File(getOutputPath()).toPath(), none ? new byte[0] : next != null ? next : segment(++segments));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			// The override in next applies to one stop only.
			next = null;
			if (none) {
				// The empty file is written before the throw, so the app sees a failed stop that
				// still left a file behind.
				throw new RuntimeException("stop failed.");
			}
		}
	}

	/**
	 * Distinct content per segment number, so a saved file shows which segment it came from.
	 */
	static byte[] segment(int n) {
		return ("#!AMR\nsegment " + n).getBytes(StandardCharsets.US_ASCII);
	}

	private Activity myVoice;

	@Before
	public void openMyVoice() {
		Host.prepare();
		// Statics survive from earlier tests and must be reset.
		DeviceRecorder.micTaken = false;
		DeviceRecorder.next = null;
		// Empties the recording folder, so listFiles counts in the tests see only this test's
		// files.
		File[] left = new File(Data.RECORD_VOICE_DIR).listFiles();
		for (int i = 0; left != null && i < left.length; i++) {
			left[i].delete();
		}
		Robolectric.buildActivity(MainActivity.class).setup();
		// Taps the pass text on the first screen, then the my-voice menu, leaving myVoice as the
		// activity the home tab group currently shows.
		current().findViewById(R.id.pass_textview).performClick();
		current().findViewById(R.id.myvoice_menu_image).performClick();
		myVoice = current();
	}

	private static Activity current() {
		// The home screens run as child activities of the tab group, so the visible one comes from
		// its local activity manager.
		return HomeGroupTab.group.getLocalActivityManager().getCurrentActivity();
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private Activity open(int button) throws InterruptedException {
		myVoice.findViewById(button).performClick();
		// Opens the activity that the tap started, with 5000 passed to Host.nextStarted.
		return Host.open(Host.nextStarted(5000));
	}

	private static void click(Dialog dialog, int button) {
		((AlertDialog) dialog).getButton(button).performClick();
		Host.idle();
	}

	/** Waits for the app's save task (a background thread) to close its progress dialog. */
	private static void waitForSave() throws InterruptedException {
		Dialog saving = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(saving instanceof ProgressDialog);
		// Polls up to 3000 times at 10 ms, about 30 s, idling the main looper each round so that
		// the dismiss posted from the save thread gets to run.
		for (int i = 0; i < 3000 && saving.isShowing(); i++) {
			Thread.sleep(10);
			Host.idle();
		}
		assertFalse(saving.isShowing());
	}

	@Test
	public void recordPauseStopSaveThenPlayRenameAndDelete() throws Exception {
		Activity recorder = open(R.id.record_image);
		TextView time = recorder.findViewById(R.id.time_textview);
		// Starts recording; 3000 ms of idle time advances the shown time to 00:00:03.
		recorder.findViewById(R.id.record_imageview).performClick();
		idleFor(3000);
		assertEquals("00:00:03", time.getText().toString());
		recorder.findViewById(R.id.record_imageview).performClick(); // pause
		// While paused, another 3000 ms leaves the time unchanged.
		idleFor(3000);
		assertEquals("00:00:03", time.getText().toString());
		recorder.findViewById(R.id.stoprecord_imageview).performClick();
		Dialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// The stop prompt carries the don't-show-again checkbox used in the leaving test.
		assertNotNull(prompt.findViewById(R.id.noshow_checkbox));
		click(prompt, AlertDialog.BUTTON_POSITIVE);
		waitForSave();
		File[] saved = new File(Data.RECORD_VOICE_DIR).listFiles();
		// One segment was recorded, so saving renames it: one file named by date and time, with
		// the bytes of the latest segment.
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName(), saved[0].getName().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d_\\d\\d_\\d\\d\\.amr"));
		assertEquals(new String(segment(segments)), new String(Files.readAllBytes(saved[0].toPath())));

		Activity list = open(R.id.listen_image);
		ListView rows = list.findViewById(R.id.voice_listview);
		Host.idle();
		TextView row = rows.getChildAt(0).findViewById(R.id.voice_name_textview);
		// The list shows the file name without its .amr extension.
		assertEquals(saved[0].getName().replace(".amr", ""), row.getText().toString());
		rows.getChildAt(0).findViewById(R.id.item).performClick();
		TextView total = list.findViewById(R.id.total_textview);
		assertEquals("00:03:00", total.getText().toString());
		idleFor(2500);
		assertEquals("00:00:02", ((TextView) list.findViewById(R.id.curerenttime_textview)).getText().toString());

		list.findViewById(R.id.rename_button).performClick();
		Dialog rename = ShadowDialog.getLatestDialog();
		EditText name = rename.findViewById(R.id.rename_editetxt);
		assertEquals(row.getText().toString(), name.getText().toString());
		// Each of these characters must be refused on its own; the toast text lists them after the
		// rename_prompt string.
		String refused = "/\\?:<>\"|*";
		String refusal = RuntimeEnvironment.getApplication().getString(R.string.rename_prompt) + refused;
		for (char c : refused.toCharArray()) {
			name.setText("宝宝" + c);
			rename.findViewById(R.id.rename_ok_button).performClick();
			// A refused name keeps the dialog open and the file untouched.
			assertEquals(refusal, ShadowToast.getTextOfLatestToast());
			assertTrue(rename.isShowing());
			assertTrue(saved[0].exists());
		}
		name.setText("宝宝");
		rename.findViewById(R.id.rename_ok_button).performClick();
		Host.idle();
		assertFalse(rename.isShowing());
		// A valid name renames the file in place and refreshes the row.
		File renamed = new File(Data.RECORD_VOICE_DIR, "宝宝.amr");
		assertTrue(renamed.exists() && !saved[0].exists());
		row = rows.getChildAt(0).findViewById(R.id.voice_name_textview);
		assertEquals("宝宝", row.getText().toString());

		rows.getChildAt(0).findViewById(R.id.item).performClick();
		list.findViewById(R.id.delete_button).performClick();
		// Confirming the delete removes both the file and its row.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertFalse(renamed.exists());
		assertEquals(0, rows.getAdapter().getCount());
	}

	@Test
	public void aTakenNameIsRefusedAndPlayingGoesOnAnUnreadableRecordingSaysSo() throws Exception {
		File a = new File(Data.RECORD_VOICE_DIR, "a.amr"), b = new File(Data.RECORD_VOICE_DIR, "b.amr");
		File broken = new File(Data.RECORD_VOICE_DIR, "c.amr");
		a.getParentFile().mkdirs();
		// Two readable recordings and an empty one. Preparing the empty one is made to fail with
		// an IOException through ShadowMediaPlayer.
		Files.write(a.toPath(), segment(1));
		Files.write(b.toPath(), segment(2));
		broken.createNewFile();
		ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getPath()), new IOException("unreadable"));
		Activity list = open(R.id.listen_image);
		row(list, "a").performClick();
		list.findViewById(R.id.rename_button).performClick();
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.rename_editetxt)).setText("b");
		rename.findViewById(R.id.rename_ok_button).performClick();
		// Renaming a to the taken name b is refused with rename_no, and b keeps its own content.
		assertEquals(list.getString(R.string.rename_no), ShadowToast.getTextOfLatestToast());
		assertEquals(new String(segment(2)), new String(Files.readAllBytes(b.toPath())));
		// Playback of a started by the row tap goes on through the refused rename: 2500 ms shows
		// 00:00:02.
		idleFor(2500);
		assertEquals("00:00:02", ((TextView) list.findViewById(R.id.curerenttime_textview)).getText().toString());

		// each tap on the unreadable one says so, and leaves nothing to seek
		for (int i = 0; i < 2; i++) {
			ShadowToast.reset();
			row(list, "c").performClick();
			assertEquals(list.getString(R.string.play_error), ShadowToast.getTextOfLatestToast());
			assertFalse(list.findViewById(R.id.play_progress).isEnabled());
		}
	}

	/** The row of the recordings list that shows this name. */
	private static View row(Activity list, String name) {
		// Idles first so the adapter has laid out its rows before they are searched.
		ListView rows = list.findViewById(R.id.voice_listview);
		Host.idle();
		// Walks the rows until one shows the name; there is no bound, so the name must be on
		// screen.
		for (int i = 0;; i++) {
			View row = rows.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(R.id.voice_name_textview)).getText().toString())) {
				return row.findViewById(R.id.item);
			}
		}
	}

	@Test
	public void leavingWhileRecordingAsksAndNoShowSilencesTheBackupPrompt() throws Exception {
		Activity recorder = open(R.id.record_image);
		TextView time = recorder.findViewById(R.id.time_textview);
		recorder.findViewById(R.id.record_imageview).performClick();
		Host.idle();
		// Back while recording asks with stop_record_prompt before leaving.
		recorder.findViewById(R.id.back_imageview).performClick();
		Dialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(recorder.getString(R.string.stop_record_prompt), shadowOf((AlertDialog) ask).getMessage().toString());
		// Declining keeps recording, so one more second changes the shown time.
		click(ask, AlertDialog.BUTTON_NEGATIVE); // keeps recording
		String before = time.getText().toString();
		idleFor(1000);
		assertNotEquals(before, time.getText().toString());

		recorder.findViewById(R.id.back_imageview).performClick();
		// Confirming stops. The save prompt then appears, and checking its box silences it for
		// later saves; saving via back also finishes the recorder.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE); // stop
		Dialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) prompt.findViewById(R.id.noshow_checkbox)).setChecked(true);
		click(prompt, AlertDialog.BUTTON_POSITIVE);
		waitForSave();
		assertTrue(recorder.isFinishing());

		// the next recording is saved without the prompt
		recorder = open(R.id.record_image);
		recorder.findViewById(R.id.record_imageview).performClick();
		idleFor(1000);
		recorder.findViewById(R.id.stoprecord_imageview).performClick();
		// With the prompt silenced, stop goes straight to the save dialog, so waitForSave follows
		// the tap directly.
		waitForSave();
		File[] saved = new File(Data.RECORD_VOICE_DIR).listFiles();
		boolean found = false;
		for (File f : saved) {
			// No temp_ file may be left in the folder after saving, and one file holds the latest
			// segment.
			assertFalse(f.getName().startsWith("temp_"));
			found |= new String(segment(segments)).equals(new String(Files.readAllBytes(f.toPath())));
		}
		assertTrue(found);
		// Saving from the stop button, unlike back, leaves the recorder open.
		assertFalse(recorder.isFinishing());
	}

	/**
	 * Stops, accepts the save prompt, waits for the save, and returns the only file in the folder.
	 */
	private static File saveOnStop(Activity recorder) throws InterruptedException {
		recorder.findViewById(R.id.stoprecord_imageview).performClick();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		waitForSave();
		File[] saved = new File(Data.RECORD_VOICE_DIR).listFiles();
		assertEquals(1, saved.length);
		return saved[0];
	}

	@Test
	public void failedStartOrStopLeavesNoSegmentAndRecordingGoesOn() throws Exception {
		Activity recorder = open(R.id.record_image);
		View record = recorder.findViewById(R.id.record_imageview);
		DeviceRecorder.micTaken = true;
		// This start throws because the microphone is taken, so no segment is written.
		record.performClick();
		DeviceRecorder.micTaken = false;
		DeviceRecorder.next = null;
		record.performClick();
		// Start then immediately pause: no time has passed, so the shadow writes an empty file and
		// throws on stop.
		record.performClick(); // paused before any audio came
		record.performClick();
		idleFor(3000);
		assertEquals("00:00:03", ((TextView) recorder.findViewById(R.id.time_textview)).getText().toString());
		// Only the 3-second segment counts, so the single saved file equals the latest segment.
		record.performClick();
		assertEquals(new String(segment(segments)), new String(Files.readAllBytes(saveOnStop(recorder).toPath())));
	}

	@Test
	public void segmentsStartedWithinASecondMergePastAnEmptyOne() throws Exception {
		Activity recorder = open(R.id.record_image);
		View record = recorder.findViewById(R.id.record_imageview);
		// The first stop writes this empty array; the next two write segments n and n+1, so
		// segments ends at n+1.
		DeviceRecorder.next = new byte[0]; // the device leaves the first segment empty
		for (int i = 0; i < 3; i++) {
			record.performClick();
			idleFor(100);
			record.performClick();
		}
		// The expected merge is the earlier segment followed by the later one without its leading
		// six characters, "#!AMR\n". The empty first segment adds nothing.
		String merged = new String(segment(segments - 1)) + new String(segment(segments)).substring(6);
		assertEquals(merged, new String(Files.readAllBytes(saveOnStop(recorder).toPath())));
	}
}

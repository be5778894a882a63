/*
 * Drives the download manager's list with the licence flag already set: pausing, resuming after a
 * restart, losing the network, week packs, and a failed write. Setup marks the paid check as
 * passed and opens More; openList then taps the data-file row and expects DownloadListActivity at
 * once. DownloadListActivity keeps its row listeners and an isFirstInit flag in static fields,
 * which outlive a finished activity within the test process. newProcess clears them so the next
 * list opens as after an app restart, while leaving them shows the in-memory state of an app that
 * is still running. Saved progress is read through DatabaseUtil.
 */
package com.android.genibaby.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.devtool.util.DevUtils;
import com.android.genibaby.R;
import com.android.genibaby.activity.home.HomeGroupTab;
import com.android.genibaby.activity.more.MoreGroupTab;
import com.android.genibaby.download.util.DatabaseUtil;
import com.android.genibaby.download.util.ItemRecord;
import com.android.genibaby.host.Host;
import com.android.genibaby.model.Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.StandInServer;

/** The download manager, opened from "More" behind a passed licence check. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {
	/**
	 * The last path segment of this URL is also the local file name under ALL_MP3_DIR and the
	 * saved-data key set to 1 when the pack completes.
	 */
	private static final String DATA_URL = "http://downloads.example:8080/data.e";
	private Application app;
	private Activity main;

	@Before
	public void startApp() throws Exception {
		Host.prepare();
		StandInServer.start();
		app = RuntimeEnvironment.getApplication();
		// The static fields may still hold listeners from an earlier test in the same process, so
		// each test starts as after a fresh start.
		newProcess();
		// the app's own flag, as a paid code check leaves it
		DevUtils.saveData(app, HomeGroupTab.ISCHECK, "1");
		main = Host.launchReturningUser();
		main.findViewById(R.id.more_layout).performClick();
		Host.idle();
	}

	@Test
	public void packDownloadsPausesKeepsItsProgressResumesAndUnzips() throws Exception {
		Activity list = openList();
		Button data = (Button) list.findViewById(R.id.startBtn_1);
		ProgressBar bar = (ProgressBar) list.findViewById(R.id.progressbar_1);
		data.performClick();
		assertEquals(app.getString(R.string.pause_download), data.getText().toString());
		// While the data pack downloads, the first week pack's button is disabled; the week test
		// below shows the same in the other direction.
		assertFalse(list.findViewById(R.id.startBtn_2).isEnabled());
		// Waits until more than a tenth is done: with a max of 1000, progress must pass 100.
		Host.waitFor(() -> bar.getProgress() * 10 > bar.getMax());
		data.performClick();
		assertEquals(app.getString(R.string.goon_download), data.getText().toString());
		ItemRecord saved = settled(DATA_URL);
		assertTrue(saved.downloadLength > 0 && saved.downloadLength < saved.fileLength);
		// The percentage as the row prints it, truncated: 250 of 1000 bytes gives 25.
		int percent = (int) ((float) saved.downloadLength / saved.fileLength * 100);

		// reopened while the app runs: the row goes on where it stood
		list.finish();
		// Without newProcess the statics survive, so the new list keeps the paused label and shows
		// has_complate_rate with the same percent.
		list = openList();
		data = (Button) list.findViewById(R.id.startBtn_1);
		assertEquals(app.getString(R.string.goon_download), data.getText().toString());
		assertEquals(app.getString(R.string.has_complate_rate) + percent + "%",
				((TextView) list.findViewById(R.id.progress_textview1)).getText().toString());

		// reopened after a restart: the progress comes from the database, and the download
		// resumes from the saved length
		list.finish();
		// After the reset the row is rebuilt from the database record: it shows the bare percent
		// and the begin label instead of the paused one.
		newProcess();
		list = openList();
		data = (Button) list.findViewById(R.id.startBtn_1);
		assertEquals(percent + "%", ((TextView) list.findViewById(R.id.progress_textview1)).getText().toString());
		assertEquals(app.getString(R.string.begin_download), data.getText().toString());
		data.performClick();
		ProgressBar resumed = (ProgressBar) list.findViewById(R.id.progressbar_1);
		Host.waitFor(() -> resumed.getProgress() > 0);
		// The first progress seen must already exceed the byte count saved at the pause, which a
		// download started again from zero would not give at once.
		assertTrue(resumed.getProgress() > saved.downloadLength);
		// The lambda needs an effectively final reference, so the reassigned data is copied.
		Button button = data;
		Host.waitFor(() -> app.getString(R.string.complate_download).equals(button.getText().toString()));
		assertFalse(data.isEnabled());
		// On completion the pack's file name is saved with value 1, and its database record is
		// removed.
		assertEquals("1", DevUtils.obtainData(app, "data.e", null));
		assertNull(record(DATA_URL));
		// the subject lists' tracks are unpacked
		for (String track : new String[] { "yuan_wq_01", "many_why_03", "cheng_ygs_02" }) {
			assertTrue(track, new File(Data.ALL_MP3_DIR, track + ".mp3").exists());
		}
	}

	@Test
	public void lostNetworkPausesAndWeekPacksExcludeTheDataPack() throws Exception {
		Activity list = openList();
		Button data = (Button) list.findViewById(R.id.startBtn_1);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		data.performClick();
		// Dropping the active network mid-download must stop it short of the full length, without
		// marking the pack as done.
		shadowOf(cm).setActiveNetworkInfo(null);
		ItemRecord saved = settled(DATA_URL);
		assertTrue(saved.downloadLength < saved.fileLength);
		assertNull(DevUtils.obtainData(app, "data.e", null));
		list.finish();
		list = openList();
		assertEquals(app.getString(R.string.goon_download),
				((Button) list.findViewById(R.id.startBtn_1)).getText().toString());

		// a week pack shuts the data pack's row and completes on its own
		shadowOf(cm).setActiveNetworkInfo(network);
		list.finish();
		// After a restart the week pack starts from fresh statics, and running it disables the
		// data pack's row.
		newProcess();
		list = openList();
		Button week = (Button) list.findViewById(R.id.startBtn_2);
		week.performClick();
		assertFalse(list.findViewById(R.id.startBtn_1).isEnabled());
		Host.waitFor(() -> app.getString(R.string.complate_download).equals(week.getText().toString()));
		// The week pack's file name is its completion key, and its tracks are unpacked into
		// ALL_MP3_DIR.
		assertEquals("1", DevUtils.obtainData(app, "17-20.e", null));
		assertTrue(new File(Data.ALL_MP3_DIR, "time_1720_03.mp3").exists());
		list.finish();
		newProcess();
		list = openList();
		// After another restart, a finished week pack's button joins has_complate_rate with
		// download_complate, read back from saved state.
		assertEquals(app.getString(R.string.has_complate_rate) + app.getString(R.string.download_complate),
				((Button) list.findViewById(R.id.startBtn_2)).getText().toString());
	}

	@Test
	public void rowsFollowTheirDownloadAcrossARecreatedListAndShowAFailure() throws Exception {
		Activity list = openList();
		Button data = (Button) list.findViewById(R.id.startBtn_1);
		// pause tapped at once, before the download's thread has run; then go on
		data.performClick();
		data.performClick();
		// Two quick taps leave the row paused even if the download's thread has not yet run.
		assertEquals(app.getString(R.string.goon_download), data.getText().toString());
		data.performClick();

		// the list is created again while the pack downloads: its row shows the end
		list.finish();
		list = openList();
		Button shown = (Button) list.findViewById(R.id.startBtn_1);
		// A list created again without newProcess must show the running download as pausable and
		// follow it to the end, so its row is tied to a download that began before the row
		// existed.
		assertEquals(app.getString(R.string.pause_download), shown.getText().toString());
		Host.waitFor(() -> app.getString(R.string.complate_download).equals(shown.getText().toString()));
		assertFalse(shown.isEnabled());

		// a week pack whose file can't be written: the row offers to go on and says it failed
		list.finish();
		newProcess();
		list = openList();
		// A directory with the pack's file name sits where the download writes, so the file can't
		// be opened for writing. It is removed after the row has turned back to its go-on label.
		File blocker = new File(Data.ALL_MP3_DIR, "21-24.e");
		blocker.mkdirs();
		Button week = (Button) list.findViewById(R.id.startBtn_3);
		week.performClick();
		Host.waitFor(() -> app.getString(R.string.goon_download).equals(week.getText().toString()));
		blocker.delete();
		// The failure is also reported through the download_error toast.
		assertEquals(app.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());
	}

	/** "More" -> the data files row; the flag leads straight to the download list */
	private Activity openList() throws Exception {
		// Taps the row on the screen the More tab group shows at present, which is where setup
		// left the tab.
		MoreGroupTab.group.getLocalActivityManager().getCurrentActivity()
				.findViewById(R.id.selectdatafile_layout).performClick();
		Activity list = Host.open(Host.nextStarted(5000));
		assertTrue(list instanceof DownloadListActivity);
		return list;
	}

	/** The download list's statics start empty, as in a new process */
	private static void newProcess() {
		// Each of the seven listener fields is set to null and isFirstInit to true; a field missed
		// here would carry a row's state into the next openList.
		DownloadListActivity.listener1 = DownloadListActivity.listener2 = DownloadListActivity.listener3 = null;
		DownloadListActivity.listener4 = DownloadListActivity.listener5 = DownloadListActivity.listener6 = null;
		DownloadListActivity.listener7 = null;
		DownloadListActivity.isFirstInit = true;
	}

	/** Waits until the stopped download's saved length matches its file and stays so */
	private ItemRecord settled(String url) throws InterruptedException {
		// The local file is named after the URL's last path segment, the text after the final
		// slash.
		File file = new File(Data.ALL_MP3_DIR, url.substring(url.lastIndexOf('/') + 1));
		long last = -1;
		ItemRecord record = null;
		// Polls every 200 ms for up to 30 s. A poll counts only when a record exists and its
		// downloadLength equals the file's size, and two such polls in a row with the same
		// positive size end the wait. Example: 4096 and then 4096 returns; 4096 and then 8192
		// keeps waiting, because the download is still growing.
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end;) {
			Host.idle();
			record = record(url);
			// A missing record or a mismatch sets now to -1, which never equals a later positive
			// size, so the streak starts over.
			long now = record == null || record.downloadLength != file.length() ? -1 : file.length();
			if (now > 0 && now == last) {
				return record;
			}
			last = now;
			Thread.sleep(200);
		}
		// On timeout, both the last saved length and the file's size are reported.
		throw new AssertionError("the download did not stop: " + (record == null ? null : record.downloadLength) + " " + file.length());
	}

	/**
	 * Opens a DatabaseUtil for one query, with 0 as the second argument, and closes it in finally
	 * even if the query throws.
	 */
	private ItemRecord record(String url) {
		DatabaseUtil db = new DatabaseUtil(app);
		try {
			return db.query(url, 0);
		} finally {
			db.close();
		}
	}
}

/*
 * Runs the home tab's pregnancy course as a returning user with the server started. It covers the
 * code check dialog, the trial download through DownLoadService, the week track lists and the
 * player, and checks that a code is refused by both check paths. Services are driven by hand: the
 * test takes each recorded start intent and runs it with a ServiceController. click() idles the
 * main looper after every tap, so dialogs and screen changes are in place before the next step.
 */
package com.android.genibaby.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.devtool.util.DevUtils;
import com.android.genibaby.R;
import com.android.genibaby.activity.home.myvoice.PlayService;
import com.android.genibaby.activity.home.myvoice.PlayVoiceActivity;
import com.android.genibaby.activity.home.subject.ContentSubjectActivity;
import com.android.genibaby.activity.home.tech.PregnancyTimeSelectActivity;
import com.android.genibaby.activity.more.MoreGroupTab;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.host.Host;
import com.android.genibaby.service.DownLoadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** The pregnancy course: check dialog, refused code, trial download, week lists, the player. */
@RunWith(RobolectricTestRunner.class)
public class PregnancyCourseTest {
	/**
	 * The exact text the server's refusal carries, matched against the latest toast.
	 */
	private static final String REFUSAL = "验证码无效，请核对后重新输入";
	private Application app;
	private Activity main;

	@Before
	public void startApp() throws Exception {
		Host.prepare();
		StandInServer.start();
		app = RuntimeEnvironment.getApplication();
		// a user past the first run: the start leads to the main screen
		main = Host.launchReturningUser();
		// Leaves the how-to-obtain page, so the home menu is the current screen.
		click(current(), R.id.pass_textview);
	}

	@Test
	public void trialDownloadUnlocksTheCourseWhoseTracksPlay() throws Exception {
		// no pack yet: the course asks for a code
		click(current(), R.id.tech_menu_image);
		Dialog check = ShadowDialog.getLatestDialog();
		assertTrue(check instanceof DownloadCheckDialog && check.isShowing());
		click(check, R.id.download_test_button);
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(warning instanceof DownloadWaringDialog);
		click(warning, R.id.ok_button);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(DownLoadService.class.getName(), start.getComponent().getClassName());
		// The download runs only once the test builds and starts the service from the recorded
		// intent.
		Robolectric.buildService(DownLoadService.class, start).create().startCommand(0, 1);
		// The trial pack is done once the free.e key is saved; the service's start flag is clear
		// by then.
		Host.waitFor(() -> DevUtils.obtainData(app, "free.e", null) != null);
		assertFalse(DownLoadService.isStart);

		// the trial opens only the course: the subjects still ask for a code, with no second trial
		click(current(), R.id.subject_menu_image);
		check = ShadowDialog.getLatestDialog();
		assertTrue(check instanceof DownloadCheckDialog && check.isShowing());
		// The subject screen did not open behind the dialog.
		assertFalse(current() instanceof ContentSubjectActivity);
		assertEquals(app.getString(R.string.validcode_prompt_4),
				((TextView) check.findViewById(R.id.validcode_prompt_textview)).getText().toString());
		assertEquals(View.GONE, check.findViewById(R.id.download_test_button).getVisibility());
		check.dismiss();
		// With the trial, the course itself now opens the week selection.
		click(current(), R.id.tech_menu_image);
		Activity weeks = current();
		assertTrue(weeks instanceof PregnancyTimeSelectActivity);

		// a week outside the trial lists its tracks missing; a tap on one asks for a code
		ListView tracks = openWeek(weeks, R.id.tech2124_image);
		// Row 0's item view is built straight from the adapter and tapped; the dialog it raises
		// must differ from the check dialog above, and no player opens.
		tracks.getAdapter().getView(0, null, tracks).findViewById(R.id.item).performClick();
		Host.idle();
		assertTrue(ShadowDialog.getLatestDialog() != check && ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(app).getNextStartedActivity());
		ShadowDialog.getLatestDialog().dismiss();

		// the trial week's tracks are all there, and the first plays on the player screen
		tracks = openWeek(weeks, R.id.tech1720_image);
		// The week list screen gets its track files as the files extra, and every one of them is
		// on storage after the trial.
		for (Object track : (List<?>) current().getIntent().getSerializableExtra("files")) {
			assertTrue(((File) track).exists());
		}
		tracks.getAdapter().getView(0, null, tracks).findViewById(R.id.item).performClick();
		Activity player = Host.open(Host.nextStarted(5000));
		assertTrue(player instanceof PlayVoiceActivity);
		ServiceController<PlayService> service = Robolectric.buildService(PlayService.class,
				shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		Host.idle();
		// playStatus is 1 after the first command; the play button takes it to 2, and fast forward
		// sets it back to 1 with the next track.
		assertEquals(1, PlayService.playStatus);
		TextView name = (TextView) player.findViewById(R.id.name_textview);
		assertEquals("time_1720_01", name.getText().toString());

		click(player, R.id.play_imageview);
		deliver(service);
		assertEquals(2, PlayService.playStatus);
		click(player, R.id.fastforward_imageview);
		deliver(service);
		assertEquals(1, PlayService.playStatus);
		assertEquals("time_1720_02", name.getText().toString());
		click(player, R.id.back_play_imageview);
		deliver(service);
		assertEquals("time_1720_01", name.getText().toString());
		// Back from track 2 returns to index 0, the list's first track.
		assertEquals(0, MyApplication.currentIndex);
	}

	@Test
	public void codesAreRefusedWithTheServersWords() throws Exception {
		click(current(), R.id.tech_menu_image);
		Dialog check = ShadowDialog.getLatestDialog();
		// an empty code is not sent
		click(check, R.id.ok_button);
		assertEquals(app.getString(R.string.input_validcode), ShadowToast.getTextOfLatestToast());
		assertTrue(check.isShowing());
		((EditText) check.findViewById(R.id.validcode_edittext)).setText("1234-5678");
		click(check, R.id.ok_button);
		Host.waitFor(() -> REFUSAL.equals(ShadowToast.getTextOfLatestToast()));
		// A refused code saves no check flag, so the course still does not open.
		assertNull(DevUtils.obtainData(app, HomeGroupTab.ISCHECK, null));
		click(current(), R.id.tech_menu_image);
		assertFalse(current() instanceof PregnancyTimeSelectActivity);

		// the code screen that "More" opens asks the other check path, and closes on its refusal
		ShadowToast.reset();
		main.findViewById(R.id.more_layout).performClick();
		Host.idle();
		MoreGroupTab.group.getLocalActivityManager().getCurrentActivity()
				.findViewById(R.id.selectdatafile_layout).performClick();
		Activity code = Host.open(Host.nextStarted(5000));
		assertTrue(code instanceof CheckFileActivity);
		check = ShadowDialog.getLatestDialog();
		((EditText) check.findViewById(R.id.validcode_edittext)).setText("1234-5678");
		// the screen stays while the check runs, held here until the screen is looked at
		List<Runnable> checks = new ArrayList<Runnable>();
		// The check's background task is captured instead of run, so the screen can be checked
		// while the check is pending.
		ShadowPausedAsyncTask.overrideExecutor(checks::add);
		click(check, R.id.ok_button);
		assertFalse(code.isFinishing());
		// Runs the captured task on its own thread; the screen closes only after the refusal
		// toast.
		new Thread(checks.get(0)).start();
		Host.waitFor(() -> REFUSAL.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(code.isFinishing());
		assertNull(DevUtils.obtainData(app, CheckFileActivity.CHECK_FLAG, null));
	}

	/** Taps a week and waits for its track list */
	private static ListView openWeek(Activity weeks, int id) throws InterruptedException {
		Activity before = current();
		click(weeks, id);
		// Waits for a new PlayListActivity, so a list left from an earlier week is not taken for
		// this one.
		Host.waitFor(() -> current() != before && current() instanceof PlayListActivity);
		ListView tracks = (ListView) current().findViewById(R.id.voice_listview);
		// Each week lists three tracks.
		assertEquals(3, tracks.getCount());
		return tracks;
	}

	/** The screen the home tab shows */
	private static Activity current() {
		return HomeGroupTab.group.getLocalActivityManager().getCurrentActivity();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		Host.idle();
	}

	private static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		Host.idle();
	}

	/** Hands the player screen's last command to the running service */
	private void deliver(ServiceController<PlayService> service) {
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		Host.idle();
	}

}

/*
 * Drives the playlist tab through its real screens: the playlist names, the screen for adding
 * files, a playlist's tracks, and the player. One test builds, fills, renames and deletes lists
 * from files placed in Data.ALL_MP3_DIR. The other fills the database directly and checks random
 * play, and what the player service does when its list is deleted. Screens are found as the
 * current activity of PlayListGroupTab.group's LocalActivityManager. The helpers drain or advance
 * the main looper after each touch or dialog press, so rows and screens are read only after the
 * work a press queued has run.
 */
package com.android.genibaby.activity.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.devtool.util.DevUtils;
import com.android.genibaby.R;
import com.android.genibaby.activity.home.myvoice.PlayService;
import com.android.genibaby.activity.home.myvoice.PlayVoiceActivity;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.host.Host;
import com.android.genibaby.model.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
	/**
	 * The Robolectric application, used for strings, for the queue of started services and for
	 * saved data.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void newListAddOpenDeleteTrackRenameAndDeleteList() throws Exception {
		Host.prepare();
		// Three files are created, one without the .mp3 ending, and the add screen lists all
		// three. Rows are then picked by name through files.indexOf, so the test does not depend
		// on the order in which they are listed.
		new File(Data.ALL_MP3_DIR).mkdirs();
		for (String track : new String[] { "a.mp3", "b.e", "c.mp3" }) {
			new File(Data.ALL_MP3_DIR, track).createNewFile();
		}
		Activity main = Host.launchReturningUser();
		main.findViewById(R.id.playlist_layout).performClick();
		Activity names = current();
		// Default names are the new_playlistname string followed by a number: the first list gets
		// 1, the second 2.
		String first = app.getString(R.string.new_playlistname) + 1;
		String second = app.getString(R.string.new_playlistname) + 2;

		// new list, two tracks added
		newList(names);
		Activity add = current();
		List<String> files = rows(add, R.id.file_name_textview);
		assertEquals(3, files.size());
		// Tapping a row selects its file; a and c are picked, and complate saves the list and
		// returns to the names screen, which then shows exactly the first name.
		row(add, files.indexOf("a")).performClick();
		row(add, files.indexOf("c")).performClick();
		add.findViewById(R.id.complate_button).performClick();
		assertEquals(Arrays.asList(first), rows(names, R.id.voice_name_textview));

		// open it, play c, delete a: c is still the one playing
		row(names, 0).performClick();
		Activity tracks = current();
		assertEquals(Arrays.asList("a", "c"), rows(tracks, R.id.voice_name_textview));
		// Row 1 is c. After a, which is in front of it, is deleted, MyApplication.files at
		// currentIndex must still be the playing voicefile, so the deletion must not leave the
		// index off c.
		row(tracks, 1).performClick();
		// The long press opens a dialog whose positive button deletes the held row.
		hold(row(tracks, 0));
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("c"), rows(tracks, R.id.voice_name_textview));
		assertEquals(MyApplication.voicefile, MyApplication.files.get(MyApplication.currentIndex));
		tracks.findViewById(R.id.back_imageview).performClick();

		// a second list, holding a; deleting its row leaves the player alone
		newList(names);
		row(current(), files.indexOf("a")).performClick();
		current().findViewById(R.id.complate_button).performClick();
		assertEquals(Arrays.asList(first, second), rows(names, R.id.voice_name_textview));
		row(names, 1).performClick();
		hold(row(current(), 0));
		press(AlertDialog.BUTTON_POSITIVE);
		// No service intent is queued after this deletion, so removing a track from a list other
		// than the playing one leaves PlayService alone.
		assertNull(shadowOf(app).getNextStartedService());
		current().findViewById(R.id.back_imageview).performClick();

		// rename the first: the second's name is refused, a free name taken
		Activity shown = current();
		hold(row(names, 0));
		assertSame(shown, current()); // the list behind the dialog is not opened
		// In the names dialog the negative button leads to renaming, which makes the rename dialog
		// the latest dialog.
		press(AlertDialog.BUTTON_NEGATIVE);
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.rename_editetxt)).setText(second);
		// Taking the other list's name is refused with name_exist and the dialog stays up; a free
		// name closes it and changes the first row's text in place.
		rename.findViewById(R.id.rename_ok_button).performClick();
		assertEquals(app.getString(R.string.name_exist), ShadowToast.getTextOfLatestToast());
		assertTrue(rename.isShowing());
		((EditText) rename.findViewById(R.id.rename_editetxt)).setText("morning");
		rename.findViewById(R.id.rename_ok_button).performClick();
		assertEquals(app.getString(R.string.rename_ok), ShadowToast.getTextOfLatestToast());
		assertFalse(rename.isShowing());
		assertEquals(Arrays.asList("morning", second), rows(names, R.id.voice_name_textview));
		// Opening the renamed list still shows c, so the tracks follow the list through the
		// rename.
		row(names, 0).performClick();
		assertEquals(Arrays.asList("c"), rows(current(), R.id.voice_name_textview));
		current().findViewById(R.id.back_imageview).performClick();

		// delete the renamed list; the player is told
		row(names, 0).performLongClick();
		press(AlertDialog.BUTTON_POSITIVE);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList(second), rows(names, R.id.voice_name_textview));
		Intent told = shadowOf(app).getNextStartedService();
		assertEquals(PlayService.class.getName(), told.getComponent().getClassName());
		// The service is told with a flag extra of -6 and the deleted list's old name; the test
		// fixes both values.
		assertEquals(-6, told.getIntExtra("flag", 0));
		assertEquals("morning", told.getStringExtra("playListName"));

		// a new list after a deletion gets a name not taken (the count alone would give the second's)
		newList(names);
		// Going back leaves the add screen without picking files; the empty new list still appears
		// among the names.
		current().findViewById(R.id.back_imageview).performClick();
		assertEquals(Arrays.asList(second, app.getString(R.string.new_playlistname) + 3), rows(names, R.id.voice_name_textview));
	}

	@Test
	public void randomPlayPlaysATrackOfTheShownList() throws Exception {
		Host.prepare();
		MyApplication.resetPlayInfo(); // the tests share one process: this one starts as a fresh start would
		// a player called out of its state fails the test (a device's throws or goes to its error state)
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.ASSERT));
		new File(Data.ALL_MP3_DIR).mkdirs();
		List<File> tracks = new ArrayList<File>();
		// Three lists are written straight to the database: empty has no tracks, night has all
		// three files, day has only x. The names screen must show them in the order they were
		// added.
		MyApplication.dbHelper.addPlayListName("empty");
		MyApplication.dbHelper.addPlayListName("night");
		MyApplication.dbHelper.addPlayListName("day");
		for (String track : new String[] { "x.mp3", "y.mp3", "z.e" }) {
			File file = new File(Data.ALL_MP3_DIR, track);
			file.createNewFile();
			tracks.add(file);
			MyApplication.dbHelper.addPlaylist("night", file.getPath());
		}
		MyApplication.dbHelper.addPlaylist("day", tracks.get(0).getPath());
		Activity main = Host.launchReturningUser();
		main.findViewById(R.id.playlist_layout).performClick();
		Activity names = current();
		assertEquals(Arrays.asList("empty", "night", "day"), rows(names, R.id.voice_name_textview));

		// an empty list: the bar does nothing
		row(names, 0).performClick();
		current().findViewById(R.id.random_play_layout).performClick();
		// With no tracks in the list, random play starts nothing within 500.
		assertNull(Host.nextStarted(500));
		current().findViewById(R.id.back_imageview).performClick();

		row(names, 1).performClick();
		current().findViewById(R.id.random_play_layout).performClick();
		Activity player = Host.open(Host.nextStarted(2000));
		assertTrue(player instanceof PlayVoiceActivity);
		// Any of night's three tracks may be picked, including z.e, so the check only requires
		// membership. The list's name is also saved as current_play_subjectname.
		assertTrue(tracks.contains(MyApplication.voicefile));
		assertEquals("night", DevUtils.obtainData(app, "current_play_subjectname", null));
		// The service is run by hand from the queued intent: a create, then a first start command
		// with start id 1. Later commands reuse this controller with rising ids, so the same
		// instance handles all of them.
		ServiceController<PlayService> service = Robolectric.buildService(PlayService.class,
				shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		Host.idle();
		// PlayService's static playStatus must equal 1 once the first command has been processed.
		assertEquals(1, PlayService.playStatus);
		// The title drops the extension: for x.mp3 the text is x, everything before the last dot.
		String name = MyApplication.voicefile.getName();
		assertEquals(name.substring(0, name.lastIndexOf('.')),
				((TextView) player.findViewById(R.id.name_textview)).getText().toString());

		// the playing list is deleted; a track of another list then loads in the same service
		current().findViewById(R.id.back_imageview).performClick();
		// Row 1 is still night. Deleting it queues a service intent, which goes to the same
		// service as start 2, so the service deals with losing its list before another track is
		// played.
		hold(row(names, 1));
		press(AlertDialog.BUTTON_POSITIVE);
		press(AlertDialog.BUTTON_POSITIVE);
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		// With night gone the rows are empty and day, so row 1 now opens day, whose only track is
		// x.
		row(names, 1).performClick();
		row(current(), 0).performClick();
		player = Host.open(Host.nextStarted(2000));
		// Start 3 loads day's track in the same service. With InvalidStateBehavior.ASSERT set, a
		// media player call made in the wrong state fails the test at this point, and the total
		// time is read only after idling.
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
		Host.idle();
		assertEquals("00:03:00", ((TextView) player.findViewById(R.id.total_textview)).getText().toString());
	}

	/**
	 * Adds a list under the default name; the positive button leads on to the add screen, where
	 * callers either pick files and complete or go back.
	 */
	private static void newList(Activity names) {
		names.findViewById(R.id.add_playlist_textview).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
	}

	/** A finger held on the view past the long-press time, then lifted. */
	private static void hold(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Advancing the main looper by one second runs the long-press callback that the down event
		// scheduled, before the up event comes at 1000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
		Host.idle();
	}

	/**
	 * Presses a button of the newest AlertDialog, so the dialog meant must be the one the previous
	 * step opened.
	 */
	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Host.idle();
	}

	/**
	 * The activity the playlist tab group shows at present; idling first lets a screen change
	 * queued by the last press finish.
	 */
	private static Activity current() {
		Host.idle();
		return PlayListGroupTab.group.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Rows are child views of the ListView, so position counts only rows that are laid out. The
	 * tap goes to the row's item view, not to the row itself.
	 */
	private static View row(Activity screen, int position) {
		return list(screen).getChildAt(position).findViewById(R.id.item);
	}

	/**
	 * Works on both kinds of screen: track screens hold voice_listview, the names screen holds
	 * playlist_name_listview. Before that, the looper is advanced 100 ms so that newly added rows
	 * are laid out.
	 */
	private static ListView list(Activity screen) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View list = screen.findViewById(R.id.voice_listview);
		return (ListView) (list != null ? list : screen.findViewById(R.id.playlist_name_listview));
	}

	/** The texts the screen's list shows in its rows. */
	private static List<String> rows(Activity screen, int textId) {
		ListView list = list(screen);
		List<String> texts = new ArrayList<String>();
		// Reads each child that is laid out, so only rows present as views are counted.
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
		}
		return texts;
	}
}

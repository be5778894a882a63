package com.android.genibaby.activity.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void newListAddOpenDeleteTrackRenameAndDeleteList() throws Exception {
		Host.prepare();
		new File(Data.ALL_MP3_DIR).mkdirs();
		for (String track : new String[] { "a.mp3", "b.e", "c.mp3" }) {
			new File(Data.ALL_MP3_DIR, track).createNewFile();
		}
		Activity main = Host.launchReturningUser();
		main.findViewById(R.id.playlist_layout).performClick();
		Activity names = current();
		String first = app.getString(R.string.new_playlistname) + 1;
		String second = app.getString(R.string.new_playlistname) + 2;

		// new list, two tracks added
		newList(names);
		Activity add = current();
		List<String> files = rows(add, R.id.file_name_textview);
		assertEquals(3, files.size());
		row(add, files.indexOf("a")).performClick();
		row(add, files.indexOf("c")).performClick();
		add.findViewById(R.id.complate_button).performClick();
		assertEquals(Arrays.asList(first), rows(names, R.id.voice_name_textview));

		// open it, delete a track
		row(names, 0).performClick();
		Activity tracks = current();
		assertEquals(Arrays.asList("a", "c"), rows(tracks, R.id.voice_name_textview));
		row(tracks, 0).performLongClick();
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("c"), rows(tracks, R.id.voice_name_textview));
		tracks.findViewById(R.id.back_imageview).performClick();

		// a second list, left empty
		newList(names);
		current().findViewById(R.id.back_imageview).performClick();
		assertEquals(Arrays.asList(first, second), rows(names, R.id.voice_name_textview));

		// rename the first: the second's name is refused, a free name taken
		row(names, 0).performLongClick();
		press(AlertDialog.BUTTON_NEGATIVE);
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.rename_editetxt)).setText(second);
		rename.findViewById(R.id.rename_ok_button).performClick();
		assertEquals(app.getString(R.string.name_exist), ShadowToast.getTextOfLatestToast());
		assertTrue(rename.isShowing());
		((EditText) rename.findViewById(R.id.rename_editetxt)).setText("morning");
		rename.findViewById(R.id.rename_ok_button).performClick();
		assertEquals(app.getString(R.string.rename_ok), ShadowToast.getTextOfLatestToast());
		assertFalse(rename.isShowing());
		assertEquals(Arrays.asList("morning", second), rows(names, R.id.voice_name_textview));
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
		assertEquals(-6, told.getIntExtra("flag", 0));
		assertEquals("morning", told.getStringExtra("playListName"));

		// a new list after a deletion gets a name not taken (the count alone would give the second's)
		newList(names);
		current().findViewById(R.id.back_imageview).performClick();
		assertEquals(Arrays.asList(second, app.getString(R.string.new_playlistname) + 3), rows(names, R.id.voice_name_textview));
	}

	@Test
	public void randomPlayPlaysATrackOfTheShownList() throws Exception {
		Host.prepare();
		new File(Data.ALL_MP3_DIR).mkdirs();
		List<File> tracks = new ArrayList<File>();
		MyApplication.dbHelper.addPlayListName("empty");
		MyApplication.dbHelper.addPlayListName("night");
		for (String track : new String[] { "x.mp3", "y.mp3", "z.e" }) {
			File file = new File(Data.ALL_MP3_DIR, track);
			file.createNewFile();
			tracks.add(file);
			MyApplication.dbHelper.addPlaylist("night", file.getPath());
		}
		Activity main = Host.launchReturningUser();
		main.findViewById(R.id.playlist_layout).performClick();
		Activity names = current();
		assertEquals(Arrays.asList("empty", "night"), rows(names, R.id.voice_name_textview));

		// an empty list: the bar does nothing
		row(names, 0).performClick();
		current().findViewById(R.id.random_play_layout).performClick();
		assertNull(Host.nextStarted(500));
		current().findViewById(R.id.back_imageview).performClick();

		row(names, 1).performClick();
		current().findViewById(R.id.random_play_layout).performClick();
		Activity player = Host.open(Host.nextStarted(2000));
		assertTrue(player instanceof PlayVoiceActivity);
		assertTrue(tracks.contains(MyApplication.voicefile));
		assertEquals("night", DevUtils.obtainData(app, "current_play_subjectname", null));
		Robolectric.buildService(PlayService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		Host.idle();
		assertEquals(1, PlayService.playStatus);
		String name = MyApplication.voicefile.getName();
		assertEquals(name.substring(0, name.lastIndexOf('.')),
				((TextView) player.findViewById(R.id.name_textview)).getText().toString());
	}

	private static void newList(Activity names) {
		names.findViewById(R.id.add_playlist_textview).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Host.idle();
	}

	private static Activity current() {
		Host.idle();
		return PlayListGroupTab.group.getLocalActivityManager().getCurrentActivity();
	}

	private static View row(Activity screen, int position) {
		return list(screen).getChildAt(position).findViewById(R.id.item);
	}

	private static ListView list(Activity screen) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View list = screen.findViewById(R.id.voice_listview);
		return (ListView) (list != null ? list : screen.findViewById(R.id.playlist_name_listview));
	}

	/** The texts the screen's list shows in its rows. */
	private static List<String> rows(Activity screen, int textId) {
		ListView list = list(screen);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
		}
		return texts;
	}
}

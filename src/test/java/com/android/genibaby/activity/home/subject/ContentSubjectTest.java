/*
 * Checks the subject screen: from the home tab, subject then Chinese opens its category screen,
 * and a category opens its track list. The test first creates a file for every track named in the
 * track-list assets, so every row should show as present in black. It then compares the rows with
 * the asset that the string resource shi_gmy names. A tap on the second row must start
 * PlayVoiceActivity.
 */
package com.android.genibaby.activity.home.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.android.devtool.util.DevUtils;
import com.android.genibaby.R;
import com.android.genibaby.activity.home.HomeGroupTab;
import com.android.genibaby.activity.home.PlayListActivity;
import com.android.genibaby.activity.home.myvoice.PlayVoiceActivity;
import com.android.genibaby.host.Host;
import com.android.genibaby.model.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentSubjectTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void subjectOpensItsCategoriesAndACategoryItsTrackList() throws Exception {
		Host.prepare();
		// the full pack is present: every track of the asset lists unpacked as <name>.e or <name>.mp3
		new File(Data.ALL_MP3_DIR).mkdirs();
		for (String asset : app.getAssets().list("")) {
			// Root assets of the form letters_letters-or-digits that have no entries when listed
			// are taken as track lists.
			if (asset.matches("[a-z]+_[a-z0-9]+") && app.getAssets().list(asset).length == 0) {
				List<String> tracks = tracks(asset);
				for (int i = 0; i < tracks.size(); i++) {
					// Alternates the .e and .mp3 extensions by index, so both kinds of file count
					// as present.
					new File(Data.ALL_MP3_DIR, tracks.get(i) + (i % 2 == 0 ? ".e" : ".mp3")).createNewFile();
				}
			}
		}
		DevUtils.saveData(app, "data.e", "1");
		Host.launchReturningUser();
		current().findViewById(R.id.pass_textview).performClick();
		current().findViewById(R.id.subject_menu_image).performClick();
		assertTrue(current() instanceof ContentSubjectActivity);
		current().findViewById(R.id.zhongwen_image).performClick();
		assertTrue(current() instanceof ChineseTechActivity);

		current().findViewById(R.id.sgmy_image).performClick();
		// The category opens its list after a delay, so this polls up to 250 × 20 ms, about 5 s.
		for (int i = 0; i < 250 && !(current() instanceof PlayListActivity); i++) {
			Thread.sleep(20);
		}
		ListView list = (ListView) current().findViewById(R.id.voice_listview);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.voice_name_textview);
			assertEquals(Color.BLACK, name.getCurrentTextColor()); // present, not greyed as missing
			shown.add(name.getText().toString());
		}
		// The rows must match the asset's lines, one for one and in order.
		assertEquals(tracks(app.getString(R.string.shi_gmy)), shown);
		list.getChildAt(1).findViewById(R.id.item).performClick();
		assertEquals(PlayVoiceActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	private static Activity current() {
		// Idles the main looper first, so pending taps have opened their activities.
		Host.idle();
		return HomeGroupTab.group.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Reads the asset line by line as UTF-8; each line is one track name.
	 */
	private List<String> tracks(String asset) throws Exception {
		List<String> tracks = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(app.getAssets().open(asset), "UTF-8"));
		for (String line; (line = reader.readLine()) != null;) {
			tracks.add(line);
		}
		return tracks;
	}
}

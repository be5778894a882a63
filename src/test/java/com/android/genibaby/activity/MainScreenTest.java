/*
 * Drives the main screen's five bottom items on a launched MainActivity and checks several things:
 * which tab group shows, which child screen each group holds, how the items are highlighted, what
 * the web and phone icons start, and what the back key does. Each test starts from launch(), which
 * stores the values a user past the first run would have before the activity is built. tap() and
 * back() idle the main looper after each input, so the assertions see the screen after posted work
 * has run.
 */
package com.android.genibaby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.devtool.util.DevUtils;
import com.android.genibaby.R;
import com.android.genibaby.activity.geni.FetalKnowledgeWebview;
import com.android.genibaby.activity.geni.FetalknowledgeTab;
import com.android.genibaby.activity.goonplay.GoonPlayMainActivity;
import com.android.genibaby.activity.home.HomeGroupTab;
import com.android.genibaby.activity.home.HomeMainActivity;
import com.android.genibaby.activity.home.myvoice.MyVoiceActivity;
import com.android.genibaby.activity.more.MoreGroupTab;
import com.android.genibaby.activity.playlist.AddPlayListMusicActivity;
import com.android.genibaby.activity.playlist.PlayListGroupTab;
import com.android.genibaby.activity.playlist.PlayListNameActivity;
import com.android.genibaby.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * The five arrays are indexed by bottom item position, 0 to 4, in the order main, goonplay,
	 * playlist, geni, more. tap(), assertHighlighted() and the tab numbers in the tests all rely
	 * on this shared order.
	 */
	private static final int[] LAYOUTS = { R.id.main_layout, R.id.goonplay_layout, R.id.playlist_layout, R.id.geni_layout, R.id.more_layout };
	private static final int[] IMAGES = { R.id.main_imageview, R.id.goonplay_imageview, R.id.playlist_imageview, R.id.geni_imageview, R.id.more_imageview };
	private static final int[] TEXTS = { R.id.main_textview, R.id.goonplay_textview, R.id.playlist_textview, R.id.geni_textview, R.id.more_textview };
	private static final int[] PRESSED = { R.drawable.main_pressed, R.drawable.goonplay_pressed, R.drawable.playlist_pressed, R.drawable.geni_pressed, R.drawable.more_pressed };
	private static final int[] UNPRESSED = { R.drawable.main_unpressed, R.drawable.goonplay_unpressed, R.drawable.playlist_unpressed, R.drawable.geni_unpressed, R.drawable.more_unpressed };

	private final Context app = RuntimeEnvironment.getApplication();
	private MainActivity main;

	@Before
	public void launch() {
		Host.prepare();
		// Saved before the activity is built in the step below, so MainActivity reads them as it
		// starts; the due date is a fixed date in the future.
		DevUtils.saveData(app, "guide_flag", "1");
		DevUtils.saveData(app, PregnancyDateActivity.PREGNANCYDATE_VALUE, "2030-1-1");
		DevUtils.saveData(app, IndexActivity.NICKNAME, "Mama");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idles once more so work posted while the activity was set up has run before any test
		// looks at the screen.
		Host.idle();
	}

	@Test
	public void eachBottomItemShowsItsTabWithTheItemHighlighted() {
		TabHost tabs = main.getTabHost();
		// Indexed like the arrays: index 1 is null because the loop never visits item 1, which
		// starts a separate activity instead of switching tabs.
		Class<?>[] groups = { HomeGroupTab.class, null, PlayListGroupTab.class, FetalknowledgeTab.class, MoreGroupTab.class };
		// Starts at 2 so the first tap already changes tab, and ends at 0 so the check of item 1
		// below begins from tab 0.
		for (int item : new int[] { 2, 3, 4, 0 }) {
			tap(item);
			assertEquals(item, tabs.getCurrentTab());
			assertSame(groups[item], group().getClass());
			assertHighlighted(item);
		}
		// "go on playing" opens the player over the main screen; the tab and its highlight stay
		tap(1);
		// getNextStartedActivity takes the launch intent recorded on the application's shadow.
		assertEquals(GoonPlayMainActivity.class.getName(),
				shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, tabs.getCurrentTab());
		assertHighlighted(0);
	}

	@Test
	public void aRepeatedTapReturnsTheTabToItsRoot() {
		tap(0);
		assertShows(HomeMainActivity.class);
		group().getLocalActivityManager().getActivity("HomeMainActivity").findViewById(R.id.myvoice_menu_image).performClick();
		assertShows(MyVoiceActivity.class);
		// a tap coming from another tab only shows the tab as it was left
		tap(2);
		assertShows(PlayListNameActivity.class);
		group().getLocalActivityManager().getActivity("PlayListNameActivity").findViewById(R.id.add_playlist_textview).performClick();
		// Confirming the dialog opens the add-music screen inside the playlist group; idling lets
		// that switch run before the check.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertShows(AddPlayListMusicActivity.class);
		// Tab 0 was left at MyVoiceActivity and tab 2 at AddPlayListMusicActivity. The first tap
		// on each restores the screen as it was left, and a second tap on the same item drops back
		// to the root, so tap(0) twice shows MyVoiceActivity and then HomeMainActivity.
		tap(0);
		assertShows(MyVoiceActivity.class);
		tap(0);
		assertShows(HomeMainActivity.class);
		tap(2);
		assertShows(AddPlayListMusicActivity.class);
		tap(2);
		assertShows(PlayListNameActivity.class);
	}

	@Test
	public void webIconOpensTheSitePageAndPhoneIconTheDialer() {
		main.findViewById(R.id.web_imageview).performClick();
		Intent web = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(FetalKnowledgeWebview.class.getName(), web.getComponent().getClassName());
		FetalKnowledgeWebview page = Robolectric.buildActivity(FetalKnowledgeWebview.class, web).setup().get();
		assertEquals("http://www.sample-site.example/", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

		main.findViewById(R.id.tel_imageview).performClick();
		Intent dial = shadowOf(main.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:4001234567"), dial.getData());
	}

	@Test
	public void backStepsBackInsideATabAndAsksToExitAtItsRoot() {
		tap(2);
		group().getLocalActivityManager().getActivity("PlayListNameActivity").findViewById(R.id.add_playlist_textview).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertShows(AddPlayListMusicActivity.class);
		// Clears the latest dialog so the null check below sees only what this back press did.
		ShadowAlertDialog.reset();
		back();
		assertShows(PlayListNameActivity.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Tab 2 is at its root again after the back above; at each root the back key raises the
		// exit dialog instead of stepping back.
		for (int item : new int[] { 2, 0, 3, 4 }) {
			tap(item);
			ShadowAlertDialog.reset();
			back();
			AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(exit.isShowing());
			assertEquals(app.getString(R.string.exit_confirm), shadowOf(exit).getMessage().toString());
			// the exit button would end the process; "cancel" keeps the main screen
			exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			Host.idle();
			assertFalse(exit.isShowing());
			assertFalse(main.isFinishing());
		}
	}

	/**
	 * Taps the item's whole layout, not its icon, then idles so the tab switch and the highlight
	 * are applied.
	 */
	private void tap(int item) {
		main.findViewById(LAYOUTS[item]).performClick();
		Host.idle();
	}

	/**
	 * Sends both halves of a back press, down then up, as a real key press arrives.
	 */
	private void back() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Host.idle();
	}

	/**
	 * The main activity hosts each tab as an ActivityGroup in its local activity manager; the
	 * current one is the shown tab.
	 */
	private ActivityGroup group() {
		return (ActivityGroup) main.getLocalActivityManager().getCurrentActivity();
	}

	/** The shown tab's group holds, as its content, the screen of that class. */
	private void assertShows(Class<?> screen) {
		ActivityGroup group = group();
		ViewGroup content = (ViewGroup) group.getWindow().getDecorView().findViewById(android.R.id.content);
		// Child screens are registered under their simple class name, so
		// getActivity(screen.getSimpleName()) finds the child; the check passes only if that
		// child's decor view is the first view of the group's content.
		assertSame(group.getLocalActivityManager().getActivity(screen.getSimpleName()).getWindow().getDecorView(),
				content.getChildAt(0));
	}

	private void assertHighlighted(int selected) {
		for (int i = 0; i < LAYOUTS.length; i++) {
			boolean on = i == selected;
			Drawable bg = main.findViewById(LAYOUTS[i]).getBackground();
			// A layout with no background counts as transparent; the selected one must carry a
			// ColorDrawable of 0x66000000, black at alpha 0x66.
			assertEquals(on ? 0x66000000 : Color.TRANSPARENT, bg == null ? Color.TRANSPARENT : ((ColorDrawable) bg).getColor());
			// getCreatedFromResId tells which drawable resource the icon was loaded from: pressed
			// for the selected item, unpressed for the rest.
			assertEquals(on ? PRESSED[i] : UNPRESSED[i],
					shadowOf(((ImageView) main.findViewById(IMAGES[i])).getBackground()).getCreatedFromResId());
			assertEquals(on ? app.getResources().getColor(R.color.menu_text_color) : Color.WHITE,
					((TextView) main.findViewById(TEXTS[i])).getCurrentTextColor());
		}
	}
}

/*
 * Drives the More tab of a running MainActivity through Robolectric, one test per row: date and
 * nickname editing, sharing, the about and rate links, the download manager's licence dialog, the
 * how-to-obtain pages and the app recommendations. The @Before method saves preferences so the app
 * opens as a returning user, clicks into the tab, and keeps the MoreMainActivity that the tab
 * group's LocalActivityManager holds. Each test then clicks rows of that instance. Outgoing
 * intents are read from the application shadow's queue of started activities, which click clears
 * first so that each read sees only what the latest click produced.
 */
package com.android.genibaby.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.devtool.util.DevUtils;
import com.android.genibaby.R;
import com.android.genibaby.activity.IndexActivity;
import com.android.genibaby.activity.MainActivity;
import com.android.genibaby.activity.PregnancyDateActivity;
import com.android.genibaby.activity.geni.FetalKnowledgeWebview;
import com.android.genibaby.activity.home.CheckFileActivity;
import com.android.genibaby.host.Host;
import com.android.genibaby.service.DownLoadService;
import com.android.genibaby.view.timewheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The More tab of MainActivity, as a user with a saved date and nickname reaches it. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	/**
	 * Set anew by openMoreTab before each test, and every test's clicks go through it, so it must
	 * be the activity the tab group registered under the id MoreMainActivity.
	 */
	private MoreMainActivity more;

	@Before
	public void openMoreTab() {
		Host.prepare();
		Context c = RuntimeEnvironment.getApplication();
		// The guide flag, both date forms and the nickname are saved before MainActivity is built,
		// because the screens read them back later: the date screen shows the formatted date and
		// the nickname, and the picker's wheels start from the numeric date.
		DevUtils.saveData(c, "guide_flag", "1");
		DevUtils.saveData(c, PregnancyDateActivity.PREGNANCYDATE_VALUE, "2025-3-7");
		DevUtils.saveData(c, PregnancyDateActivity.PREGNANCYDATE, "2025年3月7日");
		DevUtils.saveData(c, IndexActivity.NICKNAME, "豆豆");
		// setup() takes the activity through create, start and resume, so its tab bar exists and
		// can be clicked before more_layout is.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.more_layout).performClick();
		Host.idle();
		// MoreGroupTab.group is a static; if the id given here does not match the one the group
		// used for its first activity, getActivity yields null, more stays null and each test
		// fails at its first click.
		more = (MoreMainActivity) MoreGroupTab.group.getLocalActivityManager().getActivity("MoreMainActivity");
	}

	/**
	 * Clicks a row of the More screen and returns what Host.nextStarted yields for 2000. The queue
	 * of started activities is cleared first, so an intent left by setup or by an earlier click
	 * can't be returned in place of this one.
	 */
	private Intent click(int id) throws InterruptedException {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		more.findViewById(id).performClick();
		return Host.nextStarted(2000);
	}

	@Test
	public void changeDateFromMoreSavesAndReturns() throws Exception {
		Intent next = click(R.id.modify_date_layout);
		IndexActivity index = (IndexActivity) Host.open(next);
		// Opened from More, the index screen must show the back arrow and the complete label, and
		// be filled from the saved date and nickname.
		assertEquals(View.VISIBLE, index.findViewById(R.id.back_imageview).getVisibility());
		TextView button = (TextView) index.findViewById(R.id.next_button);
		assertEquals(index.getString(R.string.complate), button.getText().toString());
		TextView date = (TextView) index.findViewById(R.id.select_date_textview);
		EditText nickname = (EditText) index.findViewById(R.id.input_nickname_editext);
		assertEquals("2025年3月7日", date.getText().toString());
		assertEquals("豆豆", nickname.getText().toString());

		// the date picker starts at the saved date; the user turns the month one on and commits
		index.findViewById(R.id.select_date_layout).performClick();
		// The date row uses startActivityForResult; the shadow hands back the request, whose
		// intent both opens the picker and later keys the result delivered to index.
		IntentForResult request = shadowOf(index).getNextStartedActivityForResult();
		assertEquals(PregnancyDateActivity.class.getName(), request.intent.getComponent().getClassName());
		PregnancyDateActivity picker = (PregnancyDateActivity) Host.open(request.intent);
		WheelView month = (WheelView) picker.findViewById(R.id.month_view);
		// The month wheel starts at value 3 from the saved date. Setting item index 3 makes the
		// saved month 4, so the wheel's items count from value 1 at index 0 and the date moves one
		// month on.
		assertEquals(3, month.getCurrentValue());
		month.setCurrentItem(3);
		picker.findViewById(R.id.commit_button).performClick();
		assertTrue(picker.isFinishing());
		assertEquals("2025-4-7", DevUtils.obtainData(picker, PregnancyDateActivity.PREGNANCYDATE_VALUE, null));
		// The picker's result code and intent reach index only through receiveResult, which is
		// what lets the date text change to the new month.
		shadowOf(index).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("2025年4月7日", date.getText().toString());

		// a blank nickname is refused; a new one is saved and the screen returns to More, opening nothing
		nickname.setText("  ");
		// A nickname made only of spaces is refused like an empty one: the toast appears and the
		// screen stays open.
		button.performClick();
		assertEquals(index.getString(R.string.empty_nickname), ShadowToast.getTextOfLatestToast());
		assertFalse(index.isFinishing());
		nickname.setText("小豆");
		// Cleared so that the null check below proves the completing click started no activity,
		// and does not merely find an empty queue.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		button.performClick();
		assertTrue(index.isFinishing());
		assertEquals("小豆", DevUtils.obtainData(index, IndexActivity.NICKNAME, null));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void shareOpensShareSheetWithShareText() throws Exception {
		// Sharing goes through a chooser whose EXTRA_INTENT holds the ACTION_SEND intent carrying
		// both the share text and an image stream.
		Intent chooser = click(R.id.sharetofriend_layout);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.startsWith(more.getString(R.string.share_content)));
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The image URI must point at a file that exists and has content; a missing or empty file
		// gives length 0 and fails.
		assertTrue(new File(image.getPath()).length() > 0);
		// the progress dialog shown while sharing closes when the share has ended
		Host.idle();
		// The latest dialog is the one the share opened. After idling it must still carry the
		// sharing message but no longer be showing, and the completion toast must be the newest
		// one.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(more.getString(R.string.sharing), shadowOf(progress).getMessage().toString());
		assertFalse(progress.isShowing());
		assertEquals(more.getString(R.string.share_completed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutOpensSiteAndRateOpensMarketPageOfApp() throws Exception {
		Intent about = click(R.id.about_layout);
		assertEquals(Intent.ACTION_VIEW, about.getAction());
		assertEquals("http://www.app-site.example/", about.getDataString());
		Intent rate = click(R.id.evaluate_layout);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The rate link is built from the running package name, so it follows whatever application
		// id the test build has.
		assertEquals("market://details?id=" + more.getPackageName(), rate.getDataString());
	}

	@Test
	public void downloadManagerAsksUnlicensedUserForCodeOrTheTrial() throws Exception {
		// No ISCHECK flag is saved in this class, so the user counts as unlicensed and the
		// data-file row leads to CheckFileActivity, which has its code dialog up at once.
		Intent next = click(R.id.selectdatafile_layout);
		assertEquals(CheckFileActivity.class.getName(), next.getComponent().getClassName());
		CheckFileActivity check = (CheckFileActivity) Host.open(next);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// no code: refused, the dialog stays
		dialog.findViewById(R.id.ok_button).performClick();
		assertEquals(check.getString(R.string.input_validcode), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// closing the dialog leaves the screen, the download list never opened
		dialog.cancel();
		Host.idle();
		// Cancelling the dialog finishes the screen. The started-activity queue, cleared by click,
		// stays empty, so the download list was never reached.
		assertTrue(check.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// the trial leads to the download warning, whose button starts the download and leaves
		check = (CheckFileActivity) Host.open(next);
		// The same intent opens a second CheckFileActivity with a fresh dialog. Its trial button
		// replaces that dialog with the download warning while the screen stays open.
		ShadowDialog.getLatestDialog().findViewById(R.id.download_test_button).performClick();
		Host.idle();
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(warning.isShowing());
		assertFalse(check.isFinishing());
		warning.findViewById(R.id.ok_button).performClick();
		// Confirming the warning starts DownLoadService, not an activity, and then finishes the
		// screen.
		assertEquals(DownLoadService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		assertTrue(check.isFinishing());
	}

	@Test
	public void howToObtainLeadsToShopPagesAndBackToMore() throws Exception {
		// How-to-obtain opens inside the tab group rather than as a started activity, so it is
		// found as the group's current activity instead of through click.
		more.findViewById(R.id.howobtain_layout).performClick();
		Host.idle();
		Activity how = MoreGroupTab.group.getLocalActivityManager().getCurrentActivity();
		assertTrue(how instanceof HowObtainActivity);
		// The tab's content is now the decor view of HowObtainActivity, compared by identity,
		// which is how the group swaps screens in place.
		assertSame(how.getWindow().getDecorView(), shownInTab());
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		how.findViewById(R.id.howobtain_textview).performClick();
		// Unlike how, the obtain page is a normal started activity, so its intent is taken from
		// Host.nextStarted after the queue has been cleared.
		Activity obtain = Host.open(Host.nextStarted(2000));
		assertTrue(obtain instanceof ObtainActivity);
		obtain.findViewById(R.id.jd_buy_textview).performClick();
		// The shop row opens the in-app web view, with its page passed in the url extra and its
		// label in the title extra.
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FetalKnowledgeWebview.class.getName(), web.getComponent().getClassName());
		assertEquals("http://jd-shop.example/m/index.htm", web.getStringExtra("url"));
		assertEquals(obtain.getString(R.string.jd_buy), web.getStringExtra("title"));
		// back in the tab shows More again
		how.onBackPressed();
		// Going back from how must put More's own decor view back as the tab's content, the same
		// instance that more holds.
		assertSame(more.getWindow().getDecorView(), shownInTab());
	}

	/**
	 * The view the More tab group shows at present: child 0 of the group's content frame, compared
	 * by identity with a screen's decor view.
	 */
	private static View shownInTab() {
		return ((ViewGroup) MoreGroupTab.group.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void recommendationOpensMarketPageOfThatApp() throws Exception {
		// Host.idle runs before the rows are read, because getChildAt returns only rows that are
		// already laid out.
		ApprecommendActivity list = (ApprecommendActivity) Host.open(click(R.id.apprecommend_layout));
		Host.idle();
		ListView apps = (ListView) list.findViewById(R.id.app_listview);
		View row = apps.getChildAt(0);
		assertEquals(list.getResources().getStringArray(R.array.app_name)[0],
				((TextView) row.findViewById(R.id.appname_textview)).getText().toString());
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		row.findViewById(R.id.item).performClick();
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// A row's market link takes the package from app_pkg at the same position as its name in
		// app_name, so the two arrays must stay in the same order.
		assertEquals("market://details?id=" + list.getResources().getStringArray(R.array.app_pkg)[0], view.getDataString());
	}
}

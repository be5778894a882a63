/*
 * Walks the yoga section from the home tab. In the action guide, tapping the second action must
 * open its detail pages, where the pager shows the texts listed under that action's heading in the
 * desc asset. Every cover in the video grid must have an image and open its URL, while blank
 * entries of the yogavideo_url array must hide their image. shownText and textsUnder give the
 * pages as shown and as the asset lists them, for comparison.
 */
package com.android.genibaby.activity.home.yoga;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.genibaby.R;
import com.android.genibaby.activity.home.HomeGroupTab;
import com.android.genibaby.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YogaTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void guideOpensTappedActionWithItsTextsAndVideoCoversOpenTheirUrls() throws Exception {
		Host.prepare();
		Host.launchReturningUser();
		current().findViewById(R.id.pass_textview).performClick();
		current().findViewById(R.id.playlst_menu_image).performClick();
		Activity yoga = current();
		yoga.findViewById(R.id.actionguide_image).performClick();
		Activity guide = current();
		// The guide loads behind a progress bar; this polls up to 250 × 20 ms for it to hide.
		for (int i = 0; i < 250 && guide.findViewById(R.id.progressbar).getVisibility() == View.VISIBLE; i++) {
			Host.idle();
			Thread.sleep(20);
		}
		Host.idle();

		// the second action of the grid: its label, then its detail on its first picture
		View cell = ((GridView) guide.findViewById(R.id.gridview)).getChildAt(1);
		// Headings in desc are index_prompt followed by the action's grid label.
		String heading = app.getString(R.string.index_prompt) + ((TextView) cell.findViewById(R.id.textview)).getText();
		List<String> texts = textsUnder(heading);
		cell.performClick();
		Activity detail = Host.open(shadowOf(app).getNextStartedActivity());
		TextView pagenum = (TextView) detail.findViewById(R.id.pagenum_textview);
		// The page counter fills once the detail has loaded; until then its text is empty.
		for (int i = 0; i < 250 && pagenum.getText().length() == 0; i++) {
			Host.idle();
			Thread.sleep(20);
		}
		ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
		// The counter reads page/total, with the total equal to the number of texts under the
		// heading.
		assertEquals("1/" + texts.size(), pagenum.getText().toString());
		assertEquals(texts.get(0), shownText(pager));
		pager.setCurrentItem(pager.getCurrentItem() + 1);
		assertEquals("2/" + texts.size(), pagenum.getText().toString());
		assertEquals(texts.get(1), shownText(pager));

		// video covers: the blank cells at 1 and 2 don't shift the URLs of the covers after them
		guide.findViewById(R.id.back_imageview).performClick();
		yoga.findViewById(R.id.videotech_image).performClick();
		// Accepts the dialog shown before the video grid opens.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		GridView videos = (GridView) current().findViewById(R.id.gridview);
		String[] urls = app.getResources().getStringArray(R.array.yogavideo_url);
		assertEquals(urls.length, videos.getChildCount());
		for (int i = 0; i < urls.length; i++) {
			View image = videos.getChildAt(i).findViewById(R.id.imageview);
			// An empty URL hides that cover and is not tapped; each other cover must start
			// ACTION_VIEW with its own URL.
			assertEquals(urls[i].isEmpty() ? View.INVISIBLE : View.VISIBLE, image.getVisibility());
			if (!urls[i].isEmpty()) {
				videos.getChildAt(i).performClick();
				Intent view = shadowOf(app).getNextStartedActivity();
				assertEquals(Intent.ACTION_VIEW, view.getAction());
				assertEquals(urls[i], view.getDataString());
			}
		}
	}

	private static Activity current() {
		Host.idle();
		return HomeGroupTab.group.getLocalActivityManager().getCurrentActivity();
	}

	/** The text on the page the pager comes to rest on (its scroll runs as the next frames draw). */
	private static String shownText(ViewPager pager) {
		// Lets a second of frames run and settles the scroll, then picks the child whose left edge
		// equals the pager's scroll position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pager.computeScroll();
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return ((TextView) pager.getChildAt(i).findViewById(R.id.desc_tetxview)).getText().toString();
			}
		}
		return null;
	}

	/** The lines of the desc asset under the given heading. */
	private List<String> textsUnder(String heading) throws Exception {
		List<String> texts = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(app.getAssets().open("desc"), "UTF-8"));
		boolean in = false;
		for (String line; (line = reader.readLine()) != null;) {
			// Each heading line switches collecting on or off, so only the lines up to the next
			// heading are gathered.
			if (line.startsWith(app.getString(R.string.index_prompt))) {
				in = line.equals(heading);
			} else if (in) {
				texts.add(line);
			}
		}
		return texts;
	}
}

/*
 * Opens the knowledge tab of a returning user, with the server started, and checks the news lists
 * of its four categories: their paging, their reload and an item's page. Each category's page in
 * the view pager holds a pull-to-refresh list whose rows come from a background load. The tests
 * drive the list with finger drags from pull() and compare the adapter's news ids with ids(),
 * which builds the expected ids newest first. The expectations imply twelve items per category,
 * shown as a first page of ten and a second of two.
 */
package com.android.genibaby.activity.geni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.android.genibaby.R;
import com.android.genibaby.adapter.FetalKnowledgeAdapter;
import com.android.genibaby.host.Host;
import com.android.genibaby.model.NewsBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** The fetal knowledge tab: the news of each category, page by page, and an item's page. */
@RunWith(RobolectricTestRunner.class)
public class FetalKnowledgeTest {
	private Activity main, knowledge;

	@Before
	public void startApp() throws Exception {
		Host.prepare();
		StandInServer.start();
		main = Host.launchReturningUser();
		main.findViewById(R.id.geni_layout).performClick();
		Host.idle();
		// The tab's group is reached through its static field; its current child is the screen
		// with the category tabs and the pager.
		knowledge = FetalknowledgeTab.group.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void eachCategoryListsItsNewsAndAPullFromTheEndAddsTheNextPage() throws Exception {
		ViewGroup tabs = (ViewGroup) knowledge.findViewById(R.id.subject_layout);
		for (int category = 1; category <= 4; category++) {
			// Category n sits at tab child n - 1.
			tabs.getChildAt(category - 1).performClick();
			PullToRefreshListView list = shownList();
			FetalKnowledgeAdapter adapter = (FetalKnowledgeAdapter) list.getRefreshableView().getAdapter();
			// Rows arrive only when the background load ends, so the test waits for the first rows
			// before comparing.
			Host.waitFor(() -> shown(list) > 0);
			// the ten newest first, then the next page below them
			assertEquals(ids(category, 12, 3), ids(adapter.list));
			pull(list, -1);
			// the next page reaches the adapter on the main thread, with the notice to the list
			long end = System.currentTimeMillis() + 30000;
			// Loops while the main looper has nothing queued, for up to 30 seconds, so the count
			// check below runs once the load has posted its result.
			while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
				Thread.sleep(10);
			}
			assertEquals(shown(list), adapter.getCount());
			Host.waitFor(() -> shown(list) > 10);
			assertEquals(ids(category, 12, 1), ids(adapter.list));
		}

		// an item opens its page
		PullToRefreshListView list = shownList();
		// The last category opened is 4; its row 0 is the newest item, 412, by ids(4, 12, 3).
		list.getRefreshableView().getAdapter().getView(0, null, list).findViewById(R.id.item).performClick();
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.fetalnews.example/newsdetail.php?id=412", page.getDataString());
		// the site button opens the in-app page view
		main.findViewById(R.id.web_imageview).performClick();
		Activity web = Host.open(Host.nextStarted(5000));
		assertTrue(web instanceof FetalKnowledgeWebview);
		assertEquals("http://www.sample-site.example/",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void aPullFromTheStartReloadsTheFirstPageAndPagingStartsAgain() throws Exception {
		PullToRefreshListView list = shownList();
		FetalKnowledgeAdapter adapter = (FetalKnowledgeAdapter) list.getRefreshableView().getAdapter();
		Host.waitFor(() -> shown(list) > 0);
		pull(list, -1);
		Host.waitFor(() -> shown(list) > 10);
		// A pull from the start drops the list back to the first ten rows.
		pull(list, 1);
		Host.waitFor(() -> shown(list) == 10);
		assertEquals(ids(1, 12, 3), ids(adapter.list));
		// After the reload, the next pull from the end brings the same second page, 2 down to 1,
		// rather than a later one.
		pull(list, -1);
		Host.waitFor(() -> shown(list) > 10);
		assertEquals(ids(1, 12, 1), ids(adapter.list));
	}

	/** The rows the list shows: it takes a load's rows when the load ends */
	private static int shown(PullToRefreshListView list) {
		return list.getRefreshableView().getCount();
	}

	/** The list of the page the pager shows */
	private PullToRefreshListView shownList() {
		Host.idle();
		ViewPager pager = (ViewPager) knowledge.findViewById(R.id.viewpager);
		// instantiateItem returns the fragment of the current page, so its view holds the list
		// that is on screen.
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
		return (PullToRefreshListView) page.getView().findViewById(R.id.fetalknowledge_listview);
	}

	/** A finger drag on the list: up (-1) from its end, or down (1) from its start */
	private static void pull(PullToRefreshListView view, int direction) {
		ListView list = view.getRefreshableView();
		// First moves the list to the end the drag starts from.
		list.setSelection(direction < 0 ? list.getCount() - 1 : 0);
		Host.idle();
		float y = view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int step = 1; step <= 10; step++) {
			// Ten moves of 20 pixels, 10 ms apart, carry the finger 200 pixels; direction -1 moves
			// it up.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, 10, y + direction * step * 20, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, y + direction * 200, 0));
		Host.idle();
	}

	private static List<String> ids(int category, int from, int to) {
		List<String> ids = new ArrayList<String>();
		// e.g. ids(2, 12, 3) gives 212 down to 203, ten ids.
		for (int n = from; n >= to; n--) {
			ids.add(String.valueOf(category * 100 + n));
		}
		return ids;
	}

	private static List<String> ids(List<NewsBean> news) {
		List<String> ids = new ArrayList<String>();
		for (NewsBean bean : news) {
			ids.add(bean.id);
		}
		return ids;
	}
}

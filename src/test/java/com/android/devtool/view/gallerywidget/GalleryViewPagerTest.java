package com.android.devtool.view.gallerywidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.devtool.view.ViewPagerAdapter;
import com.android.devtool.view.touchview.TouchImageView;
import com.android.genibaby.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The gallery pager turns pages while the image is not zoomed, and leaves drags to a zoomed image until its edge. */
@RunWith(RobolectricTestRunner.class)
public class GalleryViewPagerTest {
	private GalleryViewPager pager;
	private long time = SystemClock.uptimeMillis();
	private long down;

	private void touch(int action, float x) {
		// 50 ms apart: two taps this close are a double tap; after settling, time starts from the clock again
		time = Math.max(time, SystemClock.uptimeMillis()) + 50;
		if (action == MotionEvent.ACTION_DOWN) {
			down = time;
		}
		MotionEvent event = MotionEvent.obtain(down, time, action, x, pager.getHeight() / 2f, 0);
		pager.dispatchTouchEvent(event);
		event.recycle();
	}

	private void drag(float fromX, float toX) {
		touch(MotionEvent.ACTION_DOWN, fromX);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10);
		}
		touch(MotionEvent.ACTION_UP, toX);
		// the page settles: a second passes, and the frames drawn meanwhile scroll the pager
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pager.computeScroll();
		pager.computeScroll();
	}

	private static float translateX(TouchImageView image) {
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		return values[Matrix.MTRANS_X];
	}

	@Test
	public void zoomedImageKeepsDragsUntilItsEdge() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < 3; i++) {
			TouchImageView image = new TouchImageView(activity);
			image.setImageBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
			pages.add(image);
		}
		pager = new GalleryViewPager(activity);
		pager.setAdapter(new ViewPagerAdapter(pages));
		TouchImageView image = (TouchImageView) pages.get(0);
		pager.mCurrentView = image;
		activity.setContentView(pager);
		Host.idle();
		float w = pager.getWidth();

		// not zoomed: a swipe turns the page, and back
		drag(w * 0.9f, w * 0.1f);
		assertEquals(1, pager.getCurrentItem());
		drag(w * 0.1f, w * 0.9f);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(0, pager.getScrollX());

		// a double tap zooms the image in; a drag then moves the image, not the pager
		touch(MotionEvent.ACTION_DOWN, w / 2);
		touch(MotionEvent.ACTION_UP, w / 2);
		touch(MotionEvent.ACTION_DOWN, w / 2);
		touch(MotionEvent.ACTION_UP, w / 2);
		Host.idle();
		assertFalse(image.pagerCanScroll());
		float before = translateX(image);
		drag(w * 0.6f, w * 0.4f);
		assertEquals(before - w * 0.2f, translateX(image), 1f);
		assertEquals(0, pager.getCurrentItem());
		// dragged past its right edge, the image stops there (three times the page wide) and the pager stays
		drag(w * 0.95f, w * 0.05f);
		assertTrue(image.onRightSide);
		assertEquals(-2 * w, translateX(image), 1f);
		assertEquals(0, pager.getCurrentItem());
		// at the edge, a drag back still moves the image; the next drag past the edge turns the page
		drag(w * 0.4f, w * 0.6f);
		assertFalse(image.onRightSide);
		assertEquals(0, pager.getCurrentItem());
		drag(w * 0.6f, w * 0.4f);
		drag(w * 0.9f, w * 0.1f);
		assertEquals(1, pager.getCurrentItem());
	}
}

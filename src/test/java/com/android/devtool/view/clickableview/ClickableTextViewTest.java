/*
 * Checks which part of the text MyClickableTextView and MyClickableUrlTextView turn into Clickable
 * spans, and that a tap on a span reaches ClickableListener with the span's text. Native graphics
 * and a fixed screen size give real text measurement and a stable layout, so the tap helper can
 * find where a character is drawn.
 */
package com.android.devtool.view.clickableview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.view.MotionEvent;
import android.widget.TextView;

import com.android.genibaby.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The clickable text views: which part of the text is a link, and that a tap on it reaches the listener. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClickableTextViewTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Values passed to the listener, in tap order.
	 */
	private final List<String> clicks = new ArrayList<String>();
	private final ClickableListener listener = new ClickableListener() {
		@Override
		public void clickableClick(String value) {
			clicks.add(value);
		}
	};

	/**
	 * Gives the text under each Clickable span, in the order getSpans returns them.
	 */
	private static List<String> links(TextView view) {
		Spanned text = (Spanned) view.getText();
		List<String> links = new ArrayList<String>();
		for (Clickable span : text.getSpans(0, text.length(), Clickable.class)) {
			links.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
		}
		return links;
	}

	/** A finger put down and lifted on the character at offset. */
	private void tap(TextView view, int offset) {
		// Only the first tap attaches the view; later taps reuse the same layout.
		if (view.getParent() == null) {
			activity.setContentView(view);
		}
		Host.idle();
		Layout layout = view.getLayout();
		float x = (layout.getPrimaryHorizontal(offset) + layout.getPrimaryHorizontal(offset + 1)) / 2 + view.getTotalPaddingLeft();
		float y = (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f + view.getTotalPaddingTop();
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void keywordIsTheOnlyLink() {
		MyClickableTextView view = new MyClickableTextView(activity, null);
		String text = "详情点这里，或者这里";
		// The setters only store values, and setValue builds the spans from them, so it has to be
		// called last.
		view.setTextValue(text).setKeytext("这里").setClickListener(listener).setValue();
		// The keyword occurs twice, but only one span is made.
		assertEquals(List.of("这里"), links(view));
		// Offset 0 is outside the span, so the listener gets nothing.
		tap(view, 0);
		assertEquals(0, clicks.size());
		// One past the start of the first occurrence, so the tap lands inside the span.
		tap(view, text.indexOf("这里") + 1);
		assertEquals(List.of("这里"), clicks);
		// a one-character text gets no link
		view.setTextValue("这").setValue();
		assertEquals(0, links(view).size());
		// nor does a text without the keyword
		view.setTextValue("详情见下文").setValue();
		assertEquals("详情见下文", view.getText().toString());
		assertEquals(0, links(view).size());
	}

	@Test
	public void everyWebAddressIsALink() {
		MyClickableUrlTextView view = new MyClickableUrlTextView(activity, null);
		String text = "官网www.example.com论坛 http://bbs.example.cn/a 欢迎";
		view.setTextValue(text).setClickListener(listener).setValue();
		// An address starting with www and one with a scheme both become spans, and text on either
		// side stays plain.
		assertEquals(List.of("www.example.com", "http://bbs.example.cn/a"), links(view));
		tap(view, text.indexOf("bbs"));
		tap(view, text.indexOf("example"));
		// Each click reports the full span text, in tap order rather than text order.
		assertEquals(List.of("http://bbs.example.cn/a", "www.example.com"), clicks);
		view.setTextValue("没有网址的文字").setValue();
		assertEquals(0, links(view).size());
	}
}

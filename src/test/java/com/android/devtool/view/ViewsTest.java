/*
 * Robolectric tests that put the state-list views, the shape views and the loading bar into a live
 * activity, built with an empty attribute set, and check the drawables they set as their
 * backgrounds. The state-list views are checked by dispatching real touch events and reading which
 * drawable the state list currently shows.
 */
package com.android.devtool.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.devtool.R;
import com.android.devtool.view.shape.ShapeTextview;
import com.android.genibaby.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Backgrounds of the state-list and shape views, and the loading indicator. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Empty, so each view takes only what its setters give it.
	 */
	private final AttributeSet attrs = Robolectric.buildAttributeSet().build();

	/** A finger on the view shows the pressed drawable, lifting it the default one. */
	private void assertTouchStates(View view, Drawable normal, Drawable pressed) {
		// Attaching gives the view a window, which it needs for layout and touch handling.
		activity.setContentView(view);
		Host.idle();
		// getCurrent is the drawable the state list picked for the view's present state;
		// assertSame checks it is the very object the view kept in its field.
		assertSame(normal, view.getBackground().getCurrent());
		long t = SystemClock.uptimeMillis();
		// The point (5, 5) lies inside the view, so the down sets the pressed state.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertSame(pressed, view.getBackground().getCurrent());
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		// A view posts the clearing of its pressed state after an up, so the looper must run
		// before the default drawable is back.
		Host.idle();
		assertSame(normal, view.getBackground().getCurrent());
	}

	@Test
	public void statelistViewsShowPressedDrawableOnlyWhileTouched() {
		StatelistButton button = new StatelistButton(activity, attrs);
		// Both styles are set before setStateDrawable, which builds the state list from them; each
		// setter returns the view, which allows the chain.
		button.setDefaultBgStype(Color.WHITE, 4, 1, Color.GRAY).setPressedBgStype(Color.GREEN, 4, 0, 0).setStateDrawable();
		assertTouchStates(button, button.defaultDrawable, button.pressedDrawable);
		StatelistLinearlayout linear = new StatelistLinearlayout(activity, attrs);
		linear.setDefaultBgStype(Color.WHITE, 0, 0, 0).setPressedBgStype(Color.GREEN, 0, 0, 0).setStateDrawable();
		assertTouchStates(linear, linear.defaultDrawable, linear.pressedDrawable);
		StatelistRelativelayout relative = new StatelistRelativelayout(activity, attrs);
		relative.setDefaultBgStype(Color.WHITE, 0, 0, 0).setPressedBgStype(Color.GREEN, 0, 0, 0).setStateDrawable();
		assertTouchStates(relative, relative.defaultDrawable, relative.pressedDrawable);
		StatelistTextview text = new StatelistTextview(activity, attrs);
		text.setDefaultBgStype(Color.WHITE, 0, 0, 0).setPressedBgStype(Color.GREEN, 0, 0, 0).setStateDrawable();
		assertTouchStates(text, text.defaultDrawable, text.pressedDrawable);
	}

	private static void assertShape(View view, int color, float radius) {
		GradientDrawable background = (GradientDrawable) view.getBackground();
		// getColor gives a ColorStateList, and its default color is the fill that was set.
		assertEquals(color, background.getColor().getDefaultColor());
		assertEquals(radius, background.getCornerRadius(), 0f);
	}

	@Test
	public void shapeViewsKeepEarlierStyleWhenOneSetterChangesIt() {
		ShapeLinearlayout linear = new ShapeLinearlayout(activity, attrs);
		linear.setBgStyle(Color.WHITE, 8f, 1, Color.GRAY);
		// Changing only the color keeps the corner radius of 8 set by setBgStyle.
		linear.setColor(Color.RED);
		assertShape(linear, Color.RED, 8f);
		ShapeRelativelayout relative = new ShapeRelativelayout(activity, attrs);
		relative.setColor(Color.BLUE);
		relative.setCornerRadius(6f);
		assertShape(relative, Color.BLUE, 6f);
		ShapeTextview text = new ShapeTextview(activity, attrs);
		// The first three ints are red, green and blue, put together as Color.rgb(10, 20, 30).
		text.setBgStyle(10, 20, 30, 3f, 0, 0);
		assertShape(text, Color.rgb(10, 20, 30), 3f);
	}

	@Test
	public void progressBarShowsItsTextOnDimmedBackground() {
		MyProgressBar bar = new MyProgressBar(activity, attrs);
		bar.setTextViewValue("正在加载");
		assertEquals("正在加载", ((TextView) bar.findViewById(R.id.loading_textview)).getText().toString());
		// The bar's background is drawn at 150 of the 255 alpha range.
		assertEquals(150, bar.findViewById(R.id.loading_bg_layout).getBackground().getAlpha());
	}
}

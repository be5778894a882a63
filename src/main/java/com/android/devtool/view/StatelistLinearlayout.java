/*
 * A LinearLayout with a two-state background: a normal GradientDrawable and a pressed or focused
 * one. Both are styled through the chained setDefaultBgStype and setPressedBgStype. They take
 * effect only once commitStyle builds a StateListDrawable from them and sets it as the background.
 */
package com.android.devtool.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class StatelistLinearlayout extends LinearLayout {

	private StateListDrawable listDrawable;
	public GradientDrawable defaultDrawable;// 正常状态
	public GradientDrawable pressedDrawable;// 按压状态

	public StatelistLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		listDrawable = new StateListDrawable();
		defaultDrawable = new GradientDrawable();
		pressedDrawable = new GradientDrawable();
		// Made clickable so the layout enters the pressed state on touch and the pressed drawable
		// can show.
		this.setClickable(true);
	}

	public StatelistLinearlayout setDefaultBgStype(int bgcolor, float radius, int strokewidth, int strokecolor) {
		defaultDrawable.setColor(bgcolor);
		defaultDrawable.setCornerRadius(radius);
		defaultDrawable.setStroke(strokewidth, strokecolor);
		return this;
	}

	public StatelistLinearlayout setPressedBgStype(int bgcolor, float radius, int strokewidth, int strokecolor) {
		pressedDrawable.setColor(bgcolor);
		pressedDrawable.setCornerRadius(radius);
		pressedDrawable.setStroke(strokewidth, strokecolor);
		return this;
	}

	public void commitStyle() {
		setStateDrawable();
	}

	public void setStateDrawable() {
		// Entries are checked in order and the first full match wins, which is why the pressed and
		// focused entries lead. For example, an enabled, focused layout matches the first entry,
		// an enabled idle one the fifth, and a disabled one the last, empty entry. Each call
		// appends all six entries again.
		listDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, pressedDrawable);
		listDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, pressedDrawable);
		listDrawable.addState(new int[] { android.R.attr.state_focused }, pressedDrawable);
		listDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
		listDrawable.addState(new int[] { android.R.attr.state_enabled }, defaultDrawable);
		listDrawable.addState(new int[] {}, defaultDrawable);
		this.setBackgroundDrawable(listDrawable);
	}

}

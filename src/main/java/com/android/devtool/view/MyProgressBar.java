/*
 * A LinearLayout that fills itself with the loading_layout view, makes its background partly
 * see-through, and lets callers set the loading text by string or string resource id.
 */
package com.android.devtool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.devtool.R;

public class MyProgressBar extends LinearLayout {
	
	private TextView loading_textview;

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.loading_layout, null);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinearLayout loading_bg_layout = (LinearLayout) view.findViewById(R.id.loading_bg_layout);
		// setAlpha takes 0 to 255, so 150 leaves the background a little over half opaque.
		// loading_bg_layout must have a background for this call to work.
		loading_bg_layout.getBackground().setAlpha(150);
		loading_textview = (TextView) view.findViewById(R.id.loading_textview);

	}
	public void setTextViewValue(String value) {
		loading_textview.setText(value);
	}
	public void setTextViewValue(int id) {
		loading_textview.setText(id);
	}

}

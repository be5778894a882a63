/*
 * Base activity with empty init hooks and an empty onClick for subclasses that register the
 * activity as a click listener. It also adds casting shortcuts around findViewById and a dialog
 * close that accepts null.
 */
package com.android.genibaby.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base screen. Subclasses set their layout before super.onCreate, which then runs initViews,
 * initListener and initDatas in that order.
 */
public class BaseGeniActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initListener();
		initDatas();
	}

	protected void initViews() {
	}

	protected void initListener() {
	}

	protected void initDatas() {
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Each getter casts whatever view has the id. A view of another type throws
	 * ClassCastException, and a missing id gives null.
	 */
	public TextView getTextView(int id) {
		return (TextView) findViewById(id);
	}

	public ImageView getImageView(int id) {
		return (ImageView) findViewById(id);
	}

	public Button getButton(int id) {
		return (Button) findViewById(id);
	}

	public LinearLayout getLinearLayout(int id) {
		return (LinearLayout) findViewById(id);
	}

	public void closeDialog(Dialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}

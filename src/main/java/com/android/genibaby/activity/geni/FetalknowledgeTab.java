/*
 * Tab host that runs FetalKnowledgeActivity inside this ActivityGroup and shows that child's
 * window as its own content. The static group field gives other code a handle on the host, and
 * back presses lead to the exit confirmation.
 */
package com.android.genibaby.activity.geni;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.android.genibaby.application.MyApplication;

/**
 * 
 * 描述：胎教知识
 */
@SuppressWarnings("deprecation")
public class FetalknowledgeTab extends ActivityGroup {

	public static FetalknowledgeTab group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		group = this;
		Intent i = new Intent(this, FetalKnowledgeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window w = getLocalActivityManager().startActivity("FetalKnowledgeActivity", i);
		setContentView(w.getDecorView());
	}

	/**
	 * The tab shows only its root screen, so back asks whether to exit
	 */
	public void back() {
		MyApplication.exitConfirm(this);
	}

	@Override
	public void onBackPressed() {
		// Goes through the static reference, which is this instance once onCreate has run.
		group.back();
	}
}

/*
 * Start page that the home tab group shows first: a background image with two links. One link
 * opens the vendor website in an external browser, and the other skips to the home menu. Back
 * presses go to the group's view stack.
 */
package com.android.genibaby.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.genibaby.R;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.base.BaseGeniActivity;
import com.android.genibaby.view.common.TopBar;
import com.baidu.mobstat.StatService;

public class HomeHowObtainActivity extends BaseGeniActivity {
	private TopBar title;
	private ImageView bg_imageview;
	private TextView howobtain_textview;
	private TextView pass_textview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.how_obtain_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		title = (TopBar) findViewById(R.id.title);
		title.setBackImageviewHide();
		bg_imageview = (ImageView) findViewById(R.id.bg_imageview);
		howobtain_textview = (TextView) findViewById(R.id.howobtain_textview);
		pass_textview = (TextView) findViewById(R.id.pass_textview);
		pass_textview.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initListener() {
		howobtain_textview.setOnClickListener(this); 
		pass_textview.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		MyApplication.setBitmap(bg_imageview, R.drawable.howobtain_bg, -1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.howobtain_textview:
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/"));
			 startActivity(intent);
			break;

		case R.id.pass_textview:
			// History is empty at this point, so returnIndex switches to HomeMainActivity and
			// makes it the first history entry.
			HomeGroupTab.returnIndex();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Delegates to the group, which pops its own stack or asks to exit, instead of this child
		// handling back itself.
		HomeGroupTab.group.back();
	}
	/**
	 * Statistics sessions are reported on resume and pause.
	 */
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}

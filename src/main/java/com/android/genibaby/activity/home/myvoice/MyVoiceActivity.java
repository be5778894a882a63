/*
 * Shows the voice menu screen, with a back button and two round image buttons that open
 * RecordVoiceActivity and PlayMyVoiceActivity. Each tap first redraws the two round buttons so
 * only the tapped one looks pressed, then acts on the view id. The screen also adds itself to
 * MyApplication.activities and reports resume and pause to Baidu statistics.
 */
package com.android.genibaby.activity.home.myvoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.genibaby.R;
import com.android.genibaby.activity.home.HomeGroupTab;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.base.BaseGeniActivity;
import com.android.genibaby.view.common.TopBar;
import com.baidu.mobstat.StatService;
import com.quavifen.circlemenu.view.CircleImageView;

/***
 * 我的声音：录音和收听录音的入口
 */
public class MyVoiceActivity extends BaseGeniActivity {
	private ImageView back_imageview;
	private TopBar title;
	private CircleImageView record_image,listen_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.myvoice_main_layout);
		super.onCreate(savedInstanceState);
		// 将当前的activity放入集合
		MyApplication.activities.add(this);
	}

	@Override
	protected void initViews() {
		title = (TopBar) findViewById(R.id.title);
		title.setTitleValue(R.string.menu_subject_4);
		back_imageview = (ImageView) findViewById(R.id.back_imageview);
		record_image = (CircleImageView) findViewById(R.id.record_image);
		listen_image = (CircleImageView) findViewById(R.id.listen_image);
	}

	@Override
	protected void initListener() {
		back_imageview.setOnClickListener(this);
		record_image.setOnClickListener(this);
		listen_image.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
	}

	@Override
	public void onClick(View v) {
		// Runs for every id before the switch, so tapping back redraws both round buttons as
		// unpressed.
		changeImageBg(v.getId());
		switch (v.getId()) {
		case R.id.back_imageview:
			HomeGroupTab.group.back();
			break;
		case R.id.record_image:
			startActivity(new Intent(MyVoiceActivity.this,
					RecordVoiceActivity.class));
			break;
		case R.id.listen_image:
			startActivity(new Intent(MyVoiceActivity.this,
					PlayMyVoiceActivity.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each button gets its pressed drawable only when its own id matches. For example,
	 * R.id.listen_image gives record unpressed and listen pressed, and any other id leaves both
	 * unpressed.
	 */
	private void changeImageBg(int id) {
		record_image.setBackgroundResource(R.id.record_image == id? R.drawable.record_voice_pressed: R.drawable.record_voice_unpressed);
		listen_image.setBackgroundResource(R.id.listen_image == id? R.drawable.listen_pressed: R.drawable.listen_unpressed);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with StatService.onPause in onPause, so each visit to this screen is reported
		// between the two calls.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}

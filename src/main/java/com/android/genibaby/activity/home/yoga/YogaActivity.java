/*
 * Main yoga menu, with a background picture and two circular buttons that open the action guide
 * and video tutorial screens inside the home group tab. The activity adds itself to
 * MyApplication.activities when created. Back navigation goes through the group tab's history
 * instead of finishing the activity.
 */
package com.android.genibaby.activity.home.yoga;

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

/**
 * 瑜伽 Activity-Main
 */
public class YogaActivity extends BaseGeniActivity {

	private TopBar title;
	private ImageView back_imageview;
	private ImageView bg_imageview;
	private CircleImageView actionguide_image;
	private CircleImageView videotech_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.yoga_main_layout);
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
	}

	@Override
	protected void initViews() {
		bg_imageview = (ImageView) findViewById(R.id.bg_imageview);
		title = (TopBar) findViewById(R.id.title);
		title.setTitleValue(R.string.menu_subject_6);
		back_imageview = (ImageView) findViewById(R.id.back_imageview);
		actionguide_image = (CircleImageView) findViewById(R.id.actionguide_image);
		videotech_image = (CircleImageView) findViewById(R.id.videotech_image);
	}

	@Override
	protected void initListener() {
		back_imageview.setOnClickListener(this);
		actionguide_image.setOnClickListener(this);
		videotech_image.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		MyApplication.setBitmap(bg_imageview, R.drawable.yoga_bg, -1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imageview:
			// Back returns through the group tab's own history instead of finishing this activity.
			HomeGroupTab.group.back();
			break;
		case R.id.actionguide_image:// action guide
			// Both buttons are reset to their unpressed backgrounds before the target screen is
			// opened inside the group tab.
			changeImageBg(R.id.actionguide_image);
			HomeGroupTab.redirect(this, ActionGuideActivity.class);
			
			break;
		case R.id.videotech_image: // videotech
			changeImageBg(R.id.videotech_image);
			// The video screen is opened through the same group-tab redirect as the action guide,
			// so back from there returns to this menu through HomeGroupTab.
			HomeGroupTab.redirect(this, VideoTechActivity.class);
			break;
		default:
			break;
		}
	}

	/** 切换背景颜色 */
	private void changeImageBg(int id) {
		actionguide_image.setBackgroundResource(R.drawable.actionguide_unpressed);
		videotech_image.setBackgroundResource(R.drawable.video_tech_unpressed);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with StatService.onPause below, so the statistics service can time this page.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}

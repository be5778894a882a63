/*
 * Top-level subject menu: six circular images each open a sub-menu activity through
 * HomeGroupTab.redirect, and the back button calls HomeGroupTab.group.back(). Before navigating,
 * changeImageBg highlights the tapped image. Unlike the sub-menus, which pass label strings to
 * redirectToPlsyList, this screen passes activity classes. initViews binds the views, initListener
 * sends their clicks to onClick, and StatService calls bracket each resume and pause.
 */
package com.android.genibaby.activity.home.subject;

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
 * 内容主题 
 */
public class ContentSubjectActivity extends BaseGeniActivity {
	
	private TopBar title;
	
	private ImageView back_imageview;
	
	private CircleImageView guwen_image;
	private CircleImageView waiyu_image;
	private CircleImageView kexue_image;
	private CircleImageView gudian_image;
	private CircleImageView qingyinyue_image;
	private CircleImageView zhongwen_image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// techconetnt_main_layout is set before the base onCreate runs, so its views exist during
		// that call.
		super.setContentView(R.layout.techconetnt_main_layout);
		super.onCreate(savedInstanceState);
		
		// Adds this activity to the shared MyApplication.activities collection.
		MyApplication.activities.add(this);
	}

	@Override
	protected void initViews() {
		title = (TopBar) findViewById(R.id.title);
		title.setTitleValue(R.string.content_subject);
		
		back_imageview = (ImageView) findViewById(R.id.back_imageview);
		
		guwen_image = (CircleImageView) findViewById(R.id.guwen_image);
		waiyu_image = (CircleImageView) findViewById(R.id.waiyu_image);
		kexue_image = (CircleImageView) findViewById(R.id.kexue_image);
		gudian_image = (CircleImageView) findViewById(R.id.gudian_image);
		qingyinyue_image = (CircleImageView) findViewById(R.id.qingyinyue_image);
		zhongwen_image = (CircleImageView) findViewById(R.id.zhongwen_image);
	}

	@Override
	protected void initListener() {
		// One listener, this activity, serves all seven views, and onClick separates them by id.
		back_imageview.setOnClickListener(this);

		guwen_image.setOnClickListener(this);
		waiyu_image.setOnClickListener(this);
		kexue_image.setOnClickListener(this);
		gudian_image.setOnClickListener(this);
		qingyinyue_image.setOnClickListener(this);
		zhongwen_image.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		
	}

	@Override
	public void onClick(View v) {
		// Updated before the switch and on every click. Tapping kexue_image draws kexue_pressed on
		// it and the unpressed drawables on the other five. Tapping back matches no image, so all
		// six are drawn unpressed.
		changeImageBg(v.getId());
		switch(v.getId()) {
			case R.id.back_imageview:
				HomeGroupTab.group.back();
				break;
			case R.id.guwen_image:
				// Passes a class rather than a label, so this click opens the classical-text
				// sub-menu activity instead of going to a play list.
				HomeGroupTab.redirect(this, ClassicalEdificationActivity.class);
				break;
			case R.id.waiyu_image:
				HomeGroupTab.redirect(this, ForeignTechActivity.class);
				break;
			case R.id.kexue_image:
				HomeGroupTab.redirect(this, ScientificActivity.class);
				break;
			case R.id.gudian_image:
				HomeGroupTab.redirect(this, ClassicalMusicActivity.class);
				break;
			case R.id.qingyinyue_image:
				HomeGroupTab.redirect(this, LightMusicActivity.class);
				break;
			case R.id.zhongwen_image:
				HomeGroupTab.redirect(this, ChineseTechActivity.class);
				break;
		}
	}
	
	/**
	 * Each of the six images compares viewId with its own id and takes the pressed drawable only
	 * on a match, so at most one is shown selected.
	 */
	private void changeImageBg(int viewId) {
		guwen_image.setBackgroundResource((viewId == R.id.guwen_image) ? 
				R.drawable.guwen_pressed : R.drawable.guwen_unpressed);
		waiyu_image.setBackgroundResource((viewId == R.id.waiyu_image) ?
                        R.drawable.waiyu_pressed : R.drawable.waiyu_unpressed);
		kexue_image.setBackgroundResource((viewId == R.id.kexue_image) ? 
				R.drawable.kexue_pressed : R.drawable.kexue_unpressed);
		gudian_image.setBackgroundResource((viewId == R.id.gudian_image) ?
                        R.drawable.gudian_pressed : R.drawable.gudian_unpressed);
		qingyinyue_image.setBackgroundResource((viewId == R.id.qingyinyue_image) ?
                        R.drawable.qingyinyue_pressed : R.drawable.qingyinyue_unpressed);
		zhongwen_image.setBackgroundResource((viewId == R.id.zhongwen_image) ?
                        R.drawable.zhongwen_pressed : R.drawable.zhongwen_unpressed);
	}
	
	public void onResume() {
	    super.onResume();
	    // Reports the resume to Baidu's StatService, matched by the onPause call below.
	    StatService.onResume(this);
	 }

	 public void onPause() {
	    super.onPause();
	    StatService.onPause(this);
	 }
}

/*
 * Shows four circular images and a back button. A tap highlights the chosen image and passes its
 * label string to HomeGroupTab.redirectToPlsyList, while back calls HomeGroupTab.group.back().
 * initViews binds the views and initListener directs clicks to onClick. onClick calls
 * changeImageBg before the switch so the highlight matches the last tap.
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
 * 外语技能
 */
public class ForeignTechActivity extends BaseGeniActivity {
	
	private TopBar title;
	
	private ImageView back_imageview;
	
	private CircleImageView rheg_image;
	private CircleImageView ywgs_image;
	private CircleImageView yweg_image;
	private CircleImageView dfyeg_image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Setting the layout before the base onCreate means its views already exist during that
		// call.
		super.setContentView(R.layout.foreigntech_main_layout);
		super.onCreate(savedInstanceState);
		
		// Registers this activity in the application-wide MyApplication.activities collection.
		MyApplication.activities.add(this);
	}

	@Override
	protected void initViews() {
		title = (TopBar) findViewById(R.id.title);
		title.setTitleValue(R.string.content_subject_5);
		
		back_imageview = (ImageView) findViewById(R.id.back_imageview);
		
		rheg_image = (CircleImageView) findViewById(R.id.rheg_image);
		ywgs_image = (CircleImageView) findViewById(R.id.ywgs_image);
		yweg_image = (CircleImageView) findViewById(R.id.yweg_image);
		dfyeg_image = (CircleImageView) findViewById(R.id.dfyeg_image);
	}

	@Override
	protected void initListener() {
		back_imageview.setOnClickListener(this);

		// Every image shares this activity as its listener, and onClick branches on the view id.
		rheg_image.setOnClickListener(this);
		ywgs_image.setOnClickListener(this);
		yweg_image.setOnClickListener(this);
		dfyeg_image.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		
	}

	@Override
	public void onClick(View v) {
		// Runs before navigation for every click. For ywgs_image, yw_story_pressed is applied to
		// it and the unpressed drawables to the other three. For back, all four revert because no
		// image id matches.
		changeImageBg(v.getId());
		switch(v.getId()) {
			case R.id.back_imageview:
				HomeGroupTab.group.back();
				break;
			case R.id.rheg_image:
				// The label text comes from a string resource, so what is passed depends on the
				// device locale.
				HomeGroupTab.redirectToPlsyList(this, this.getString(R.string.rihan_song));
				break;
			case R.id.ywgs_image:
				HomeGroupTab.redirectToPlsyList(this, this.getString(R.string.ying_wgs));
				break;
			case R.id.yweg_image:
				HomeGroupTab.redirectToPlsyList(this, this.getString(R.string.ying_weg));
				break;
			case R.id.dfyeg_image:
				HomeGroupTab.redirectToPlsyList(this, this.getString(R.string.dyf_song));
				break;
		}
	}
	
	/**
	 * The pressed drawable goes to an image only when viewId is its own id, so at most one of the
	 * four appears selected.
	 */
	private void changeImageBg(int viewId) {
		rheg_image.setBackgroundResource((viewId == R.id.rheg_image) ? 
				R.drawable.rh_childsong_pressed : R.drawable.rh_childsong_unpressed);
		ywgs_image.setBackgroundResource((viewId == R.id.ywgs_image) ? 
				R.drawable.yw_story_pressed : R.drawable.yw_story_unpressed);
		yweg_image.setBackgroundResource((viewId == R.id.yweg_image) ?
                        R.drawable.yw_childsong_pressed : R.drawable.yw_childsong_unpressed);
		dfyeg_image.setBackgroundResource((viewId == R.id.dfyeg_image) ?
                        R.drawable.dyf_childsong_pressed : R.drawable.dyf_childsong_unpressed);
	}
	
	public void onResume() {
	    super.onResume();
	    // Marks the screen as resumed for Baidu's StatService; onPause below closes the period.
	    StatService.onResume(this);
	 }

	 public void onPause() {
	    super.onPause();
	    StatService.onPause(this);
	 }
	
}

/*
 * Shows a three-image music menu and a back button. A click highlights the chosen image through
 * changeImageBg and passes its label string to HomeGroupTab.redirectToPlsyList. The back button
 * calls HomeGroupTab.group.back() instead. Each image is handled in initViews, initListener,
 * onClick and changeImageBg, so an added image needs a line in all four.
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
 * 轻音乐
 */
public class LightMusicActivity extends BaseGeniActivity {
	
	private TopBar title;
	
	private ImageView back_imageview;
	
	private CircleImageView divertimento_image;
	private CircleImageView bandary_image;
	private CircleImageView lullaby_image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base onCreate runs, so its views exist during that call.
		super.setContentView(R.layout.lightmusicl_layout);
		super.onCreate(savedInstanceState);
		
		// Adds this activity to the shared MyApplication.activities collection.
		MyApplication.activities.add(this);
	}

	@Override
	protected void initViews() {
		title = (TopBar) findViewById(R.id.title);
		title.setTitleValue(R.string.content_subject_2);
		
		back_imageview = (ImageView) findViewById(R.id.back_imageview);
		divertimento_image = (CircleImageView) findViewById(R.id.divertimento_image);
		bandary_image = (CircleImageView) findViewById(R.id.bandary_image);
		lullaby_image = (CircleImageView) findViewById(R.id.lullaby_image);
	}

	@Override
	protected void initListener() {
		// This activity is the single listener for all four views, so onClick relies on view ids.
		back_imageview.setOnClickListener(this);

		divertimento_image.setOnClickListener(this);
		bandary_image.setOnClickListener(this);
		lullaby_image.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		
	}

	@Override
	public void onClick(View v) {
		// Applied before the switch to every click. For bandary_image, bandary_pressed goes on it
		// and the unpressed drawables on the other two. For back, all three are drawn unpressed.
		changeImageBg(v.getId());
		switch(v.getId()) {
			case R.id.back_imageview:
				HomeGroupTab.group.back();
				break;
			case R.id.divertimento_image:
				// The resolved text of the string resource, not its id, is what gets passed on.
				HomeGroupTab.redirectToPlsyList(this,this.getString(R.string.xi_yq));
				break;
			case R.id.bandary_image:
				HomeGroupTab.redirectToPlsyList(this,this.getString(R.string.ban_dr));
				break;
			case R.id.lullaby_image:
				HomeGroupTab.redirectToPlsyList(this,this.getString(R.string.yao_lq));
				break;
		}
	}
	
	/**
	 * Each image takes its pressed resource only when viewId is its own id, so at most one image
	 * is highlighted. The divertimento drawables are named divertimento_prssed and
	 * divertimento_unprssed.
	 */
	private void changeImageBg(int viewId) {
		divertimento_image.setBackgroundResource((viewId == R.id.divertimento_image) ?
                        R.drawable.divertimento_prssed : R.drawable.divertimento_unprssed);
		bandary_image.setBackgroundResource((viewId == R.id.bandary_image) ?
                        R.drawable.bandary_pressed : R.drawable.bandary_unpressed);
		lullaby_image.setBackgroundResource((viewId == R.id.lullaby_image) ?
                        R.drawable.lullaby_pressed : R.drawable.lullaby_unpressed);
	}
	
	public void onResume() {
	    super.onResume();
	    // Opens the Baidu StatService period for this screen; the onPause call below ends it.
	    StatService.onResume(this);
	 }

	 public void onPause() {
	    super.onPause();
	    StatService.onPause(this);
	 }
	
}

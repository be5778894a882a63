/*
 * Shows a three-image science menu and a back button. Clicking an image draws it pressed through
 * changeImageBg and passes that image's label string to HomeGroupTab.redirectToPlsyList. Back
 * calls HomeGroupTab.group.back(). initViews binds the views, and initListener sends their clicks
 * to this activity's onClick. StatService calls bracket each resume and pause.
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
 * 科学启蒙
 */
public class ScientificActivity extends BaseGeniActivity {
	
	private TopBar title;
	
	private ImageView back_imageview;
	
	private CircleImageView kexuegushi_image;
	private CircleImageView shuxuetongyao_image;
	private CircleImageView manywhy_image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// tech_scientific_layout is set before the base onCreate runs, so its views already exist
		// during that call.
		super.setContentView(R.layout.tech_scientific_layout);
		super.onCreate(savedInstanceState);
		
		// Registers this activity in the application-wide MyApplication.activities collection.
		MyApplication.activities.add(this);
	}

	@Override
	protected void initViews() {
		title = (TopBar) findViewById(R.id.title);
		title.setTitleValue(R.string.content_subject_6);
		
		back_imageview = (ImageView) findViewById(R.id.back_imageview);
		
		kexuegushi_image = (CircleImageView) findViewById(R.id.kexuegushi_image);
		shuxuetongyao_image = (CircleImageView) findViewById(R.id.shuxuetongyao_image);
		manywhy_image = (CircleImageView) findViewById(R.id.manywhy_image);
	}

	@Override
	protected void initListener() {
		// All four views use this activity as their listener, and onClick separates them by id.
		back_imageview.setOnClickListener(this);

		kexuegushi_image.setOnClickListener(this);
		shuxuetongyao_image.setOnClickListener(this);
		manywhy_image.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		
	}

	@Override
	public void onClick(View v) {
		// Runs before the switch for every click. For manywhy_image, manywhy_pressed is applied to
		// it and the unpressed drawables to the other two. For back, all three reset because no
		// image id matches.
		changeImageBg(v.getId());
		switch(v.getId()) {
			case R.id.back_imageview:
				HomeGroupTab.group.back();
				break;
			case R.id.kexuegushi_image:
				// getString resolves the label for the current locale before it is passed on.
				HomeGroupTab.redirectToPlsyList(this, this.getString(R.string.ke_xgs));
				break;
			case R.id.shuxuetongyao_image:
				HomeGroupTab.redirectToPlsyList(this, this.getString(R.string.shu_xty));
				break;
			case R.id.manywhy_image:
				HomeGroupTab.redirectToPlsyList(this, this.getString(R.string.many_why));
				break;


		}
	}
	
	/**
	 * Only an image whose id equals viewId gets its pressed drawable, so no more than one is
	 * highlighted at a time.
	 */
	private void changeImageBg(int viewId) {
		kexuegushi_image.setBackgroundResource((viewId == R.id.kexuegushi_image) ? 
				R.drawable.kexuegushi_pressed : R.drawable.kexuegushi_unpressed);
		shuxuetongyao_image.setBackgroundResource((viewId == R.id.shuxuetongyao_image) ?
				R.drawable.shuxuetongyao_pressed : R.drawable.shuxuetongyao_unpressed);
		manywhy_image.setBackgroundResource((viewId == R.id.manywhy_image) ?
                        R.drawable.manywhy_pressed : R.drawable.manywhy_unpressed);
	}
	
	public void onResume() {
	    super.onResume();
	    // Tells Baidu's StatService the screen has resumed; it is paired with the onPause call
	    // below.
	    StatService.onResume(this);
	 }

	 public void onPause() {
	    super.onPause();
	    StatService.onPause(this);
	  }
	
}

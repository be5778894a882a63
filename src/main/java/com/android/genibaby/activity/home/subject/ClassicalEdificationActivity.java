/*
 * Shows a three-image menu and a back button. A tapped image is drawn pressed, and its label
 * string is passed to HomeGroupTab.redirectToPlsyList. Back calls HomeGroupTab.group.back().
 * initViews binds the views and initListener points their clicks at onClick, which uses
 * changeImageBg to highlight the selection. StatService calls bracket each resume and pause.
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
 * 古文熏陶
 */
public class ClassicalEdificationActivity extends BaseGeniActivity {
	
	private TopBar title;
	
	private ImageView back_imageview;
	
	private CircleImageView chengyugushi_image;
	private CircleImageView tangsi_image;
	private CircleImageView guwenclassic_image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before the base onCreate runs, so the layout's views exist
		// during that call.
		super.setContentView(R.layout.tech_guwenxuntao_layout);
		super.onCreate(savedInstanceState);
		
		// Adds this activity to the application-wide MyApplication.activities collection.
		MyApplication.activities.add(this);
	}

	@Override
	protected void initViews() {
		title = (TopBar) findViewById(R.id.title);
		title.setTitleValue(R.string.content_subject_4);
		
		back_imageview = (ImageView) findViewById(R.id.back_imageview);
		
		// Each cast expects a CircleImageView under that id in tech_guwenxuntao_layout; a mismatch
		// throws ClassCastException.
		chengyugushi_image = (CircleImageView) findViewById(R.id.chengyugushi_image);
		tangsi_image = (CircleImageView) findViewById(R.id.tangsi_image);
		guwenclassic_image = (CircleImageView) findViewById(R.id.guwenclassic_image);

	}

	@Override
	protected void initListener() {
		// All four views share this activity as their listener, and onClick tells them apart by
		// id.
		back_imageview.setOnClickListener(this);

		chengyugushi_image.setOnClickListener(this);
		tangsi_image.setOnClickListener(this);
		guwenclassic_image.setOnClickListener(this);

	}

	@Override
	protected void initDatas() {
		
	}

	@Override
	public void onClick(View v) {
		// Runs before the switch for every click. Tapping tangsi_image draws tangsi_pressed on it
		// and the unpressed drawables on the other two. Tapping back matches none, so all three
		// are drawn unpressed.
		changeImageBg(v.getId());
		switch(v.getId()) {
			case R.id.back_imageview:
				HomeGroupTab.group.back();
				break;
			case R.id.chengyugushi_image:
				// Sends the text of the string resource, resolved for the current locale, as the
				// argument.
				HomeGroupTab.redirectToPlsyList(this, this.getString(R.string.cheng_ygs));
				break;
			case R.id.tangsi_image:
				HomeGroupTab.redirectToPlsyList(this, this.getString(R.string.tang_ssc));
				break;
			case R.id.guwenclassic_image:
				HomeGroupTab.redirectToPlsyList(this, this.getString(R.string.gu_wjd));
				break;
		}
	}
	
	/**
	 * For each image, the ternary picks the pressed drawable only when viewId is that image's own
	 * id, so no more than one image looks selected at a time.
	 */
	private void changeImageBg(int viewId) {
		chengyugushi_image.setBackgroundResource((viewId == R.id.chengyugushi_image) ?
                        R.drawable.chengugushi_pressed : R.drawable.chengugushi_unpressed);

		tangsi_image.setBackgroundResource((viewId == R.id.tangsi_image) ?
                        R.drawable.tangsi_pressed : R.drawable.tangsi_unpressed);
		guwenclassic_image.setBackgroundResource((viewId == R.id.guwenclassic_image) ?
                        R.drawable.guwenclassic_pressed : R.drawable.guwenclassic_unpressed);
    }
	
	public void onResume() {
	    super.onResume();
	    // Reports the resume to Baidu's StatService, paired with the onPause call below.
	    StatService.onResume(this);
	 }

	 public void onPause() {
	    super.onPause();
	    StatService.onPause(this);
	  }
	
}

/*
 * Shows six round image buttons, each tied to its own time string resource, plus a back button,
 * all handled by one click listener. A tap first repaints every button so only the tapped one
 * shows its pressed drawable. It then either returns through the shared HomeGroupTab group or
 * opens the play list for that button's time string. Page visits are reported to the Baidu mobile
 * statistics service on resume and pause.
 */
package com.android.genibaby.activity.home.tech;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.genibaby.R;
import com.android.genibaby.activity.home.HomeGroupTab;
import com.android.genibaby.base.BaseGeniActivity;
import com.android.genibaby.view.common.TopBar;
import com.baidu.mobstat.StatService;
import com.quavifen.circlemenu.view.CircleImageView;

public class PregnancyTimeSelectActivity extends BaseGeniActivity {
	private TopBar title;
	private ImageView back_imageview;
	/**
	 * The six time buttons; each is both a click target and a highlight that changeImageBg
	 * switches between its pressed and unpressed drawable.
	 */
	private CircleImageView tech3740_image,tech1720_image,tech2124_image,tech2528_image,tech2932_image, tech3336_image;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	// The content view is set before super.onCreate, so the layout is already in place for
    	// whatever the base onCreate does with the views.
    	setContentView(R.layout.tech_main_layout);
    	super.onCreate(savedInstanceState);
    }
    
	@Override
    protected void initViews() {
		back_imageview = (ImageView) findViewById(R.id.back_imageview);
		title = (TopBar) findViewById(R.id.title);
		title.setTitleValue(R.string.menu_subject_2);
		tech3740_image = (CircleImageView) findViewById(R.id.tech3740_image);
		tech1720_image = (CircleImageView) findViewById(R.id.tech1720_image);
		tech2124_image = (CircleImageView) findViewById(R.id.tech2124_image);
		tech2528_image = (CircleImageView) findViewById(R.id.tech2528_image);
		tech2932_image = (CircleImageView) findViewById(R.id.tech2932_image);
		tech3336_image = (CircleImageView) findViewById(R.id.tech3336_image);
	}

	@Override
	protected void initListener() {
		back_imageview.setOnClickListener(this);
		tech3740_image.setOnClickListener(this);
		tech1720_image.setOnClickListener(this);
		tech2124_image.setOnClickListener(this);
		tech2528_image.setOnClickListener(this);
		tech2932_image.setOnClickListener(this);
		tech3336_image.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
	}

	@Override
    public void onClick(View v) {
		// The highlight is updated before the branch on every tap, including back: the back id
		// matches none of the six, so all six return to unpressed.
		changeImageBg(v.getId());
		switch(v.getId()){
		case R.id.back_imageview:
			HomeGroupTab.group.back();
			break;
		case R.id.tech2932_image:
			// Each image case passes a different time string to the same redirect. A new range
			// needs its own view field, an initListener line, a case here and a pair in
			// changeImageBg.
			HomeGroupTab.redirectToPlsyList(this, getString(R.string.time_2932));
			break;
		case R.id.tech3336_image:
			HomeGroupTab.redirectToPlsyList(this, getString(R.string.time_3336));
			break;
		case R.id.tech3740_image:
			HomeGroupTab.redirectToPlsyList(this, getString(R.string.time_3740));
			break;
		case R.id.tech1720_image:
			HomeGroupTab.redirectToPlsyList(this, getString(R.string.time_1720));
			break;
		case R.id.tech2124_image:
			HomeGroupTab.redirectToPlsyList(this, getString(R.string.time_2124));
			break;
		case R.id.tech2528_image:
			HomeGroupTab.redirectToPlsyList(this, getString(R.string.time_2528));
			break;
		}
    }

	/**
	 * Sets all six backgrounds on every call rather than only the tapped one, which is what clears
	 * the previous selection. For example, viewId tech2528_image gives tech_2528_pressed on that
	 * button and the unpressed drawable on the other five.
	 */
	private void changeImageBg(int viewId){
		tech3740_image.setBackgroundResource(
				R.id.tech3740_image == viewId ? R.drawable.tech_3740_pressed : R.drawable.tech_3740_unpressed);
		tech1720_image.setBackgroundResource(
				R.id.tech1720_image == viewId ? R.drawable.tech_1720_pressed : R.drawable.tech_1720_unpressed);
		tech2124_image.setBackgroundResource(
				R.id.tech2124_image == viewId ? R.drawable.tech_2124_pressed : R.drawable.tech_2124_unpressed);
		tech2528_image.setBackgroundResource(
				R.id.tech2528_image == viewId ? R.drawable.tech_2528_pressed : R.drawable.tech_2528_unpressed);
		tech2932_image.setBackgroundResource(
				R.id.tech2932_image == viewId ? R.drawable.tech_2932_pressed : R.drawable.tech_2932_unpressed);
		tech3336_image.setBackgroundResource(
				R.id.tech3336_image == viewId ? R.drawable.tech_3336_pressed : R.drawable.tech_3336_unpressed);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// StatService onResume and onPause must stay paired so the stats library sees matching
		// page start and end events.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}

/*
 * Shows a menu of six circular images and a back button. A click on an image marks that image as
 * pressed and passes a label string to HomeGroupTab.redirectToPlsyList. A click on the back button
 * calls HomeGroupTab.group.back(). initViews binds the views, and initListener sends clicks on all
 * seven to this activity's onClick. The six image fields are shared by initViews, initListener,
 * onClick and changeImageBg, so a new entry needs a line in each of them.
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
 * 中文技能
 */
public class ChineseTechActivity extends BaseGeniActivity {
	
	private TopBar title;
	
	private ImageView back_imageview;
	
	private CircleImageView sgmy_image;
	private CircleImageView thgs_image;
	private CircleImageView shgs_image;
	private CircleImageView egty_image;
	private CircleImageView yegs_image;
	private CircleImageView yygs_image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base onCreate runs, so its views already exist during that
		// call.
		super.setContentView(R.layout.chinesetech_main_layout);
		super.onCreate(savedInstanceState);
		
		// Registers this activity in the shared MyApplication.activities collection.
		MyApplication.activities.add(this);
	}

	@Override
	protected void initViews() {
		// The cast assumes the view with R.id.title in this layout is a TopBar; any other view
		// type makes this line throw ClassCastException.
		title = (TopBar) findViewById(R.id.title);
		title.setTitleValue(R.string.content_subject_3);
		
		back_imageview = (ImageView) findViewById(R.id.back_imageview);
		
        sgmy_image =  (CircleImageView) findViewById(R.id.sgmy_image);
        thgs_image =  (CircleImageView) findViewById(R.id.thgs_image);
        shgs_image =  (CircleImageView) findViewById(R.id.shgs_image);
        egty_image =  (CircleImageView) findViewById(R.id.egty_image);
        yegs_image =  (CircleImageView) findViewById(R.id.yegs_image);
        yygs_image =  (CircleImageView) findViewById(R.id.yygs_image);
	}

	@Override
	protected void initListener() {
		// Every listener is this same activity, so onClick has to tell the views apart by their
		// ids.
		back_imageview.setOnClickListener(this);

        sgmy_image.setOnClickListener(this);
        thgs_image.setOnClickListener(this);
        shgs_image.setOnClickListener(this);
        egty_image.setOnClickListener(this);
        yegs_image.setOnClickListener(this);
		yygs_image.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		
	}

	@Override
	public void onClick(View v) {
		// The background update runs before the switch and on every click, the back button
		// included. For back_imageview the id matches no image, so all six go back to their
		// unpressed drawable. For sgmy_image, only that image gets poemriddles_pressed.
		changeImageBg(v.getId());
		switch(v.getId()) {
			case R.id.back_imageview:
				HomeGroupTab.group.back();
				break;
            case R.id.sgmy_image:
                // Sends the resolved text of the string resource, not its id, so the value passed
                // follows the device's current locale.
                HomeGroupTab.redirectToPlsyList(this, getString(R.string.shi_gmy));
                break;
            case R.id.thgs_image:
                HomeGroupTab.redirectToPlsyList(this, getString(R.string.tong_hgs));
                break;
            case R.id.shgs_image:
                HomeGroupTab.redirectToPlsyList(this, getString(R.string.shen_hgs));
                break;
            case R.id.egty_image:
                HomeGroupTab.redirectToPlsyList(this, getString(R.string.er_gty));
                break;
            case R.id.yegs_image:
                HomeGroupTab.redirectToPlsyList(this, getString(R.string.you_egs));
                break;
			case R.id.yygs_image:
				HomeGroupTab.redirectToPlsyList(this, getString(R.string.yu_ygs));
				break;
		}
	}
	
	/**
	 * At most one image shows its pressed drawable. Each image gets its pressed resource when
	 * viewId equals its own id and its unpressed resource otherwise, so an id that matches none of
	 * them resets all six.
	 */
	private void changeImageBg(int viewId) {
        sgmy_image.setBackgroundResource((viewId == R.id.sgmy_image) ? 
                        R.drawable.poemriddles_pressed : R.drawable.poemriddles_unpressed);
        thgs_image.setBackgroundResource((viewId == R.id.thgs_image) ?
                        R.drawable.fairytales_pressed : R.drawable.fairytales_unpressed);
        shgs_image.setBackgroundResource((viewId == R.id.shgs_image) ? 
                        R.drawable.myth_pressed : R.drawable.myth_unpressed);
        egty_image.setBackgroundResource((viewId == R.id.egty_image) ?
                        R.drawable.childsong_pressed : R.drawable.childsong_unpressed);
        yegs_image.setBackgroundResource((viewId == R.id.yegs_image) ?
                        R.drawable.childstory_pressed : R.drawable.childstory_unpressed);
        yygs_image.setBackgroundResource((viewId == R.id.yygs_image) ?
                R.drawable.fablestory_pressed : R.drawable.fablestory_unpressed);
    }
	
	public void onResume() {
	    super.onResume();
	    // Tells Baidu's StatService the screen has resumed; the matching call is in onPause below.
	    StatService.onResume(this);
	 }

	 public void onPause() {
	    super.onPause();
	    // Closes the visible period opened by the StatService.onResume call, so the statistics
	    // calls stay paired.
	    StatService.onPause(this);
	  }
	
}

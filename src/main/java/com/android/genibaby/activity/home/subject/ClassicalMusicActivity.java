/*
 * Shows three circular images and a back button on one screen. A click highlights the chosen image
 * through changeImageBg and passes that image's label text to HomeGroupTab.redirectToPlsyList. The
 * back button instead calls HomeGroupTab.group.back(). The image fields are used by initViews,
 * initListener, onClick and changeImageBg, and each new entry has to appear in all four.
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
 * 古典音乐
 */
public class ClassicalMusicActivity extends BaseGeniActivity {
	
	private TopBar title;
	
	private ImageView back_imageview;
	
	private CircleImageView ywq_image;
	private CircleImageView xzq_image;
	private CircleImageView jxq_image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Setting classical_layout before the base onCreate means its views already exist while
		// that call runs.
		super.setContentView(R.layout.classical_layout);
		super.onCreate(savedInstanceState);
		
		// Registers this activity in the shared MyApplication.activities collection.
		MyApplication.activities.add(this);
	}

	@Override
	protected void initViews() {
		title = (TopBar) findViewById(R.id.title);
		// Sets the title from a string resource id rather than from literal text.
		title.setTitleValue(R.string.content_subject_1);
		
		back_imageview = (ImageView) findViewById(R.id.back_imageview);
		
        ywq_image =  (CircleImageView) findViewById(R.id.ywq_image);
        xzq_image =  (CircleImageView) findViewById(R.id.xzq_image);
        jxq_image =  (CircleImageView) findViewById(R.id.jxq_image);

	}

	@Override
	protected void initListener() {
		// This activity listens to all four views, so its onClick has to tell them apart by id.
		back_imageview.setOnClickListener(this);

        ywq_image.setOnClickListener(this);
        xzq_image.setOnClickListener(this);
        jxq_image.setOnClickListener(this);

	}

	@Override
	protected void initDatas() {
		
	}

	@Override
	public void onClick(View v) {
		// Called for every click before the switch. For xzq_image, concerto_pressed is applied to
		// it and the unpressed drawables to the other two. For the back button no image matches,
		// so all three reset.
		changeImageBg(v.getId());
		switch(v.getId()) {
			case R.id.back_imageview:
				HomeGroupTab.group.back();
				break;
            case R.id.ywq_image:
                // The label is resolved with getString, so the text passed follows the device
                // locale.
                HomeGroupTab.redirectToPlsyList(this, this.getString(R.string.yuan_wq));
                break;
            case R.id.xzq_image:
                HomeGroupTab.redirectToPlsyList(this, this.getString(R.string.xie_zq));
                break;
            case R.id.jxq_image:
                HomeGroupTab.redirectToPlsyList(this, this.getString(R.string.jiao_xq));
                break;
		}
	}
	
	/**
	 * Each image's drawable depends only on whether viewId equals that image's id, so at most one
	 * image shows as pressed.
	 */
	private void changeImageBg(int viewId) {
		ywq_image.setBackgroundResource((viewId == R.id.ywq_image) ?
                        R.drawable.waltz_pressed : R.drawable.waltz_unpressed);

		xzq_image.setBackgroundResource((viewId == R.id.xzq_image) ?
                        R.drawable.concerto_pressed : R.drawable.concerto_unpressed);
		jxq_image.setBackgroundResource((viewId == R.id.jxq_image) ?
                        R.drawable.symphony_pressed : R.drawable.symphony_unpressed);

	}
	
	public void onResume() {
	    super.onResume();
	    // Starts the Baidu StatService period for this screen; onPause below ends it.
	    StatService.onResume(this);
	 }

	 public void onPause() {
	    super.onPause();
	    StatService.onPause(this);
	  }
	
}

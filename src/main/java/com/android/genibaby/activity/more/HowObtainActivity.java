/*
 * A page inside the "more" tab group that shows a background picture and a link to the purchase
 * screen. Back navigation goes through MoreGroupTab.group.back() instead of finishing the
 * activity, so this page relies on the group's static instance being set. Page views are reported
 * to StatService in onResume and onPause.
 */
package com.android.genibaby.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.genibaby.R;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.base.BaseGeniActivity;
import com.android.genibaby.view.common.TopBar;
import com.baidu.mobstat.StatService;

/**
 * 
 * 描述：如何购买
 */
public class HowObtainActivity extends BaseGeniActivity{

	private ImageView bg_imageview;
	private TextView howobtain_textview;
	private TopBar title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.how_obtain_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		bg_imageview = (ImageView)findViewById(R.id.bg_imageview);
		howobtain_textview = (TextView)findViewById(R.id.howobtain_textview);
		title = (TopBar)findViewById(R.id.title);
		title.setTitleValue(R.string.app_name_2);
	}

	@Override
	protected void initListener() {
		howobtain_textview.setOnClickListener(this);
		// The TopBar's own back image carries the back_imageview id that onClick handles.
		title.back_imageview.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		int bgres = R.drawable.howobtain_bg;
		// Passes -1 as the size argument here, unlike the screen-area value used for other
		// pictures.
		MyApplication.setBitmap(bg_imageview, bgres, -1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imageview:
			onBackPressed();
			break;
		case R.id.howobtain_textview:
			// The purchase screen starts as an ordinary activity, not inside the tab group.
			startActivity(new Intent(this, ObtainActivity.class));
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);  //百度统计
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);  //百度统计
	}
	
	@Override
	public void onBackPressed() {
		// Pops the group's view history, so the previous page in the tab is shown again; if this
		// is the only view left, the group asks for exit confirmation instead.
		MoreGroupTab.group.back();
	}
	
	
}

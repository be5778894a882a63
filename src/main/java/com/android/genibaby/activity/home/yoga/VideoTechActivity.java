/*
 * Shows the video tutorial entries as a grid split into pages of nine, in a ViewPager with one dot
 * per page, after showing a prompt dialog. Unlike the action guide screen, everything is built
 * synchronously on the UI thread in initDatas. The entry list is loaded once into MyApplication,
 * with two null entries inserted at positions 1 and 2. Each page gets a GridAdapter over its slice
 * of that list, and selecting a page updates the dots through MyApplication.changeDot.
 */
package com.android.genibaby.activity.home.yoga;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.devtool.view.ViewPagerAdapter;
import com.android.genibaby.R;
import com.android.genibaby.activity.home.HomeGroupTab;
import com.android.genibaby.adapter.GridAdapter;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.base.BaseGeniActivity;
import com.android.genibaby.util.ResourceUtil;
import com.android.genibaby.view.common.TopBar;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

public class VideoTechActivity extends BaseGeniActivity {
	/**
	 * Given to each GridAdapter as its from value.
	 */
	public static final String TAG = "VideoTechActivity";

	private TopBar title;
	private ImageView back_imageview;
	/** 图片展示 Pager */
	private ViewPager viewPager;
	/** 图片展示点 */
	private LinearLayout dot_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.video_tech_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		dot_layout = getLinearLayout(R.id.dot_layout);
		title = (TopBar) findViewById(R.id.title);
		title.setTitleValue(R.string.video_tech);
		back_imageview = (ImageView) findViewById(R.id.back_imageview);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
	}

	@Override
	protected void initListener() {
		back_imageview.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				MyApplication.changeDot(position, dot_layout);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	private void wifiPrompt() {
		// The dialog uses the hosting group tab as its context. It cannot be cancelled, so only
		// the button closes it, and the button's null listener means it just dismisses.
		AlertDialog.Builder builder = new AlertDialog.Builder(HomeGroupTab.group);
		builder.setTitle(R.string.prompt).setMessage(R.string.yoga_video_prompt)
				.setIcon(android.R.drawable.ic_dialog_info).setCancelable(false);
		builder.setPositiveButton(R.string.know, null).create().show();
	}
	
	@Override
	protected void initDatas() {
		// The prompt is shown on every entry to this screen, before the grid is built.
		wifiPrompt();
		/** 初始化 ViewPager */
		if(MyApplication.videoTechList == null || MyApplication.videoTechList.isEmpty()){
			MyApplication.videoTechList = ResourceUtil.getResource("videotech_");
			// These inserts shift every loaded entry after the first along by two places. They
			// need the returned list to be modifiable and to hold at least one entry. Because the
			// list is cached, they run only on the first load.
			MyApplication.videoTechList.add(1, null);
			MyApplication.videoTechList.add(2, null);
		}
		int size = MyApplication.videoTechList.size();
		int pages = 0;
		// Same ceiling division as the action guide. For example, 7 loaded entries plus the 2
		// inserted give size 9, so exactly 1 page.
		if (size % 9 == 0) {
			pages = size / 9;
		} else {
			pages = (size / 9) + 1;
		}
		List<View> views = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = null;
		for (int i = 0; i < pages; i++) {
			ImageView dot_imageview = new ImageView(this);
			dot_imageview.setBackgroundResource(i == 0 ? R.drawable.dim_active33
					: R.drawable.dim_normal3);
			dot_layout.addView(dot_imageview);
			// Pages 0, 1 and 2 each use their own grid layout.
			switch (i) {
			case 0:
				view = inflater.inflate(R.layout.gridview_layout, null);
				break;
			case 1:
				view = inflater.inflate(R.layout.gridview_layout_2, null);
				break;
			case 2:
				view = inflater.inflate(R.layout.gridview_layout_3, null);
				break;
			default:
				break;
			}
			views.add(view);
			int count = (i + 1) * 9;
			int start = i * 9;
			// The last page is capped at size: with size 11, page 1 covers entries 9 and 10.
			int end = count > size ? size : count;
			List<Integer> pageItems = MyApplication.videoTechList.subList(start, end);
			GridView gridview = (GridView) view.findViewById(R.id.gridview);
			GridAdapter adapter = new GridAdapter(this);
			adapter.from = TAG;
			adapter.list = pageItems;
			gridview.setAdapter(adapter);
		}
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(views);
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imageview:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		HomeGroupTab.group.back();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}

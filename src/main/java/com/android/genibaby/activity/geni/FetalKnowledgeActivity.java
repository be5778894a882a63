/*
 * Shows knowledge categories as a row of text labels above a ViewPager, with one
 * FetalKnowledgeFragment per category. Page titles and category ids come from two parallel string
 * arrays read at the same position. Tapping a label and swiping to a page both go through
 * changeColor, which moves the pager and colors only the matching label red. Back presses are
 * passed to FetalknowledgeTab.group instead of finishing here.
 */
package com.android.genibaby.activity.geni;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.devtool.base.BaseFragmentActivity;
import com.android.devtool.util.ViewUtils;
import com.android.genibaby.R;
import com.android.genibaby.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class FetalKnowledgeActivity extends BaseFragmentActivity {

	class MyFragmentAdapter extends FragmentStatePagerAdapter {

		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public Fragment getItem(int position) {
			// The category id at the same index as the title becomes the fragment's argument, and
			// each call also appends the new fragment to fragments.
			FetalKnowledgeFragment fragment = FetalKnowledgeFragment
					.newInstance(fetalknowledge_id_arr[position]);
			fragments.add(fragment);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return fetalknowle_arr[position];
		}

		@Override
		public int getCount() {
			// The page count follows the title array, so the id array must be at least as long.
			return fetalknowle_arr.length;
		}
	}

	private String[] fetalknowle_arr;
	private LinearLayout subject_layout;
	private String[] fetalknowledge_id_arr;
	private ViewPager viewpager;
	MyFragmentAdapter adapter;
	private List<FetalKnowledgeFragment> fragments = new ArrayList<FetalKnowledgeFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fetalknowledge_layout);
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
	}

	@Override
	protected void initViews() {
		subject_layout = (LinearLayout) findViewById(R.id.subject_layout);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
	}

	@Override
	protected void initListener() {
		int count = subject_layout.getChildCount();
		for (int i = 0; i < count; i++) {
			final int index = i;
			TextView view = (TextView) subject_layout.getChildAt(i);
			// Labels get 14.5sp text on screens up to 480 pixels wide and 16sp on wider ones, and
			// every child of subject_layout is cast to TextView.
			if (MyApplication.phonewidth <= 480)
				ViewUtils.setTextSizeSP(view, 14.5f);
			else
				ViewUtils.setTextSizeSP(view, 16f);

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					changeColor(index);

				}
			});
		}
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				changeColor(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void changeColor(int index) {
		// Label i and page i must refer to the same category, since one index drives both the
		// pager position and the highlight.
		viewpager.setCurrentItem(index);
		int count = subject_layout.getChildCount();
		for (int i = 0; i < count; i++) {
			TextView view = (TextView) subject_layout.getChildAt(i);
			if (index == i)
				view.setTextColor(getResources().getColor(R.color.redcolor));
			else
				view.setTextColor(getResources().getColor(R.color.blackcolor));
		}
	}

	@Override
	protected void initDatas() {
		// Both arrays are loaded before the adapter is attached because getCount and getItem read
		// them.
		fetalknowle_arr = getResources()
				.getStringArray(R.array.fetalknowledge_arr);
		fetalknowledge_id_arr = getResources().getStringArray(
				R.array.fetalknowledge_id_arr);
		adapter = new MyFragmentAdapter(getSupportFragmentManager());
		viewpager.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onBackPressed() {
		FetalknowledgeTab.group.back();
	}

}

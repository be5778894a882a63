/*
 * Shows all yoga actions as a grid split into pages of nine, in a ViewPager with one dot per page.
 * initDatas shows a progress bar and starts a worker thread, which loads the action list once into
 * MyApplication and then posts messages to the handler. The handler builds every view on the UI
 * thread. Messages arrive in the order sent: 2 clears the old dots, 1 builds one page and its dot,
 * 0 attaches the adapter, and -1 hides the progress bar. The page count, list size and bounds of
 * the page being built are kept in fields shared by the worker thread and the handler.
 */
package com.android.genibaby.activity.home.yoga;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

/**
 * 瑜伽动作教程 Activity
 */
public class ActionGuideActivity extends BaseGeniActivity {
	/**
	 * Passed to each GridAdapter as its from value, so the adapter receives the name of the screen
	 * it serves.
	 */
	public static final String TAG = "ActionGuideActivity";

	private TopBar title;
	private ImageView back_imageview;
	private ViewPager viewPager;
	private LinearLayout dot_layout;
	LayoutInflater inflater;
	/**
	 * Page views in pager order, filled by handler message 1 and given to the pager adapter by
	 * message 0.
	 */
	List<View> views = new ArrayList<View>();
	private View progressbar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.action_guide_layout);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initViews() {
		title = (TopBar) findViewById(R.id.title);
		title.setTitleValue(R.string.action_guide);
		back_imageview = (ImageView) findViewById(R.id.back_imageview);
		back_imageview.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		dot_layout = getLinearLayout(R.id.dot_layout);
		progressbar = findViewById(R.id.progressbar);
	}

	@Override
	protected void initListener() {
		// Handler message 1 uses this inflater to build each page.
		inflater = LayoutInflater.from(this);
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

	@Override
	protected void initDatas() {
		progressbar.setVisibility(View.VISIBLE);
		// Loading runs off the UI thread. Every view change is posted back through the handler,
		// and -1 is sent last to hide the progress bar.
		new Thread() {
			@Override
			public void run() {
				initPager();
				handler.sendEmptyMessage(-1);
			};
		}.start();
	}
	
	/** 初始化 ViewPager */
	private void initPager() {
		// The list is cached in MyApplication, so only the first visit reads the resources.
		if(MyApplication.actionList == null || MyApplication.actionList.isEmpty()){
			MyApplication.actionList = ResourceUtil.getResource("action_");
		}
		size = MyApplication.actionList.size();
		pages = 0;
		// Ceiling of size / 9. For 20 actions, 20 / 9 gives 2 full pages plus 1 for the remaining
		// 2, so 3 pages. For 0 actions there are 0 pages and the pager is empty.
		if (size % 9 == 0) {
			pages = size / 9;
		} else {
			pages = (size / 9) + 1;
		}
		// Sent before the page messages, so dots from an earlier build are cleared before new ones
		// are added.
		handler.sendEmptyMessage(2);
		for (int i = 0; i < pages; i++) {
			handler.obtainMessage(1, i, i).sendToTarget();
		}
		handler.sendEmptyMessage(0);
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
		// Back navigation is handed to the hosting group tab instead of finishing this activity.
		HomeGroupTab.group.back();
	}
	
	/**
	 * pages and size are written by initPager on the worker thread and read by the handler. start,
	 * end and count only hold the bounds of the page being built.
	 */
	int pages, size;
	View view = null;
	GridView gridview = null;
	GridAdapter adapter = null;
	List<Integer> pageItems = null;
	List<String> nameList = null;
	int start = 0, end = 0, count = 0;
	/**
	 * Created with the no-argument constructor while the activity is built, so messages are
	 * handled on the activity's thread, in the order sent.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(views);
				viewPager.setAdapter(pagerAdapter);
				break;
			case 1:
				int position = msg.arg1;
				ImageView dot_imageview = new ImageView(ActionGuideActivity.this);
				// Only the first page's dot starts active.
				dot_imageview.setBackgroundResource(position == 0 ? R.drawable.dim_active33
						: R.drawable.dim_normal3);
				dot_layout.addView(dot_imageview);
				View view = inflater.inflate(R.layout.action_gridview_layout, null);
				views.add(view);
				// Slice bounds for the page at position. For position 2 and size 20, count is 27,
				// start is 18 and end is capped to 20, giving two items.
				count = (position + 1) * 9;
				start = position * 9;
				end = count > size ? size : count;
				pageItems = MyApplication.actionList.subList(start, end);
				// actionNameList must be at least as long as actionList or subList throws. Both
				// slices are views of the cached lists.
				nameList = MyApplication.actionNameList.subList(start, end);
				gridview = (GridView) view.findViewById(R.id.gridview);
				adapter = new GridAdapter(ActionGuideActivity.this);
				adapter.list = pageItems;
				adapter.from = TAG;
				adapter.nameList = nameList;
				gridview.setAdapter(adapter);
				break;
			case -1:
				progressbar.setVisibility(View.GONE);
				break;
			case 2:
				dot_layout.removeAllViews();
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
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

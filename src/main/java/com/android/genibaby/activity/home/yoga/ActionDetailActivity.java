/*
 * Shows a swipeable series of yoga action pictures with a text description on each page, opening
 * at the first picture of the action the caller chose. initDatas picks the action name from the
 * intent index. An AsyncTask then loads the descriptions from the database and the picture name
 * lists off the main thread, behind a progress dialog. When it finishes, initActionPager builds
 * one tagged page view per picture name and hands them to MyViewPagerAdapter, which decodes and
 * caches each picture only when its page is instantiated. The page counter shows a page's position
 * within its own picture group, not within the whole pager.
 */
package com.android.genibaby.activity.home.yoga;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.devtool.imageload.ImageUtils;
import com.android.genibaby.R;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.base.BaseGeniActivity;
import com.android.genibaby.model.YogaDeacBean;
import com.android.genibaby.util.ResourceUtil;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

public class ActionDetailActivity extends BaseGeniActivity {

	private ViewPager viewpager;
	private TextView pagenum_textview;

	/**
	 * One prebuilt page per picture name, in the same order as ResourceUtil.picNameList, so a
	 * pager position indexes both lists. It is filled by initActionPager and read by the page
	 * listener and the adapter.
	 */
	List<View> views = new ArrayList<View>();
	private String actionDetailName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.actiondetail_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		// ViewPager raises an offscreen limit below 1 to 1, so the pages beside the current one
		// are still created and their pictures decoded.
		viewpager.setOffscreenPageLimit(0);
		pagenum_textview = getTextView(R.id.pagenum_textview);
	}

	@Override
	protected void initListener() {
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				View view = views.get(position);
				// Only tagged pages update the counter. Every page built by initActionPager is
				// tagged with its picture name.
				if (view.getTag() != null) {
					String viewTag = view.getTag().toString();
					// The text before the last underscore is the group key. For a tag "abc_3" the
					// key is "abc"; if that group lists [abc_1, abc_2, abc_3], indexOf gives 2 and
					// the counter shows "3/3".
					String nameTag = viewTag.substring(0,
							viewTag.lastIndexOf('_'));
					List<String> picNameList = ResourceUtil.picNameMap
							.get(nameTag);
					int pageNumber = picNameList.indexOf(viewTag) + 1;
					pagenum_textview.setText(pageNumber + "/" + picNameList.size());
				}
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
		int index = getIntent().getIntExtra("index", 0);
		// A missing extra falls back to 0, the first entry. An index outside the array throws.
		actionDetailName = MyApplication.actiondetails[index];

		initData();
	}

	private void initData() {
		final ProgressDialog dialog = ProgressDialog.show(ActionDetailActivity.this, null,
				getString(R.string.init_loading));
		// The back key may dismiss the dialog but a touch outside it may not. The task keeps
		// running either way and still builds the pager.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		new AsyncTask<String, Integer, String>() {
			List<YogaDeacBean> descList;

			@Override
			protected String doInBackground(String... params) {
				// Runs on a worker thread, so the database query and resource loading do not block
				// the UI thread.
				descList = MyApplication.dbHelper.queryActionDesc(null);
				ResourceUtil.getResource();
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				// Runs on the UI thread after doInBackground has finished, so both lists are fully
				// loaded before any view is built from them.
				closeDialog(dialog);
				initActionPager(descList, ResourceUtil.picNameList);
				super.onPostExecute(result);
			}

		}.execute("");
	}

	/**
	 * descList must hold at least as many entries as picNameList, since description i is shown on
	 * page i.
	 */
	private void initActionPager(final List<YogaDeacBean> descList,
			List<String> picNameList) {
		LayoutInflater inflater = LayoutInflater.from(ActionDetailActivity.this);
		int size = picNameList.size();
		int currentIndex = -1;
		for (int i = 0; i < size; i++) {
			final String picName = picNameList.get(i);
			// The first picture whose name contains the chosen action name becomes the starting
			// page. The counter is set here to "1/N", where N is the size of that picture's group.
			if (currentIndex == -1 && picName.contains(actionDetailName)) {
				currentIndex = i;
				pagenum_textview.setText(1
						+ "/"
						+ ResourceUtil.picNameMap.get(picName.substring(0,
								picName.lastIndexOf('_'))).size());
			}
			View view = inflater.inflate(R.layout.actiondetail_item, null);
			// The tag links the page back to its picture name for the page listener.
			view.setTag(picName);
			views.add(view);
			final TextView desc_tetxview = (TextView) view
					.findViewById(R.id.desc_tetxview);
			desc_tetxview.setText(descList.get(i).actionDetailDeac);
			ImageView desc_imageview = (ImageView) view
					.findViewById(R.id.desc_imageview);
			// Tapping the picture toggles its description between shown and gone.
			desc_imageview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (desc_tetxview.isShown()) {
						desc_tetxview.setVisibility(View.GONE);
					} else {
						desc_tetxview.setVisibility(View.VISIBLE);
					}
				}
			});
		}
		viewpager.setAdapter(new MyViewPagerAdapter(views, picNameList));
		viewpager.setCurrentItem(currentIndex);
	}

	/**
	 * Pager adapter over the prebuilt page views. picNameList supplies each position's picture
	 * name, so its bitmap can be resolved only when the page is instantiated.
	 */
	class MyViewPagerAdapter extends PagerAdapter {
		public List<View> list;
		public List<String> picNameList;

		public MyViewPagerAdapter(List<View> list, List<String> picNameList) {
			this.list = list;
			this.picNameList = picNameList;
		}

		@Override
		public void destroyItem(View view, int position, Object obj) {
			ViewPager pViewPager = ((ViewPager) view);
			// Only detaches the view. It stays in the list and its bitmap stays in the shared
			// memory cache, so returning to the page reuses both.
			pViewPager.removeView(list.get(position));
		}

		@Override
		public void finishUpdate(View v) {

		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ViewPager pViewPager = ((ViewPager) container);
			View content = list.get(position);
			ImageView imageView = (ImageView) content
					.findViewById(R.id.action_imageview);
			// The drawable resource id, as a string, is the cache key, so a picture is decoded
			// once across pages and visits while it stays cached.
			int id = ResourceUtil.picMap.get(picNameList.get(position));
			String cacheKey = id + "";
			Bitmap bitmap = MyApplication.memoryCache.getBitmapFromCache(cacheKey);
			if (bitmap == null) {
				BitmapFactory.Options options = ImageUtils.getOptions();
				// The first decode uses the options from ImageUtils.getOptions. resetOptions then
				// adjusts them against the screen area (height times width) before the real
				// decode.
				BitmapFactory.decodeResource(getResources(), id, options);
				ImageUtils.resetOptions(options, MyApplication.phoneheight
						* MyApplication.phonewidth);
				bitmap = BitmapFactory.decodeResource(getResources(), id,
						options);
				MyApplication.memoryCache.addBitmapToCache(cacheKey, bitmap);
			}
			imageView.setImageBitmap(bitmap);
			pViewPager.addView(content);
			return content;
		}

		@Override
		public boolean isViewFromObject(View v, Object obj) {
			// instantiateItem returns the page view itself, so an identity comparison is enough.
			return v == obj;
		}

		@Override
		public void restoreState(Parcelable p, ClassLoader c) {

		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View v) {

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with StatService.onPause below, so the statistics service can time this page.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	
}

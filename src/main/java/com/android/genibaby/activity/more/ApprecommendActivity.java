/*
 * Shows a list of recommended apps, each row pairing a name from the app_name string array with a
 * picture from arr_appPic, and passes the matching entry of app_pkg to DevUtils.markingApp when
 * the row is tapped. Rows are matched across the three arrays by position, so they must stay in
 * the same order. The back image returns through onBackPressed.
 */
package com.android.genibaby.activity.more;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.devtool.util.DevUtils;
import com.android.devtool.view.StatelistLinearlayout;
import com.android.genibaby.R;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.base.BaseGeniActivity;
import com.android.genibaby.base.MyAdapter;
import com.android.genibaby.view.common.TopBar;

public class ApprecommendActivity extends BaseGeniActivity {

	private ListView app_listview;
	private TopBar title;
	private ImageView back_imageview;
	private String[] arr_appName,arr_appPkg; 
	/**
	 * getView indexes this array with the same position as arr_appName, so it needs at least as
	 * many entries as the app_name array or binding a later row throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[] arr_appPic = new int[]{
			R.drawable.tjbox,
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate, so the views already exist when the base
		// class's onCreate runs.
		setContentView(R.layout.apprecommend_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		back_imageview = (ImageView)findViewById(R.id.back_imageview);
		title = (TopBar)findViewById(R.id.title);
		title.setTitleValue(R.string.apprecommend);
		app_listview = (ListView)findViewById(R.id.app_listview);
	}

	@Override
	protected void initListener() {
		back_imageview.setOnClickListener(this);
	}
	
	@Override
	protected void initDatas() {
		// Both arrays are filled before the adapter is attached because getCount and getView read
		// them; entry i of app_pkg must belong to entry i of app_name.
		arr_appName = getResources().getStringArray(R.array.app_name);
		arr_appPkg = getResources().getStringArray(R.array.app_pkg);
		AppAdapter adapter = new AppAdapter(this);
		app_listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_imageview:
			onBackPressed();
			break;
			
		}
	}
	
	class AppAdapter extends MyAdapter{

		public AppAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			// The row count comes from the names alone; the package and picture arrays are only
			// indexed, never counted.
			return arr_appName.length;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// A recycled row keeps its child views in its tag, so findViewById runs only when a
			// new row is inflated.
			ViewHandle viewHandle = null;
			if(view == null){
				viewHandle = new ViewHandle();
				view = inflater.inflate(R.layout.app_item, null);
				viewHandle.item = (StatelistLinearlayout) view.findViewById(R.id.item);
				viewHandle.app_imageview = (ImageView)view.findViewById(R.id.app_imageview);
				viewHandle.appname_textview = (TextView)view.findViewById(R.id.appname_textview);
				view.setTag(viewHandle);
			}else{
				viewHandle = (ViewHandle)view.getTag();
			}
			// The pressed style and the click listener are set again on every bind, because a
			// recycled row still carries the settings from the position it showed before.
			viewHandle.item.setDefaultBgStype(0, 0, 0, 0).setPressedBgStype(ApprecommendActivity.this.getResources().getColor(R.color.green), 0, 0, 0).setStateDrawable();
			// Passes the screen's pixel count, height times width, as the size argument for
			// loading the picture.
			MyApplication.setBitmap(viewHandle.app_imageview, arr_appPic[position], MyApplication.phoneheight*MyApplication.phonewidth);
			viewHandle.appname_textview.setText(arr_appName[position]);
			// Each bind makes a new listener that captures this call's final position, so a tap on
			// a recycled row opens the package of the row it now shows.
			viewHandle.item.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					DevUtils.markingApp(ApprecommendActivity.this, arr_appPkg[position]);
				}
			});
			return view;
		}
		
		class ViewHandle{
			StatelistLinearlayout item;
			ImageView app_imageview;
			TextView appname_textview;
		}
		
	}

}

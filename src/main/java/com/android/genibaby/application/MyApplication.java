/*
 * Keeps process-wide state in static fields: the SQLite handle, a bitmap cache, the screen size,
 * the current playlist position and arrays read from resources, all filled in onCreate. The static
 * helpers read these fields. The exit helpers run as exitConfirm, then exitDeep or exit, then
 * exitApp: they finish activities, may tell the download service to stop, and either send -1 to
 * the player's handler or end the process. setBitmap decodes a drawable once and serves later
 * requests from the cache. changeDot highlights one dot in a row of dot images.
 */
package com.android.genibaby.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.devtool.imageload.ImageUtils;
import com.android.devtool.lrucache.ImageMemoryCache;
import com.android.genibaby.R;
import com.android.genibaby.activity.home.myvoice.PlayService;
import com.android.genibaby.service.DownLoadService;
import com.android.genibaby.util.DBhelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyApplication extends Application {

	/**
	 * Set in onCreate and read by setBitmap for resources, so setBitmap must not run before the
	 * application is created.
	 */
	private static MyApplication instance;
	public static DBhelper dbHelper;
	public static SQLiteDatabase db;
	public static ImageMemoryCache memoryCache;
	public static int phonewidth;
	public static int phoneheight;
	public static boolean isExited;
	public static String playListName;
	public static File[] filesArr;
	public static List<File> files;
	/**
	 * -1 means no list item is current; resetPlayInfo puts it back to -1.
	 */
	public static int currentIndex = -1;
	public static String voicePath;
	public static File voicefile;
	public static int timer_hour, timer_minute;
	public static String[] videoUrls;// 视频连接地址
	public static List<Integer> videoTechList;// 视频教学的id标志
	public static String[] actiondetails;// 体式名称
	public static List<Integer> actionList;// 正式显示的体式
	public static List<String> actionNameList = new ArrayList<String>();

	/**
	 * exit finishes every activity in this list; entries are added and removed outside this class.
	 */
	public static List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		dbHelper = new DBhelper(getApplicationContext());// 数据库初始化
		memoryCache = new ImageMemoryCache(this);
		// The database must be open before dbHelper.onCreate receives it, since that call works on
		// this handle.
		db = openOrCreateDatabase("data.db", MODE_PRIVATE, null);
		dbHelper.onCreate(db);
		String[] actionName = getResources().getStringArray(R.array.action_name);
		videoUrls = getResources().getStringArray(R.array.yogavideo_url);
		actiondetails = getResources().getStringArray(R.array.actiondetails);
		// Appends to the list built with the class, so the names are in resource order after the
		// first create.
		actionNameList.addAll(Arrays.asList(actionName));
	}

	/**
	 * Clears the chosen voice file and playlist, leaving the same null and -1 values the fields
	 * hold before any list is picked.
	 */
	public static void resetPlayInfo() {
		voicefile = null;
		voicePath = null;
		files = null;
		playListName = null;
		currentIndex = -1;
		filesArr = null;
	}

	// 获取手机的分辨率
	public static void getScreenSize(Activity activity) {
		// Both values zero means the screen is not yet measured, so only the first caller's
		// display is read and later calls keep those values.
		if (phonewidth == 0 && phoneheight == 0) {
			WindowManager manage = activity.getWindowManager();
			Display display = manage.getDefaultDisplay();
			phonewidth = display.getWidth();
			phoneheight = display.getHeight();
		}
	}
	
	/**
	 * 退出提示对话框
	 */
	public static void exitConfirm(final Activity activity) 
	{
		AlertDialog.Builder exitConfirmDialog = new AlertDialog.Builder(activity);
		// While a download runs, the positive button stops it and exits, and the negative one
		// exits without stopping it. Otherwise the positive button exits and the negative one,
		// with a null listener, only closes the dialog.
		if(DownLoadService.isStart)
		{		
			exitConfirmDialog.setTitle(R.string.exit)
								.setMessage(R.string.exit_stop_dwonload_confirm)
								.setIcon(android.R.drawable.ic_dialog_alert);
			exitConfirmDialog.setPositiveButton(R.string.exit_stop_dwonload, new DialogInterface.OnClickListener() 
			{
					
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{									
					exitDeep(activity);
				}
			
			}).setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() 
			{				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{					
					exit(activity);
				}
			
			}).create().show();
		}
		else
		{		
			exitConfirmDialog.setTitle(R.string.exit)
								.setMessage(R.string.exit_confirm)
								.setIcon(android.R.drawable.ic_dialog_alert);
			exitConfirmDialog.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() 
			{
					
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{					
					exitDeep(activity);
				}
			
			}).setNegativeButton(R.string.cancel, null).create().show();
		}
	}
	/**
	 * 停止下载服务后退出
	 */
	public static void exitDeep(Activity activity) 
	{		
		// The stop request is a start intent carrying flag -1, sent only when the service reports
		// it has been created, so no service is launched just to be stopped.
		if(DownLoadService.isOnCreate)
		{
			activity.startService(new Intent(activity, DownLoadService.class).putExtra("flag", -1));
		}
		exit(activity);
	}
	/**
	 * 退出app.
	 */
	public static void exit(Activity activity) 
	{		
		// Each tracked activity is finished, then the caller, which may not be in the list;
		// finishActivity skips nulls and activities already finishing.
		if (activities != null && !activities.isEmpty()) 
		{
			int size = activities.size();
			for (int i = 0; i < size; i++) 
			{
				finishActivity(activities.get(i));
			}
		}
		finishActivity(activity);		
		// When the player has a handler, it receives -1 and this method does not end the process.
		// Without one, exitApp ends it here.
		if (PlayService.handler != null) 
		{
			PlayService.handler.sendEmptyMessage(-1);
		}
		else 
		{
			exitApp();
		}
		isExited = true;
	}
	
	/**
	 * 退出应用
	 */
	public static void exitApp() 
	{
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}	
	/**
	 * 结束activity
	 */
	private static void finishActivity(Activity activity) 
	{
		// Null and already-finishing activities are skipped, so the same activity can reach here
		// twice without a second finish call.
		if (activity != null) 
		{
			if (!activity.isFinishing()) 
			{
				activity.finish();
			}
		}
	}
	
	/**
	 * 设置图片缓存
	 */
	public static void setBitmap(ImageView imageview, int resId,int screenFlag) 
	{
		// The cache key is the resource id as a decimal string, so resId 42 is stored under "42".
		Bitmap value = memoryCache.getBitmapFromCache(resId + "");
		if (value == null) 
		{
			// The first decode only fills options with what it reads, and its result is discarded.
			// resetOptions then adjusts the options for screenFlag before the second decode, whose
			// bitmap is kept.
			BitmapFactory.Options options = ImageUtils.getOptions();		
			BitmapFactory.decodeResource(instance.getResources(), resId, options);
			ImageUtils.resetOptions(options, screenFlag);		
			value = BitmapFactory.decodeResource(instance.getResources(), resId, options);
			// A later call with the same resId is served from the cache, so screenFlag takes
			// effect only on the first decode of each id.
			memoryCache.addBitmapToCache(resId+"", value);
		}
		imageview.setImageBitmap(value);
	}
	/**
	 * change the current position of dot
	 * 
	 * @param position
	 * @param dot_layout
	 */
	public static void changeDot(int position, LinearLayout dot_layout) 
	{
		// 更新导航小圆点
		int childCount = dot_layout.getChildCount();
		// With zero or one child nothing changes. A position outside the range leaves every dot
		// normal, and every child must be an ImageView for the cast to hold.
		if (childCount > 1)
		{
			for (int i = 0; i < childCount; i++)
			{
				ImageView childView = (ImageView) dot_layout.getChildAt(i);
				if (i == position)
				{
					childView.setBackgroundResource(R.drawable.dim_active33);
				} 
				else 
				{
					childView.setBackgroundResource(R.drawable.dim_normal3);
				}
			}
		}
	}
	
}

/*
 * Startup screen that loads data on a background thread, then opens the next screen and finishes
 * itself. The thread started in initDatas makes sure the data directory exists, reloads the "desc"
 * asset into the database, waits one second, and picks the next screen from stored values. A
 * Handler created with the activity takes progress messages on the UI thread.
 */
package com.android.genibaby;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.devtool.util.DevUtils;
import com.android.genibaby.activity.GeniDescImageActivity;
import com.android.genibaby.activity.IndexActivity;
import com.android.genibaby.activity.MainActivity;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.base.BaseGeniActivity;
import com.android.genibaby.model.Data;
import com.android.genibaby.util.UnzipUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

public class Welcome extends BaseGeniActivity {
	public static final String UNZIP_FILENAME = "temp";

	public static final String ZIP_FILENAME = "data.zip";

	public static final String TAG = "Welcome";

	public static final String ZIP_FLAG = "zip_flag";

	private TextView prompt_textview;
	private ProgressBar progressbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookup the base class does during
		// creation finds it.
		setContentView(R.layout.welcome_layout);
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);

		MyApplication.getScreenSize(this);
	}

	@Override
	protected void initViews() {
		prompt_textview = (TextView) findViewById(R.id.prompt_textview);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
	}

	@Override
	protected void initDatas() {
		new Thread() {
			@Override
			public void run() {
				Data.checkAndCreateDir();

				sysTime("start unzip.......");

				initSomeFile();

				sysTime("end unzip.......");

				String guide_flag = DevUtils.obtainData(Welcome.this, "guide_flag", null);
				Intent intent = new Intent();
				// Without a guide flag the description screen opens first. Otherwise MainActivity
				// needs both pregnancydate_value and nickname stored. If either is missing,
				// IndexActivity opens with a "from" extra naming this screen.
				if (guide_flag == null) {
					intent.setClass(Welcome.this, GeniDescImageActivity.class);
				}else{ // 跳转到主界面或者 log 界面
					String date = DevUtils.obtainData(Welcome.this, "pregnancydate_value", null);
					String nickName = DevUtils.obtainData(Welcome.this, "nickname", null);
					if (date != null && nickName != null) {
						intent.setClass(Welcome.this, MainActivity.class);
					}else{
						intent.setClass(Welcome.this, IndexActivity.class);
						intent.putExtra("from", "Welcome");
					}
				}
				startActivity(intent);
				Welcome.this.finish();
			}
		}.start();
	}

	/**
	 * Back presses are ignored, so the screen stays until the thread moves on.
	 */
	@Override
	public void onBackPressed() {
		// 屏蔽返回键
	}

	/**
	 * Prints the flag and then the 12-hour clock time without padding, e.g. "3:7:9".
	 */
	private void sysTime(String flag) {
		Calendar c = Calendar.getInstance();
		System.out.println(flag+c.get(Calendar.HOUR)+":"+c.get(Calendar.MINUTE)+":"+c.get(Calendar.SECOND));
	}

	/**
	 * 读取存放详细描述的文本文件
	 */
	private void initSomeFile() {
		AssetManager am = getAssets();
		parseActionDesc(am);

		try {
			// A fixed one-second pause after parsing keeps the screen up for at least that long
			// beyond the load time.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies an asset to the file temp under Data.ALL_MP3_DIR in 1024-byte chunks, replacing what
	 * it held, then unzips it there. Message -1 shows the progress views first, and IO errors are
	 * printed and end the copy.
	 */
	protected void createNewFile(AssetManager am, String filename) {
		handler.sendEmptyMessage(-1);
		// 依据此输入流读取压缩包文件
		InputStream is = null;
		FileOutputStream os = null;
		try {
			is = am.open(filename);
			// 上面从asset文件夹下读取的文件需要存放到sd卡的路径
			String create_filename = Data.ALL_MP3_DIR + "/"
					+ UNZIP_FILENAME;
			File file = new File(create_filename);
			// 文件不存在时先创建一个空文件
			if (!file.exists())
				file.createNewFile();
			os = new FileOutputStream(file);
			// 每次读写1024个字节
			byte[] buffer = new byte[1024];
			while (true) {
				int len = is.read(buffer);
				if (len == -1)
					break;
				os.write(buffer, 0, len);
			}
			unzip(file);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(os != null)
				os.close();
				if(is != null)
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void unzip(File file) {
		String zipPath = Data.ALL_MP3_DIR;// 解压路径

		UnzipUtils.upZipFile(Welcome.this, file, zipPath,handler);
	}
	/**
	 * Message -1 shows the progress bar and prompt. UNZIP_PROGRESS sets the bar to arg1 plus 5, so
	 * arg1 40 shows 45.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case -1:
				progressbar.setVisibility(View.VISIBLE);
				prompt_textview.setVisibility(View.VISIBLE);
				break;
			case UnzipUtils.UNZIP_PROGRESS: // 更新进度条
					progressbar.setProgress(msg.arg1 + 5);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 解析"胎儿发育状态描述"文本文件
	 */
	private void parseActionDesc(AssetManager am){
		// 依据此输入流读取"胎儿发育状态描述"文本文件
		InputStream is = null;
		BufferedReader br = null;
		try {
			is = am.open("desc");
			br = new BufferedReader(new InputStreamReader(is));

			String value = null;
			String actionSubject = null;
			String actionDetailName = null;
			String prefixOfActionDetailName = "actiondetail_";
			String suffix = "_";
			String split_flag = getString(R.string.index_prompt);
			int orderNumber = 0;
			// 事务开始
			MyApplication.db.beginTransaction();

			// 首先清空数据表数据
			MyApplication.dbHelper.clearDesc();
			// A line starting with the index_prompt string opens a section: the counter rises, and
			// the following lines are stored with that line as subject and a name like
			// actiondetail_1_. Lines before the first such line are stored with a null name and
			// subject.
			while((value = br.readLine()) != null){
				if(value.startsWith(split_flag)){
					orderNumber++;
					actionSubject = value;
					actionDetailName = prefixOfActionDetailName + orderNumber + suffix;
				}else{
					MyApplication.dbHelper.addActionDesc(actionDetailName, actionSubject, value);
				}
			}
			// 事务标志设置为成功，否则不提交事务
			MyApplication.db.setTransactionSuccessful();
			// The table is cleared and refilled in one transaction, which commits here only
			// because setTransactionSuccessful was called just before.
			MyApplication.db.endTransaction();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(br != null)
					br.close();
				if(is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}

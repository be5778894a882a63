/*
 * Shows seven download rows, each with a button, a progress bar and a label; each button's tag
 * holds the URL that row downloads. A MyListener per row is kept in a static field, so it outlives
 * the activity; when the screen is created again, init moves the listener onto the new views and
 * carries its progress across. Clicking a row's button switches it between begin, pause and
 * continue. The download runs on a worker thread, sending length and progress messages to the
 * listener's handler. On completion the file is unzipped on another thread, and a saved flag keyed
 * by file name later marks the row complete. Row 1 and rows 2 to 7 disable each other while one
 * side downloads.
 */
package com.android.genibaby.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.devtool.net.NetTools;
import com.android.devtool.util.DevUtils;
import com.android.genibaby.R;
import com.android.genibaby.base.BaseGeniActivity;
import com.android.genibaby.download.listener.CompleteListener;
import com.android.genibaby.download.util.DatabaseUtil;
import com.android.genibaby.download.util.FileDownloader;
import com.android.genibaby.download.util.ItemRecord;
import com.android.genibaby.model.Data;
import com.android.genibaby.util.UnzipUtils;

import java.io.File;

public class DownloadListActivity extends BaseGeniActivity {
	private Button startBtn_1, startBtn_2, startBtn_3, startBtn_4, startBtn_5,
			startBtn_6, startBtn_7;
	private ProgressBar progressbar_1, progressbar_2, progressbar_3,
			progressbar_4, progressbar_5, progressbar_6, progressbar_7;
	private TextView progress_textview1, progress_textview2, progress_textview3,
			progress_textview4, progress_textview5, progress_textview6,
			progress_textview7;
	/**
	 * Static, so it is true only for the first onCreate in the process; setDatas skips the button
	 * enabling on that first pass.
	 */
	public static boolean isFirstInit = true;
	/**
	 * Static so an in-progress download keeps its listener across activity recreation; after init
	 * each listener points at the newest activity's views.
	 */
	public static MyListener listener1, listener2, listener3, listener4,listener5,listener6,listener7;
	public DatabaseUtil databaseUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		databaseUtil = new DatabaseUtil(this);
		progressbar_1 = (ProgressBar) findViewById(R.id.progressbar_1);
		progressbar_2 = (ProgressBar) findViewById(R.id.progressbar_2);
		progressbar_3 = (ProgressBar) findViewById(R.id.progressbar_3);
		progressbar_4 = (ProgressBar) findViewById(R.id.progressbar_4);
		progressbar_5 = (ProgressBar) findViewById(R.id.progressbar_5);
		progressbar_6 = (ProgressBar) findViewById(R.id.progressbar_6);
		progressbar_7 = (ProgressBar) findViewById(R.id.progressbar_7);

		progress_textview1 = (TextView) findViewById(R.id.progress_textview1);
		progress_textview2 = (TextView) findViewById(R.id.progress_textview2);
		progress_textview3 = (TextView) findViewById(R.id.progress_textview3);
		progress_textview4 = (TextView) findViewById(R.id.progress_textview4);
		progress_textview5 = (TextView) findViewById(R.id.progress_textview5);
		progress_textview6 = (TextView) findViewById(R.id.progress_textview6);
		progress_textview7 = (TextView) findViewById(R.id.progress_textview7);

		startBtn_1 = (Button) findViewById(R.id.startBtn_1);
		startBtn_2 = (Button) findViewById(R.id.startBtn_2);
		startBtn_3 = (Button) findViewById(R.id.startBtn_3);
		startBtn_4 = (Button) findViewById(R.id.startBtn_4);
		startBtn_5 = (Button) findViewById(R.id.startBtn_5);
		startBtn_6 = (Button) findViewById(R.id.startBtn_6);
		startBtn_7 = (Button) findViewById(R.id.startBtn_7);

		initListeners();
		setDatas();
	}
	/**
	 * 初始化每个按钮的点击事件
	 */
	private void initListeners()
	{
		// A new listener starts its label from the stored record; an existing one is rebound
		// instead, keeping its own bar, label and button text.
		if (listener1 == null) 
		{
			listener1 = new MyListener(progressbar_1, progress_textview1, startBtn_1.getTag().toString());
			startBtn_1.setOnClickListener(listener1);
			initProgress(startBtn_1.getTag().toString(), progress_textview1);
		} 
		else
		{
			startBtn_1.setOnClickListener(listener1);
			listener1.init(startBtn_1,progressbar_1, progress_textview1,startBtn_1.getTag().toString());
		}

		if (listener2 == null) 
		{
			listener2 = new MyListener(progressbar_2, progress_textview2,startBtn_2.getTag().toString());
			startBtn_2.setOnClickListener(listener2);
			initProgress(startBtn_2.getTag().toString(), progress_textview2);
		} 
		else 
		{
			startBtn_2.setOnClickListener(listener2);
			listener2.init(startBtn_2, progressbar_2,progress_textview2, startBtn_2.getTag().toString());
		}
		if (listener3 == null) 
		{
			listener3 = new MyListener(progressbar_3, progress_textview3,startBtn_3.getTag().toString());
			startBtn_3.setOnClickListener(listener3);
			initProgress(startBtn_3.getTag().toString(), progress_textview3);
		} 
		else 
		{
			startBtn_3.setOnClickListener(listener3);
			listener3.init(startBtn_3, progressbar_3,progress_textview3, startBtn_3.getTag().toString());
		}

		if (listener4 == null) 
		{
			listener4 = new MyListener(progressbar_4, progress_textview4,startBtn_4.getTag().toString());
			startBtn_4.setOnClickListener(listener4);
			initProgress(startBtn_4.getTag().toString(), progress_textview4);
		} 
		else 
		{
			startBtn_4.setOnClickListener(listener4);
			listener4.init(startBtn_4, progressbar_4,progress_textview4, startBtn_4.getTag().toString());
		}

		if (listener5 == null) 
		{
			listener5 = new MyListener(progressbar_5, progress_textview5,startBtn_5.getTag().toString());
			startBtn_5.setOnClickListener(listener5);
			initProgress(startBtn_5.getTag().toString(), progress_textview5);
		} 
		else 
		{
			startBtn_5.setOnClickListener(listener5);
			listener5.init(startBtn_5, progressbar_5,progress_textview5, startBtn_5.getTag().toString());
		}

		if (listener6 == null) 
		{
			listener6 = new MyListener(progressbar_6, progress_textview6,startBtn_6.getTag().toString());
			startBtn_6.setOnClickListener(listener6);
			initProgress(startBtn_6.getTag().toString(), progress_textview6);
		} 
		else 
		{
			startBtn_6.setOnClickListener(listener6);
			listener6.init(startBtn_6, progressbar_6,progress_textview6, startBtn_6.getTag().toString());
		}

		if (listener7 == null)
		{
			listener7 = new MyListener(progressbar_7, progress_textview7,startBtn_7.getTag().toString());
			startBtn_7.setOnClickListener(listener7);
			initProgress(startBtn_7.getTag().toString(), progress_textview7);
		} 
		else 
		{
			startBtn_7.setOnClickListener(listener7);
			listener7.init(startBtn_7, progressbar_7,progress_textview7, startBtn_7.getTag().toString());
		}
	}
	/**
	 * 跟新下载进度
	 * @param urlStr
	 * @param textView
	 */
	private void initProgress(String urlStr, TextView textView)
	{
		// The loop covers only record 0, so the percentage comes from one stored record,
		// truncated: 2500 of 10000 shows "25%". Nothing is shown while either length is zero.
		long fileLength = 0L;
		int downloadlength = 0;
		for (int i = 0; i < 1; i++) 
		{
			ItemRecord item = databaseUtil.query(urlStr, i);
			if (item != null)
			{
				if (0L == fileLength) 
				{
					fileLength = item.fileLength;
				}
				downloadlength += item.downloadLength;
			}
		}
		if (0L != fileLength && downloadlength != 0) 
		{
			textView.setText(new StringBuilder().append((int) ((float) downloadlength / fileLength * 100)).append("%").toString());
		}
	}
	/**
	 * 设置界面数据
	 */
	private void setDatas()
	{
		if (!(isFirstInit)) 
		{
			// The first row's text decides the gate: if it still reads begin_download, rows 2 to 7
			// are enabled and row 1 disabled; otherwise row 1 is enabled and the others disabled.
			if (getString(R.string.begin_download).equals(startBtn_1.getText().toString())) 
			{
				//button现实 立即下载（BEGIN DONWNLOAD）
				setButtonEnabled(true);
				startBtn_1.setEnabled(false);
			} 
			else 
			{
				//button现实 下载视频（DOWNLOAD VVIDEO）
				setButtonEnabled(false);
				startBtn_1.setEnabled(true);
			}
		}
		isFirstInit = false;
		checkItemDownloadStatus();
	}
	/**
	 * 检查视频下载状态，视频的下载状态保存在sharedPreferences中
	 */
	private void checkItemDownloadStatus() 
	{
		// Each key is a file name, matching the last segment of a row's URL that case 3 saves
		// after unzipping, so a tag must end with the key listed here for its row to show as
		// complete.
		checkItemDownloadStatus("data.e", startBtn_1);
		checkItemDownloadStatus("17-20.e", startBtn_2);
		checkItemDownloadStatus("21-24.e", startBtn_3);
		checkItemDownloadStatus("25-28.e", startBtn_4);
		checkItemDownloadStatus("29-32.e", startBtn_5);
		checkItemDownloadStatus("33-36.e", startBtn_6);
		checkItemDownloadStatus("37-40.e", startBtn_7);
	}
	/**
	 * 检查视频下载状态，视频的下载状态保存在sharedPreferences中
	 * @param flag
	 * @param btn
	 */
	private void checkItemDownloadStatus(String flag, Button btn)
	{
		// A flag stored with any value marks the row done, and its text becomes has_complate_rate
		// followed by download_complate.
		if (DevUtils.obtainData(this, flag, null) != null)
		{
			btn.setText(new StringBuilder(getString(R.string.has_complate_rate)).append(getString(R.string.download_complate)).toString());
		}
	}
	/**
	 * 设置button是否可以点击
	 * @param enable
	 */
	private void setButtonEnabled(boolean enable)
	{
		startBtn_2.setEnabled(enable);
		startBtn_3.setEnabled(enable);
		startBtn_4.setEnabled(enable);
		startBtn_5.setEnabled(enable);
		startBtn_6.setEnabled(enable);
		startBtn_7.setEnabled(enable);
	}
	/**
	 * One instance per row. textId remembers the last label resource set on the button, so init
	 * can put it back on a new button; 0 means no label was ever set.
	 */
	final class MyListener implements View.OnClickListener
	{
		private ProgressBar pb;
		private TextView tv;
		private String url;
		private FileDownloader fileDownloader;
		private int textId;
		/** The row's button on the shown list, rebound by init when the list is created again */
		private Button btn;
		public void init(Button btn, ProgressBar pb, TextView tv, String url) 
		{
			int max = 0, progress = 0;
			String progress_rate = null;
			// The old bar's values are copied before the swap, so a bar at 300 of 1000 reappears
			// as 300 of 1000 on the new screen.
			ProgressBar oldPb = this.pb;
			if (oldPb != null)
			{
				max = oldPb.getMax();
				progress = oldPb.getProgress();
			}
			this.pb = pb;
			this.pb.setMax(max);
			this.pb.setProgress(progress);
			TextView oldTv = this.tv;
			if (oldTv != null)
			{
				progress_rate = oldTv.getText().toString();
			}

			this.tv = tv;
			// Carries the old label's text across; with no old label the text is set to null.
			this.tv.setText(progress_rate);
			this.url = url;
			this.btn = btn;
			if (textId != 0) 
			{
				btn.setText(textId);
			}
		}

		public MyListener(ProgressBar pb, TextView tv, String url) 
		{
			this.pb = pb;
			this.tv = tv;
			this.url = url;
		}

		/**
		 * Created on the UI thread when the listener is built and given to FileDownloader for
		 * progress. fileLength starts at 1 so a progress message before case 0 does not divide by
		 * zero.
		 */
		private Handler handler = new Handler() 
		{
			int fileLength = 1;
			@Override
			public void handleMessage(Message msg)
			{
				NetTools netTool =	NetTools.getInstance();
				int type = netTool.getNetworkState(DownloadListActivity.this);
				// With no network the downloader is paused and the message's progress is not
				// applied. Only textId changes to continue, so the button text updates when init
				// next runs.
				if (type == 0) 						//网络断开
				{
					if(fileDownloader!=null)
					{
						fileDownloader.setPause();
					}
					textId = R.string.goon_download;
				}
				else
				{	
					switch (msg.what)
					{
						case 0: 
							fileLength = msg.getData().getInt("filelength");
							pb.setMax(fileLength);
							break;
						case 1: 
							int currentLength = msg.getData().getInt("currentlength");
							pb.setProgress(currentLength);
							// The percentage is truncated: 512 of 2048 shows has_complate_rate
							// followed by "25%".
							tv.setText(new StringBuilder(getString(R.string.has_complate_rate)).append((int)((((float) currentLength) / fileLength) * 100)).append("%").toString());
							if (currentLength == fileLength) 
							{
								tv.setText(new StringBuilder(getString(R.string.has_complate_rate)).append("100%").toString());
							}
							break;
					}
				}
			}
		};
		@Override
		public void onClick(View v) 
		{
			// 实现暂停工作
			final Button pauseButton = (Button) v;
			btn = pauseButton;
			// Clicking row 1 disables rows 2 to 7; clicking any other row disables row 1.
			if ("http://downloads.example:8080/data.e".equals(pauseButton.getTag().toString()))
			{
				setButtonEnabled(false);
			}
			else
			{
				startBtn_1.setEnabled(false);	
			}
			// Created on the UI thread inside onClick, so unzip completion (3) and a failure (4) are
			// handled on the UI thread. They act on btn, the row's button on the list now shown.
			final Handler mainHandler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					switch (msg.what)
					{
						// Download done: the file name is the URL's last segment, so a URL ending
						// "/17-20.e" gives "17-20.e", looked up in Data.ALL_MP3_DIR. If the file
						// is missing, no unzip starts and the button keeps the unzip label.
						case 2:
							textId = R.string.unzip;
							btn.setText(getString(R.string.unzip));
							String fileName = url.substring(url.lastIndexOf('/') + 1);
							final File file = new File(new StringBuilder(Data.ALL_MP3_DIR).append("/").append(fileName).toString());
							if (file.exists())// 解压缩文件
							{
								unzip(file, fileName);
							}
							break;
						case 3:// 解压缩完成
							if (msg.obj != null) 
							{
								// Stores "1" under the file name, the key checkItemDownloadStatus
								// reads to mark the row complete.
								DevUtils.saveData(DownloadListActivity.this, msg.obj.toString(), "1");
							}
							textId = R.string.complate_download;
							btn.setText(getString(R.string.complate_download));
							btn.setEnabled(false);
							break;
						case 4:// 下载失败，可继续下载
							textId = R.string.goon_download;
							btn.setText(getString(R.string.goon_download));
							Toast.makeText(DownloadListActivity.this, R.string.download_error, Toast.LENGTH_SHORT).show();
							break;
					}
				}
				private void unzip(final File file, final String fileName)
				{
					new Thread() 
					{
						@Override
						public void run() 
						{
							// Unzipping runs off the UI thread; obtainMessage on this handler
							// brings code 3 back to the UI thread with the file name as obj.
							UnzipUtils.upZipFile(getApplicationContext(), file, Data.ALL_MP3_DIR, null);
							obtainMessage(3, fileName).sendToTarget();
						}
					}.start();
				}
			};
			// The button's current text picks the action: begin starts, pause pauses, continue
			// resumes. Any other text, such as the complete label, does nothing.
			if (pauseButton.getText().equals(getString(R.string.begin_download)))
			{
				textId = R.string.pause_download;
				pauseButton.setText(getString(R.string.pause_download));// 设置按钮的文字
				// Made here, so that a pause tapped before the worker thread runs finds it
				fileDownloader = new FileDownloader(url, handler,DownloadListActivity.this);
				new Thread(){
					@Override
					public void run()
					{
						try 
						{
							fileDownloader.Download(new CompleteListener()
							{
								@Override
								public void isComplete(int code)
								{
									Message msg = new Message();
									msg.what = 2;
									mainHandler.sendMessage(msg);
								}
							});
						} 
						catch (Exception e)
						{
							e.printStackTrace();
							// A failure sends code 4, which sets the continue label so the next
							// click resumes with the same downloader.
							mainHandler.sendEmptyMessage(4);
						}
					};
				}.start();
			}
			else if (pauseButton.getText().equals(getString(R.string.pause_download))) 
			{
				// fileDownloader was set by this listener's begin branch; because the listener is
				// static, it survives activity recreation.
				fileDownloader.setPause();
				textId = R.string.goon_download;
				pauseButton.setText(getString(R.string.goon_download));
			}
			else if (pauseButton.getText().equals(getString(R.string.goon_download))) 
			{
				textId = R.string.pause_download;
				pauseButton.setText(getString(R.string.pause_download));
				new Thread(){
					@Override
					public void run() {
						try
						{
							// Resumes the existing downloader on a new thread, with the same
							// completion and failure messages as a first start.
							fileDownloader.setResume(new CompleteListener()
							{
								@Override
								public void isComplete(int code)
								{
									Message msg = new Message();
									msg.what = 2;
									mainHandler.sendMessage(msg);
								}
							});
						}
						catch (Exception e)
						{
							e.printStackTrace();
							mainHandler.sendEmptyMessage(4);
						}
					};
				}.start();
			}
		}
	}
}

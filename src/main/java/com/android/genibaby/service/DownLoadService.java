/*
 * Downloads a zip archive into a fixed directory on a worker thread, shows its progress in an
 * ongoing status-bar notification, then unzips it and saves a marker value. onCreate prepares the
 * target file and the notification, guarded by the static isOnCreate flag. Each start command
 * either launches one download thread, guarded by the static isStart flag, or stops everything
 * when the intent carries flag -1 from the notification's cancel button. Worker threads post
 * messages to the handler, which updates the notification and moves on through failure, unzip and
 * completion. stopDwonLoad clears both static flags, which also ends a running copy loop, then
 * cancels the notification and stops the service.
 */
package com.android.genibaby.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.android.devtool.util.DevUtils;
import com.android.genibaby.R;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.model.Data;
import com.android.genibaby.util.UnzipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * the service to download the file
 * 
 */
public class DownLoadService extends Service {
	/**
	 * Targets DownloadActivity; it serves as the notification's tap intent and is also passed to
	 * stopService in stopDwonLoad.
	 */
	private Intent updateIntent;
	private PendingIntent updatePendingIntent;
	private Notification updateNotification;
	private NotificationManager updateNotificationMgr;
	/**
	 * The same id is used by every notify and by cancel, so all of them address one notification.
	 */
	private int notificationId = 0;
	// handler message codes
	private final int DOWNLOAD_PROGRESS = 1;
	private final int DOWNLOAD_FALL = 2;
	private final int DOWNLOAD_SUCCESS = 3;
	private final int UNZIP_COMPLATE = 4;
	private final int UNZIP_ERROR = 5;
	/**
	 * Written on the main thread and on worker threads, and polled on every chunk of the copy
	 * loop, so it is volatile.
	 */
	public static volatile boolean isStart = false;
	/**
	 * Static, so it outlives one service instance until stopDwonLoad resets it; while it is still
	 * set, onCreate skips initialization.
	 */
	public static boolean isOnCreate = false;
	/**
	 * The zip target shared by onCreate, the worker thread, unzip and the UNZIP_COMPLATE case,
	 * which deletes it.
	 */
	File updateFile;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		if (!isOnCreate) {
			initFile(Data.ALL_MP3_DIR, "data.zip");
			initNotification();
		}
		isOnCreate = true;
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 运行新线程执行后台任务
		start(intent);
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * start
	 */
	private void start(Intent intent) {
		// The flag -1 comes only from the cancel PendingIntent built in initNotification; a null
		// intent falls through to starting a download.
		if (intent != null && intent.getIntExtra("flag", 0) == -1) {
			stopDwonLoad();
		} else {
			// onStartCommand runs on the main thread, so a second start while a download is
			// running is ignored here.
			if (!isStart) {
				isStart = true;
				new Thread(new updateThread()).start();
			}
		}
	}

	/**
	 * create the directory and the download file
	 * 
	 * @param fileDir
	 * @param filePath
	 * @return the file, or null on error
	 */
	private File initFile(String fileDir, String filePath) {
		File file = null;
		try {
			// 生成目录文件
			File destDir = new File(fileDir);
			if (!destDir.exists()) {
				// mkdir creates only the last path level, so the parent directory must already
				// exist.
				destDir.mkdir();
			}
			updateFile = new File(fileDir + "/" + filePath);
			// createNewFile leaves an existing file untouched; its old bytes are truncated later
			// when downloadFile opens the output stream.
			updateFile.createNewFile();
			file = updateFile;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * 
	 * @param filePath
	 * @return
	 */
	public boolean checkFileExist(String filePath) {
		File file = new File(filePath);
		return file.exists();
	}

	// 在状态栏显示下载进度
	private void initNotification() {
		updateNotificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		updateNotification = new Notification();
		updateNotification.icon = R.drawable.logo;
		// An ongoing notification cannot be swiped away by the user; it is removed only by cancel
		// in stopDwonLoad.
		updateNotification.flags |= Notification.FLAG_ONGOING_EVENT;
		updateIntent = new Intent(getApplicationContext(),
				DownloadActivity.class);
		updatePendingIntent = PendingIntent
				.getActivity(this, 0, updateIntent, 0);
		updateNotification.contentView = new RemoteViews(getPackageName(),
				R.layout.mynotification_progressbar);// R.layout.notificationlayout
														// 使你想要显示的布局
		updateNotification.contentView.setProgressBar(R.id.progressbar, 100, 0,
				false);
		// Routes a tap on the cancel view back to this service's onStartCommand with flag -1,
		// which start() turns into stopDwonLoad.
		Intent cancelIntent = new Intent(this, DownLoadService.class);
		cancelIntent.putExtra("flag", -1);
		PendingIntent cancelPendingIntent = PendingIntent.getService(this, 1,
				cancelIntent, 0);
		updateNotification.contentView.setOnClickPendingIntent(
				R.id.cancel_download_textview, cancelPendingIntent);
		updateNotification.contentIntent = updatePendingIntent;

		// Shows the notification at once, with the progress bar at 0.
		updateNotificationMgr.notify(notificationId, updateNotification);
	}

	/**
	 * Created during field initialization on the service's thread, so every RemoteViews update and
	 * notify call runs there and not on the workers.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DOWNLOAD_PROGRESS:
				// 更新状态栏上的下载进度信息
				System.out.println(msg.arg1);
				updateNotification.contentView.setProgressBar(R.id.progressbar,
						100, msg.arg1, false);
				updateNotification.contentView.setTextViewText(R.id.tv_downInfo,
						getString(R.string.download_ing) + msg.arg1 + "%");
				updateNotificationMgr.notify(notificationId, updateNotification);
				break;
			case DOWNLOAD_FALL:
				// 下载失败，将下载状态修改
				updateNotification.contentView.setTextViewText(R.id.tv_downInfo,
						getString(R.string.download_error));
				updateNotificationMgr.notify(notificationId, updateNotification);
				// stopDwonLoad cancels this same notification id right after the error text is
				// posted.
				stopDwonLoad();
				break;
			case DOWNLOAD_SUCCESS:
				// 下载完毕后变换通知形式
				updateNotification.contentView.setTextViewText(R.id.tv_downInfo,
						getString(R.string.download_complate_unzip));
				updateNotification.contentView.setProgressBar(R.id.progressbar,
						100, 100, false);
				updateNotificationMgr.notify(notificationId, updateNotification);
				// Extraction runs on its own thread and reports back through UNZIP_COMPLATE.
				unzip();
				break;
			case UNZIP_COMPLATE:
				// Stores "1" under the key "free.e" through DevUtils, then removes the archive
				// because its contents are already extracted.
				DevUtils.saveData(getApplicationContext(), "free.e", "1");
				updateFile.delete();
				stopDwonLoad();
				break;
			case UNZIP_ERROR:
				stopDwonLoad();
				break;
			}
		};
	};

	/**
	 * 线程
	 * 
	 * 
	 */
	class updateThread implements Runnable {
		/**
		 * The message is obtained once, when the runnable is constructed; run sends it at most
		 * once, on either the success path or the failure path.
		 */
		Message msg = handler.obtainMessage();

		public void run() {
			try {
				if (!updateFile.exists()) {
					updateFile.createNewFile();
				}
				// downloadFile catches its own connect and read errors, calls stopDwonLoad and
				// returns the byte count, so this catch mainly sees errors from createNewFile or
				// from closing streams.
				long downloadSize = downloadFile("http://downloads.example:8080/free.e", updateFile);
				// A download that was cancelled or that failed inside downloadFile leaves isStart
				// false, so no success message is sent and no unzip starts.
				if (downloadSize > 0 && isStart) {
					// 下载成功
					msg.what = DOWNLOAD_SUCCESS;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg.what = DOWNLOAD_FALL;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * 下载文件
	 * 
	 * @param http_addr
	 *            网络地址
	 * @param file
	 *            本地文件
	 * @throws Exception
	 * @return 返回长度的大小
	 */
	public long downloadFile(String http_addr, File file) throws Exception {
		// 下一次通知进度的百分比
		int updateTotalSize = 1;
		// 增加长整型变量，记录文件总大小
		long totalSize = 0;
		// 已下载的字节数，用于断点续传
		int tmpTotalSize = 0;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream os = null;
		try {
			// Set again here because downloadFile is public and can run without going through
			// start().
			isStart = true;
			URL url = new URL(http_addr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("User-Agent", "PacificHttpClient");
			// 1、断点续传时从已下载的位置开始
			if (tmpTotalSize > 0) {
				conn.setRequestProperty("RANGE", "bytes=" + tmpTotalSize + "-");
			}
			// 2、设置 HttpURLConnection 连接配置信息
			conn.setConnectTimeout(10 * 1000);// 设置连接超时实际
			conn.setReadTimeout(20 * 1000);// 缓存读取超时实践

			// 3、定义文件总长度
			int fileLength = conn.getContentLength() + tmpTotalSize;
			// Only 404 is turned into an exception here; for other error codes, getInputStream
			// itself throws an IOException.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new Exception("conection net 404！");
			}
			is = conn.getInputStream();
			// 创建文件输出流
			os = new FileOutputStream(file);
			// 5、写入文件字节流
			byte[] buffer = new byte[Math.max(is.available(), 1024)];
			int lenght = 0;
			// isStart is checked before each read, so stopDwonLoad on another thread ends the copy
			// after the current chunk.
			while (isStart && ((lenght = is.read(buffer)) != -1)) {
				os.write(buffer, 0, lenght);
				totalSize += lenght;
				// 下载百分比
				int dowmloadPercent = (int) (totalSize * 100 / fileLength);
				// updateTotalSize is the next percentage that triggers an update, so at most one
				// message goes out per step; a jump from 3 to 7 sends one message with 7 and sets
				// the next threshold to 8.
				if (dowmloadPercent >= updateTotalSize) {
					// 记录当前的值
					updateTotalSize = dowmloadPercent + 1;
					// 将下载的百分比显示到状态栏
					Message msg = handler.obtainMessage();
					msg.what = DOWNLOAD_PROGRESS;
					msg.arg1 = dowmloadPercent;// 下载百分比
					handler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			// The error is swallowed after stopping, and the partial byte count is still returned;
			// isStart is now false, so the caller skips the success path.
			this.stopDwonLoad();
			e.printStackTrace();
		} finally {
			// Exceptions thrown by close in this finally block propagate to the caller's catch.
			if (conn != null) {
				conn.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (os != null) {
				os.close();
			}
		}
		// This counts only the bytes written in this call.
		return totalSize;
	}

	/**
	 * unzip dwonload file
	 */
	private void unzip() {
		if (updateFile != null && updateFile.exists()) {
			new Thread() {
				public void run() {
					// Extracts into Data.ALL_MP3_DIR, the same directory that holds the archive.
					UnzipUtils.upZipFile(getApplicationContext(), updateFile,
							Data.ALL_MP3_DIR, null);
					handler.sendEmptyMessage(UNZIP_COMPLATE);
				};
			}.start();
		}
	}

	/**
	 * stop download
	 */
	private void stopDwonLoad() {
		// Clearing isStart first makes a running copy loop stop on its next check.
		isStart = false;
		if (updateNotificationMgr != null) {
			updateNotificationMgr.cancel(notificationId);
		}
		if (updateIntent != null) {
			stopService(updateIntent);
		}
		// Resetting this lets the next service instance's onCreate rebuild the file and the
		// notification.
		isOnCreate = false;
		stopSelf();
		// When the application has already been flagged as exited, finishing the download also
		// shuts the app down.
		if (MyApplication.isExited) {
			MyApplication.exitApp();
		}
	}

	@Override
	public void onDestroy() {
		// stopDwonLoad calls stopSelf, which leads back here, so its steps run twice in a normal
		// stop and must stay harmless to repeat.
		stopDwonLoad();
		super.onDestroy();
	}
}

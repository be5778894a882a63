/*
 * Downloads a file from a URL on a background thread while a modal dialog shows the percent done.
 * When the download ends, an APK path goes to MyService for installation, and other outcomes show
 * a toast. One shared instance holds the byte counters, the cancel flag and the progress views.
 * The worker thread updates the counters and posts message 0, and the main-thread handler reads
 * them to redraw the bar. downLoadAndInstall must run on the main thread because it builds the
 * dialog and starts the AsyncTask.
 */
package com.android.devtool.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.devtool.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownUpdateUtil {
	/**
	 * Bytes written so far and the server-reported total, written by the worker and read by the
	 * handler. For example, 512000 of 2048000 shows 25%.
	 */
	private int downDataLength;
	private int contentLength;

	private InputStream resourceIs;
	private BufferedInputStream resourceBis;

	/**
	 * Set by the dialog's cancel button to stop the read loop, and reset to false at the start of
	 * each download.
	 */
	private boolean isCancel;

	private ProgressBar progressBar;
	private TextView loadAllSize;
	
	private Context mcontext;
	
	//启动Service的Intent
	public static Intent myServiceIntent;

	/**
	 * Returns the single instance, which the nested holder class creates lazily on first use.
	 */
	public static DownUpdateUtil getInstance() {
		return DownloadUtilInstance.instance;
	}

	/** 关闭所有的网络连接 */
	public void closeNet() {
		// Closes the buffered stream first, then the raw one; an IOException from the first skips
		// closing the second.
		try {
			if (resourceBis != null) {
				resourceBis.close();
			}
			if (resourceIs != null) {
				resourceIs.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private static class DownloadUtilInstance{
		private static final DownUpdateUtil instance = new DownUpdateUtil();
	}
	
    /**
     * Runs on the thread that created it; each message 0 recomputes the percent from the shared
     * counters, so the worker sends no payload.
     */
    Handler handler = new Handler(){

        public void handleMessage(android.os.Message msg){
              switch(msg.what){
                case 0://update progress
                      int percent = computeDownLoadRate(downDataLength, contentLength);
                      progressBar.setProgress(percent);
                      
                      // percent is already a whole number, so scale 1 only adds a decimal: 42
                      // shows as 42.0%.
                      BigDecimal shownPercent = new BigDecimal(percent).setScale(1,BigDecimal.ROUND_CEILING);
                      loadAllSize.setText(shownPercent + "%");
                      break;
              }
              super.handleMessage(msg);
        }
    };
    
    /** 在后台下载，并加入监听方法 */
    public void downLoadAndInstall(final Context context,final String url,final String filePath,final OnDownloadListener downloadListener,final String dir){
    	// Kept for the toasts and the install call made after the download finishes.
    	mcontext = context;
    	isCancel = false;
    	
    	//使用AlertDialog显示进度条
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setTitle(R.string.updating).setIcon(android.R.drawable.ic_dialog_info);
    	final View v = LayoutInflater.from(context).inflate(R.layout.progress, null);
    	progressBar = (ProgressBar) v.findViewById(R.id.progress);
    	progressBar.setMax(100);
    	loadAllSize = (TextView) v.findViewById(R.id.loadallsize);
    	builder.setView(v);
    	// Only the cancel button can close the dialog; back presses are ignored.
    	builder.setCancelable(false);
    	builder.setNegativeButton(R.string.cancel_update, new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog, int which) {
				// Tells the worker to stop after its current read, then informs the caller, which
				// VersionUtil turns into a skip or quit callback.
				isCancel = true;
				if(downloadListener != null){
					downloadListener.onDownloadEvent(VersionUtil.CANCEL_DOWNLOAD);
				}
				dialog.cancel();
			}
    	});
    	final Dialog dialog = builder.create();
    	dialog.show();
    	
		new AsyncTask<String, Integer, String>() {
			File file = null;

			@Override
			protected String doInBackground(String... params) {
				// params[1] is filePath, the file name placed under dir; initFile returns null if
				// it cannot create the file.
				file = initFile(params[1],dir);
				// Result codes: "1" means FileNotFoundException, "2" means an HTTP or other error,
				// null means a cancelled download, and anything else is the saved path;
				// onPostExecute acts only on non-null results.
				String msg = "1";
				try {
					URL url = new URL(params[0]);
					HttpURLConnection httpURLCon = (HttpURLConnection) url
							.openConnection();
					downDataLength = 0;
					contentLength = httpURLCon.getContentLength();
					InputStream is = httpURLCon.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(is);
					FileOutputStream fos = new FileOutputStream(file);
					// available() is often 0 before any data arrives, so keep a usable minimum size
					byte[] buffer = new byte[Math.max(bis.available(), 4096)];
					int len = -1;
					httpURLCon.connect();
					int responseCode = httpURLCon.getResponseCode();
					// Codes below 400 count as success; 4xx and 5xx return "2".
					if(responseCode < 400){
						// Each chunk is written, counted and announced to the handler; a read of 0
						// or -1 ends the loop, and so does a cancel.
						while (!isCancel && is != null) {
							len = is.read(buffer);
							if (len <= 0) {
								break;
							}
							fos.write(buffer, 0, len);
							downDataLength += len;
							handler.sendEmptyMessage(0);
						}
						dialog.dismiss();
						// a download the user cancelled is not installed
						msg = isCancel ? null : file.toString();
					}else{
						msg = "2";
					}
					isCancel = true;
					httpURLCon.disconnect();
					fos.close();
					is.close();
				} catch (FileNotFoundException e) {
					return msg;
				} catch (Exception e) {
					msg = "2";
					return msg;
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					installApp(result);
				}
				super.onPostExecute(result);
			}
		}.execute(url, filePath);
	}

	/**
	 * Percent of newData over sum, truncated: 1500 of 4000 gives 37.5, then 37; a sum of 0 gives
	 * 0.
	 */
	public int computeDownLoadRate(float newData, float sum) {
		int percent = 0;
		float floatNum = 0.000000f;
		if (floatNum != sum) {
			floatNum = newData / sum * 100.000000f;
			percent = (int) floatNum;
		}
		return percent;
	}

	/**
	 * Creates one directory level with mkdir if absent, then an empty file named filePath inside
	 * it; any exception returns null.
	 */
	private File initFile(String filePath,String dir) {
		File file = null;
		try {
			File path = new File(dir);
			if (!path.exists()) {
				path.mkdir();
			}
			file = new File(path + "/" + filePath);
			file.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		}
		return file;
	}

	/** 安装App */
	private void installApp(String result) {
		// Maps the worker's result: the two codes show error toasts, a path ending in .apk is
		// installed, and any other path only reports completion.
		if ("1".equals(result)) {
			Toast.makeText(mcontext, "file not exist", Toast.LENGTH_SHORT).show();
		} else if ("2".equals(result)) {
			Toast.makeText(mcontext, R.string.download_error, Toast.LENGTH_SHORT).show();
		} else if (result.endsWith(".apk")) {
			installApp(mcontext, result);
		} else {
			Toast.makeText(mcontext, "complated!", Toast.LENGTH_SHORT).show();
		}
	}
  
	/** 安装应用 */
    public void installApp(Context context,String fileName){
    	// Starts MyService with the path as an extra; the intent is also kept in the static field.
    	myServiceIntent = new Intent(context,MyService.class);
		myServiceIntent.putExtra(MyService.FILEPATH,fileName);
		context.startService(myServiceIntent);
    }
}

package com.android.genibaby.download.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.genibaby.download.listener.CompleteListener;
import com.android.genibaby.model.Data;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one url into Data.ALL_MP3_DIR under its last path segment, on the calling thread,
 * with a single connection (record index 0). Progress is saved, so a paused or broken download
 * goes on from where it stopped. The handler gets 0 with "filelength", then 1 with
 * "currentlength" each time the percent changes.
 */
public class FileDownloader {
	private static final int THREAD_INDEX = 0;

	private String url;
	private Handler handler;
	private DatabaseUtil databaseUtil;
	private File file;
	private volatile boolean pause;
	/** Set once the whole file is in; a later Download call then does nothing */
	private boolean finished;

	public FileDownloader(String url, Handler handler, Context context) {
		this.url = url;
		this.handler = handler;
		this.databaseUtil = new DatabaseUtil(context);
		this.file = new File(Data.ALL_MP3_DIR, url.substring(url.lastIndexOf('/') + 1));
	}

	/**
	 * Blocks until the file is complete, paused or the connection fails. listener hears only of
	 * completion.
	 */
	public synchronized void Download(CompleteListener listener) throws Exception {
		if (finished) {
			return;
		}
		ItemRecord record = databaseUtil.query(url, THREAD_INDEX);
		long start = record != null && file.exists() ? record.downloadLength : 0;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		if (start > 0) {
			conn.setRequestProperty("Range", "bytes=" + start + "-");
		}
		// A server that ignores the range sends the whole file again
		if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
			start = 0;
		}
		long fileLength = start + conn.getContentLength();
		long current = start;
		sendLength(0, "filelength", fileLength);
		InputStream is = conn.getInputStream();
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		try {
			// Bytes past the saved length were never recorded: drop them
			raf.setLength(start);
			raf.seek(start);
			byte[] buffer = new byte[8192];
			int percent = -1, len;
			while (!pause && (len = is.read(buffer)) != -1) {
				raf.write(buffer, 0, len);
				current += len;
				int now = (int) (current * 100 / fileLength);
				if (now != percent) {
					percent = now;
					databaseUtil.save(url, THREAD_INDEX, fileLength, current);
					sendLength(1, "currentlength", current);
				}
			}
		} finally {
			databaseUtil.save(url, THREAD_INDEX, fileLength, current);
			raf.close();
			is.close();
			conn.disconnect();
		}
		if (current >= fileLength) {
			databaseUtil.delete(url, THREAD_INDEX);
			finished = true;
			listener.isComplete(THREAD_INDEX);
		}
	}

	/** Stops the running Download after its current read; progress stays saved */
	public void setPause() {
		pause = true;
	}

	/** Goes on from the saved length, on the calling thread */
	public void setResume(CompleteListener listener) throws Exception {
		pause = false;
		Download(listener);
	}

	private void sendLength(int what, String key, long length) {
		Message msg = handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putInt(key, (int) length);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}

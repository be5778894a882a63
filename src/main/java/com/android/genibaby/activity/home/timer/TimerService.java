package com.android.genibaby.activity.home.timer;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.android.genibaby.activity.home.myvoice.PlayService;

import java.util.Date;

/**
 * Pauses the player at the time in the Date extra "date", then stops. While it runs, handler
 * takes 0 with a new Date in obj to move the time, and -1 to stop without pausing.
 */
public class TimerService extends Service {
	/** Null while the service is not running */
	public static Handler handler;

	private Runnable timeUp = new Runnable() {
		@Override
		public void run() {
			// 暂停播放
			if (PlayService.handler != null) {
				PlayService.handler.sendEmptyMessage(PlayService.PLAY_PAUSE);
			}
			stopSelf();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					setTime((Date) msg.obj);
					break;
				case -1:
					stopSelf();
					break;
				}
			}
		};
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		setTime((Date) intent.getSerializableExtra("date"));
		return START_NOT_STICKY;
	}

	/** Replaces any earlier time; a time already past fires at once */
	private void setTime(Date date) {
		handler.removeCallbacks(timeUp);
		handler.postDelayed(timeUp, date.getTime() - System.currentTimeMillis());
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(timeUp);
		handler = null;
		super.onDestroy();
	}
}

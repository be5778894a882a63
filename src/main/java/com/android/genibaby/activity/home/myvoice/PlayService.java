/*
 * Plays the playlist files in MyApplication.files with one MediaPlayer. It is driven by intents
 * whose "flag" extra names a command, and by messages to its static handler. The position is kept
 * in static fields (currentIndex, playStatus, duration), mirrored into MyApplication, and the
 * playing path is saved through DevUtils. Progress and state go out as coded messages to the two
 * player screens' static handlers, and the playlist screens are told when the track changes. A
 * ringing call pauses playback, and the return to idle resumes it.
 */
package com.android.genibaby.activity.home.myvoice;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.android.devtool.util.DevUtils;
import com.android.genibaby.activity.goonplay.GoonPlayMainActivity;
import com.android.genibaby.activity.home.CheckFileActivity;
import com.android.genibaby.activity.home.PlayListActivity;
import com.android.genibaby.activity.playlist.PlaylistMainActivity;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.util.Utils;

import java.io.File;

public class PlayService extends Service {
	public final static int PLAY_NORMAL = 0;
	public final static int PLAY_STOP_LIST = -6, PLAY_CURRENT = -5;
	public final static int PLAY_INIT = -2;
	public final static int PLAY_RESTART = -1, PLAY_PAUSE = 1,
			PLAY_SEEK = 4;
	/**
	 * From the values set here: 1 is playing, 2 is paused, and 3 is stopped or about to reload,
	 * which makes the progress Runnable return.
	 */
	public static int playStatus;
	/**
	 * PLAY_NEXT and PLAY_PRE serve as both flag values and playAction values.
	 */
	public final static int PLAY_NEXT = -3, PLAY_PRE = -4;
	public static int playAction, duration, time, currentIndex;
	boolean isStopByTel;

	private MediaPlayer player;
	public static Handler handler;
	private PhoneStateListener phoneStateListener;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate() {
		handleTelCome();
		player = new MediaPlayer();
		initListener();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Shuts down: releases the player, exits the app through MyApplication and stops
				// the service.
				case -1:
					releaseplayer();
					MyApplication.exitApp();
					stopSelf();
					break;
				// 暂停播放
				case PLAY_PAUSE:
					if (player != null && player.isPlaying()) {
						savePosition();
						playStatus = 2;
						player.pause();
					}
					break;
				// Seeks to arg1 milliseconds only while not playing, that is, on a paused track.
				case 2:
					if (player != null && !player.isPlaying()) {
						player.seekTo(msg.arg1);
					}
					break;
				}
				super.handleMessage(msg);
			}
		};
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// With no "flag" extra the intent is treated as PLAY_INIT, which prepares the
			// current file.
			int action = intent.getIntExtra("flag", PLAY_INIT);
			switch (action) {
			case PLAY_PAUSE:
				playOrPause();
				break;
			case PLAY_CURRENT:
				// Replays the current track from its start, and only while playing. The index is
				// set one below MyApplication.currentIndex, and onCompletionHandle adds one back.
				// For example, 3 becomes 2 and 3 plays again; 0 becomes -1 and 0 plays again.
				if (player != null && player.isPlaying()
						&& -1 != MyApplication.currentIndex) {
					currentIndex = MyApplication.currentIndex - 1;
					if (currentIndex < -1) {
						currentIndex = -1;
					}
					if (MyApplication.files != null
							&& !MyApplication.files.isEmpty()) {
						playAction = PLAY_NEXT;
						player.reset();
						onCompletionHandle();
					}
				}
				break;
			case PLAY_INIT:
				// Prepares MyApplication.voicefile at "position" milliseconds, and starts it only
				// when "isBgein" is true.
				int position = intent.getIntExtra("position", 0);
				initPlayer(position);
				boolean isBgein = intent.getBooleanExtra("isBgein", false);
				if (isBgein) {
					playOrPause();
				}
				break;
			case PLAY_PRE:
				// 播放前一个
				if (-1 != MyApplication.currentIndex
						&& MyApplication.files != null
						&& !MyApplication.files.isEmpty()) {
					// Steps back through onCompletionHandle, which counts from this service's own
					// currentIndex and wraps to the last file.
					playAction = PLAY_PRE;
					player.reset();
					onCompletionHandle();
				}
				break;
			case PLAY_RESTART:
				// 正在播放时从头重新播放当前声音
				if (player != null) {
					// While playing, playNext reloads the file and starts it from zero; playStatus
					// 3 makes any tick already queued return before playNext posts a fresh one.
					// Otherwise the player is prepared at position 0 and started.
					if (player.isPlaying()) {
						playStatus = 3;
						handler.removeCallbacks(runnable);
						playNext(MyApplication.voicefile);
					} else {
						player.reset();
						initPlayer(PLAY_NORMAL);
						handler.removeCallbacks(runnable);
						handler.post(runnable);
						playStatus = 1;
						player.start();
					}
				}
				break;
			case PLAY_SEEK:
				int progress = intent.getIntExtra("progress", 0);
				// Seeks only while playing, and reports the new position with code 6.
				if (player != null && player.isPlaying()) {
					player.seekTo(progress);
					playStatus = 1;
					sendInfo(6, player.getCurrentPosition(), PLAY_NORMAL, "");
				}
				break;
			case PLAY_NEXT:
				// 播放播放列表中的下一个文件
				if (-1 != MyApplication.currentIndex
						&& MyApplication.files != null
						&& !MyApplication.files.isEmpty()) {
					playAction = PLAY_NEXT;
					player.reset();
					onCompletionHandle();
				}
				break;
			case PLAY_STOP_LIST:
				// 停止该播放列表的播放
				String playListName = intent.getStringExtra("playListName");
				// Stops only if the named list is the one playing; the intent must carry
				// "playListName".
				if (playListName.equals(MyApplication.playListName)) {
					if (player != null && player.isPlaying()) {
						player.stop();
					}
					currentIndex = -1;
					MyApplication.resetPlayInfo();
				}
				break;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	// 播放或者暂停
	private void playOrPause() {
		// Does nothing while no track is selected or after the player has been released.
		if (-1 == MyApplication.currentIndex
				|| player == null) {
			return;
		}
		// Pausing sets status 2 and reports code 3. Resuming posts progress ticks, sets status 1,
		// reports code 4 and saves the path under "current_play" before starting.
		if (player.isPlaying()) {
			// 暂停
			player.pause();
			playStatus = 2;
			sendInfo(3, "");
		} else {
			// 播放
			handler.post(runnable);
			playStatus = 1;
			sendInfo(4, "");
			if (MyApplication.voicefile != null) {
				DevUtils.saveData(getApplicationContext(),
						"current_play",
						MyApplication.voicefile.getPath());
			}
			player.start();
		}
	}

	// 准备声音文件
	private void initPlayer(int position) {
		if (MyApplication.voicefile == null) {
			return;
		}
		File file = MyApplication.voicefile;
		sendInfo(0, file.getName());
		try {
			// reset puts the player back to idle, as a file may already be loaded.
			player.reset();
			player.setDataSource(file.getPath());
			player.prepare();
			// Exceptions are only printed, so a file that fails to load leaves the player
			// unprepared, with nothing sent after code 0.
			player.seekTo(position);
			refreshPlayerUI(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshPlayerUI(int position) {
		if (player != null) {
			duration = player.getDuration();
			time = duration / 1000;
			// Code -1 carries the duration in arg1, the start position in arg2 and the total time
			// text; for example, 65300 ms becomes 65 seconds before formatting.
			sendInfo(-1, duration, position, Utils.getTime(time));
		} else {
			sendInfo(1, "00:00:00");
		}
	}

	// 注册监听事件
	private void initListener() {
		if (player != null) {
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					onCompletionHandle();
				}
			});
		}
	}

	// 歌曲播放完毕后需做的处理
	private void onCompletionHandle() {
		if (MyApplication.files == null
				|| MyApplication.files.isEmpty()) {
			return;
		}
		// Works from the service's own currentIndex. With 4 files, PRE from 0 gives -1, which
		// wraps to 3; NEXT from 3 gives 4, which the modulo turns into 0. playAction is set back
		// to PLAY_NORMAL, so a later natural end moves forward.
		int newIndex = currentIndex;
		if (PLAY_PRE == playAction) {
			// 播放前一首
			newIndex--;
			if (newIndex < 0) {
				newIndex = MyApplication.files.size() - 1;
			}
			playAction = PLAY_NORMAL;
		} else {
			// 播放后一首
			newIndex++;
			playAction = PLAY_NORMAL;
		}
		currentIndex = newIndex % MyApplication.files.size();
		play(currentIndex);
		// The new index is copied to MyApplication, and the playlist screens are sent message 1.
		MyApplication.currentIndex = currentIndex;
		resetOnPlay();
	}

	// 播放
	private void play(int index) {
		handler.removeCallbacks(runnable);
		final File file = MyApplication.files.get(index);
		// A missing file opens CheckFileActivity, which needs FLAG_ACTIVITY_NEW_TASK when started
		// from a service. Playback is still attempted, and its failure is caught in playNext.
		if (!file.exists()) {
			// 跳转到文件丢失界面
			startActivity(new Intent(getApplicationContext(), CheckFileActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
		MyApplication.voicefile = file;
		MyApplication.voicePath = file.getPath();
		playNext(file);
	}

	private void playNext(File file) {
		if (file != null) {
			player.reset();
			try {
				DevUtils.saveData(getApplicationContext(),
						"current_play", file.getPath());
				player.setDataSource(file.getPath());
				sendInfo(0, file.getName());
				player.prepare();
				refreshPlayerUI(PLAY_NORMAL);
				sendInfo(4, "");
				handler.post(runnable);
				playStatus = 1;
				player.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Stops the loop when the player is stopped or released, or once the position reaches
			// the duration. Each tick sends code 5 with the position in both args.
			if (3 == playStatus || player == null) {
				return;
			}
			int currentposition = player.getCurrentPosition();
			int currentTime = currentposition / 1000;
			if (duration != 0 && duration > currentposition) {
				sendInfo(5, currentposition, currentposition,
						Utils.getTime(currentTime));
				handler.postDelayed(runnable, 100);
			}
		}

	};

	/**
	 * 给页面发送消息
	 * 
	 * @param flag
	 * @param value
	 */
	private void sendInfo(int flag, String value) {
		sendInfo(flag, 0, 0, value);
	}

	/**
	 * Posts the message to each player screen whose handler is set; if neither screen has one,
	 * nothing is sent.
	 */
	private void sendInfo(int flag, int arg1, int arg2, String value) {
		if (GoonPlayMainActivity.handler != null) {
			GoonPlayMainActivity.handler.obtainMessage(flag, arg1, arg2, value)
					.sendToTarget();
		}
		if (PlayVoiceActivity.handler != null) {
			PlayVoiceActivity.handler.obtainMessage(flag, arg1, arg2, value)
					.sendToTarget();
		}
	}

	private void resetOnPlay() {
		if (PlayListActivity.handler != null) {
			PlayListActivity.handler.sendEmptyMessage(1);
		}
		if (PlaylistMainActivity.handler != null) {
			PlaylistMainActivity.handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onDestroy() {
		((TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE)).listen(
				phoneStateListener, PhoneStateListener.LISTEN_NONE);
		// Releasing saves the position and stops the ticks. The handler is then nulled, so callers
		// that check it stop sending messages.
		releaseplayer();
		handler = null;
		super.onDestroy();
	}

	private void releaseplayer() {
		if (player != null) {
			// The position is saved before stop, because savePosition writes only while playing.
			savePosition();
			playStatus = 3;
			handler.removeCallbacks(runnable);
			player.stop();
			player.release();
			player = null;
		}
	}

	private void savePosition() {
		// Stores the path, then a backslash and a pipe, then the position in milliseconds, under
		// "current_play_position"; for example "/d/a.mp3\|12345".
		if (player.isPlaying()) {
			DevUtils.saveData(getApplicationContext(),
					"current_play_position",
					MyApplication.voicefile.getPath() + "\\|"
							+ player.getCurrentPosition());
		}
	}

	private void handleTelCome() {
		TelephonyManager manager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
		manager.listen(phoneStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					// Resumes only playback this listener paused, so a track the user paused stays
					// paused. An answered call is not handled, so resuming waits for idle.
					if (player != null && isStopByTel) {
						isStopByTel = false;
						player.start();
					}
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					if (player != null) {
						if (player.isPlaying()) {
							isStopByTel = true;
							player.pause();
						}
					}
					break;
				}
				super.onCallStateChanged(state, incomingNumber);
			}
		}, PhoneStateListener.LISTEN_CALL_STATE);
	}
}

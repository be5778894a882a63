/*
 * Records microphone audio as AMR-NB segment files and joins them into one file when recording is
 * stopped. Each start or resume builds a new MediaRecorder and a new temp segment, and each pause
 * (including a ringing call) ends that recorder, so one session becomes the ordered list in
 * tempVoicePaths. While recording, two runnables on the shared handler update the volume bar every
 * 100 ms and the seconds counter every second. A stop, from the stop button or the back-press
 * dialog, passes through an optional one-time notice to saveVoicePath, which renames or merges the
 * segments off the main thread and then resets the session.
 */
package com.android.genibaby.activity.home.myvoice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.devtool.util.DevUtils;
import com.android.genibaby.R;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.base.BaseWakelockActivity;
import com.android.genibaby.model.Data;
import com.android.genibaby.util.Utils;
import com.baidu.mobstat.StatService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 录音界面
 * 
 */
public class RecordVoiceActivity extends BaseWakelockActivity {
	private ImageView back_imageview, status_imageview, stoprecord_imageview,
			record_imageview, complate_imageview;
	private TextView time_textview;
	private View progress;
	/**
	 * Screen width divided by the music stream's maximum volume; resetLayoutParam multiplies by it
	 * to turn a volume level into a pixel width.
	 */
	private float rate;
	private AudioManager audio;
	private int maxVolume;
	private static final int RECORDSTATUS_START = 1, RECORDSTATUS_STOP = 2,
			RECORDSTATUS_PAUSE = 3;
	/**
	 * recordStatus starts at 0, which matches none of the constants and is treated like a pause,
	 * so the first tap on the record button starts recording. time counts seconds across all
	 * segments of a session and is not reset by a pause.
	 */
	int recordStatus, time;
	private MediaRecorder mediaRecorder;
	/**
	 * voiceFile is the final merged file, kept across pauses; childVoiceFile is the segment
	 * currently being written.
	 */
	private File voiceFile, childVoiceFile;
	/**
	 * Kept in recording order, which is the order the merge appends them in.
	 */
	private List<File> tempVoicePaths = new ArrayList<File>();
	/**
	 * Gates volumeRunnable: once false, a run already queued does nothing and does not post itself
	 * again.
	 */
	boolean isStart;
	private PhoneStateListener phoneStateListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.recordvoice_layout);
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		handleTelCome();
	}

	/**
     * 处理电话
     */
	private void handleTelCome() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The listener is kept in a field so onDestroy can unregister the same instance.
		tm.listen(phoneStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				switch (state) {
				case TelephonyManager.CALL_STATE_RINGING:
					// A ringing call only pauses, so the segments stay and recording can be
					// resumed afterwards.
					stopRecord(RECORDSTATUS_PAUSE, false);
					break;
				}
				super.onCallStateChanged(state, incomingNumber);
			}
			
		}, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	protected void initViews() {
		back_imageview = (ImageView) findViewById(R.id.back_imageview);
		status_imageview = getImageView(R.id.status_imageview);
		time_textview = getTextView(R.id.time_textview);
		progress = findViewById(R.id.progress);
		stoprecord_imageview = getImageView(R.id.stoprecord_imageview);
		record_imageview = getImageView(R.id.record_imageview);
		complate_imageview = getImageView(R.id.complate_imageview);
		// Stays disabled until the first recording starts, so there is no stop and save before any
		// segment exists.
		stoprecord_imageview.setEnabled(false);// 停止按钮不可用
	}

	@Override
	protected void initListener() {
		back_imageview.setOnClickListener(this);
		stoprecord_imageview.setOnClickListener(this);
		record_imageview.setOnClickListener(this);
		complate_imageview.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		MyApplication.setBitmap(status_imageview, R.drawable.ready_record, -1);// 准备就绪
		audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Cast to float first so the division keeps its fraction; e.g. a width of 1080 and a
		// maximum of 15 gives 72.0.
		rate = (float) MyApplication.phonewidth / maxVolume;
		time_textview.setText("00:00:00");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imageview:
			onBackPressed();
			break;
		case R.id.stoprecord_imageview://停止
			if (stoprecord_imageview.isEnabled())
				stopRecord(RECORDSTATUS_STOP, false);
			break;
		case R.id.record_imageview:
			// The record button toggles: any state other than recording starts a new segment, and
			// a tap while recording pauses.
			if (RECORDSTATUS_START != this.recordStatus) {
				// PlayService.handler is static and may be null when the service isn't running,
				// hence the check.
				if (PlayService.handler != null)
					PlayService.handler.sendEmptyMessage(PlayService.PLAY_PAUSE);
				record_imageview.setBackgroundResource(R.drawable.pause);// 录制按钮
				stoprecord_imageview.setEnabled(true);//停止按钮可用
				recordStatus = RECORDSTATUS_START;
				MyApplication.setBitmap(status_imageview,
						R.drawable.recording_bg, -1);
				record();
			} else {
				stopRecord(RECORDSTATUS_PAUSE, false);
			}
			break;
		case R.id.complate_imageview:
			onBackPressed();
			break;
		}
	}

	private void record() {
		// A new recorder is built for each segment because stopRecord releases the previous one;
		// source, format and encoder are set before the output file and before prepare, as
		// MediaRecorder requires.
		initRecorder();
		initFilePath();
		mediaRecorder.setOutputFile(childVoiceFile.getPath());
		try {
			isStart = true;
			mediaRecorder.prepare();
			mediaRecorder.start();
			// Both loops start together: the volume bar refreshes every 100 ms and the timer every
			// 1000 ms.
			handler.post(volumeRunnable);
			handler.post(runnable);
		} catch (RuntimeException e) {// e.g. the microphone is taken: back to paused
			e.printStackTrace();
			stopRecord(RECORDSTATUS_PAUSE, false);
		} catch (IOException e) {
			e.printStackTrace();
			stopRecord(RECORDSTATUS_PAUSE, false);
		}

	}

	private void initRecorder() {
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
	}

	private void initFilePath() {
		File dir = new File(Data.RECORD_VOICE_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The final file is named only once, at the first segment. It is reset to null after
		// a successful save, so the next recording gets a new name.
		if (voiceFile == null) {
			voiceFile = new File(Data.RECORD_VOICE_DIR + "/"
					+ Utils.currentTime() + ".amr");
		}
		// The segment's index keeps segments started within the same second apart.
		childVoiceFile = new File(Data.RECORD_VOICE_DIR + "/temp_"
				+ Utils.currentTime() + "_" + tempVoicePaths.size() + ".amr");
		tempVoicePaths.add(childVoiceFile);
	}

	Runnable volumeRunnable = new Runnable() {
		@Override
		public void run() {
			if (isStart) {
				// getMaxAmplitude reports the peak since its previous call, so each sample covers
				// the last 100 ms. Integer division means peaks below 1200 give a volume of 0 or
				// 1.
				resetLayoutParam(mediaRecorder.getMaxAmplitude() / 600);
				handler.postDelayed(volumeRunnable, 100);
			}
		}
	};

	private void resetLayoutParam(int volume) {
		ViewGroup.LayoutParams lp = progress.getLayoutParams();
		// Above 1 the width grows with the logarithm of the volume; e.g. volume 10 gives 6 × 1 ×
		// 72 = 432 px and volume 100 gives 864 px with a rate of 72. Volumes of 0 or 1 set the
		// width directly to that value, so stopRecord's 0 hides the bar.
		if (volume > 1) {
			lp.width=(int) (6.0 * Math.log10(volume) * rate);
		}else{
			lp.width = volume;
		}
		progress.setLayoutParams(lp);
	}

	private void stopRecord(int recordStatus, boolean isFinishActivity) {// 停止或暂停录制
		// Cleared first so a volume refresh already in the queue can't read the recorder after it
		// is released.
		isStart = false;
		handler.removeCallbacks(volumeRunnable);
		resetLayoutParam(0);
		MyApplication
				.setBitmap(status_imageview, R.drawable.ready_record, -1);
		record_imageview.setBackgroundResource(R.drawable.play);
		this.recordStatus = recordStatus;
		handler.removeCallbacks(runnable);
		if (mediaRecorder != null) {
			try {
				mediaRecorder.stop();
			} catch (RuntimeException e) {
				// Stopped before any audio was captured (or never started): the segment holds no
				// recording.
				tempVoicePaths.remove(childVoiceFile);
				childVoiceFile.delete();
			}
			// Released and set to null so the next record() builds a fresh recorder and onDestroy
			// does not release it a second time.
			mediaRecorder.release();
			mediaRecorder = null;
		}
		// Only a stop leads to saving; a pause keeps the segment list so the next start appends
		// another segment to it.
		if (RECORDSTATUS_STOP == recordStatus) {
			backupPrompt(isFinishActivity);
		}
	}

	private void backupPrompt(final boolean isFinishActivity) {
		// The notice is skipped once the "backup_prompt" key has been stored; saving then starts
		// at once.
		if (DevUtils.obtainData(RecordVoiceActivity.this, "backup_prompt",
				null) == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					RecordVoiceActivity.this);
			View view = LayoutInflater.from(this).inflate(
					R.layout.backup_dialog, null);
			final CheckBox noshow_checkbox = (CheckBox) view
					.findViewById(R.id.noshow_checkbox);
			builder.setView(view);
			// Not cancelable, so the only way out is the positive button, and saving always
			// follows the dialog.
			builder.setCancelable(false).setTitle(R.string.prompt)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton(R.string.know, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (noshow_checkbox.isChecked()) {
								DevUtils.saveData(RecordVoiceActivity.this,
										"backup_prompt", "1");
							}
							saveVoicePath(isFinishActivity);
						}
					}).create().show();
		} else {
			saveVoicePath(isFinishActivity);
		}
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The counter stops posting itself once the status is stop or the count passes 3600
			// seconds, and then asks the handler to reset it.
			if (RECORDSTATUS_STOP != recordStatus && time <= 3600) {// 一个小时自动暂停录制
				time++;
				time_textview.setText(Utils.getTime(time));
				handler.postDelayed(runnable, 1000);
			} else {
				handler.sendEmptyMessage(0);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Resets the seconds counter and shows the recording background again; this is the
				// only message the handler acts on.
				time = 0;
				MyApplication.setBitmap(status_imageview,
						R.drawable.recording_bg, -1);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		// Recording is ended without stop() and without saving, so unsaved segments stay on disk
		// under their temp names.
		isStart = false;
		if (handler != null) {
			handler.removeCallbacks(runnable);
			handler.removeCallbacks(volumeRunnable);
		}
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(
				phoneStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// While recording, leaving needs confirmation; the confirmed stop also finishes the
		// activity once the save is done.
		if (RECORDSTATUS_START == recordStatus) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.prompt)
					.setMessage(R.string.stop_record_prompt)
					.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setPositiveButton(R.string.stop, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {//停止录制
					stopRecord(RECORDSTATUS_STOP, true);
				}
			}).setNegativeButton(R.string.cancel, null).create().show();
		} else {
			// A paused session with segments is saved before leaving, and the save finishes the
			// activity; the complete button shares this path.
			if (!tempVoicePaths.isEmpty()) {
				backupPrompt(true);
			} else {
				super.onBackPressed();
			}
		}
	}

	private void saveVoicePath(final boolean isFinishActivity) {// 保存录音路径
		final ProgressDialog dialog = ProgressDialog.show(
				RecordVoiceActivity.this, null, getString(R.string.save_record_ing));
		// Back can dismiss the progress dialog but a touch outside can't; the task keeps running
		// either way.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		new AsyncTask<String, Integer, String>() {
			@Override
			protected String doInBackground(String... params) {
				// A single segment is just renamed; more than one is merged byte-wise. A failure is
				// returned as the message to show.
				boolean saved = true;
				// An empty list counts as a success, so the state is cleared and nothing is
				// written.
				if (tempVoicePaths.size() == 1) {
					saved = tempVoicePaths.get(0).renameTo(voiceFile);
				} else if (tempVoicePaths.size() > 1) {
					saved = combineVoiceFile();
				}
				return saved ? null : getString(R.string.save_record_failed);
			};

			@Override
			protected void onPostExecute(String result) {
				closeDialog(dialog);
				// State is reset so the next recording starts a fresh file; a failed save keeps its
				// segments for the next save.
				if (result == null) {
					tempVoicePaths.clear();
					voiceFile = null;
					time = 0;
				} else {
					Toast.makeText(RecordVoiceActivity.this, result, Toast.LENGTH_SHORT).show();
				}
				// The activity finishes even after a failed save; the toast has already been
				// shown.
				if (isFinishActivity) {
					RecordVoiceActivity.this.finish();
				}
				super.onPostExecute(result);
			}
		}.execute("");
	}

	private boolean combineVoiceFile() {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			// 读
			byte[] myByte = null;
			File file = null;// 读取的文件路径
			if (!voiceFile.exists()) {
				voiceFile.createNewFile();
			}
			// Opening the stream truncates any existing content, so the merged file starts empty
			// and its length stays 0 until the first segment with data is written.
			fos = new FileOutputStream(voiceFile);
			for (int i = 0; i < tempVoicePaths.size(); i++) {
				file = tempVoicePaths.get(i);
				fis = new FileInputStream(file);
				// The buffer is sized to the whole segment, so one read normally takes it all and
				// the next read returns -1, ending the loop.
				myByte = new byte[fis.available()];// 读取字节数组：
				int len = myByte.length;
				// An empty segment adds nothing; the first one written keeps its header.
				if (voiceFile.length() == 0) {
					while (fis.read(myByte) > 0) {
						fos.write(myByte, 0, len);
					}
				} else {
					while (fis.read(myByte) > 6) {
						// Every AMR-NB file starts with a 6-byte header, so later segments drop it
						// and the merged file keeps one header; a segment of no more adds nothing.
						fos.write(myByte, 6, len - 6);
					}
				}
				fos.flush();
				fis.close();
			}
			// The segments are deleted once all of them have been appended; a failed merge keeps
			// them and drops its partial file.
			for (File segment : tempVoicePaths) {
				segment.delete();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			voiceFile.delete();
			return false;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 页面统计开始
	// Resume the activity
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	// Pause the activity
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	// 页面统计结束
}

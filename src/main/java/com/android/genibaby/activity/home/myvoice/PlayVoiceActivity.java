package com.android.genibaby.activity.home.myvoice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.genibaby.R;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.base.BasePlayerActivity;
import com.android.genibaby.util.Utils;
import com.baidu.mobstat.StatService;

/**
 * 播放录音
 */
public class PlayVoiceActivity extends BasePlayerActivity {
	private ImageView back_imageview, back_play_imageview, play_imageview,
			fastforward_imageview;
	private TextView name_textview, curerenttime_textview, total_textview;
	private SeekBar play_progress;
	private String currentPlay;
	private Intent playerIntent;
	/**
	 * Static so it can be reached from outside this activity. It is created in initDatas and set
	 * to null in onBackPressed and onDestroy, so anything that sends to it has to check for null
	 * first.
	 */
	public static Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so the views are already inflated when the base
		// class runs the initViews/initDatas overrides.
		setContentView(R.layout.playvoice_layout);
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
	}

	@Override
	protected void initViews() {
		back_imageview = (ImageView) findViewById(R.id.back_imageview);
		name_textview = (TextView) findViewById(R.id.name_textview);
		curerenttime_textview = (TextView) findViewById(R.id.curerenttime_textview);
		total_textview = (TextView) findViewById(R.id.total_textview);
		play_progress = (SeekBar) findViewById(R.id.play_progress);
		back_play_imageview = getImageView(R.id.back_play_imageview);
		play_imageview = getImageView(R.id.play_imageview);
		fastforward_imageview = getImageView(R.id.fastforward_imageview);
	}

	@Override
	protected void initListener() {
		back_imageview.setOnClickListener(this);
		back_play_imageview.setOnClickListener(this);
		play_imageview.setOnClickListener(this);
		fastforward_imageview.setOnClickListener(this);
		play_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Only user drags are sent to the service. Case 5 of the handler calls
				// setProgress, which fires this callback with fromUser false, so those updates
				// don't loop back to the service.
				if (fromUser) {
					// The one playerIntent is reused for every command. Putting "flag" again
					// replaces the earlier value, but older extras such as "progress" stay on the
					// intent.
					playerIntent.putExtra("flag", PlayService.PLAY_SEEK);
					playerIntent.putExtra("progress", progress);
					startService(playerIntent);
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void initDatas() {
		currentPlay = getIntent().getStringExtra("currentPlay");
		playerIntent = new Intent(PlayVoiceActivity.this, PlayService.class);
		// There is no earlier voice or no selection was passed in, so PLAY_INIT is sent with
		// "isBgein" set.
		if (MyApplication.voicePath == null || currentPlay == null) {
			playerIntent.putExtra("flag", PlayService.PLAY_INIT);
			playerIntent.putExtra("isBgein", true);
			startService(playerIntent);
		} else {
			// The selected file differs from the one the service last played, so PLAY_RESTART is sent.
			if (!MyApplication.voicePath.equals(currentPlay)) {// 之前播放的跟列表选择要播放的不一样
				playerIntent.putExtra("flag", PlayService.PLAY_RESTART);
				startService(playerIntent);
			} else {
				// A playStatus of 1 is treated as playing (the pause icon is shown below), so
				// PLAY_PAUSE is only sent when the service is in some other state.
				if (1 != PlayService.playStatus) {
					playerIntent.putExtra("flag", PlayService.PLAY_PAUSE);
					startService(playerIntent);
				}
				// This is the same file, so the seek bar, name and total time are filled from the
				// service's current values.
				play_progress.setMax(PlayService.duration);
				name_textview.setText(Utils.getFileName(MyApplication.voicefile
						.getName()));
				total_textview.setText(Utils.getTime(PlayService.time));
			}
		}
		play_imageview
				.setBackgroundResource(1 == PlayService.playStatus ? R.drawable.pause
						: R.drawable.play);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:// 播放歌曲
					name_textview.setText(Utils.getFileName(msg.obj.toString()));
					break;
				case 1:// 进度
					curerenttime_textview.setText(msg.obj.toString());
					break;
				case 2:// 播放状态
					switch (msg.arg1) {
					case 0:// 停止
						Toast.makeText(PlayVoiceActivity.this,
								R.string.stoped_play, Toast.LENGTH_SHORT)
								.show();
						play_imageview.setBackgroundResource(R.drawable.play);
						break;
					case -4:// 已是第一首
						Toast.makeText(PlayVoiceActivity.this,
								R.string.is_frist, Toast.LENGTH_SHORT).show();
						break;
					case -3:// 已是末尾
						Toast.makeText(PlayVoiceActivity.this, R.string.is_end,
								Toast.LENGTH_SHORT).show();
						break;
					}
					break;
				// arg1 is the seek bar maximum and arg2 the starting position; a start of 0 is
				// shown as 00:00:00.
				case -1:// 最大时长/初始时间
					total_textview.setText(msg.obj.toString());
					play_progress.setMax(msg.arg1);
					if (msg.arg2 == 0) {
						curerenttime_textview.setText("00:00:00");
					} else {
						curerenttime_textview
								.setText(Utils.getTime(msg.arg2));
					}
					break;
				case 3:// 暂停
					play_imageview.setBackgroundResource(R.drawable.play);
					Toast.makeText(PlayVoiceActivity.this, R.string.pause_play,
							Toast.LENGTH_SHORT).show();
					break;
				case 4:// 播放
					// When playStatus is 2, the icon and time are left as they are.
					if (2 != PlayService.playStatus) {
						play_imageview.setBackgroundResource(R.drawable.pause);
						curerenttime_textview.setText("00:00:00");
					}
					break;
				case 5:// 当前时间和进度
					curerenttime_textview.setText(msg.obj.toString());
					play_progress.setProgress(msg.arg1);
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imageview:
			onBackPressed();
			break;
		case R.id.back_play_imageview:
			playerIntent.putExtra("flag", PlayService.PLAY_PRE);
			startService(playerIntent);
			break;
		case R.id.play_imageview:
			playerIntent.putExtra("flag", PlayService.PLAY_PAUSE);
			startService(playerIntent);
			break;
		case R.id.fastforward_imageview:
			playerIntent.putExtra("flag", PlayService.PLAY_NEXT);
			startService(playerIntent);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Cleared before leaving so later messages no longer reach this activity's views.
		handler = null;
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Also cleared when the activity ends by another route than back.
		handler = null;
		super.onDestroy();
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

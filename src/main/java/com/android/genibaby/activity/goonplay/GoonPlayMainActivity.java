/*
 * Shows the now-playing screen and controls playback only by sending command Intents to
 * PlayService, reusing one playerIntent whose extras build up across commands. initDatas reads the
 * current file, duration and play status from static fields on MyApplication and PlayService. When
 * no file is loaded, it rebuilds the last list from saved preferences and sends PLAY_INIT. Updates
 * come back through the public static handler, which sets the time labels, seek bar and play/pause
 * icon. Seek and button commands need playerIntent, which initDatas creates, so they fail if it
 * has not run.
 */
package com.android.genibaby.activity.goonplay;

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

import com.android.devtool.util.DevUtils;
import com.android.genibaby.R;
import com.android.genibaby.activity.home.HomeGroupTab;
import com.android.genibaby.activity.home.myvoice.PlayService;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.base.BasePlayerActivity;
import com.android.genibaby.util.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * 正在播放界面
 */
public class GoonPlayMainActivity extends BasePlayerActivity {

	/**
	 * Preference key whose value is split on "|"; the second field is read as the position in
	 * milliseconds, e.g. "x|65000" gives 65000 for the seek bar and Utils.getTime(65) for the
	 * label.
	 */
	public static final String CURRENT_PLAY_POSITION = "current_play_position";//当前播放的语音频的播放时间点
	/**
	 * Preference key holding the path of the file that was playing; getHistoryPlayList looks for
	 * it in the restored list to find its index.
	 */
	public static final String CURRENT_PLAY = "current_play";//当前播放的语音频
	/**
	 * Preference key naming the list the file came from; names that start with the
	 * new_playlistname string are read from the database, all others through
	 * HomeGroupTab.getAllFileByName.
	 */
	public static final String CURRENT_PLAY_SUBJECTNAME = "current_play_subjectname";
	/**
	 * 后退
	 */
	private ImageView back_imageview;
	/**
	 * 后退键
	 */
	private ImageView back_play_imageview;
	/**
	 * 文件名称
	 */
	private TextView name_textview;
	/**
	 * 当前播放时间
	 */
	private TextView curerenttime_textview;
	/**
	 * 总的时间
	 */
	private TextView total_textview;
	/**
	 * 播放进度条
	 */
	private SeekBar play_progress;
	/**暂停和播放*/
	private ImageView play_imageview;

	/**快进键*/
	private ImageView fastforward_imageview;
	/**
	 * Public and static so code outside this activity can post progress messages to it;
	 * initHandler creates it and onBackPressed clears it.
	 */
	public static Handler handler;
	/**
	 * Restored position, sent once as the "seek" extra on the next play/pause press and then reset
	 * to 0.
	 */
	int position;//暂停时纪录的进度

	private Intent playerIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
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
		back_play_imageview=getImageView(R.id.back_play_imageview);
		play_imageview=getImageView(R.id.play_imageview);
		fastforward_imageview=getImageView(R.id.fastforward_imageview);
	}

	@Override
	protected void initListener() {
		// The handler is created here, before the listeners, so it exists by the time playback
		// commands start producing updates.
		initHandler();
		back_imageview.setOnClickListener(this);
		back_play_imageview.setOnClickListener(this);
		play_imageview.setOnClickListener(this);
		fastforward_imageview.setOnClickListener(this);
		play_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				// setProgress calls from the handler also reach this method with fromUser false;
				// only drags by the user send PLAY_SEEK, so updates are not echoed back to the
				// service.
				if (fromUser) {
					playerIntent.putExtra("flag", PlayService.PLAY_SEEK);
					// Progress is in seek-bar units, which initDatas and the -1 message set
					// through setMax.
					playerIntent.putExtra("progress", progress);
					startService(playerIntent);

				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void initDatas() {
		// Created here rather than in initListener, so the seek listener and onClick only work
		// after initDatas has run.
		playerIntent = new Intent(this, PlayService.class);
		// A non-null voicefile means a file is already loaded, so the screen shows its state;
		// otherwise the last saved list is restored.
		if (MyApplication.voicefile != null) {
			play_progress.setMax(PlayService.duration);
			String filename = MyApplication.voicefile.getName();
			name_textview.setText(Utils.getFileName(filename));
			total_textview.setText(Utils.getTime(PlayService.time));
			// Only when playStatus is 3 is the saved position restored, and it is kept in the
			// field for the next play/pause press.
			if (3 == PlayService.playStatus) {
				String positionstring = DevUtils.obtainData(this, CURRENT_PLAY_POSITION, null);
				if (positionstring != null) {
					// The stored value must contain a "|" followed by an integer.
					String[] p = positionstring.split("\\|");
					position =  Integer.parseInt(p[1]);
					// The field is still set, but the bar and label are only updated when
					// PlayService.handler is non-null.
					if (PlayService.handler != null) {
						play_progress.setProgress(position);
						curerenttime_textview.setText(Utils.getTime(position/1000));
					}
				}
			}
		} else {
			getHistoryPlayList();// 获取最后播放歌单
		}
		// Shows the pause drawable only when playStatus is 1; every other status shows play.
		play_imageview.setBackgroundResource(1 == PlayService.playStatus ? R.drawable.pause
				: R.drawable.play);
	}

	/**
	 * 获取最近保存的播放记录信息
	 */
	private void getHistoryPlayList() {
		String current_play=DevUtils.obtainData(this, CURRENT_PLAY, null);
		String current_play_position=DevUtils.obtainData(this, CURRENT_PLAY_POSITION, null);
		// Defaults to 0 when no position was saved, so the restored file starts from the
		// beginning.
		int position=0;
		if(current_play_position!=null){
			String[] array=current_play_position.split("\\|");
			position=Integer.parseInt(array[1]);
		}
		String subjectname=DevUtils.obtainData(this, CURRENT_PLAY_SUBJECTNAME, null);
		if(subjectname!=null){
			ArrayList<File> files=null;
			if(subjectname.startsWith(getString(R.string.new_playlistname))){
				files = MyApplication.dbHelper.queryPlaylist(subjectname);
			}else{
				files=	HomeGroupTab.getAllFileByName(subjectname);
			}
			// Nothing is restored, and no command is sent, if the list is null or empty, no path
			// was saved, or the file no longer exists.
			if(files!=null&&!files.isEmpty()){
				if (current_play != null) {
					File currentfile = new File(current_play);
					if (currentfile.exists()) {
						// Stays 0 if the saved path is not in the list, so index 0 is sent while
						// the saved file is still shown and loaded.
						int index = 0;
						int size = files.size();
						for (int i = 0; i < size; i++) {
							String path = currentfile.getPath();
							if (path.equals(files.get(i).getPath())) {
								index = i;
								break;
							}
						}
						initPlayerItem(currentfile, index, files, position);
					} 
				}
			}
		}
	}

	/**
	 * 初始化播放页面信息
	 */
	private void initPlayerItem(File currentfile, int index,
								ArrayList<File> files, int position) {
		name_textview.setText(Utils.getFileName(currentfile.getName()));
		// Writes the shared static playback state before PLAY_INIT is sent; the index is set in
		// both MyApplication and PlayService so they match.
		MyApplication.files = files;
		MyApplication.voicefile = currentfile;
		MyApplication.voicePath = currentfile.getPath();
		MyApplication.currentIndex = index;
		PlayService.currentIndex = index;
		playerIntent.putExtra("flag", PlayService.PLAY_INIT);
		playerIntent.putExtra("position", position);
		startService(playerIntent);
	}

	/**
	 * 初始化handler用于监听服务传过来的消息
	 */
	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Each case reads different message fields, so the sender must fill obj, arg1 and
				// arg2 to match the what code.
				switch (msg.what) {
					case 3:// 暂停播放
						play_imageview.setBackgroundResource(R.drawable.play);
						Toast.makeText(GoonPlayMainActivity.this, R.string.pause_play,
								Toast.LENGTH_SHORT).show();
						break;
					case -1:// 获取歌的总的长度
						// For -1, obj is the total-time text, arg1 the bar maximum and arg2 the
						// current position in milliseconds; e.g. arg2 90000 shows
						// Utils.getTime(90), and 0 shows "00:00:00".
						total_textview.setText(msg.obj.toString());
						play_progress.setMax(msg.arg1);
						play_progress.setProgress(msg.arg2);
						int postion=msg.arg2;
						if(postion==0){
							curerenttime_textview.setText("00:00:00");
						}else{
							curerenttime_textview.setText(Utils.getTime(postion/1000));
						}

						break;
					case 1:// 获取歌的当前时间
						curerenttime_textview.setText(msg.obj.toString());
						break;
					case 5:// 当前进度
						curerenttime_textview.setText(msg.obj.toString());
						// For 5, obj is the time text and arg1 the bar position.
						play_progress.setProgress(msg.arg1);
						break;
					case 4:// 播放状态
						// The icon and time reset are skipped when playStatus is 2.
						if (2 != PlayService.playStatus) {
							play_imageview.setBackgroundResource(R.drawable.pause);
							curerenttime_textview.setText("00:00:00");
						}
						break;
					case 0://文件的名称
						name_textview.setText(Utils.getFileName(msg.obj.toString()));
						break;
					case 2:///播放错误
						// arg1 picks the toast: -4 and -3 show the is_frist and is_end strings,
						// and 0 also switches the icon back to play; other codes are ignored.
						int errorCode = msg.arg1;
						switch (errorCode) {
							case -4:
								Toast.makeText(GoonPlayMainActivity.this, R.string.is_frist,
										Toast.LENGTH_SHORT).show();
								break;
							case -3:
								Toast.makeText(GoonPlayMainActivity.this, R.string.is_end,
										Toast.LENGTH_SHORT).show();
								break;
							case 0://播放停止
								Toast.makeText(GoonPlayMainActivity.this, R.string.stoped_play,
										Toast.LENGTH_SHORT).show();
								play_imageview.setBackgroundResource(R.drawable.play);

							default:
								break;
						}
						break;

					default:
						break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_imageview:// 返回上一级界面
				onBackPressed();
				break;
			case R.id.back_play_imageview://后退一首
				playerIntent.putExtra("flag",PlayService.PLAY_PRE);
				startService(playerIntent);
				break;
			case R.id.fastforward_imageview:// 播放下一首
				playerIntent.putExtra("flag",PlayService.PLAY_NEXT);
				startService(playerIntent);
				break;
			case R.id.play_imageview://暂停和播放
				playerIntent.putExtra("flag", PlayService.PLAY_PAUSE);
				// Sends the restored position once; clearing it afterwards stops later presses
				// from seeking back to that point.
				playerIntent.putExtra("seek", position);
				startService(playerIntent);
				position=0;
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Cleared before leaving, so this activity's views stop receiving updates and the static
		// field no longer holds the activity.
		handler = null;
		super.onBackPressed();
	}
}

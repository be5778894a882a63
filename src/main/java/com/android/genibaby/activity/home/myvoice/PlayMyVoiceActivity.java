/*
 * Lists the recordings found in Data.RECORD_VOICE_DIR and plays them with a MediaPlayer owned by
 * this screen, after pausing the background PlayService. Tapping a row selects and plays that
 * recording, or pauses it if it is already playing. A Runnable posted on the shared handler moves
 * the seek bar and the time text every 100 ms. Delete and rename act on currentPlayFile, the last
 * file sent to play, and both clear the selection afterwards. The player is released on back and
 * in onDestroy; after that it is null, and the guarded paths skip it.
 */
package com.android.genibaby.activity.home.myvoice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.genibaby.R;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.base.BasePlayerActivity;
import com.android.genibaby.base.MyAdapter;
import com.android.genibaby.model.Data;
import com.android.genibaby.util.Utils;
import com.baidu.mobstat.StatService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayMyVoiceActivity extends BasePlayerActivity {
	private ImageView back_imageview;
	private MediaPlayer player;
	private ListView voice_listview;
	/**
	 * Static fields: duration holds the last loaded recording's length in milliseconds and time
	 * the same length in whole seconds; a duration of 0 marks a failed load.
	 */
	public static int duration, time;
	private Button delete_button, rename_button;
	private TextView curerenttime_textview, total_textview;
	public static Handler handler;
	private SeekBar play_progress;
	public List<File> voiceFiles = new ArrayList<File>();
	File currentPlayFile;
	private MyVoiceAdapter adapter;
	private RenameDialog renameDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.playmyvoice_list_layout);
		super.onCreate(savedInstanceState);
		player = new MediaPlayer();
		MyApplication.activities.add(this);
	}

	@Override
	protected void initViews() {
		back_imageview = (ImageView) findViewById(R.id.back_imageview);
		voice_listview = (ListView) findViewById(R.id.voice_listview);
		delete_button = (Button) findViewById(R.id.delete_button);
		rename_button = (Button) findViewById(R.id.rename_button);
		curerenttime_textview = (TextView) findViewById(R.id.curerenttime_textview);
		total_textview = (TextView) findViewById(R.id.total_textview);
		play_progress = (SeekBar) findViewById(R.id.play_progress);
	}

	@Override
	protected void initListener() {
		back_imageview.setOnClickListener(this);
		delete_button.setOnClickListener(this);
		rename_button.setOnClickListener(this);
		// Seeking stays off until a row is tapped, which enables it.
		play_progress.setEnabled(false);
		play_progress
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Progress is in milliseconds because play sets the bar's max to the
						// duration, so a user drag seeks straight to that value. Drags made while
						// paused are ignored, and so are the updates the Runnable makes.
						if (fromUser && player != null && player.isPlaying()) {
							player.seekTo(progress);
						}
					}
				});
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void initDatas() {
		handler = new Handler();
		adapter = new MyVoiceAdapter(this);
		voice_listview.setAdapter(adapter);
		getFile();
	}

	/**
	 * Reloads the list from disk and drops the selection, the current file and the bar position.
	 * If the folder does not exist, the list is left as it was.
	 */
	private void getFile() {
		File file = new File(Data.RECORD_VOICE_DIR);
		if (file.exists()) {
			File[] files = file.listFiles();
			voiceFiles.clear();
			voiceFiles.addAll(Arrays.asList(files));
			adapter.currentIndex = -1;
			adapter.notifyDataSetChanged();
			currentPlayFile = null;
			play_progress.setEnabled(false);
			play_progress.setProgress(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imageview:
			onBackPressed();
			break;
		case R.id.delete_button:
			// 确认是否删除
			if (currentPlayFile != null) {
				deleteConfirm();
			}
			break;
		case R.id.rename_button:
			if (currentPlayFile != null) {
				renameConfrim();
			}
			break;
		}
	}

	private void play(File file) {
		if (player != null && file != null && file.exists()) {
			// Pauses the service's playback so that only this screen's recording sounds.
			if (PlayService.handler != null) {
				PlayService.handler.sendEmptyMessage(PlayService.PLAY_PAUSE);
			}
			// reset returns the player to idle so a new data source may be set, and removing the
			// old ticks keeps two progress loops from running at once.
			player.reset();
			handler.removeCallbacks(runnable);
			try {
				player.setDataSource(file.getPath());
				player.prepare();
				duration = player.getDuration();
				play_progress.setMax(duration);
				// For a 65300 ms recording this gives 65 seconds, the value shown as the total
				// time.
				time = duration / 1000;
				total_textview.setText(Utils.getTime(time));
				curerenttime_textview.setText("00:00:00");
				handler.post(runnable);
				player.start();
			} catch (Exception e) {
				e.printStackTrace();
				// Nothing is loaded: no seeking, and a tap on the row tries the file again.
				duration = 0;
				play_progress.setEnabled(false);
				Toast.makeText(this, R.string.play_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void deleteConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt)
				.setMessage(R.string.delete_confirm)
				.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(R.string.delete,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (player != null) {
							// Stopping before the delete ends playback of the file being removed;
							// the list is then redrawn with no row highlighted.
							player.stop();
						}
						currentPlayFile.delete();
						voiceFiles.remove(currentPlayFile);
						currentPlayFile = null;
						adapter.currentIndex = -1;
						play_progress.setProgress(0);
						adapter.notifyDataSetChanged();
					}
				}).setNegativeButton(R.string.cancel, null).create().show();
	}

	@Override
	public void onBackPressed() {
		// While a recording plays, back asks first and only leaves on OK; otherwise it leaves at
		// once.
		if (player != null && player.isPlaying()) {
			backConfrim();
		} else {
			back();
		}
	}

	private void back() {
		// Releasing before the activity finishes stops the sound when the screen goes. The later
		// call from onDestroy then does nothing, because the player is null by then.
		releasePlayer();
		super.onBackPressed();
	}

	private void backConfrim() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.prompt)
				.setMessage(R.string.stop_confirm)
				.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						back();
					}
				}).setNegativeButton(R.string.cancel, null).create().show();
	}

	private void renameConfrim() {
		closeDialog(renameDialog);
		// The dialog opens with the current name minus its extension, e.g. "a" for "a.amr"; the
		// listener builds the new path from the name typed in.
		String filename = currentPlayFile.getName();
		renameDialog = new RenameDialog(PlayMyVoiceActivity.this,
				new RenameDialog.OnRenameOkListener() {
					@Override
					public void onRenameEvent(String newname) {
						if (currentPlayFile != null) {
							// The new path keeps the folder and the extension, e.g. "/d/a.amr"
							// renamed to "b" becomes "/d/b.amr". A name another recording has is
							// refused, and the recording plays on.
							String path = currentPlayFile.getPath();
							String prefix = path.substring(0, path
									.lastIndexOf("/"));
							String suffix = path.substring(path
									.lastIndexOf('.'));
							File target = new File(prefix + "/" + newname + suffix);
							boolean renameResult = !target.exists()
									&& currentPlayFile.renameTo(target);
							if (renameResult) {
								if (player != null) {
									player.stop();
								}
								// After a rename, getFile rebuilds the list, so the file appears
								// under its new name with nothing selected.
								getFile();
								Toast.makeText(PlayMyVoiceActivity.this,
										R.string.rename_ok, Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(PlayMyVoiceActivity.this,
										R.string.rename_no, Toast.LENGTH_SHORT)
										.show();
							}
						}
					}
				}, filename.substring(0, filename.lastIndexOf('.')));
		renameDialog.show();
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Ticks reschedule themselves every 100 ms only while a recording is loaded and its
			// position is below its duration. So they stop when a recording ends or after a failed
			// load.
			if (player != null) {
				int currentposition = player.getCurrentPosition();
				int currentTime = currentposition / 1000;
				if (duration != 0 && duration > currentposition) {
					play_progress.setProgress(currentposition);
					curerenttime_textview.setText(Utils.getTime(currentTime));
					handler.postDelayed(runnable, 100);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		releasePlayer();
		super.onDestroy();
	}

	/**
	 * Removes pending ticks, then stops, releases and nulls the player; the null check makes any
	 * second call do nothing.
	 */
	private void releasePlayer() {
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	class MyVoiceAdapter extends MyAdapter {
		/**
		 * Row position of the selected recording, highlighted in getView; -1 means no row is
		 * selected.
		 */
		public int currentIndex = -1;

		public MyVoiceAdapter(Context context) {
			super(context);
		}

		@Override
		public int getCount() {
			return voiceFiles == null ? 0 : voiceFiles.size();
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHandle viewHandle;
			// Reuses the recycled row view and its ViewHandle holder, so findViewById runs only
			// for newly inflated rows.
			if (view == null) {
				viewHandle = new ViewHandle();
				view = inflater.inflate(R.layout.voice_item, null);
				viewHandle.item = (RelativeLayout) view.findViewById(R.id.item);
				viewHandle.voice_name_textview = (TextView) view
						.findViewById(R.id.voice_name_textview);
				view.setTag(viewHandle);
			} else {
				viewHandle = (ViewHandle) view.getTag();
			}
			// 显示被点击的
			if (currentIndex == position) {
				viewHandle.item.setBackgroundColor(getColor(
						R.color.voice_list_pressed_color));
			} else {
				viewHandle.item.setBackgroundColor(getColor(R.color.voice_list_color));
			}
			// The name is shown without its extension, from the start up to the last dot.
			final File file = voiceFiles.get(position);
			String name = file.getName();
			viewHandle.voice_name_textview.setText(name.subSequence(0,
					name.lastIndexOf('.')));
			viewHandle.item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 点击正在播放的项则暂停播放
					if (player.isPlaying() && currentIndex == position) {
						// Disabling the bar stops seeking while paused; tapping this row again
						// goes to the branch below and resumes.
						play_progress.setEnabled(false);
						Toast.makeText(context, R.string.pause_play,
								Toast.LENGTH_SHORT).show();
						player.pause();
					} else {
						// Redraws all rows so that only this one is highlighted.
						currentIndex = position;
						notifyDataSetChanged();
						play_progress.setEnabled(true);
						// Compared by reference, so after getFile replaces the File objects the
						// same recording is loaded and played from the start, as is one that
						// failed to load (duration 0).
						if (currentPlayFile != null
								&& currentPlayFile == file && duration != 0) {
							// Progress ticks start again, as they end when a recording ends.
							handler.removeCallbacks(runnable);
							handler.post(runnable);
							player.start();
						} else {
							currentPlayFile = file;
							play(currentPlayFile);
						}
					}
				}
			});
			return view;
		}

		class ViewHandle {
			RelativeLayout item;
			TextView voice_name_textview;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}

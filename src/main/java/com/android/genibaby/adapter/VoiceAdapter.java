/*
 * Lists the audio files of one playlist and shows files missing on disk in gray. A tap makes this
 * list the app-wide play queue and opens PlayVoiceActivity. State is shared through MyApplication
 * (files, currentIndex, voicePath, voicefile, playListName) and PlayService.currentIndex. play
 * sets these together, and deleteConfirm keeps them aligned when a row is removed. A long press
 * deletes a row if canDelete was true when the row was bound.
 */
package com.android.genibaby.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.devtool.util.DevUtils;
import com.android.genibaby.R;
import com.android.genibaby.activity.home.HomeGroupTab;
import com.android.genibaby.activity.home.myvoice.PlayService;
import com.android.genibaby.activity.home.myvoice.PlayVoiceActivity;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.base.MyAdapter;

import java.io.File;
import java.util.ArrayList;

public class VoiceAdapter extends MyAdapter {
	public String playlistName;
	ArrayList<File> files;
	/**
	 * Mirrors the last position played from this adapter; it stays -1 until play runs.
	 */
	public int currentIndex = -1;
	/**
	 * Checked on each bind; when it is false, that bind attaches no long-press listener.
	 */
	public boolean canDelete = true;

	public VoiceAdapter(Context context, ArrayList<File> files) {
		super(context);
		this.files = files;
	}

	@Override
	public int getCount() {
		return files == null ? 0 : files.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHandle vh = null;
		if (convertView == null) {
			vh = new ViewHandle();
			convertView = inflater.inflate(R.layout.voice_item, null);
			vh.item = (RelativeLayout) convertView.findViewById(R.id.item);
			vh.voice_name_textview = (TextView) convertView.findViewById(R.id.voice_name_textview);
			convertView.setTag(vh);
		} else {
			vh = (ViewHandle) convertView.getTag();
		}

		vh.item.setBackgroundResource(R.drawable.voice_list_selector_2);
		
		final File file = files.get(position);
		
		if(file.exists()){
			vh.voice_name_textview.setTextColor(Color.BLACK);
		}else{
			vh.voice_name_textview.setTextColor(getColor(R.color.gray_2));
		}
		
		String name = file.getName();
		// The text stops before the last dot, so song.final.mp3 shows as song.final.
		vh.voice_name_textview.setText(name.subSequence(0, name.lastIndexOf('.')));
		vh.item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				play(position);
			}
		});
		
		if(canDelete){
			vh.item.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					deleteConfirm(position, file);
					return true;
				}
			});
		}

		return convertView;
	}

	/**
	 * 播放列表中的一项：存在的文件交给PlayVoiceActivity，缺失的只提示
	 * 
	 * @param position
	 */
	public void play(int position) {
		File file = files.get(position);
		if(file.exists()){
			if(playlistName != null){
				// Only a named list updates the current subject, both in memory and in saved data
				// under current_play_subjectname.
				MyApplication.playListName = playlistName;
				DevUtils.saveData(context, "current_play_subjectname", playlistName);
			}
			// This is a reference comparison. The queue becomes this exact list object, so later
			// deletions here also reach the playing queue.
			if(files != MyApplication.files){
				MyApplication.files = files;
			}
			// All three indexes get the same position so MyApplication, PlayService and this
			// adapter agree on the track.
			MyApplication.currentIndex = currentIndex = PlayService.currentIndex = position;
			Intent intent = new Intent(context, PlayVoiceActivity.class);
			// The extra carries the path that was playing before this tap, read before voicePath
			// is overwritten below.
			if(MyApplication.voicePath != null){
				intent.putExtra("currentPlay", MyApplication.voicePath);
			}
			MyApplication.voicefile = file;
			MyApplication.voicePath = file.getPath();
			context.startActivity(intent);
		}else{
			HomeGroupTab.fileNotExist((Activity)context);
		}
	}

	/**
	 * 删除确认
	 * 
	 * @param position
	 * @param file
	 */
	private void deleteConfirm(final int position, final File file) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.prompt).setMessage(R.string.delete_confirm)
				.setIcon(android.R.drawable.ic_dialog_alert);

		builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only in the list playing now: if the row is the one at MyApplication.currentIndex,
				// PlayService gets flag -5 before the file leaves the database and the list; a row
				// before it moves the playing index back by one.
				if (files == MyApplication.files) {
					if (position == MyApplication.currentIndex) {
						Intent intent = new Intent(context, PlayService.class);
						intent.putExtra("flag", PlayService.PLAY_CURRENT);
						context.startService(intent);
					} else if (position < MyApplication.currentIndex) {
						// Example: with index 4 playing, deleting row 2 gives 3, which still
						// points at the same file once the list shifts.
						PlayService.currentIndex = --MyApplication.currentIndex;
					}
				}
				
				// The database row is removed first, then the in-memory entry. Because files may
				// be MyApplication.files, the removal also shortens the shared queue.
				MyApplication.dbHelper.deletePlaylist(playlistName, file.getPath());
				files.remove(file);
				notifyDataSetChanged();
			}
		}).setNegativeButton(R.string.cancel, null).create().show();
	}

	class ViewHandle {
		RelativeLayout item;
		TextView voice_name_textview;
	}
}

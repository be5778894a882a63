/*
 * Shows the saved playlist names and lets the user create a new one. The list is filled from the
 * database in initDatas, and again whenever the static handler receives message 0, so other code
 * can ask for a refresh. Adding proposes a numbered default name in a confirmation dialog. Saving
 * stores the name, refreshes the list and opens AddPlayListMusicActivity inside the playlist tab
 * group, passing the name as "playListName".
 */
package com.android.genibaby.activity.playlist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.genibaby.R;
import com.android.genibaby.adapter.PlayListNameAdapter;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.base.BaseGeniActivity;

import java.util.List;

public class PlayListNameActivity extends BaseGeniActivity {

	private TextView add_playlist_textview;
	private ListView playlist_name_listview;
	private PlayListNameAdapter adapter;
	/**
	 * Static so other code can post to it. It stays null until initDatas has run, and afterwards
	 * refers to the most recently created instance.
	 */
	public static Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.playlist_name_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		add_playlist_textview = (TextView) findViewById(R.id.add_playlist_textview);
		playlist_name_listview = (ListView) findViewById(R.id.playlist_name_listview);
	}

	@Override
	protected void initListener() {
		add_playlist_textview.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		adapter = new PlayListNameAdapter(this, null);
		playlist_name_listview.setAdapter(adapter);
		refreshNameList();
		
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					refreshNameList();
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}

		};
	}

	/**
	 * Re-queries every name from the database and replaces the adapter's whole list rather than
	 * patching it.
	 */
	private void refreshNameList() {
		List<String> playListNames = MyApplication.dbHelper.queryPlayListName();
		adapter.playListNames = playListNames;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_playlist_textview:

			// The number is the count of listed playlists plus one (with 2 lists shown, the new
			// name ends in 3), raised past a name still taken after a deletion or rename.
			int number = adapter.getCount() + 1;
			while (adapter.playListNames.contains(getString(R.string.new_playlistname) + number)) {
				number++;
			}
			final int count = number;
			final String playListName = getString(R.string.new_playlistname)
					+ count;
			// The dialog uses the tab group activity as its context, not this child activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					PlayListGroupTab.group);
			builder.setTitle(R.string.new_playlist_prompt)
					.setMessage(
							getString(R.string.new_playlist_msg) + count
									+ "\"?").setIcon(android.R.drawable.ic_dialog_info);
			builder.setPositiveButton(R.string.save,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The order is store, then refresh so the name shows in the list, then
							// navigate. The name was fixed when the dialog opened, so later list
							// changes do not alter it.
							MyApplication.dbHelper.addPlayListName(playListName);
							refreshNameList();
							Intent intent = new Intent(PlayListNameActivity.this,AddPlayListMusicActivity.class);
							intent.putExtra("playListName",playListName);
							PlayListGroupTab.redirect(PlayListNameActivity.this, intent, AddPlayListMusicActivity.class);
						}
					}).setNegativeButton(R.string.cancel, null)
					.create().show();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		PlayListGroupTab.group.back();
	}
}

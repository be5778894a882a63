/*
 * Lists the audio files handed over by HomeGroupTab.redirectToPlsyList inside the home group.
 * Entries cannot be deleted, and the playlist name and the app's current index are passed to the
 * adapter. Back, from the key or the top bar, pops the group's view stack.
 */
package com.android.genibaby.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.android.genibaby.R;
import com.android.genibaby.adapter.VoiceAdapter;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.base.BaseGeniActivity;
import com.android.genibaby.view.common.TopBar;

import java.io.File;
import java.util.ArrayList;

public class PlayListActivity extends BaseGeniActivity {
	private TopBar top;
	private ListView voice_listview;
	private ArrayList<File> list;
	private VoiceAdapter adapter;
	private String filename;
	public static Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.playlist_layout);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		top = (TopBar) findViewById(R.id.top);
		top.setTitleValue(R.string.play_list);
		voice_listview = (ListView) findViewById(R.id.voice_listview);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initDatas() {
		Intent intent = getIntent();
		// The extras hold the File list (existing files first, then missing mp3 paths) and the
		// asset name it was read from.
		list = (ArrayList<File>) intent.getSerializableExtra("files");
		filename = intent.getStringExtra("filename");
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				default:
					break;
				}
				super.handleMessage(msg);
			}

		};
		// The group is the adapter's context because this child runs inside it.
		adapter = new VoiceAdapter(HomeGroupTab.group, list);
		adapter.canDelete = false;
		adapter.playlistName = filename;
		adapter.currentIndex = MyApplication.currentIndex;
		voice_listview.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
		// The top bar's back image routes through onBackPressed, so it behaves exactly like the
		// back key.
		top.back_imageview.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imageview:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		HomeGroupTab.group.back();
	}
}

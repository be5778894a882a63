/*
 * Shows the tracks stored for one playlist, named by the "playlistname" extra, and plays them
 * through a VoiceAdapter built on the playlist tab group. On creation the activity registers
 * itself in MyApplication.activities and copies the app-wide current index into the adapter. The
 * random-play row starts a uniformly chosen track.
 */
package com.android.genibaby.activity.playlist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.genibaby.R;
import com.android.genibaby.adapter.VoiceAdapter;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.base.BaseGeniActivity;
import com.android.genibaby.view.common.TopBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

/**
 * 播放列表中的音乐
 * 
 */
public class PlaylistMainActivity extends BaseGeniActivity {
	private LinearLayout random_play_layout;
	private ListView voice_listview;
	private VoiceAdapter adapter;
	public int currentPlayIndex = -1;
	private ArrayList<File> list = new ArrayList<File>();
	public static Handler handler;
	private TopBar topbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.playmain_list_layout);
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
	}

	@Override
	protected void initViews() {
		topbar = (TopBar)findViewById(R.id.topbar);
		topbar.setTitleValue(R.string.play_list);
		random_play_layout = (LinearLayout) findViewById(R.id.random_play_layout);
		
		voice_listview = (ListView) findViewById(R.id.voice_listview);
	}

	@Override
	protected void initListener() {
		random_play_layout.setOnClickListener(this);
		
		topbar.back_imageview.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imageview:
			onBackPressed();
			break;
		case R.id.random_play_layout:
			// The check is needed because Random.nextInt throws for a bound of zero; with 5
			// tracks, the index is 0 to 4.
			if(adapter.getCount() > 0){
				adapter.play(new Random().nextInt(adapter.getCount()));
			}
			break;
		}
	}

	@Override
	protected void initDatas() {
		// This key is all lower case, unlike the "playListName" extra used on other screens, so
		// the starting intent must use exactly this spelling.
		String playlistname = getIntent().getStringExtra("playlistname");
		list = MyApplication.dbHelper.queryPlaylist(playlistname);
		
		handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				int what = msg.what;
				switch (what) {
				
				}
				super.handleMessage(msg);
			}
		};
		adapter = new VoiceAdapter(PlayListGroupTab.group, list);
		// The int is copied once here, so later changes to MyApplication.currentIndex do not reach
		// this adapter.
		adapter.currentIndex = MyApplication.currentIndex;
		adapter.playlistName = playlistname;
		voice_listview.setAdapter(adapter);
	}

	@Override
	public void onBackPressed() {
		PlayListGroupTab.group.back();
	}
}

/*
 * Lists the files in Data.ALL_MP3_DIR so the user can pick tracks for the playlist named by the
 * "playListName" extra. The complete button writes one playlist row per selected file inside a
 * single database transaction, then returns through the playlist tab group. The back button
 * returns without saving.
 */
package com.android.genibaby.activity.playlist;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.genibaby.R;
import com.android.genibaby.adapter.AddPlaylistAdapter;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.base.BaseGeniActivity;
import com.android.genibaby.model.Data;

import java.io.File;
import java.util.List;

/**
 * 添加音乐到播放列表
 * 
 */
public class AddPlayListMusicActivity extends BaseGeniActivity {
	private ListView playlist_name_listview;
	private AddPlaylistAdapter adapter;
	private ImageView back_imageview;
	private Button complate_button;
	private String playListName;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the views already exist if the base class
		// runs the init methods during its own onCreate.
		setContentView(R.layout.add_playlist_name_layout);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initViews() {
		complate_button = getButton(R.id.complate_button);
		playlist_name_listview = (ListView) findViewById(R.id.playlist_name_listview);
		back_imageview = getImageView(R.id.back_imageview);
	}

	@Override
	protected void initListener() {
		complate_button.setOnClickListener(this);
		back_imageview.setOnClickListener(this);
	}

	@Override
	protected void initDatas() {
		playListName = getIntent().getStringExtra("playListName");
		adapter = new AddPlaylistAdapter(this);
		// listFiles gives null when the directory does not exist or cannot be read, and it returns
		// files in no guaranteed order.
		File[] files = new File(Data.ALL_MP3_DIR).listFiles();
		adapter.files = files;
		playlist_name_listview.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.complate_button:

			List<File> files = adapter.selectFiles;
			
			// With no selection, nothing is written and the screen stays open.
			if(files == null || files.isEmpty()){
				return;
			}
			int size = files.size();
			// All inserts share one transaction, so they commit together at endTransaction instead
			// of once per row.
			MyApplication.db.beginTransaction();

			for (int i = 0; i < size; i++) {
				File f = files.get(i);
				MyApplication.dbHelper.addPlaylist(playListName, f.getPath());
			}
			MyApplication.db.setTransactionSuccessful();
			MyApplication.db.endTransaction();
			onBackPressed();
			break;
		case R.id.back_imageview:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		PlayListGroupTab.group.back();
	}
}

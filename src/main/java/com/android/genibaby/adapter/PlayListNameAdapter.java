/*
 * Lists playlist names. A tap opens that playlist's main screen, and a long press offers delete or
 * rename. Both edits go through MyApplication.dbHelper and then send message 0 to
 * PlayListNameActivity.handler, which is the only signal back to the screen holding this list; the
 * adapter itself never changes playListNames. Deleting also starts PlayService with a stop-list
 * request. Every dialog is built on PlayListGroupTab.group rather than on the adapter's context.
 */
package com.android.genibaby.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.genibaby.R;
import com.android.genibaby.activity.home.myvoice.PlayService;
import com.android.genibaby.activity.home.myvoice.RenameDialog;
import com.android.genibaby.activity.playlist.PlayListGroupTab;
import com.android.genibaby.activity.playlist.PlayListNameActivity;
import com.android.genibaby.activity.playlist.PlaylistMainActivity;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.base.MyAdapter;

import java.util.List;

public class PlayListNameAdapter extends MyAdapter {
	public List<String> playListNames;
	/**
	 * Kept so that a new rename first closes the previous dialog, which leaves at most one open.
	 */
	private RenameDialog renameDialog;

	public PlayListNameAdapter(Context context, List<String> playListNames) {
		super(context);
		this.playListNames = playListNames;
	}

	@Override
	public int getCount() {
		return playListNames == null ? 0 : playListNames.size();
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
		
		final String name = playListNames.get(position);
		vh.voice_name_textview.setText(name);
		vh.item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chosen name travels as the playlistname extra, and PlayListGroupTab.redirect
				// launches the screen instead of the adapter's context.
				Intent intent = new Intent(context, PlaylistMainActivity.class);
				intent.putExtra("playlistname", name);
				PlayListGroupTab.redirect(context, intent, PlaylistMainActivity.class);
			}
		});

		vh.item.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				operate(position, name);
				// Returning true consumes the long press, so the click listener does not also
				// fire.
				return true;
			}
		});

		return convertView;
	}

	/**
	 * 操作
	 * 
	 * @param position
	 * @param name
	 */
	private void operate(final int position, final String name) {
		AlertDialog.Builder builder = new AlertDialog.Builder(PlayListGroupTab.group);
		builder.setTitle(R.string.prompt).setMessage(R.string.select_operate)
				.setIcon(android.R.drawable.ic_dialog_info);

		// Delete leads to a second confirmation before anything is removed, while rename opens the
		// rename dialog directly.
		builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteConfirm(position, name);
			}
		}).setNegativeButton(R.string.rename, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				rename(name);
			}
		}).create().show();
	}

	private void rename(final String orginName) {
		closeDialog(renameDialog);
		renameDialog = new RenameDialog(PlayListGroupTab.group, new RenameDialog.OnRenameOkListener() {
			
			@Override
			public void onRenameEvent(String newname) {
				// On false, only the name_exist message shows and the dialog stays open, so
				// another name can be tried. On true, the list screen is told to reload before the
				// dialog closes.
				boolean result = MyApplication.dbHelper.modifyPlayListName(orginName, newname);
				if(result){
					PlayListNameActivity.handler.sendEmptyMessage(0);
					closeDialog(renameDialog);
					Toast.makeText(context, R.string.rename_ok, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, R.string.name_exist, Toast.LENGTH_SHORT).show();
				}
			}
		}, orginName);
		renameDialog.isNeedCheckStyle = false;
		renameDialog.show();
	}

	/**
	 * 删除确认
	 * 
	 * @param position
	 * @param name
	 */
	private void deleteConfirm(final int position, final String name) {
		AlertDialog.Builder builder = new AlertDialog.Builder(PlayListGroupTab.group);
		// The message quotes the name, so a playlist called Sleep reads as the
		// delete_playlist_confirm text followed by "Sleep"?.
		builder.setTitle(R.string.prompt).setMessage(new StringBuilder(context.getString(R.string.delete_playlist_confirm)).append("\"").append(name).append("\"?").toString())
				.setIcon(android.R.drawable.ic_dialog_alert);

		builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The database row goes first, then the list screen is told to reload. Last,
				// PlayService is started with PLAY_STOP_LIST and the deleted name under
				// playListName.
				MyApplication.dbHelper.deletePlaylistName(name);
				PlayListNameActivity.handler.sendEmptyMessage(0);
				Intent intent = new Intent(context, PlayService.class);
				intent.putExtra("flag", PlayService.PLAY_STOP_LIST);
				intent.putExtra("playListName", name);
				context.startService(intent);
			}
		}).setNegativeButton(R.string.cancel, null).create().show();
	}

	class ViewHandle {
		RelativeLayout item;
		TextView voice_name_textview;
	}
}

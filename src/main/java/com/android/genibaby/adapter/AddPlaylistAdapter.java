/*
 * Shows an array of files as tappable rows, each labeled by its name without extension. A tap
 * toggles that file in or out of selectFiles and then redraws the list, so every row's background
 * shows whether it is selected. The caller sets files and later reads selectFiles.
 */
package com.android.genibaby.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.genibaby.R;
import com.android.genibaby.base.MyAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddPlaylistAdapter extends MyAdapter {
	/**
	 * Holds the chosen files in tap order. contains and remove match by File equality, and a file
	 * is added only when absent, so it appears at most once.
	 */
	public List<File> selectFiles = new ArrayList<File>();
	public File[] files;

	public AddPlaylistAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return files == null ? 0 : files.length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHandle vh = null;
		if (convertView == null) {
			vh = new ViewHandle();
			convertView = inflater.inflate(R.layout.add_playlist_item, null);
			vh.item = (RelativeLayout) convertView.findViewById(R.id.item);
			vh.file_name_textview = (TextView) convertView.findViewById(R.id.file_name_textview);
			convertView.setTag(vh);
		} else {
			vh = (ViewHandle) convertView.getTag();
		}
		
		final File file = files[position];
		String name =file.getName();
		vh.file_name_textview.setText(name.substring(0, name.lastIndexOf('.')));
		
		// The listener is reattached on every bind because a recycled row would otherwise still
		// toggle the file it showed before.
		vh.item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(selectFiles.contains(file)){
					selectFiles.remove(file);
				}else{
					selectFiles.add(file);
				}
				notifyDataSetChanged();
			}
		});
		
		if(selectFiles.contains(file)){
			vh.item.setBackgroundColor(getColor(R.color.voice_list_pressed_color));
		}else{
			vh.item.setBackgroundColor(getColor(R.color.voice_list_color));
		}
		
		return convertView;
	}

	class ViewHandle {
		RelativeLayout item;
		TextView file_name_textview;
	}
}

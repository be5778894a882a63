/*
 * Fills a grid with images given by integer ids, with optional captions, and turns a tap into
 * either a video view or an action detail screen. The from field picks the path. When it equals
 * VideoTechActivity, the id's position in MyApplication.videoTechList indexes
 * MyApplication.videoUrls. Otherwise, the id's position in MyApplication.actionList is passed as
 * the index extra. The caller sets list, nameList and from.
 */
package com.android.genibaby.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.genibaby.R;
import com.android.genibaby.activity.home.yoga.ActionDetailActivity;
import com.android.genibaby.application.MyApplication;
import com.android.genibaby.base.MyAdapter;

import java.util.List;

public class GridAdapter extends MyAdapter {
	public List<Integer> list;
	public List<String> nameList;
	public String from;

	public GridAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHandle vh = null;
		if (convertView == null) {
			vh = new ViewHandle();
			convertView = inflater.inflate(R.layout.image_item, null);
			vh.imageview = (ImageView) convertView.findViewById(R.id.imageview);
			vh.textview = (TextView) convertView.findViewById(R.id.textview);
			convertView.setTag(vh);
		} else {
			vh = (ViewHandle) convertView.getTag();
		}
		final Integer id = list.get(position);
		// A null entry still loads the first entry's image but stays INVISIBLE, which keeps its
		// space in the grid, unlike GONE.
		if(id == null){
			vh.imageview.setVisibility(View.INVISIBLE);
			MyApplication.setBitmap(vh.imageview, list.get(0), -1);
		}else{
			vh.imageview.setVisibility(View.VISIBLE);
			MyApplication.setBitmap(vh.imageview, id, -1);
		}
		// When nameList is set it is indexed by the same position, so it needs at least as many
		// entries as list.
		if(nameList == null){
			vh.textview.setVisibility(View.INVISIBLE);
		}else{
			vh.textview.setText(nameList.get(position));
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if("VideoTechActivity".equals(from)){
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MyApplication.videoUrls[MyApplication.videoTechList.indexOf(id)]));
				}else{
					intent.setClass(context, ActionDetailActivity.class);
					// For example, an id that is the third entry of actionList sends an index of
					// 2.
					int index = MyApplication.actionList.indexOf(id);
					intent.putExtra("index", index);
				}
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHandle {
		ImageView imageview;
		TextView textview;
	}
}

/*
 * Lists news items by short title; a tap on a row opens that item's detail page through a view
 * intent, with the item's id appended as the query value. The caller fills list, and getCount
 * reports zero until then.
 */
package com.android.genibaby.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.devtool.view.StatelistRelativelayout;
import com.android.genibaby.R;
import com.android.genibaby.base.MyAdapter;
import com.android.genibaby.model.NewsBean;

import java.util.List;

public class FetalKnowledgeAdapter extends MyAdapter {
	public List<NewsBean> list;

	public FetalKnowledgeAdapter(Context context) {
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
			convertView = inflater.inflate(R.layout.fetalknowledge_item, null);
			vh.item = (StatelistRelativelayout) convertView.findViewById(R.id.item);
			vh.voice_name_textview = (TextView) convertView.findViewById(R.id.voice_name_textview);
			convertView.setTag(vh);
		} else {
			vh = (ViewHandle) convertView.getTag();
		}

		// The default and pressed colors are set on every bind, so a recycled row always carries
		// both states before setStateDrawable builds its background.
		vh.item.setDefaultBgStype(getColor(R.color.voice_list_color), 0, 0, 0).setPressedBgStype(
				getColor(R.color.voice_list_pressed_color),				0, 0, 0).setStateDrawable();
		
		final NewsBean bean = list.get(position);
		String name = bean.short_title;
		vh.voice_name_textview.setText(name);
		vh.item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The id is joined by string concatenation, so an id of 42 gives an address ending
				// in id=42. The intent is started from the adapter's context without extra flags,
				// so that context should be an Activity.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.fetalnews.example/newsdetail.php?id=" + bean.id));  
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHandle {
		StatelistRelativelayout item;
		TextView voice_name_textview;
	}
}

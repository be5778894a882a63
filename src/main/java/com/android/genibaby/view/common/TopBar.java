/*
 * Inflates topbar_layout into this bar when constructed and keeps its back icon, title and divider
 * in public fields, which the setters update.
 */
package com.android.genibaby.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.genibaby.R;

public class TopBar extends LinearLayout{

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TopBar(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * control for topbar
	 */
	public ImageView back_imageview;
	public TextView title_textview;
	public View topbar_line;//line between topbar and content_view
	
	private void init(Context context){
		/**加载标题Bar文件*/
		View view = LayoutInflater.from(context).inflate(R.layout.topbar_layout, null);
		// Inflating with a null parent drops the layout's root params, so full width and wrapped
		// height are set here.
		addView(view,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		/**获取组件*/
		back_imageview= (ImageView) view.findViewById(R.id.back_imageview);
		topbar_line = view.findViewById(R.id.topbar_line);
		title_textview= (TextView) view.findViewById(R.id.title_textview);
		title_textview.setSelected(true);
	}
	
	public void setTitleValue(String name){
		title_textview.setText(name);
	}
	
	public void setTitleValue(int id){
		// The int is a string resource id, not a number to show.
		title_textview.setText(id);
	} 
	
	public void setBackImageviewHide(){
		// INVISIBLE keeps the icon's space, so the title does not shift.
		back_imageview.setVisibility(View.INVISIBLE);
		topbar_line.setVisibility(View.INVISIBLE);
	} 
}

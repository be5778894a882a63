/*
 * Hosts the "more" tab's child activities as views inside one ActivityGroup, keeping a static
 * stack of their decor views so back() can restore the previous one. onCreate must run first,
 * because it sets the static group and history that redirect, returnIndex and the children's back
 * handling rely on. It also starts MoreMainActivity as the bottom entry of that stack.
 */
package com.android.genibaby.activity.more;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.android.genibaby.application.MyApplication;

import java.util.ArrayList;

/**
 * 
 * 描述：更多
 */
public class MoreGroupTab extends ActivityGroup {
	
	public static MoreGroupTab group;
	private static ArrayList<View> history;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		// The history is rebuilt on every onCreate, so views from an earlier instance are dropped.
		history = new ArrayList<View>();
		group = this;
		Intent i = new Intent(this, MoreMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window w = group.getLocalActivityManager().startActivity("MoreMainActivity", i);
		View v = w.getDecorView();
		replaceView(v);
	}
	
	/**
	 * 将子Activity的view添加到栈
	 * @param v
	 */
	public void replaceView(View v) {
		history.add(v);
		setContentView(v);
	}

	/**
	 * 返回到activity的上一个Activity
	 */
	public void back() {
		// With two or more views the top one is removed and the one below is shown; for example
		// [main, howObtain] becomes [main]. At the bottom view the group asks to exit instead of
		// popping to an empty stack.
		if(history.size() > 1) {
			history.remove(history.size()-1);
			setContentView(history.get(history.size()-1));
		}else{
			MyApplication.exitConfirm(this);
		}
    }
	
	@Override
	public void onBackPressed() {
		group.back();
	}

	/**
	 * 返回更多首页
	 */
	public static void returnIndex(){
		// Does nothing if history is null (onCreate has not run yet) or already holds exactly one
		// view. Otherwise it empties the stack and pushes a fresh MoreMainActivity view, leaving
		// one entry.
		if(history != null && 1 != history.size()){
			history.clear();
			redirect(group, MoreMainActivity.class);
		}
	}
	
	/**
	 * 根据不同的子activity跳转
	 * @param context
	 * @param toClass
	 */
    public static void redirect(Context context, Class<?> toClass){
	 	// The context is used only to build the intent; the launch and the push always go through
	 	// the static group.
	 	Intent intent = new Intent(context, toClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window w = group.getLocalActivityManager().startActivity(toClass.getSimpleName(), intent);
		View view = w.getDecorView();
		group.replaceView(view);
     }
}

/*
 * Tab host that keeps a stack of child activity windows inside one ActivityGroup. redirect starts
 * a child in the group and pushes its decor view, back pops one, and returnIndex restarts from the
 * list-name screen. history and group are static, so the static methods act on the most recently
 * created instance and need onCreate to have run.
 */
package com.android.genibaby.activity.playlist;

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
 * 描述：播放列表
 */
@SuppressWarnings("deprecation")
public class PlayListGroupTab extends ActivityGroup {

	public static PlayListGroupTab group;
	private static ArrayList<View> history;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.activities.add(this);
		// Each creation starts a fresh stack, and onCreate then pushes the first screen onto it.
		history = new ArrayList<View>();
		group = this;
		redirect(this, null, PlayListNameActivity.class);
	}

	/**
	 * 将子Activity的view添加到栈
	 */
	public void replaceView(View v) {
		history.add(v);
		setContentView(v);
	}

	/**
	 * 返回到上一个Activity; at the root, asks whether to exit
	 */
	public void back() {
		if (history.size() > 1) {
			history.remove(history.size() - 1);
			setContentView(history.get(history.size() - 1));
		} else {
			MyApplication.exitConfirm(this);
		}
	}

	@Override
	public void onBackPressed() {
		group.back();
	}

	/**
	 * 返回播放列表首页
	 */
	public static void returnIndex() {
		// Skips when there is no stack yet or the stack holds exactly one view. Otherwise the
		// stack is emptied and the index screen becomes its single entry.
		if (history != null && 1 != history.size()) {
			history.clear();
			redirect(group, null, PlayListNameActivity.class);
		}
	}

	/**
	 * Starts toClass in this group with the given intent (a plain one when null), under its simple
	 * class name as id.
	 */
	public static void redirect(Context context, Intent intent, Class<?> toClass) {
		if (intent == null) {
			intent = new Intent(context, toClass);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window w = group.getLocalActivityManager().startActivity(toClass.getSimpleName(), intent);
		group.replaceView(w.getDecorView());
	}
}

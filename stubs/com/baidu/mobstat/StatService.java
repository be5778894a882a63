// Stand-in for the Baidu Mobile Statistics library (page statistics service): the screens report
// each page's start and end to it; no statistics are collected or sent here.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	/** A page comes to the front. */
	public static void onResume(Context context) {
	}

	/** A page leaves the front. */
	public static void onPause(Context context) {
	}
}

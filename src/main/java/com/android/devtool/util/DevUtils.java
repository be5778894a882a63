/*
 * Static helpers for a private preferences file, dp-to-px conversion, dialer and app-market
 * intents, and a digits-only check.
 */
package com.android.devtool.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class DevUtils {
	/**
	 * obtainData and saveData both use this file, so a value saved under a key is read back under
	 * the same key.
	 */
	private static final String PREFS_NAME = "devtool_data";

	/** 读取保存的字符串，没有时返回defValue */
	public static String obtainData(Context context, String key, String defValue) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}

	/** 保存字符串，value为null时删除该key */
	public static void saveData(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		if (value == null) {
			editor.remove(key);
		} else {
			editor.putString(key, value);
		}
		// commit writes synchronously and blocks the caller until the change is stored.
		editor.commit();
	}

	/** dp转px */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest. For example, 3 dp at density 1.5 is 4.5,
		// plus 0.5 is 5, so the result is 5 px rather than 4.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 打开拨号界面并填入号码 */
	public static void dialWithView(Activity activity, String number) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	/** 打开本应用在市场中的页面 */
	public static void markingApp(Activity activity) {
		markingApp(activity, activity.getPackageName());
	}

	/** 打开指定包名应用在市场中的页面 */
	public static void markingApp(Activity activity, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		activity.startActivity(intent);
	}

	/** 判断字符串是否为整数 */
	public static boolean validNum(String str) {
		// Accepts one or more ASCII digits only. A sign, a decimal point or an empty string gives
		// false.
		return str != null && str.matches("\\d+");
	}
}

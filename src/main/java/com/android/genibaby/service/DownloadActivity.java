/*
 * Serves as the notification's tap target and closes itself at once.
 */
package com.android.genibaby.service;

import android.app.Activity;
import android.os.Bundle;

public class DownloadActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish(); // 直接关闭
	}
}

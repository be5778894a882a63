/*
 * Keeps the screen bright while the activity is in the foreground: onResume takes a screen-bright
 * lock, and onPause and onDestroy release it.
 */
package com.android.genibaby.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

public class BaseWakelockActivity extends BaseGeniActivity {
	public PowerManager.WakeLock mWakeLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	protected void onResume() {
		initWakeLock();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
        releaseWakeLock();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
        releaseWakeLock();
		super.onPause();
	}

	@SuppressLint("Wakelock")
	private void initWakeLock()
	{
		// The null check stops a second lock being taken on repeated resumes. Because release sets
		// the field back to null, the next resume takes a fresh lock, and the release in onDestroy
		// after onPause finds nothing to release.
		if (mWakeLock == null)
		{
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
			mWakeLock.acquire();
		}
	}

	private void releaseWakeLock()
	{
		if (mWakeLock != null)
		{
			mWakeLock.release();
			mWakeLock = null;
		}
	}


}

/*
 * Reports the current network as one of three int codes read from the active network info. The
 * instance holds no state, so the lazily created singleton serves only as a shared access point.
 */
package com.android.devtool.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** 网络状态 */
public class NetTools {
	public static final int NONE = 0;
	public static final int WIFI = 1;
	public static final int MOBILE = 2;

	private static NetTools instance;

	public static synchronized NetTools getInstance() {
		if (instance == null) {
			instance = new NetTools();
		}
		return instance;
	}

	/** 0：无网络，1：WIFI，2：其他（移动网络等） */
	public int getNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network and an active one that is not connected both count as NONE.
		if (info == null || !info.isConnected()) {
			return NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
	}
}

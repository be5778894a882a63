/*
 * Callback through which a download reports events; the type is a VersionUtil constant such as
 * CANCEL_DOWNLOAD.
 */
package com.android.devtool.update;

public interface OnDownloadListener {
	public void onDownloadEvent(int type);
}

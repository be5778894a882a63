package com.android.genibaby.download.util;

/**
 * Saved progress of one download thread.
 */
public class ItemRecord {
	/** Full size of the file in bytes */
	public long fileLength;
	/** Bytes already written */
	public long downloadLength;

	public ItemRecord(long fileLength, long downloadLength) {
		this.fileLength = fileLength;
		this.downloadLength = downloadLength;
	}
}

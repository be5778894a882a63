/*
 * Holds decoded bitmaps in memory under string keys, evicting the least recently used ones once
 * their total byte count passes the limit.
 */
package com.android.devtool.lrucache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/** 图片内存缓存，占应用可用内存的1/8 */
public class ImageMemoryCache {
	private LruCache<String, Bitmap> cache;

	public ImageMemoryCache(Context context) {
		int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// The limit is in bytes. A memory class of 64 gives 64*1024*1024/8 = 8388608, and it is
		// checked against the sizes from sizeOf.
		cache = new LruCache<String, Bitmap>(memClass * 1024 * 1024 / 8) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount();
			}
		};
	}

	public Bitmap getBitmapFromCache(String key) {
		// Returns null on a miss.
		return cache.get(key);
	}

	public void addBitmapToCache(String key, Bitmap bitmap) {
		// LruCache不接受null
		if (bitmap != null) {
			cache.put(key, bitmap);
		}
	}
}

/*
 * Shared globals: mutable screen width and height fields, and image folder paths under the
 * external storage root, fixed when the class loads.
 */
package com.android.devtool.util;

import android.os.Environment;

public class Const {
	public static int phonewidth;
	public static int phoneheight;
	
	//图片缓存目录
	public static final String DEFAULT_IMAGE_FOLDER = Environment.getExternalStorageDirectory() + "/lzsq";
	public static final String DEFAULT_IMAGECACHE_FOLDER = DEFAULT_IMAGE_FOLDER + "/cache";
}

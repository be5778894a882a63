/*
 * Supports two-step bitmap decoding: getOptions gives options that read only the image size, then
 * resetOptions turns that same object into options for the real, subsampled decode.
 */
package com.android.devtool.imageload;

import android.graphics.BitmapFactory;

public class ImageUtils {

	/** 只读取图片宽高的Options */
	public static BitmapFactory.Options getOptions() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		return options;
	}

	/**
	 * 按屏幕像素数设置缩放比例（2的幂），使解码后的像素数不超过screenPixels；-1为原图大小。
	 * options须已读取宽高，之后可用于真正解码。
	 */
	public static void resetOptions(BitmapFactory.Options options, int screenPixels) {
		int sampleSize = 1;
		if (screenPixels != -1) {
			long pixels = (long) options.outWidth * options.outHeight;
			// For example, a 4000x3000 image against 1000000 screen pixels: 12000000 is too many
			// at 1, and 3000000 is still too many at 2, but at 4 it drops to 12000000/16 = 750000,
			// so sampleSize becomes 4.
			while (pixels / ((long) sampleSize * sampleSize) > screenPixels) {
				sampleSize *= 2;
			}
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
	}
}

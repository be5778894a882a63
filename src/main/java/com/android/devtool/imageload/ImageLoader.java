/*
 * Writes a drawable resource out as a PNG file and returns the file's absolute path, for code that
 * needs the picture as a file rather than as a resource.
 */
package com.android.devtool.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageLoader {

	public ImageLoader(Context context) {
	}

	/**
	 * 把drawable资源写成folder下的PNG文件，返回文件路径；name为null时用资源名。失败返回null。
	 */
	public String createNewPic(Context context, String folder, String name, int drawableId) {
		if (name == null) {
			// The default name is the resource entry name plus ".png", so the same drawable always
			// maps to the same file, and a later call truncates and rewrites it.
			name = context.getResources().getResourceEntryName(drawableId) + ".png";
		}
		File dir = new File(folder);
		// If the folder cannot be created, opening the stream below fails and the method returns
		// null.
		dir.mkdirs();
		File file = new File(dir, name);
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}
}

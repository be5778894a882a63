package com.android.genibaby.util;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class UnzipUtils {
	/** Progress message: arg1 is the percent unpacked */
	public static final int UNZIP_PROGRESS = 4000;

	/**
	 * Unpacks zipFile into folder, keeping the paths inside the archive that stay inside the folder. A non-null handler gets
	 * UNZIP_PROGRESS each time the percent of bytes written changes.
	 */
	public static void upZipFile(Context context, File zipFile, String folder, Handler handler) {
		ZipFile zf = null;
		try {
			zf = new ZipFile(zipFile);
			long total = 0;
			for (Enumeration<? extends ZipEntry> en = zf.entries(); en.hasMoreElements();) {
				total += Math.max(0, en.nextElement().getSize());
			}
			long written = 0;
			int percent = -1;
			byte[] buffer = new byte[8192];
			for (Enumeration<? extends ZipEntry> en = zf.entries(); en.hasMoreElements();) {
				ZipEntry entry = en.nextElement();
				File out = new File(folder, entry.getName());
				// an entry whose path leads out of the folder is not written
				if (!out.getCanonicalPath().startsWith(new File(folder).getCanonicalPath() + File.separator)) {
					continue;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				InputStream is = zf.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				try {
					int len;
					while ((len = is.read(buffer)) != -1) {
						os.write(buffer, 0, len);
						written += len;
						int now = total == 0 ? 100 : (int) (written * 100 / total);
						if (handler != null && now != percent) {
							percent = now;
							handler.obtainMessage(UNZIP_PROGRESS, percent, 0).sendToTarget();
						}
					}
				} finally {
					is.close();
					os.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zf != null) {
				try {
					zf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

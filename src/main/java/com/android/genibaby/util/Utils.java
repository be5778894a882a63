/*
 * Static helpers that format durations and the current time as zero-padded text, list a directory
 * and strip a file extension.
 */
package com.android.genibaby.util;

import java.io.File;
import java.util.Calendar;

/**
 * util class
 * 
 */
public class Utils {

	/**
	 * format a time in seconds as hh:mm:ss, capped at one hour
	 * 
	 * @param time
	 *            seconds
	 * @return
	 */
	public static String getTime(int time) {
		// 00:00:00
		String displayTime = "";
		// second
		if (time < 60) {
			// For example, 45 gives "00:00:45".
			displayTime = "00:00:" + changeTime(time);
		} else if (time < 60 * 60) {
			// For example, 125 gives 2 minutes and 5 seconds, shown as "00:02:05".
			int mintue = time / 60;
			int second = time % 60;
			displayTime = "00:" + changeTime(mintue) + ":" + changeTime(second);
		} else {
			// Any value of one hour or more shows this fixed text.
			displayTime = "01:00:00";
		}
		return displayTime;
	}

	/**
	 * change to format time,1-01, 21-21
	 * 
	 * @param time
	 * @return
	 */
	public static String changeTime(int time) {
		return time < 10 ? "0" + time : time + "";
	}

	public static String currentTime() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH starts at 0, so 1 is added.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		// The hour, minute and second are joined with underscores instead of colons.
		return year + "-" + changeTime(month) + "-" + changeTime(day) + " "
				+ changeTime(hour) + "_" + changeTime(minute) + "_"
				+ changeTime(second);
	}

	public static File[] getFiles(String directory) {
		File[] files = null;
		if (directory != null) {
			File file = new File(directory);
			if (file.exists()) {
				// listFiles returns null when the path is not a directory, and the result is also
				// null when the directory is missing.
				files = file.listFiles();
			}
		}
		return files;
	}

	public static String getFileName(String filename) {
		// Only the last extension is removed, so "a.b.mp3" gives "a.b"; text without a dot is
		// returned unchanged, and ".x" gives an empty string.
		return filename != null && filename.lastIndexOf('.') >= 0 ? filename.subSequence(0,
				filename.lastIndexOf('.')).toString() : filename;
	}
}

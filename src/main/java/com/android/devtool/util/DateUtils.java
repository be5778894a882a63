/*
 * Date helpers that parse and format strings with SimpleDateFormat, turn second-based Unix
 * timestamps into text, build relative display labels and count whole days between dates.
 * Timestamp input flows through changeTimestamp2Date and then getTime. Each call makes its own
 * formatter. Failed parses come back as null, the input string or the current date, depending on
 * the method.
 */
package com.android.devtool.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {
	public static final String TIME_FORMAT_YYYYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";
	public static final String TIME_FORMAT_YYYYMMDDHHMM = "yyyy-MM-dd HH:mm";
	public static final String TIME_FORMAT_YYYYMMDD = "yyyy-MM-dd";
	
	/** 获取和格式化时间 */
	public static String getCurrentTimeString() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR); // 获取年
		// Month and day are not zero-padded, so month 5, day 7 gives ...-5-7.
		int month = c.get(Calendar.MONTH) + 1; // 获取月份
		int day = c.get(Calendar.DAY_OF_MONTH); // 获取日
		return year + "-" + month + "-" + day;
	}
	
	/** 把开始日期字符串转换成Calendar */
	public static Calendar getCalendar(String timeStr,String format){
		// Returns null when timeStr does not fit format, because any parse exception is caught.
		SimpleDateFormat dateFormate = new SimpleDateFormat(format);
		Calendar calendar = null;
		try {
			Date dateStart = dateFormate.parse(timeStr);
			calendar = Calendar.getInstance();
			calendar.setTime(dateStart);
		} catch (Exception e) {
			e.printStackTrace();
			calendar = null;
		}
		return calendar;
	}
	
	/* 将时间戳转为字符串 */
	@SuppressLint("SimpleDateFormat")
	public static String changeTimestamp2Date(String timestampStr) {
		String timeStr = null;
		// Seconds are scaled to milliseconds, so "60" becomes 60000 ms; a string failing
		// DevUtils.validNum returns null.
		if(DevUtils.validNum(timestampStr)){
			Long timestamp = Long.parseLong(timestampStr) * 1000;
			timeStr = new SimpleDateFormat(TIME_FORMAT_YYYYMMDD).format(new Date(timestamp));
		}
		return timeStr;
	}
	
	/** 将时间戳转为fomatStyle格式的时间字符串 */
	@SuppressLint("SimpleDateFormat")
	public static String changeTimestamp2Date(String timestampStr, String fomatStyle) {
		String timeStr = null;
		if(DevUtils.validNum(timestampStr)){
			Long timestamp = Long.parseLong(timestampStr) * 1000;
			timeStr = new SimpleDateFormat(fomatStyle).format(new Date(timestamp));
		}
		return timeStr;
	}
	
	/**
	 * Parses the input with the minute pattern and builds month-day, adding the year only when it
	 * differs from now, plus hour:minute when isNeedHour is set. Blank input comes back unchanged,
	 * and unparsable input is returned as is.
	 */
	public static String getTime(String timestamp, boolean isNeedHour) {
		if (timestamp == null || "".equals(timestamp.trim())) {
			return timestamp;
		}

		Calendar nowCalendar = Calendar.getInstance();

		SimpleDateFormat dateformat = new SimpleDateFormat(TIME_FORMAT_YYYYMMDDHHMM);
		Date date;
		Calendar newCalendar;
		try {
			date = dateformat.parse(timestamp);
			newCalendar = Calendar.getInstance();
			newCalendar.setTime(date);

			int nowYear = nowCalendar.get(Calendar.YEAR);
			int nowMonth = nowCalendar.get(Calendar.MONTH) + 1;
			int nowDate = nowCalendar.get(Calendar.DATE);
			int nowHour = nowCalendar.get(Calendar.HOUR_OF_DAY);
			int nowMin = nowCalendar.get(Calendar.MINUTE);
			int newYear = newCalendar.get(Calendar.YEAR);
			int newMonth = newCalendar.get(Calendar.MONTH) + 1;
			int newDate = newCalendar.get(Calendar.DATE);
			int newHour = newCalendar.get(Calendar.HOUR_OF_DAY);
			int newMin = newCalendar.get(Calendar.MINUTE);

			String timeStr = (nowYear != newYear ? newYear + "-" : "")
					+ changeTime(newMonth) + "-" + changeTime(newDate);

			if (isNeedHour) {
				timeStr = timeStr + " " + changeTime(newHour) + ":"
						+ changeTime(newMin);
			}

			int diffDate = nowDate - newDate;

			// For dates in the current year and month or later, and at most five days back: an
			// earlier day shows month-day, and an earlier hour shows hour:minute. Otherwise the
			// minute gap picks the label. For example, now 14:20 against 14:16 gives diffHour 0
			// and diffMin 4, which yields the five-minute text.
			if (newYear >= nowYear && newMonth >= nowMonth && diffDate <= 5) {
				if (diffDate > 0) {
					timeStr = changeTime(newMonth) + "-" + changeTime(newDate);
				} else {
					int diffHour = nowHour - newHour;

					if (diffHour > 0) {
						timeStr = changeTime(newHour) + ":"
								+ changeTime(newMin);
					} else {
						int diffMin = nowMin - newMin;

						if (diffMin > 1 && diffMin <= 5) {
							timeStr = "5分钟前";
						} else if (diffMin > 5 && diffMin <= 60) {
							timeStr = "1小时前";
						} else if (diffMin <= 1) {
							// This label is stored URL-encoded and decoded as UTF-8 through
							// JsonUtils.decode.
							timeStr = JsonUtils.decode("%E5%88%9A%E5%88%9A");
						}
					}
				}
			}

			return timeStr;
		} catch (ParseException e1) {
			e1.printStackTrace();
			return timestamp;
		}
	}
	
	public static String getTimeFromTimestamp(String timestamp, boolean isNeedHour) {
		// The timestamp is formatted with seconds first; getTime's minute pattern parses from the
		// start and ignores the trailing seconds.
		timestamp = changeTimestamp2Date(timestamp, TIME_FORMAT_YYYYMMDDHHMMSS);
		return getTime(timestamp, isNeedHour);
	}
	
	public static String getTimeFromTimesStr(String timestamp, boolean isNeedHour) {
		return getTime(timestamp, isNeedHour);
	}

	/** 转换时间 */
	public static String changeTime(int i) {
		// Pads to two digits: 7 gives 07, and 12 stays 12.
		if (i < 10) {
			return "0" + i;
		} else {
			return "" + i;
		}
	}
	
	/** 开始与结束日期相隔的天数 */
	public static int daysBetween(String startTime,String endTime) {
		// Null input gives 0; an unparsable string leaves that end at the current time, from the
		// Date defaults set before parsing.
		if(startTime == null || endTime == null){
			return 0;
		}else{
			Date earlydate = new Date();
	        Date latedate = new Date();  
			DateFormat df = new SimpleDateFormat(TIME_FORMAT_YYYYMMDD);
			try {  
			    earlydate = df.parse(startTime);
		        latedate = df.parse(endTime);  
		    } catch (ParseException e) {  
		        e.printStackTrace();  
		    }
			return daysBetween(earlydate, latedate);
		}
	}
	
	/**
	 * Both ends are set to midnight, the gap in seconds is divided by 86400, and partial days
	 * truncate toward zero. For example, 9:00 one day to 8:00 the next counts 1, and the result is
	 * negative when late precedes early.
	 */
	public final static int daysBetween(Date early, Date late) {   
	       Calendar calst = Calendar.getInstance();  
	       Calendar caled = Calendar.getInstance();   
	       calst.setTime(early);   
	       caled.setTime(late);   
	       //设置时间为0时     
	       calst.set(Calendar.HOUR_OF_DAY, 0);   
	       calst.set(Calendar.MINUTE, 0);
	       calst.set(Calendar.SECOND, 0);   
	       caled.set(Calendar.HOUR_OF_DAY, 0);   
	       caled.set(Calendar.MINUTE, 0);   
	       caled.set(Calendar.SECOND, 0);   
	      //得到两个日期相差的天数   
	       return ((int)(caled.getTime().getTime()/1000)-(int)(calst.getTime().getTime()/1000))/3600/24;
   }
}

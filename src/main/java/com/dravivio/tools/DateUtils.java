package com.dravivio.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化. Times from the server are Unix seconds as text; countdowns and durations are
 * seconds as text (or int). Empty or non-numeric text gives "".
 */
public class DateUtils {

	/** Unix秒 → "yyyy-MM-dd HH:mm:ss" */
	public static String times(String time) {
		return times(time, "yyyy-MM-dd HH:mm:ss");
	}

	/** Unix秒 → the given pattern, e.g. "yyyy年MM月" */
	public static String times(String time, String pattern) {
		Long seconds = parse(time);
		if (seconds == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000L));
	}

	/** Unix秒 → "yyyy-MM-dd" */
	public static String times1(String time) {
		return times(time, "yyyy-MM-dd");
	}

	/** Unix秒 → "yyyy-MM-dd HH:mm" */
	public static String times2(String time) {
		return times(time, "yyyy-MM-dd HH:mm");
	}

	/** 倒计时: seconds left → "X天XX时XX分XX秒" (nothing left shows as 0天00时00分00秒) */
	public static String times3(String time) {
		Long seconds = parse(time);
		if (seconds == null) {
			return "";
		}
		long s = Math.max(0, seconds);
		return String.format(Locale.CHINA, "%d天%02d时%02d分%02d秒", s / 86400, s % 86400 / 3600, s % 3600 / 60, s % 60);
	}

	/** 剩余时间: seconds left → "X天X小时X分" as times5 */
	public static String times4(String time) {
		Long seconds = parse(time);
		if (seconds == null) {
			return "";
		}
		return duration(seconds);
	}

	/** 剩余时间: seconds → "X天X小时X分" */
	public static String times5(int time) {
		return duration(time);
	}

	private static String duration(long seconds) {
		long s = Math.max(0, seconds);
		return (s / 86400) + "天" + (s % 86400 / 3600) + "小时" + (s % 3600 / 60) + "分";
	}

	private static Long parse(String time) {
		if (time == null) {
			return null;
		}
		try {
			return Long.parseLong(time.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}

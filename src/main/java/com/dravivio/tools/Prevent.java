package com.dravivio.tools;

import android.os.SystemClock;

/**
 * 防止重复点击.
 */
public class Prevent {
	/** 两次点击的最短间隔(毫秒) */
	private static final long MIN_INTERVAL = 500;
	private static long lastClickTime = -1;

	/**
	 * True when the previous accepted click was less than 500 ms ago (this click is then ignored
	 * and does not restart the interval); otherwise records this click and returns false.
	 */
	public static synchronized boolean isFastClick() {
		long now = SystemClock.elapsedRealtime();
		if (lastClickTime >= 0 && now >= lastClickTime && now - lastClickTime < MIN_INTERVAL) {
			return true;
		}
		lastClickTime = now;
		return false;
	}
}

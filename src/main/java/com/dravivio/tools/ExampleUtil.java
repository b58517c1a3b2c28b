package com.dravivio.tools;

/**
 * 推送消息用的小工具.
 */
public class ExampleUtil {

	/** null, empty or only blanks */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}

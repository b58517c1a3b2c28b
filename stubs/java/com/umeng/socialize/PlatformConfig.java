// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project: no share service runs here.
package com.umeng.socialize;

/** Keys of the share platforms, kept as given. */
public class PlatformConfig {

	private static String sWeixinId, sWeixinSecret;
	private static String sQQZoneId, sQQZoneKey;
	private static String sAlipayId;

	public static void setWeixin(String id, String secret) {
		sWeixinId = id;
		sWeixinSecret = secret;
	}

	public static void setQQZone(String id, String key) {
		sQQZoneId = id;
		sQQZoneKey = key;
	}

	public static void setAlipay(String id) {
		sAlipayId = id;
	}
}

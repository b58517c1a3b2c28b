// Stand-in for the JPush SDK (cn.jpush.android.api), written for this project: registration is accepted and kept; no push service runs here.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Push registration: what the app gives is kept here; nothing is sent anywhere. */
public class JPushInterface {

	private static boolean sDebugMode;
	private static boolean sInited;
	private static Set<String> sTags = new HashSet<String>();
	private static final Map<Integer, CustomPushNotificationBuilder> sBuilders = new HashMap<Integer, CustomPushNotificationBuilder>();

	public static void setDebugMode(boolean debug) {
		sDebugMode = debug;
	}

	public static void init(Context context) {
		sInited = true;
	}

	/** Replaces the device's tags; the callback, if any, hears success (0). */
	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
		sTags = tags == null ? new HashSet<String>() : new HashSet<String>(tags);
		if (callback != null) {
			callback.gotResult(0, null, sTags);
		}
	}

	public static void setPushNotificationBuilder(Integer id, CustomPushNotificationBuilder builder) {
		sBuilders.put(id, builder);
	}
}

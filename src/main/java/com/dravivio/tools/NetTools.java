/*
 * Reports whether the system's active network exists and is connected; a missing
 * ConnectivityManager or no active network both give false.
 */
package com.dravivio.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态.
 */
public class NetTools {
	private final Context context;

	public NetTools(Context context) {
		this.context = context;
	}

	/** 是否有可用的网络连接 */
	@SuppressWarnings("deprecation")
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		// getActiveNetworkInfo is deprecated on newer APIs, hence the suppression.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}

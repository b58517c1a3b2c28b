// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project: no share service runs here.
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share: an address, or a drawable of the app. */
public class UMImage {

	private String mUrl;
	private int mResId;

	public UMImage(Context context, String url) {
		mUrl = url;
	}

	public UMImage(Context context, int resId) {
		mResId = resId;
	}
}

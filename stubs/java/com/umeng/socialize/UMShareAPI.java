// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project: no share service runs here.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Entry of the share SDK. No platform app can sign the user in here: doOauthVerify answers
 * cancel.
 */
public class UMShareAPI {

	private static UMShareAPI sInstance;

	private UMShareAPI() {
	}

	public static synchronized UMShareAPI get(Context context) {
		if (sInstance == null) {
			sInstance = new UMShareAPI();
		}
		return sInstance;
	}

	/** Sign-in through a platform: the listener hears onStart, then onCancel, on the main thread. */
	public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
				listener.onCancel(platform, UMAuthListener.ACTION_AUTHORIZE);
			}
		});
	}

	/** No platform screen is ever started, so there is no result to take. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}

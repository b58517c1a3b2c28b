// Stand-in for the Tencent QQ SDK (com.tencent.tauth / com.tencent.connect), written for this project: QQ sign-in cannot run here and answers cancel.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

/**
 * QQ sign-in. No QQ app is here: login answers onCancel (on the main thread), no session is ever
 * valid, and no QQ screen returns a result.
 */
public class Tencent {

	private final QQToken mToken;

	private Tencent(String appId) {
		mToken = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onCancel();
				}
			});
		}
		return 0;
	}

	public boolean isSessionValid() {
		return false;
	}

	public QQToken getQQToken() {
		return mToken;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		mToken.setAccessToken(accessToken, expiresIn);
	}

	public void setOpenId(String openId) {
		mToken.setOpenId(openId);
	}

	/** Nothing of QQ's to handle here. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	/** Nothing of QQ's to handle here. */
	public static boolean handleResultData(Intent data, IUiListener listener) {
		return false;
	}
}

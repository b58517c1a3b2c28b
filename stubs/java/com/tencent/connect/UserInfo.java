// Stand-in for the Tencent QQ SDK (com.tencent.tauth / com.tencent.connect), written for this project: QQ sign-in cannot run here and answers cancel.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

/** The signed-in QQ user's profile. No QQ service is here: the request answers onCancel. */
public class UserInfo {

	private final QQToken mToken;

	public UserInfo(Context context, QQToken token) {
		mToken = token;
	}

	public void getUserInfo(final IUiListener listener) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onCancel();
				}
			});
		}
	}
}

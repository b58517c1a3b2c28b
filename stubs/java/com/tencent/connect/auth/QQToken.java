// Stand-in for the Tencent QQ SDK (com.tencent.tauth / com.tencent.connect), written for this project: QQ sign-in cannot run here and answers cancel.
package com.tencent.connect.auth;

/** The app id and, once signed in, the access token and open id. */
public class QQToken {

	private final String mAppId;
	private String mAccessToken;
	private String mExpiresIn;
	private String mOpenId;

	public QQToken(String appId) {
		mAppId = appId;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		mAccessToken = accessToken;
		mExpiresIn = expiresIn;
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
	}
}

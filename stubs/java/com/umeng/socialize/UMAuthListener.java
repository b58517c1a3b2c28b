// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project: no share service runs here.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** Results of a sign-in through a platform. */
public interface UMAuthListener {

	/** The action number of a sign-in (authorisation). */
	public static final int ACTION_AUTHORIZE = 0;

	public void onStart(SHARE_MEDIA platform);

	public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

	public void onError(SHARE_MEDIA platform, int action, Throwable t);

	public void onCancel(SHARE_MEDIA platform, int action);
}

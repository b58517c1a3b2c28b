// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project: no share service runs here.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Results of a share. */
public interface UMShareListener {

	public void onStart(SHARE_MEDIA platform);

	public void onResult(SHARE_MEDIA platform);

	public void onError(SHARE_MEDIA platform, Throwable t);

	public void onCancel(SHARE_MEDIA platform);
}

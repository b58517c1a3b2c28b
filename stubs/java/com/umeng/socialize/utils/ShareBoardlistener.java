// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project: no share service runs here.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

/** Told which share board entry was tapped; share_media is null for a button the app added. */
public interface ShareBoardlistener {

	public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media);
}

// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project: no share service runs here.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** One entry of the share board: a platform, or a button the app added (mPlatform null). */
public class SnsPlatform {

	/** The word shown (a string resource name for added buttons). */
	public String mShowWord;
	/** The key of the entry: the platform's name, or the keyword given to addButton. */
	public String mKeyword;
	public SHARE_MEDIA mPlatform;

	public SnsPlatform(String showWord, String keyword, SHARE_MEDIA platform) {
		mShowWord = showWord;
		mKeyword = keyword;
		mPlatform = platform;
	}
}

// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project: no share service runs here.
package com.umeng.socialize.bean;

/** The share platforms. */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, QZONE, ALIPAY, SMS, EMAIL, YNOTE, EVERNOTE,
	GOOGLEPLUS, LINKEDIN, TUMBLR, PINTEREST, POCKET, INSTAGRAM, FOURSQUARE, FLICKR, MORE
}

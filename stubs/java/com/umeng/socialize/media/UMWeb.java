// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project: no share service runs here.
package com.umeng.socialize.media;

/** A web page to share: address, title, description and thumbnail. */
public class UMWeb {

	private String mUrl;
	private String mTitle;
	private String mDescription;
	private UMImage mThumb;

	public UMWeb(String url) {
		mUrl = url;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public void setThumb(UMImage thumb) {
		mThumb = thumb;
	}
}

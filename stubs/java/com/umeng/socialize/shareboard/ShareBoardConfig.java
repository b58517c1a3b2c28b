// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project: no share service runs here.
package com.umeng.socialize.shareboard;

/** Looks of the share board. */
public class ShareBoardConfig {

	/** Menu items without a background shape. */
	public static final int BG_SHAPE_NONE = 0;

	private int mMenuBgShape;

	public ShareBoardConfig() {
	}

	public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
		mMenuBgShape = shape;
		return this;
	}
}

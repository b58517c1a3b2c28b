// Stand-in for the JPush SDK (cn.jpush.android.api), written for this project: registration is accepted and kept; no push service runs here.
package cn.jpush.android.api;

import android.content.Context;

/** A notification look: the app's layout and the ids of its icon, title and text. */
public class CustomPushNotificationBuilder {

	public int layout;
	public int layoutIconId;
	public int layoutTitleId;
	public int layoutContentId;
	/** The drawable shown in the layout's icon view. */
	public int layoutIconDrawable;
	public String developerArg0;

	public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId, int textId) {
		this.layout = layoutId;
		this.layoutIconId = iconId;
		this.layoutTitleId = titleId;
		this.layoutContentId = textId;
	}
}

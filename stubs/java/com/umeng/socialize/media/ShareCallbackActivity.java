// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project: no share service runs here.
package com.umeng.socialize.media;

import android.app.Activity;

/** The screen a platform app returns to after a share; nothing comes back here. */
public class ShareCallbackActivity extends Activity {
}

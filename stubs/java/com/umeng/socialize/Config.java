// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project: no share service runs here.
package com.umeng.socialize;

/** Settings of the share SDK. */
public class Config {

	/** Log switch; kept, nothing logs. */
	public static boolean DEBUG = false;
}

package com.dravivio.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 动态权限: storage access, asked for at run time on Android 6.0 (API 23) and later.
 */
public class DynamicPermissions {
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static final String[] PERMISSIONS_STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE };

	/**
	 * True when reading and writing storage are both granted; otherwise asks the user for them and
	 * returns false (the caller's action can be retried once they are granted).
	 */
	public static boolean verifyStoragePermissions(Activity activity) {
		if (Build.VERSION.SDK_INT < 23) {
			return true;
		}
		for (String permission : PERMISSIONS_STORAGE) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				activity.requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
				return false;
			}
		}
		return true;
	}
}

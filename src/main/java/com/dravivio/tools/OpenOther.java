/*
 * Sends the user to another app: a QQ chat through the mqqwpa scheme, WeChat's launcher after the
 * id is copied to the clipboard, or the dialer with a number filled in. When the target app is
 * missing, each method shows a short toast instead.
 */
package com.dravivio.tools;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * 打开其他应用: QQ chat, WeChat, the phone dialer.
 */
public class OpenOther {

	/** 打开QQ与qq号聊天 */
	public static void open_QQ(Context context, String qq) {
		try {
			String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1";
			// If no app handles the mqqwpa scheme, startActivity throws ActivityNotFoundException,
			// which is caught below.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "检查到您手机没有安装QQ，请安装后使用该功能", Toast.LENGTH_SHORT).show();
		}
	}

	/** 打开微信: the WeChat id is copied so it can be pasted into WeChat's search */
	public static void open_WX(Context context, String id) {
		// The copy comes before the install check, so the id is on the clipboard in both toast
		// cases.
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard != null) {
			clipboard.setPrimaryClip(ClipData.newPlainText("weixin", id));
		}
		// This returns null when com.tencent.mm is not installed or has no launcher activity.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
		if (intent == null) {
			Toast.makeText(context, "微信号" + id + "已复制，检查到您手机没有安装微信", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(context, "微信号" + id + "已复制", Toast.LENGTH_SHORT).show();
		context.startActivity(intent);
	}

	/** 打开拨号界面 with the number filled in */
	public static void open_Phone(Context context, String number) {
		try {
			context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "拨号失败", Toast.LENGTH_SHORT).show();
		}
	}
}

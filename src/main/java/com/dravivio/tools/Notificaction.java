/*
 * Each construction builds and posts one notification under a fixed id, so it replaces the
 * previous one; on API 26 and later it first creates the low-importance channel. A failure takes
 * precedence over progress, and a figure of 100% or more shows as finished.
 */
package com.dravivio.tools;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * 下载进度通知: each new Notificaction(...) shows or updates the one download notification with
 * downloadedSize of fileSize bytes; failed shows that the download stopped.
 */
public class Notificaction {
	private static final int NOTIFY_ID = 1001;
	private static final String CHANNEL_ID = "download";

	@SuppressWarnings("deprecation")
	public Notificaction(Context context, int downloadedSize, int fileSize, boolean failed) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null) {
			return;
		}
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载",
					NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// Widened to long before multiplying so large byte counts don't overflow: 30,000,000 of
		// 60,000,000 gives 50, and a zero fileSize gives 0.
		int progress = fileSize > 0 ? (int) (downloadedSize * 100L / fileSize) : 0;
		builder.setContentTitle("新版本下载");
		if (failed) {
			builder.setSmallIcon(android.R.drawable.stat_notify_error)
					.setContentText("下载失败")
					.setAutoCancel(true);
		} else if (progress >= 100) {
			builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
					.setContentText("下载完成")
					.setAutoCancel(true);
		} else {
			// Ongoing keeps the user from swiping it away mid-download, and only-alert-once stops
			// each update from alerting again.
			builder.setSmallIcon(android.R.drawable.stat_sys_download)
					.setContentText("已下载" + progress + "%")
					.setProgress(100, progress, false)
					.setOngoing(true)
					.setOnlyAlertOnce(true);
		}
		manager.notify(NOTIFY_ID, builder.build());
	}
}

// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this project: no share service runs here.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * A share: open() shows the share board (a list of the display platforms, then the added
 * buttons); a tap goes to the board listener, or without one shares to the tapped platform.
 * share() sends the media to the platform: with no platform app here it counts as done, the
 * callback hearing onStart and onResult on the main thread.
 */
public class ShareAction {

	private final Activity mActivity;
	private final List<SHARE_MEDIA> mDisplayList = new ArrayList<SHARE_MEDIA>();
	private final List<SnsPlatform> mButtons = new ArrayList<SnsPlatform>();
	private ShareBoardlistener mBoardListener;
	private UMShareListener mListener;
	private UMWeb mWeb;
	private SHARE_MEDIA mPlatform;

	public ShareAction(Activity activity) {
		mActivity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		mDisplayList.clear();
		for (SHARE_MEDIA media : list) {
			mDisplayList.add(media);
		}
		return this;
	}

	/**
	 * Adds a button of the app to the board. showword names a string resource (its text is shown),
	 * keyword comes back as the entry's mKeyword; the icons are not shown on this board.
	 */
	public ShareAction addButton(String showword, String keyword, String icon, String grayicon) {
		mButtons.add(new SnsPlatform(showword, keyword, null));
		return this;
	}

	public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
		mBoardListener = listener;
		return this;
	}

	public ShareAction withMedia(UMWeb web) {
		mWeb = web;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		mListener = listener;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		mPlatform = platform;
		return this;
	}

	/** Shows the share board. */
	public void open(ShareBoardConfig config) {
		final List<SnsPlatform> entries = new ArrayList<SnsPlatform>();
		for (SHARE_MEDIA media : mDisplayList) {
			entries.add(new SnsPlatform(label(media), media.toString(), media));
		}
		entries.addAll(mButtons);
		String[] labels = new String[entries.size()];
		for (int i = 0; i < labels.length; i++) {
			SnsPlatform entry = entries.get(i);
			labels[i] = entry.mPlatform != null ? entry.mShowWord : buttonLabel(entry.mShowWord);
		}
		new AlertDialog.Builder(mActivity).setItems(labels, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SnsPlatform entry = entries.get(which);
				if (mBoardListener != null) {
					mBoardListener.onclick(entry, entry.mPlatform);
				} else if (entry.mPlatform != null) {
					setPlatform(entry.mPlatform).share();
				}
			}
		}).show();
	}

	/** Shares the media to the platform: counted as done. */
	public void share() {
		final UMShareListener listener = mListener;
		final SHARE_MEDIA platform = mPlatform;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
				listener.onResult(platform);
			}
		});
	}

	private String buttonLabel(String showword) {
		int id = mActivity.getResources().getIdentifier(showword, "string", mActivity.getPackageName());
		return id != 0 ? mActivity.getString(id) : showword;
	}

	private static String label(SHARE_MEDIA media) {
		switch (media) {
		case WEIXIN:
			return "微信";
		case WEIXIN_CIRCLE:
			return "微信朋友圈";
		case WEIXIN_FAVORITE:
			return "微信收藏";
		case QQ:
			return "QQ";
		case QZONE:
			return "QQ空间";
		case ALIPAY:
			return "支付宝";
		case SMS:
			return "短信";
		default:
			return media.toString();
		}
	}
}

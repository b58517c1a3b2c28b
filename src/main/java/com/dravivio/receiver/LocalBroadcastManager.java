/*
 * Keeps receiver–filter pairs in one list under its own lock. sendBroadcast matches the intent
 * against every filter under that lock, then posts one runnable to the main looper. That runnable
 * calls onReceive on each match in registration order, so delivery happens later and never inside
 * sendBroadcast.
 */
package com.dravivio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内广播: broadcasts that stay inside this process. Receivers registered here get each
 * matching intent sent through sendBroadcast, on the main thread.
 */
public class LocalBroadcastManager {
	private static LocalBroadcastManager mInstance;
	private final Context mAppContext;
	private final List<Entry> mReceivers = new ArrayList<Entry>();

	private static class Entry {
		final BroadcastReceiver receiver;
		final IntentFilter filter;

		Entry(BroadcastReceiver receiver, IntentFilter filter) {
			this.receiver = receiver;
			this.filter = filter;
		}
	}

	private LocalBroadcastManager(Context context) {
		mAppContext = context;
	}

	/**
	 * The first caller's application context is kept for the life of the process, and later
	 * context arguments are ignored.
	 */
	public static synchronized LocalBroadcastManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new LocalBroadcastManager(context.getApplicationContext());
		}
		return mInstance;
	}

	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		synchronized (mReceivers) {
			// The same receiver may be added more than once; each entry matches on its own, so
			// that receiver can get one intent several times.
			mReceivers.add(new Entry(receiver, filter));
		}
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		synchronized (mReceivers) {
			// Walking backwards lets remove(i) drop every entry for this receiver without skipping
			// its neighbour.
			for (int i = mReceivers.size() - 1; i >= 0; i--) {
				if (mReceivers.get(i).receiver == receiver) {
					mReceivers.remove(i);
				}
			}
		}
	}

	/**
	 * Delivers intent to every registered receiver whose filter matches it. Returns whether any
	 * matched.
	 */
	public boolean sendBroadcast(final Intent intent) {
		// Matches are copied out so delivery runs without the lock, and a receiver unregistered
		// after this point still gets this intent.
		final List<BroadcastReceiver> targets = new ArrayList<BroadcastReceiver>();
		synchronized (mReceivers) {
			for (Entry entry : mReceivers) {
				int match = entry.filter.match(intent.getAction(),
						intent.resolveTypeIfNeeded(mAppContext.getContentResolver()), intent.getScheme(),
						intent.getData(), intent.getCategories(), "LocalBroadcastManager");
				if (match >= 0) {
					targets.add(entry.receiver);
				}
			}
		}
		if (targets.isEmpty()) {
			return false;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BroadcastReceiver receiver : targets) {
					receiver.onReceive(mAppContext, intent);
				}
			}
		});
		return true;
	}
}

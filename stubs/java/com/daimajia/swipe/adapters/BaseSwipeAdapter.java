// Replacement for the swipe library (com.daimajia.swipe), written for this project from its callers.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Adapter of swipe rows: getView makes a row with generateView (when there is none to reuse), then
 * fillValues. It keeps which positions are open (one at a time: opening a row closes the others),
 * so a reused row shows its new position's state; closeAllItems closes them all.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

	/** The swipe layouts of the rows made so far, with the position each one shows. */
	private final Map<SwipeLayout, Integer> mShownLayouts = new WeakHashMap<SwipeLayout, Integer>();
	private final Set<Integer> mOpenPositions = new HashSet<Integer>();

	private final SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {
		@Override
		public void onOpen(SwipeLayout layout) {
			for (SwipeLayout other : new ArrayList<SwipeLayout>(mShownLayouts.keySet())) {
				if (other != layout) {
					other.close();
				}
			}
			mOpenPositions.clear();
			Integer position = mShownLayouts.get(layout);
			if (position != null) {
				mOpenPositions.add(position);
			}
		}

		@Override
		public void onClose(SwipeLayout layout) {
			Integer position = mShownLayouts.get(layout);
			if (position != null) {
				mOpenPositions.remove(position);
			}
		}
	};

	/** The id of the SwipeLayout in the row of this position. */
	public abstract int getSwipeLayoutResourceId(int position);

	/** Makes a new row. */
	public abstract View generateView(int position, ViewGroup parent);

	/** Shows the item of this position in the row. */
	public abstract void fillValues(int position, View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = generateView(position, parent);
		}
		SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
		if (swipeLayout == null) {
			throw new IllegalStateException("can not find SwipeLayout in target view");
		}
		if (!mShownLayouts.containsKey(swipeLayout)) {
			swipeLayout.addSwipeListener(mSwipeListener);
		}
		mShownLayouts.put(swipeLayout, position);
		if (mOpenPositions.contains(position)) {
			swipeLayout.open();
		} else {
			swipeLayout.close();
		}
		fillValues(position, v);
		return v;
	}

	/** Closes every open row. */
	public void closeAllItems() {
		mOpenPositions.clear();
		for (SwipeLayout layout : new ArrayList<SwipeLayout>(mShownLayouts.keySet())) {
			layout.close();
		}
	}
}

/*
 * Feeds a wheel view from an array: each index maps to a centred single-line TextView showing the
 * element's toString, built in code and reused when the wheel passes one back. Indexes out of
 * range return null, and empty slots get a blank view.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter over an array: item i of myview.WheelView shows items[i] as centred text.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	private Context context;
	private T[] items;
	/**
	 * Holds the observers the wheel registers.
	 */
	private final DataSetObservable observable = new DataSetObservable();

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Indexes outside 0 to count-1 give null, and so does any index when the array is null.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView view = textView(convertView);
		T item = items[index];
		view.setText(item == null ? "" : item.toString());
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = textView(convertView);
		view.setText("");
		return view;
	}

	/** The item view: reuses convertView when it is one, else makes a new one. */
	private TextView textView(View convertView) {
		// Only a TextView can be reused, since every view built here is one.
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		// The padding is 8 dp, so at density 2.0 it is 16 px above and below.
		float density = context.getResources().getDisplayMetrics().density;
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setSingleLine(true);
		view.setTextSize(18);
		view.setTextColor(Color.parseColor("#333333"));
		view.setPadding(0, (int) (8 * density), 0, (int) (8 * density));
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}

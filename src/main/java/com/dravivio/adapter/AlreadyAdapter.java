/*
 * Shows whatever list setData gets as one simple_list_item_1 row per element, with String.valueOf
 * of the element as its text, so any element type works and a null element shows as "null".
 */
package com.dravivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * The regions already taken by agents (cities or areas, whichever list setData gets): one row of
 * text per element, the element's text (String.valueOf).
 */
public class AlreadyAdapter extends MyBaseAdapter {
	private Context context;
	private List<?> list;

	public AlreadyAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void setData(List<?> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Until setData is called the count is 0, so a list view asks for no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, and only a null convertView inflates a new one.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1,
					parent, false);
		}
		TextView txt = (TextView) convertView.findViewById(android.R.id.text1);
		txt.setText(String.valueOf(list.get(position)));
		return convertView;
	}
}

package com.dravivio.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter for a grid of the street home's menu entries: one centred text cell per element
 * (String.valueOf). Main_GuangjieFragment only declares a field of this type.
 */
public class Main_Guangjie_MenuGridViewAdapter extends MyBaseAdapter {
	private List<?> list;

	@Override
	public void setData(List<?> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
		TextView txt;
		if (convertView instanceof TextView) {
			txt = (TextView) convertView;
		} else {
			txt = new TextView(parent.getContext());
			txt.setGravity(Gravity.CENTER);
		}
		txt.setText(String.valueOf(list.get(position)));
		return txt;
	}
}

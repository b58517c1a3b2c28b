/*
 * Feeds a grid of Main_Wode_GridViewBean entries, building a fresh MySquareImageButton for each
 * cell with the bean's icon and name, and routes each tap by the cell's position. Positions 0 to 5
 * each lead to their own activity, but only when MyApplication reports a logged-in user; otherwise
 * the tap opens LoginActivity. setData has to run before the grid asks for views, because getCount
 * reports zero while the list is null.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dravivio.activity.CollectionActivity;
import com.dravivio.activity.LoginActivity;
import com.dravivio.activity.MyCollocationActivity;
import com.dravivio.activity.MyShopIndexActivity;
import com.dravivio.activity.MyTopActivity;
import com.dravivio.activity.UserPictureActivity;
import com.dravivio.activity.WalletActivity;
import com.dravivio.bean.Main_Wode_GridViewBean;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MySquareImageButton;

import java.util.List;

public class Main_Wode_Adapter extends MyBaseAdapter {
	/**
	 * Application singleton fetched once in the constructor; its login flag is read at click time,
	 * so a login made after the grid is drawn counts on the next tap.
	 */
	private MyApplication myapp;
	private Context context;
	private List<Main_Wode_GridViewBean> list;
	/**
	 * Label text size passed to every button built in getView.
	 */
	private float fontsize = 12;

	public Main_Wode_Adapter(Context context) {
		this.context = context;
		this.myapp = MyApplication.getApplication();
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
		final MySquareImageButton myimg = new MySquareImageButton(context, null);
		myimg.setImageResource(list.get(position).getResid());
		myimg.setText(list.get(position).getName());
		myimg.setBackgroundResourceDa(R.drawable.tx_fenggexian);
		myimg.setTextSize(fontsize);
		myimg.setTextColor(context.getResources().getColor(R.color.color_style_6));
		// The position doubles as the view id so the click listener can tell which cell was
		// tapped; for example the third cell gets id 2 and, when logged in, opens
		// CollectionActivity.
		myimg.setId(position);
		myimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (myimg.getId()) {
				case 0:
					// A login flag of 0 sends the user to LoginActivity; every case below repeats
					// this same check before opening its own screen.
					if (myapp.getIslogin() == 0) {
						Intent login = new Intent(context, LoginActivity.class);

						context.startActivity(login);
					} else {
						Intent it0 = new Intent(context,
								WalletActivity.class);
						context.startActivity(it0);

					}
					break;
				case 1:

					if (myapp.getIslogin() == 0) {
						Intent login = new Intent(context, LoginActivity.class);

						context.startActivity(login);
					} else {
						Intent it2 = new Intent(context,
								UserPictureActivity.class);
						context.startActivity(it2);
					}
					break;
				case 2:
					if (myapp.getIslogin() == 0) {
						Intent login = new Intent(context, LoginActivity.class);
						context.startActivity(login);
					} else {
						Intent it3 = new Intent(context,
								CollectionActivity.class);
						context.startActivity(it3);

					}
					break;
				case 3:
					if (myapp.getIslogin() == 0) {
						Intent login = new Intent(context, LoginActivity.class);
						context.startActivity(login);
					} else {
						Intent it4 = new Intent(context,
								MyCollocationActivity.class);
						context.startActivity(it4);

					}
					break;
				case 4:
					if (myapp.getIslogin() == 0) {
						Intent login = new Intent(context, LoginActivity.class);
						context.startActivity(login);
					} else {
						Intent it6 = new Intent(context, MyTopActivity.class);
						context.startActivity(it6);

					}
					break;

				case 5:
					if (myapp.getIslogin() == 0) {
						Intent login = new Intent(context, LoginActivity.class);
						context.startActivity(login);
					} else {
						Intent it7 = new Intent(context,
								MyShopIndexActivity.class);
						context.startActivity(it7);

					}
					break;
				// Positions above 5 have no target, so such cells ignore taps.
				default:
					break;
				}
			}
		});
		return myimg;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setData(List<?> list) {
		// Unchecked cast: callers must pass a list of Main_Wode_GridViewBean, or getView fails
		// with a ClassCastException when it reads an element.
		this.list = (List<Main_Wode_GridViewBean>) list;
	}

}

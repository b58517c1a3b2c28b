/*
 * Lists MicroShopListBean shops, each row showing the shop logo, a labelled shop name and a
 * labelled address, with rows recycled through a Myhold holder kept in the view tag. Missing logo
 * or address data is replaced by fixed fallbacks instead of being left blank.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravivio.bean.MicroShopListBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MicroStoreListAdapter extends MyBaseAdapter {
	private Context context;
	private List<MicroShopListBean> list;

	public MicroStoreListAdapter(Context context) {
		this.context = context;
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
		Myhold mh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_guangjie_allstore, null);
			mh = new Myhold();
			mh.img = (ImageView) convertView
					.findViewById(R.id.view_guangjie_allstore_img);
			mh.name = (TextView) convertView
					.findViewById(R.id.view_guangjie_allstore_storename);
			mh.address = (TextView) convertView
					.findViewById(R.id.view_guangjie_allstore_storeaddress);

			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		// Logo choice: a non-empty URL is loaded from the network, an empty string shows the
		// no-logo drawable, and null shows the loading drawable.
		if (list.get(position).getShop_logo() != null) {
			if (!list.get(position).getShop_logo().equals("")) {
				Picasso.with(context).load(list.get(position).getShop_logo())
				.fit().centerCrop().into(mh.img);
			} else {
				Picasso.with(context).load(R.drawable.img_nologo).fit()
				.centerCrop().into(mh.img);
			}
		} else {
			Picasso.with(context).load(R.drawable.img_loading).fit()
			.centerCrop().into(mh.img);
		}
		mh.name.setText("店铺名称:" + list.get(position).getShop_name());
		// Null is tested first so that equals is never called on a null address.
		boolean dd = list.get(position).getStore_address()==null;
		if (dd
				|| list.get(position).getStore_address().equals("")) {
			// Null or empty addresses display a fixed default address text after the same label
			// used for real addresses.
			mh.address.setText("店铺地址:上海市 嘉定区");
		} else {
			mh.address.setText("店铺地址:" + list.get(position).getStore_address());
		}

		return convertView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setData(List<?> list) {
		this.list = (List<MicroShopListBean>) list;
	}

	/**
	 * Holds the row's child views so recycled rows skip findViewById.
	 */
	class Myhold {
		ImageView img;
		TextView name;
		TextView address;
	}
}

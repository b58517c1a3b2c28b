/*
 * Shows merchant types from ShopAdminUpgBean.Shop_type as rows of type name, yearly opening amount
 * and a Picasso-loaded image. Rows are reused through a Myhold kept in the view tag. setData
 * supplies the list, and getCount reports 0 until it does.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravivio.bean.ShopAdminUpgBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 成为商家列表
 */
public class ShopAdminUpgAdapter extends MyBaseAdapter {

	private Context context;
	private List<ShopAdminUpgBean.Shop_type> list;

	public ShopAdminUpgAdapter(Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.view_applyshop_item, null);
			mh = new Myhold();
			mh.typetxt = (TextView) convertView.findViewById(R.id.id_applyshopitem_type);
			mh.price = (TextView) convertView.findViewById(R.id.id_applyshopitem_price);
			mh.img = (ImageView) convertView.findViewById(R.id.id_applyshopitem_img);
			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		mh.typetxt.setText(list.get(position).getType());
		// The amount is followed by a per-year unit, so 300 shows as "300元/年".
		mh.price.setText(list.get(position).getOpening_amount() + "元/年");

		// getImg must be non-null; an empty string skips the load and clears the image the view
		// already had.
		if (!list.get(position).getImg().equals("")) {
			// fit and centerCrop scale the image to the ImageView's measured size and crop the
			// overflow.
			Picasso.with(context).load(list.get(position).getImg()).fit().centerCrop().into(mh.img);
		} else {
			Picasso.with(context).cancelRequest(mh.img);
			mh.img.setImageDrawable(null);
		}
		return convertView;
	}

	@Override
	public void setData(List<?> list) {
		// Unchecked cast; elements must be Shop_type, or binding fails when getView reads them.
		this.list = (List<ShopAdminUpgBean.Shop_type>) list;
	}

	/**
	 * Holds the three views looked up once per inflated row.
	 */
	class Myhold {
		TextView typetxt, price;
		ImageView img;
	}

}

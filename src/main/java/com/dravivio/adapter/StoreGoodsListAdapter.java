/*
 * Binds StoreInfoBean.Goods_list entries to rows that show an image, name, price, discount lines,
 * sale count and store name. setData must hand over the list before rows are drawn; until then
 * getCount reports zero, so no row is built. getView inflates a row once and caches its child
 * views in a Myhold tag. On every call it rewrites the texts and the discount block and starts a
 * Picasso load for the given position, so a recycled row gets new content for each of those
 * fields.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravivio.bean.StoreInfoBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StoreGoodsListAdapter extends MyBaseAdapter {

	private Context context;
	/**
	 * Set only through setData; null means no data has been supplied yet.
	 */
	private List<StoreInfoBean.Goods_list> list;

	public StoreGoodsListAdapter(Context context) {
		super();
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

	/**
	 * Holds the child views of one inflated row so a recycled row does not repeat the findViewById
	 * lookups.
	 */
	class Myhold {
		ImageView img;
		TextView txt;
		TextView price;
		LinearLayout p;
		LinearLayout v;
		TextView pvalue;
		TextView vvalue;
		TextView salenum;
		TextView storename;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myhold mh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_guangjie_goods_item, null);
			mh = new Myhold();
			mh.img = (ImageView) convertView.findViewById(R.id.view_guangjie_goods_img);
			mh.txt = (TextView) convertView.findViewById(R.id.view_guangjie_goods_txt);
			mh.price = (TextView) convertView.findViewById(R.id.id_guangjiegoods_price);
			mh.p = (LinearLayout) convertView.findViewById(R.id.id_guangjiegoods_p);
			mh.v = (LinearLayout) convertView.findViewById(R.id.id_guangjiegoods_v);
			mh.pvalue = (TextView) convertView.findViewById(R.id.id_guangjiegoods_pvalue);
			mh.vvalue = (TextView) convertView.findViewById(R.id.id_guangjiegoods_vvalue);
			mh.salenum = (TextView) convertView.findViewById(R.id.id_guangjiegoods_salenum);
			mh.storename = (TextView) convertView.findViewById(R.id.id_guangjiegoods_storename);
			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		
		mh.txt.setText(list.get(position).getGoods_name());
		mh.price.setText("¥ "+list.get(position).getGoods_price());
		// Is_micro picks the discount block: null or "0" hides both p and v, "1" shows only p with
		// Micro_price, and "2" shows both, with Micro_vip_price in v. Any other value leaves p and
		// v exactly as the recycled row had them.
		if (list.get(position).getIs_micro() == null) {
			mh.p.setVisibility(View.GONE);
			mh.v.setVisibility(View.GONE);
		} else {
			if (list.get(position).getIs_micro().equals("0")) {
				mh.p.setVisibility(View.GONE);
				mh.v.setVisibility(View.GONE);
			} else if (list.get(position).getIs_micro().equals("1")) {
				mh.p.setVisibility(View.VISIBLE);
				mh.v.setVisibility(View.GONE);
				mh.pvalue.setText("可享优惠:"+list.get(position).getMicro_price()+"元");
				mh.pvalue.setTextColor(Color.parseColor("#c60001"));
				// Clears a strike-through that a recycled row may carry from the "2" branch,
				// masking out only that bit so the other paint flags stay.
				mh.pvalue.setPaintFlags(mh.pvalue.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			} else if (list.get(position).getIs_micro().equals("2")) {
				mh.p.setVisibility(View.VISIBLE);
				mh.v.setVisibility(View.VISIBLE);
				
				mh.pvalue.setText("可享优惠:"+list.get(position).getMicro_price()+"元");
				mh.vvalue.setText("可享优惠:"+list.get(position).getMicro_vip_price()+"元");
				
				mh.pvalue.setTextColor(Color.parseColor("#666666"));
				mh.vvalue.setTextColor(Color.parseColor("#c60001"));
				// setFlags replaces the whole flag set with strike-through alone, so anti-aliasing
				// has to be switched back on right after.
				mh.pvalue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
				mh.pvalue.getPaint().setAntiAlias(true);//抗锯齿
			}
		}
		mh.storename.setText("销量:    "+list.get(position).getGoods_salenum()+"件");
		mh.salenum.setText(list.get(position).getStore_name());
		
		// fit() decodes to the ImageView's measured size and centerCrop fills it; the loading
		// drawable shows until the image arrives, and the error drawable shows if the load fails.
		Picasso.with(context).load(list.get(position).getGoods_image())
		.fit()
		.centerCrop()
		.placeholder(R.drawable.img_loading)
		.error(R.drawable.img_loaderror)
		.into(mh.img);
		return convertView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setData(List<?> list) {
		// Keeps the caller's list itself through an unchecked cast; a list of another element type
		// only fails later, with a ClassCastException when getView reads an item.
		this.list = (List<StoreInfoBean.Goods_list>) list;
	}

}

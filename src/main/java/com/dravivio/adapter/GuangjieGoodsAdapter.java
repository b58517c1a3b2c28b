/*
 * Binds goods items to list rows showing name, price, sales count, store name and image, plus one
 * or two discount rows chosen by the item's is_micro code. Rows are recycled through the Myhold
 * tag, so each recognised code sets the visibility, colour and strike-through it needs on the
 * discount rows.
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

import com.dravivio.bean.GuangjieGoodsBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GuangjieGoodsAdapter extends MyBaseAdapter {
	private Context context;
	private List<GuangjieGoodsBean> list;

	public GuangjieGoodsAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int pos, View arg1, ViewGroup arg2) {
		Myhold mh;
		if (arg1 == null) {
			arg1 = LayoutInflater.from(context).inflate(
					R.layout.view_guangjie_goods_item, null);
			mh = new Myhold();
			mh.img = (ImageView) arg1
					.findViewById(R.id.view_guangjie_goods_img);
			mh.txt = (TextView) arg1
					.findViewById(R.id.view_guangjie_goods_txt);
			mh.price = (TextView) arg1.findViewById(R.id.id_guangjiegoods_price);
			mh.p = (LinearLayout) arg1.findViewById(R.id.id_guangjiegoods_p);
			mh.v = (LinearLayout) arg1.findViewById(R.id.id_guangjiegoods_v);
			mh.pvalue = (TextView) arg1.findViewById(R.id.id_guangjiegoods_pvalue);
			mh.vvalue = (TextView) arg1.findViewById(R.id.id_guangjiegoods_vvalue);
			mh.salenum = (TextView) arg1.findViewById(R.id.id_guangjiegoods_salenum);
			mh.storename = (TextView) arg1.findViewById(R.id.id_guangjiegoods_storename);
			arg1.setTag(mh);

		} else {
			mh = (Myhold) arg1.getTag();
		}
		mh.txt.setText(list.get(pos).getGoods_name());
		mh.price.setText("¥ "+list.get(pos).getGoods_price());
		// A null code and "0" both hide both discount rows; codes other than "0", "1" and "2"
		// change nothing, leaving the rows as the recycled view had them.
		if(list.get(pos).getIs_micro()==null){
			mh.p.setVisibility(View.GONE);
			mh.v.setVisibility(View.GONE);
		}else if(list.get(pos).getIs_micro().equals("0")){//不是微分销
			mh.p.setVisibility(View.GONE);
			mh.v.setVisibility(View.GONE);
		}else if(list.get(pos).getIs_micro().equals("1")){//普通分销商品
			mh.p.setVisibility(View.VISIBLE);
			mh.v.setVisibility(View.GONE);
			// Clears any strike-through left on this recycled text view by a row bound earlier
			// with code "2".
			mh.pvalue.setPaintFlags(mh.pvalue.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			mh.pvalue.setText("可享优惠:"+list.get(pos).getMicro_price()+"元");
			mh.pvalue.setTextColor(Color.parseColor("#c60001"));
		}else if(list.get(pos).getIs_micro().equals("2")){//微商商品
			mh.p.setVisibility(View.VISIBLE);
			mh.v.setVisibility(View.VISIBLE);
			mh.pvalue.setText("可享优惠:"+list.get(pos).getMicro_price()+"元");
			mh.vvalue.setText("可享优惠:"+list.get(pos).getMicro_vip_price()+"元");
			// For code "2", the ordinary discount is grey and struck through while the VIP
			// discount is shown in red.
			mh.pvalue.setTextColor(Color.parseColor("#666666"));
			mh.vvalue.setTextColor(Color.parseColor("#c60001"));
			// setFlags replaces all paint flags with strike-through alone, so anti-aliasing is
			// switched back on in the next line.
			mh.pvalue.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线并加清晰  
			mh.pvalue.getPaint().setAntiAlias(true);
		}
		// The view held in storename shows the sales count, and the one held in salenum shows the
		// store name.
		mh.storename.setText("销量:    "+list.get(pos).getGoods_salenum()+"件");
		mh.salenum.setText(list.get(pos).getStore_name());
		// An empty image URL skips loading, and the image view is cleared.
		if (!list.get(pos).getGoods_image().equals(""))
			Picasso.with(context).load(list.get(pos).getGoods_image()).fit()
					.centerCrop().placeholder(R.drawable.img_loading)
					.error(R.drawable.img_loaderror).into(mh.img);
		else {
			// Cancelling first stops an earlier load for this recycled view from filling it after
			// it has been cleared.
			Picasso.with(context).cancelRequest(mh.img);
			mh.img.setImageDrawable(null);
		}
		return arg1;
	}

	class Myhold {
		ImageView img;
		TextView txt;
		TextView price;
		LinearLayout p,v;
		TextView pvalue;
		TextView vvalue;
		TextView salenum,storename;
	}

	@Override
	public void setData(List<?> list) {
		this.list = (List<GuangjieGoodsBean>) list;

	}

}

/*
 * Shows CouponBean entries as rows with a custom image, a badge chosen by face value and state, an
 * extra marker for the third state, minimum-spend text, a store name and a start-to-end date
 * range. Each row's views are cached in a Myhold tag. getView first hides the marker and then lets
 * the switch turn it back on where needed, so a recycled row does not carry it over. setData
 * supplies the list, and getCount is zero while it is null.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravivio.bean.CouponBean;
import com.dravivio.dushimayi.R;
import com.dravivio.tools.DateUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WalletCouponAdapter extends MyBaseAdapter {

	private Context context;
	private List<CouponBean> list;

	

	public WalletCouponAdapter(Context context) {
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
	 * img receives the custom image, img_coupon the value-and-state badge, and img_gq the marker
	 * that is shown only in the third state.
	 */
	class Myhold {
		ImageView img;
		ImageView img_coupon;
		ImageView img_gq;
		TextView coupontxt;
		TextView storename;
		TextView data;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myhold mh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_wallet_mycoupon, null);
			mh = new Myhold();
			mh.img = (ImageView) convertView.findViewById(R.id.view_wallet_coupon_img);
			mh.img_coupon = (ImageView) convertView.findViewById(R.id.view_wallet_coupon_couponimg);
			mh.img_gq = (ImageView) convertView.findViewById(R.id.view_wallet_coupon_gq);
			mh.coupontxt = (TextView) convertView.findViewById(R.id.view_wallet_coupon_coupontxt);
			mh.storename = (TextView) convertView.findViewById(R.id.view_wallet_coupon_storename);
			mh.data = (TextView) convertView.findViewById(R.id.view_wallet_coupon_data);
			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		
		// Loaded with no fit, placeholder or error drawable, unlike the goods adapters.
		Picasso.with(context).load(list.get(position).getVoucher_t_customimg()).into(mh.img);
		// Reset before the switch so a recycled row that showed the marker hides it unless this
		// coupon falls into the third state.
		mh.img_gq.setVisibility(View.GONE);
		// A String switch matches by equals on six exact values from "10" to "100". Any other
		// value leaves img_coupon with the recycled row's badge, and a null value makes the switch
		// throw NullPointerException.
		switch (list.get(position).getVoucher_price()) {
		case "10":
			// The state text is trimmed before comparing, so surrounding spaces still match. The
			// first known state picks the _a drawable, the second the _b drawable, and any other
			// text the _c drawable plus the marker.
			if(list.get(position).getVoucher_state_text().trim().equals("未使用")){
				mh.img_coupon.setImageResource(R.drawable.ic_wallet_coupon10_a);
			}else if(list.get(position).getVoucher_state_text().trim().equals("已使用")){
				mh.img_coupon.setImageResource(R.drawable.ic_wallet_coupon10_b);
			}else{
				mh.img_gq.setVisibility(View.VISIBLE);
				mh.img_coupon.setImageResource(R.drawable.ic_wallet_coupon10_c);
			}
			break;
		// Same three-way state choice, using the 20 badges.
		case "20":
			if(list.get(position).getVoucher_state_text().trim().equals("未使用")){
				mh.img_coupon.setImageResource(R.drawable.ic_wallet_coupon20_a);
			}else if(list.get(position).getVoucher_state_text().trim().equals("已使用")){
				mh.img_coupon.setImageResource(R.drawable.ic_wallet_coupon20_b);
			}else{
				mh.img_gq.setVisibility(View.VISIBLE);
				mh.img_coupon.setImageResource(R.drawable.ic_wallet_coupon20_c);
			}
			break;
		case "30":
			if(list.get(position).getVoucher_state_text().trim().equals("未使用")){
				mh.img_coupon.setImageResource(R.drawable.ic_wallet_coupon30_a);
			}else if(list.get(position).getVoucher_state_text().trim().equals("已使用")){
				mh.img_coupon.setImageResource(R.drawable.ic_wallet_coupon30_b);
			}else{
				mh.img_gq.setVisibility(View.VISIBLE);
				mh.img_coupon.setImageResource(R.drawable.ic_wallet_coupon30_c);
			}
			break;
		case "50":
			if(list.get(position).getVoucher_state_text().trim().equals("未使用")){
				mh.img_coupon.setImageResource(R.drawable.ic_wallet_coupon50_a);
			}else if(list.get(position).getVoucher_state_text().trim().equals("已使用")){
				mh.img_coupon.setImageResource(R.drawable.ic_wallet_coupon50_b);
			}else{
				mh.img_gq.setVisibility(View.VISIBLE);
				mh.img_coupon.setImageResource(R.drawable.ic_wallet_coupon50_c);
			}
			break;
		case "80":
			if(list.get(position).getVoucher_state_text().trim().equals("未使用")){
				mh.img_coupon.setImageResource(R.drawable.ic_wallet_coupon80_a);
			}else if(list.get(position).getVoucher_state_text().trim().equals("已使用")){
				mh.img_coupon.setImageResource(R.drawable.ic_wallet_coupon80_b);
			}else{
				mh.img_gq.setVisibility(View.VISIBLE);
				mh.img_coupon.setImageResource(R.drawable.ic_wallet_coupon80_c);
			}
			break;
		// Same choice for the 100 badges; a value such as "200" matches no case and skips badge
		// selection.
		case "100":
			if(list.get(position).getVoucher_state_text().trim().equals("未使用")){
				mh.img_coupon.setImageResource(R.drawable.ic_wallet_coupon100_a);
			}else if(list.get(position).getVoucher_state_text().trim().equals("已使用")){
				mh.img_coupon.setImageResource(R.drawable.ic_wallet_coupon100_b);
			}else{
				mh.img_gq.setVisibility(View.VISIBLE);
				mh.img_coupon.setImageResource(R.drawable.ic_wallet_coupon100_c);
			}
			break;
		}
		
		// Voucher_limit is wrapped between fixed prefix and suffix text; a limit of "99" puts 99
		// between them.
		mh.coupontxt.setText("满"+list.get(position).getVoucher_limit()+"可使用");
		mh.storename.setText(list.get(position).getStore_name());
		// Both dates go through DateUtils.times1 and are joined by a fixed separator into a single
		// start-to-end range.
		mh.data.setText(DateUtils.times1(list.get(position).getVoucher_start_date())+"至"+DateUtils.times1(list.get(position).getVoucher_end_date()));
		return convertView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setData(List<?> list) {
		// Unchecked cast; a wrong element type fails only when getView reads an item.
		this.list = (List<CouponBean>) list;
	}

}

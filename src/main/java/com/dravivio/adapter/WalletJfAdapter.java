/*
 * Lists JfListBean entries as rows of a description, a points value and a formatted time. It uses
 * the same first-inflate, cache-in-Myhold, reuse-on-recycle pattern as the other adapters, and
 * getView rewrites all three texts on each call. setData must supply the list first; getCount is
 * zero until then.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravivio.bean.JfListBean;
import com.dravivio.dushimayi.R;
import com.dravivio.tools.DateUtils;

import java.util.List;

public class WalletJfAdapter extends MyBaseAdapter {

	private Context context;
	private List<JfListBean> list;

	public WalletJfAdapter(Context context) {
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

	class Myhold {
		TextView txt;
		TextView price;
		TextView data;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myhold mh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_wallet_jf_item, null);
			mh = new Myhold();
			mh.txt = (TextView) convertView.findViewById(R.id.view_wallet_jf_txt);
			mh.price = (TextView) convertView.findViewById(R.id.view_wallet_jf_pricetxt);
			mh.data = (TextView) convertView.findViewById(R.id.view_wallet_jf_datatxt);
			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		
		mh.txt.setText(list.get(position).getPl_desc());
		// Pl_points is shown as delivered, with no sign added, unlike the bill amounts.
		mh.price.setText(list.get(position).getPl_points());
		// The add time goes through DateUtils.times2, a different formatter from the times1 used
		// for coupon dates.
		mh.data.setText(DateUtils.times2(list.get(position).getPl_addtime()));
		return convertView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setData(List<?> list) {
		// Unchecked cast; the caller's list is kept by reference.
		this.list = (List<JfListBean>) list;
	}

}

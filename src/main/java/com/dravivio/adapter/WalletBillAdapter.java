/*
 * Lists BillListBean entries as rows with a description, a payment code, a signed amount and a
 * time text. Each row's views are cached in a Myhold tag, and every field is rewritten on each
 * getView call. setData supplies the list, and getCount is zero until it is set.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravivio.bean.BillListBean;
import com.dravivio.dushimayi.R;

import java.util.List;

public class WalletBillAdapter extends MyBaseAdapter {

	private Context context;
	private List<BillListBean> list;

	public WalletBillAdapter(Context context) {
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
		TextView paytype;
		TextView price;
		TextView data;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myhold mh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_wallet_bill_item, null);
			mh = new Myhold();
			mh.txt = (TextView) convertView.findViewById(R.id.view_wallet_bill_txt);
			mh.paytype = (TextView) convertView.findViewById(R.id.view_wallet_bill_paytype);
			mh.price = (TextView) convertView.findViewById(R.id.view_wallet_bill_pricetxt);
			mh.data = (TextView) convertView.findViewById(R.id.view_wallet_bill_datatxt);
			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		
		mh.txt.setText(list.get(position).getBill_desc());
		mh.paytype.setText(list.get(position).getPayment_code());
		// Only a Bill_status of exactly "1" gets a plus sign; any other status is shown with a
		// minus. For example, status "1" with amount "25.00" gives "+25.00", and status "2" gives
		// "-25.00".
		if(list.get(position).getBill_status().equals("1")){
			mh.price.setText("+"+list.get(position).getBill_amount());
		}else{
			mh.price.setText("-"+list.get(position).getBill_amount());
		}
		
		// Add_time is shown as delivered, with no DateUtils formatting.
		mh.data.setText(list.get(position).getAdd_time());
		return convertView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setData(List<?> list) {
		// Unchecked cast; the caller's list is kept as given.
		this.list = (List<BillListBean>) list;
	}

}

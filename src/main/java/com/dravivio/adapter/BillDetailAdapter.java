/*
 * Shows balance-withdrawal records as list rows: the state, the amount, the serial number, the
 * Alipay account, and the start and payment times. The payment state chooses both the state label
 * and whether the remarks block is visible. setData provides the list that the other methods read.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravivio.bean.BillingRecordBean;
import com.dravivio.dushimayi.R;

import java.util.List;

public class BillDetailAdapter extends MyBaseAdapter{
	private Context  context;
	/**
	 * This is null until setData runs, and getCount then reports 0 rows.
	 */
	private  List<BillingRecordBean> list;

	public BillDetailAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return list==null? 0:list.size();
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
	public View getView(final int position, View current, ViewGroup parent) {
		View contentview = current;
		Myhold mh = null;
		
		if (contentview == null) {
			contentview = LayoutInflater.from(context).inflate(R.layout.view_billdetail_item,  null);
			mh = new Myhold();
			mh.state = (TextView) contentview.findViewById(R.id.id_billdetail_state);
			mh.money = (TextView) contentview.findViewById(R.id.id_billdetail_money);
			mh.order = (TextView) contentview.findViewById(R.id.id_billdetail_order);
			mh.account = (TextView) contentview.findViewById(R.id.id_billdetail_account);
			mh.addtime = (TextView) contentview.findViewById(R.id.id_billdetail_addtime);
			mh.endtime = (TextView) contentview.findViewById(R.id.id_billdetail_endtime);
			
			mh.remarkslayout=(LinearLayout) contentview.findViewById(R.id.id_billdetail_remarkslayout);
			mh.remarks=(TextView) contentview.findViewById(R.id.id_billdetail_remarks);
			
			contentview.setTag(mh);
		}else {
			mh = (Myhold) contentview.getTag();
		}
		
		// State "1" shows the arrival label and the remarks layout. Any other value, an unexpected
		// one included, shows the initiated label and hides the layout. Both branches set the
		// visibility, so a recycled row never keeps the previous record's layout.
		if (list.get(position).getPdc_payment_state().equals("1")) {
			mh.state.setText("余额提现到账");
			mh.remarkslayout.setVisibility(View.VISIBLE);
		}else {
			mh.state.setText("余额提现发起");
			mh.remarkslayout.setVisibility(View.GONE);
		}
		
		mh.money.setText("¥  "+list.get(position).getPdc_amount());
		mh.order.setText(list.get(position).getPdc_sn());
		mh.account.setText("支付宝("+list.get(position).getPdc_alipay_no()+")");
		mh.addtime.setText(list.get(position).getPdc_add_time());
		mh.endtime.setText(list.get(position).getPdc_payment_time());
		
		return contentview;
	}

	/**
	 * The cast is unchecked, and the list must hold BillingRecordBean elements, or getView fails
	 * when it reads one.
	 */
	@Override
	public void setData(List<?> list) {
		this.list=(List<BillingRecordBean>) list;

	}
	
	class Myhold{
		TextView state,money,order,account,addtime,endtime,remarks;
		LinearLayout remarkslayout;
	}

	
}

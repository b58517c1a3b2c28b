/*
 * Binds a ranked list of agent shops to list rows. Each row shows a medal for the top three
 * places, the shop name, the order count, the total amount and a shop logo loaded with Picasso.
 * setData stores the list that getCount, getItem and getView read, and each row caches its child
 * views in a Myhold tag so a recycled row can reuse them.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravivio.bean.AgentRankBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AgentRankAdapter   extends MyBaseAdapter{
	private Context  context;
	/**
	 * This stays null until setData runs, and getCount reports 0 in that state, so no row is built
	 * before data arrives.
	 */
	private  List<AgentRankBean.Order_goods> list;
	public AgentRankAdapter(Context context) {
		super();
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
		
		// A new row inflates the layout and stores its child views in the tag. A recycled row
		// reads the views back from the tag instead of calling findViewById again.
		if (contentview == null) {
			contentview = LayoutInflater.from(context).inflate(R.layout.view_agentrank,  null);
			mh = new Myhold();
			mh.ic = (ImageView) contentview.findViewById(R.id.id_agentrankitem_ic);
			mh.img = (ImageView) contentview.findViewById(R.id.id_agentrankitem_img);
			mh.name = (TextView) contentview.findViewById(R.id.id_agentrankitem_name);
			mh.count = (TextView) contentview.findViewById(R.id.id_agentrankitem_ordercount);
			mh.price = (TextView) contentview.findViewById(R.id.id_agentrankitem_price);
			contentview.setTag(mh);
		}else {
			mh = (Myhold) contentview.getTag();
		}
		
		// Only positions 0 to 2 get a medal. Every other row clears its bitmap, because a recycled
		// view may still show a medal from an earlier top position.
		switch (position) {
		case 0:
			Picasso.with(context).load(R.drawable.ic_agentrank_1).into(mh.ic);
			break;
		case 1:
			Picasso.with(context).load(R.drawable.ic_agentrank_2).into(mh.ic);
			break;
		case 2:
			Picasso.with(context).load(R.drawable.ic_agentrank_3).into(mh.ic);
			break;
		default:
			mh.ic.setImageBitmap(null);
			break;
		}
		
		// The sum is parsed as a float, so a non-numeric string throws NumberFormatException here.
		// Amounts above 10000 are divided by 10000, so "25000" shows as 2.5 while "10000" stays
		// 10000.0.
		float f=Float.parseFloat(list.get(position).getSumprice());
		String prices ="" + f;
		if (f>10000) {
			prices = "" + ( f/ 10000 );
		}
		String price = "总金额:<font color='red'>¥ " + prices + "</font>";
		
		mh.name.setText(list.get(position).getShop_name());
		mh.count.setText("总订单:" + list.get(position).getSunnumber()+"笔");
		mh.price.setText(Html.fromHtml(price));
		
		// An empty logo string skips loading; any pending load is cancelled and the no-logo picture is shown.
		if (!list.get(position).getShop_logo().equals("")) {
			Picasso.with(context).load(list.get(position).getShop_logo())
			.fit().centerCrop().placeholder(R.drawable.img_loading).error(R.drawable.img_loaderror).into(mh.img);
		} else {
			Picasso.with(context).cancelRequest(mh.img);
			mh.img.setImageResource(R.drawable.img_nologo);
		}
		
		return contentview;
	}

	@Override
	public void setData(List<?> list) {
		this.list=(List<AgentRankBean.Order_goods>) list;
	}
	
	class Myhold{
		ImageView img,ic;
		TextView name,count,price; 
	}
}

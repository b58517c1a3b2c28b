/*
 * Supplies rows for a list of shop-application types. Each row shows the type name, the opening
 * amount followed by 元/年, and an image loaded with Picasso. setData holds the list that the other
 * methods read, and rows reuse their child views through a Myhold tag.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravivio.bean.ApplyShopInfoBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ApplyShopSpinnerAdapter extends MyBaseAdapter{

	private Context  context;
	/**
	 * This is null until setData runs, and getCount returns 0 until then.
	 */
	private  List<ApplyShopInfoBean.Type> list;


	public ApplyShopSpinnerAdapter(Context context) {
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
		
		// Child views are looked up once, when the row is inflated, and kept in the tag so that
		// recycled rows skip findViewById.
		if (contentview == null) {
			contentview = LayoutInflater.from(context).inflate(R.layout.view_applyshop_item,  null);
			mh = new Myhold();
			mh.typetxt = (TextView) contentview.findViewById(R.id.id_applyshopitem_type);
			mh.price = (TextView) contentview.findViewById(R.id.id_applyshopitem_price);
			mh.img = (ImageView) contentview.findViewById(R.id.id_applyshopitem_img);
			contentview.setTag(mh);
		}else {
			mh = (Myhold) contentview.getTag();
		}
		
		mh.typetxt.setText(list.get(position).getType());
		mh.price.setText(list.get(position).getOpening_amount()+"元/年");
		
		// An empty image string skips loading and clears the image. There is no placeholder or
		// error drawable, so a failed load leaves whatever the view held.
		if (!list.get(position).getImg().equals("")) {
			Picasso.with(context).load(list.get(position).getImg()).fit().centerCrop().into(mh.img);
		} else {
			Picasso.with(context).cancelRequest(mh.img);
			mh.img.setImageDrawable(null);
		}
		
		return contentview;
	}

	/**
	 * This cast is unchecked, so a list of some other element type fails only when getView reads
	 * an element.
	 */
	@Override
	public void setData(List<?> list) {
		this.list=(List<ApplyShopInfoBean.Type>) list;

	}
	
	class Myhold{
		TextView typetxt,price;
		ImageView img;
	}
}

/*
 * Lists collected goods. Each row shows the name, a red price with the ￥ sign, the sales count and
 * an image loaded with Picasso. setData supplies the list that getCount, getItem and getView read,
 * and rows cache their child views in a Myhold tag.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravivio.bean.GoodsDetailBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CollGoodsAdapter extends MyBaseAdapter {

	private Context context;
	/**
	 * This is null until setData runs, and getCount returns 0 in that state.
	 */
	private List<GoodsDetailBean> list;

	public CollGoodsAdapter(Context context) {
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
	public View getView(final int position, View current, ViewGroup parent) {
		View contentview = current;
		Myhold mh = null;
		// Only a newly inflated row looks up its children; a recycled row takes them from its tag.
		if (contentview == null) {
			contentview = LayoutInflater.from(context).inflate(R.layout.layout_collgoods, null);
			mh = new Myhold();
			mh.name = (TextView) contentview.findViewById(R.id.id_collgoods_goodsname);
			mh.price = (TextView) contentview.findViewById(R.id.id_collgoods_goodsprice);
			mh.sale = (TextView) contentview.findViewById(R.id.id_collgoods_goodssale);
			mh.img = (ImageView) contentview.findViewById(R.id.id_collgoods_img);
			contentview.setTag(mh);
		}else {
			mh = (Myhold) contentview.getTag();
		}

		mh.name.setText(list.get(position).getGoods_name());

		// The price goes inside a red font tag and is rendered by Html.fromHtml, so any markup
		// characters in the price string are read as HTML.
		String price="<font color='red'>\uffe5"+list.get(position).getGoods_price()+"</font>";
		mh.price.setText(Html.fromHtml("价格:  "+price));
		mh.sale.setText("销量:  "+list.get(position).getGoods_salenum());

		// An empty image path is passed on as null, so only the placeholder shows. The placeholder shows while
		// loading and the error drawable on failure.
		String image = list.get(position).getGoods_image();
		Picasso.with(context).load(image == null || image.isEmpty() ? null : image)
		.fit().centerCrop().placeholder(R.drawable.img_loading).error(R.drawable.img_loaderror).into(mh.img);
		
		return contentview;
	}

	/**
	 * This is an unchecked cast, so a wrong element type surfaces only when getView reads an item.
	 */
	@Override
	public void setData(List<?> list) {
		this.list=(List<GoodsDetailBean>) list;
	}

	class Myhold{
		ImageView img;
		TextView name,price,sale;
	}
}

/*
 * Fills a goods cell from StoreInfoBean.Goods_list with a square image sized from the screen
 * width, the goods name and a price with a currency sign. Cells are inflated once and their views
 * are cached in a Myhold tag. Each getView call resizes the image, rewrites the texts and starts a
 * Picasso load. setData supplies the list, and getCount stays zero while it is null.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravivio.bean.StoreInfoBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StoreinfoNewGoodsAdapter extends MyBaseAdapter {

	private Context context;
	private List<StoreInfoBean.Goods_list> list;

	public StoreinfoNewGoodsAdapter(Context context) {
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
		ImageView img;
		TextView name;
		TextView price;
		TextView salenum;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myhold mh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_storeinfo_goods_item, null);
			mh = new Myhold();
			mh.img = (ImageView) convertView.findViewById(R.id.view_storeinfo_goods_item_img);
			mh.name = (TextView) convertView.findViewById(R.id.view_storeinfo_goods_item_name);
			mh.price = (TextView) convertView.findViewById(R.id.view_storeinfo_goods_item_price);
			mh.salenum = (TextView) convertView.findViewById(R.id.view_storeinfo_goods_item_salenum);
			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		
		// The image side is 30% of the default display width and is recomputed on every bind; for
		// a 1080 px wide screen, 1080 * 0.3 = 324, so the image is 324 × 324 px.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int w = (int) (width * .3f);
		
		// These params only take effect when the image's parent is a RelativeLayout;
		// CENTER_IN_PARENT centres the square inside it.
		RelativeLayout.LayoutParams layoutlp = new RelativeLayout.LayoutParams(w,w);
		layoutlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mh.img.setLayoutParams(layoutlp);
		
		mh.name.setText(list.get(position).getGoods_name());
		mh.price.setText("￥"+list.get(position).getGoods_price());
		
		
		// fit() uses the size just set, so the decoded bitmap matches the square rather than the
		// source image.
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
		// Unchecked cast of the caller's list, which is kept by reference.
		this.list = (List<StoreInfoBean.Goods_list>) list;
	}

}

/*
 * Binds goods to cells with a square image, name and price, and records each distinct image view
 * it binds so callers can reach them through getImgs. Image views come from recycled cells, so the
 * collected list grows only when a new cell is inflated.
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

import com.dravivio.bean.GuangjieBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Guangjie_Goods_Adapter extends MyBaseAdapter {
	private Context context;
	private List<GuangjieBean.Module_content.Goods> list;
	private float fontsize = 12.0f;
	/**
	 * Image views bound so far, in first-bind order; each appears once, and nothing in this class
	 * removes them.
	 */
	private List<ImageView> imgs ;

	public Guangjie_Goods_Adapter(Context context) {
		this.context = context;
		 imgs = new ArrayList<ImageView>();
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
					R.layout.guangjie_goodsview, null);
			mh = new Myhold();
			mh.guangjie_goodsview_img = (ImageView) arg1
					.findViewById(R.id.guangjie_goodsview_img);
			mh.guangjie_goodsview_name = (TextView) arg1
					.findViewById(R.id.guangjie_goodsview_name);
			mh.guangjie_goodsview_price = (TextView) arg1
					.findViewById(R.id.guangjie_goodsview_price);
			arg1.setTag(mh);

		} else {
			mh = (Myhold) arg1.getTag();
		}
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Example: a 720-pixel display gives a 216 by 216 image, since the width is used for both
		// sides.
		width = (int) (width * 0.3f);
		int height = (int) (width * 1.5);
		android.widget.RelativeLayout.LayoutParams layoutlp = new android.widget.RelativeLayout.LayoutParams(
				width, width);
		// -1 is RelativeLayout.TRUE, so the image is centred in its parent.
		layoutlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		mh.guangjie_goodsview_img.setLayoutParams(layoutlp);

		// LOW priority lets Picasso run these loads after higher-priority requests waiting in its
		// queue.
		Picasso.with(context).load(list.get(pos).getGoods_image())
				.priority(Picasso.Priority.LOW).fit().centerCrop()
				.placeholder(R.drawable.img_loading)
				.error(R.drawable.img_loaderror)
				.into(mh.guangjie_goodsview_img);
		mh.guangjie_goodsview_name.setText(list.get(pos).getGoods_name());
		mh.guangjie_goodsview_price.setText("¥ "
				+ list.get(pos).getGoods_price());
		// Each distinct image view is collected once, so recycled views are not added again.
		if (!imgs.contains(mh.guangjie_goodsview_img)) {
			imgs.add(mh.guangjie_goodsview_img);
		}
		return arg1;
	}

	class Myhold {
		ImageView guangjie_goodsview_img;
		TextView guangjie_goodsview_name;
		TextView guangjie_goodsview_price;
	}

	@Override
	public void setData(List<?> list) {
		this.list = (List<GuangjieBean.Module_content.Goods>) list;

	}
	
	/**
	 * Returns the live list itself, so later binds keep appending to what the caller holds.
	 */
	public List<ImageView> getImgs(){
		return imgs;
	}

}

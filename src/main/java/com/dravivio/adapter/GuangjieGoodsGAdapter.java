/*
 * Binds goods items to grid cells showing name, price and image, sizing the image as a square tied
 * to the screen width. Cells are recycled through the Myhold tag, while the image size is
 * recomputed on every bind.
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

import com.dravivio.bean.GuangjieGoodsBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GuangjieGoodsGAdapter extends MyBaseAdapter {
	private Context context;
	private List<GuangjieGoodsBean> list;

	public GuangjieGoodsGAdapter(Context context) {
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
					R.layout.view_guangjie_goods_item_g, null);
			mh = new Myhold();
			mh.txt = (TextView) arg1
					.findViewById(R.id.view_guangjie_goodsg_txt);
			mh.outprice = (TextView) arg1
					.findViewById(R.id.view_guangjie_goodsg_outpricetxt);
			mh.inprice = (TextView) arg1
					.findViewById(R.id.view_guangjie_goodsg_inpricetxt);
			mh.sels = (TextView) arg1
					.findViewById(R.id.view_guangjie_goodsg_selstxt);
			mh.img = (ImageView) arg1
					.findViewById(R.id.view_guangjie_goodsg_img);
			mh.imgre = (RelativeLayout) arg1
					.findViewById(R.id.view_guangjie_goodsg_imgre);
			arg1.setTag(mh);

		} else {
			mh = (Myhold) arg1.getTag();
		}
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Example: a display 1080 pixels wide gives a 324 by 324 image, centred in its
		// RelativeLayout parent.
		int width = wm.getDefaultDisplay().getWidth();
		width = (int) (width * 0.3f);
		android.widget.RelativeLayout.LayoutParams layoutlp = new android.widget.RelativeLayout.LayoutParams(
				width, width);
		layoutlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// New layout params are applied on each bind, replacing whatever size the inflated layout
		// gave the image.
		mh.img.setLayoutParams(layoutlp);
		mh.txt.setText(list.get(pos).getGoods_name());
		mh.inprice.setText("￥" + list.get(pos).getGoods_price());
		// fit() scales the image to the view's laid-out size; the placeholder shows while it loads
		// and the error drawable shows if loading fails.
		Picasso.with(context).load(list.get(pos).getGoods_image()).fit()
				.centerCrop().placeholder(R.drawable.img_loading)
				.error(R.drawable.img_loaderror).into(mh.img);
		return arg1;
	}

	class Myhold {
		ImageView img;
		RelativeLayout imgre;
		TextView txt;
		TextView inprice;
		TextView outprice;
		TextView sels;
	}

	@Override
	public void setData(List<?> list) {
		this.list = (List<GuangjieGoodsBean>) list;

	}

}

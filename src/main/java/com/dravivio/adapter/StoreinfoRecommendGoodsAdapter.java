/*
 * Binds recommended goods into the same view_storeinfo_goods_item cell layout and the same Myhold
 * fields as the new-goods adapter, with identical sizing and texts. The flow is: inflate and cache
 * views on first use, reuse the tag on recycle, then on every getView set a square image size, the
 * name and the price, and load the picture with Picasso. The list arrives through setData;
 * getCount returns zero before that.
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

public class StoreinfoRecommendGoodsAdapter extends MyBaseAdapter {

	private Context context;
	private List<StoreInfoBean.Goods_list> list;

	public StoreinfoRecommendGoodsAdapter(Context context) {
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
		
		// Side length w = (int)(width * 0.3f) truncates toward zero; a 720 px wide screen gives
		// 216. It is computed per call, so a change in display width shows on the next bind.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int w = (int) (width * .3f);
		
		// Square params centred in the parent; they only apply if the image sits directly in a
		// RelativeLayout.
		RelativeLayout.LayoutParams layoutlp = new RelativeLayout.LayoutParams(w,w);
		layoutlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mh.img.setLayoutParams(layoutlp);
		
		mh.name.setText(list.get(position).getGoods_name());
		mh.price.setText("￥"+list.get(position).getGoods_price());
		
		
		// Shows a placeholder while loading and the error drawable on failure; fit() scales to the
		// w × w bounds set above.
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
		// Unchecked cast; element types are only checked when getView reads an item.
		this.list = (List<StoreInfoBean.Goods_list>) list;
	}

}

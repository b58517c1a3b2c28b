/*
 * Renders Goods_list items from MicroStoreInfoBean as product cells with image, name and price,
 * recycling rows through a Myhold holder stored in the view tag. Each getView call resizes the
 * image to a square derived from the current screen width before Picasso loads the goods image
 * into it.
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

import com.dravivio.bean.MicroStoreInfoBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MicroStoreinfoNewGoodsAdapter extends MyBaseAdapter {
	private Context context;
	private List<MicroStoreInfoBean.Goods_list> list;

	public MicroStoreinfoNewGoodsAdapter(Context context) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Myhold mh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_storeinfo_goods_item, null);
			mh = new Myhold();
			mh.img = (ImageView) convertView
					.findViewById(R.id.view_storeinfo_goods_item_img);
			mh.name = (TextView) convertView
					.findViewById(R.id.view_storeinfo_goods_item_name);
			mh.price = (TextView) convertView
					.findViewById(R.id.view_storeinfo_goods_item_price);
			mh.salenum = (TextView) convertView
					.findViewById(R.id.view_storeinfo_goods_item_salenum);

			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}

		// Image side is 30% of the default display width in pixels, recomputed on every call; on a
		// 1080-pixel-wide screen the image becomes 324 by 324, centered in its RelativeLayout
		// parent.
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		int width = (int) (wm.getDefaultDisplay().getWidth()*0.3F);
		RelativeLayout.LayoutParams layoutlp = new RelativeLayout.LayoutParams(
				width, width);
		layoutlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mh.img.setLayoutParams(layoutlp);

		mh.name.setText(list.get(position).getGoods_name());
		// Price is shown as returned by the bean, with only a currency sign prefixed and no number
		// formatting.
		mh.price.setText("￥" + list.get(position).getGoods_price());

		// Shows the loading drawable while fetching and the error drawable if the load fails;
		// fit() scales the image to the square size set above.
		Picasso.with(context).load(list.get(position).getGoods_image())
				.fit().centerCrop()
				.placeholder(R.drawable.img_loading)
				.error(R.drawable.img_loaderror).into(mh.img);
		return convertView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setData(List<?> list) {
		this.list = (List<MicroStoreInfoBean.Goods_list>) list;
	}

	class Myhold {
		ImageView img;
		TextView name;
		TextView price;
		TextView salenum;
	}
}

/*
 * Fills a grid with a store's goods, each cell showing a name, a price and an image sized to a
 * square 30 percent as wide as the screen. Cells are recycled through a holder kept in the view
 * tag. setData supplies the list, which may stay null, since getCount then reports 0.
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

public class StoreGoodsGridGAdapter extends MyBaseAdapter {
	private Context context;
	private List<StoreInfoBean.Goods_list> list;

	public StoreGoodsGridGAdapter(Context context) {
		this.context=context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid can be attached before setData runs.
		return list==null?0:list.size();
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
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		Myhold mh;
		if (arg1 == null) {
			arg1 = LayoutInflater.from(context).inflate(
					R.layout.view_guangjie_goods_item_g, null);
			mh = new Myhold();
			mh.txt=(TextView)arg1.findViewById(R.id.view_guangjie_goodsg_txt);
			mh.outprice=(TextView)arg1.findViewById(R.id.view_guangjie_goodsg_outpricetxt);
			mh.inprice=(TextView)arg1.findViewById(R.id.view_guangjie_goodsg_inpricetxt);
			mh.sels=(TextView)arg1.findViewById(R.id.view_guangjie_goodsg_selstxt);
			mh.img = (ImageView) arg1
					.findViewById(R.id.view_guangjie_goodsg_img);
			mh.imgre=(RelativeLayout)arg1.findViewById(R.id.view_guangjie_goodsg_imgre);
			arg1.setTag(mh);
		} else {
			mh = (Myhold) arg1.getTag();
		}
	
		// "window" is the window service name; the display width is read again on every bind.
		WindowManager wm = (WindowManager) context.getSystemService("window");
		int width = wm.getDefaultDisplay().getWidth();
		// Example: a 1080-pixel-wide screen gives 324, so the image is 324 by 324 pixels and
		// centred in its parent.
		width=(int) (width*0.3F);
		android.widget.RelativeLayout.LayoutParams layoutlp=new android.widget.RelativeLayout.LayoutParams(width, width);
		layoutlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mh.img.setLayoutParams(layoutlp);
		
		mh.txt.setText(list.get(arg0).getGoods_name());
		mh.inprice.setText("￥"+list.get(arg0).getGoods_price());
		// fit() sizes the image to the square set above, and a new load starts on every bind.
		Picasso.with(context).load(list.get(arg0).getGoods_image()).fit().centerCrop().placeholder(R.drawable.img_loading).error(R.drawable.img_loaderror).into(mh.img);
		return arg1;
	}

	@Override
	public void setData(List<?> list1) {
		// The cast is unchecked, so the elements must be StoreInfoBean.Goods_list.
		list=(List<StoreInfoBean.Goods_list>) list1;

	}

	class Myhold {
		TextView txt;
		TextView outprice;
		TextView inprice;
		TextView sels;
		RelativeLayout imgre;
		ImageView img;

	}

}

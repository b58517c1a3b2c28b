/*
 * Binds a list of category entries, handed in through setData, to rows that each show a name and
 * an image loaded with Picasso. Until setData is called the adapter reports zero rows.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravivio.bean.AllClassBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GoodsImgClassAdapter extends MyBaseAdapter{

	private Context context;
	private List<AllClassBean.class2.class3> list;
	
	public GoodsImgClassAdapter(Context context){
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

	/**
	 * Reuses the holder stored as the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		Myhold mh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_imgclass, null);
			mh = new Myhold();
			
			mh.txt = (TextView) convertView.findViewById(R.id.id_itemimgclass_txt);
			mh.img = (ImageView) convertView.findViewById(R.id.id_itemimgclass_img);
			
			convertView.setTag(mh);
		}else {
			mh = (Myhold) convertView.getTag();
		}
		mh.txt.setText(list.get(position).getGc_name());
		if (!list.get(position).getGc_img().equals("")) {
			Picasso.with(context).load(list.get(position).getGc_img()).fit().centerCrop().placeholder(R.drawable.img_loading).error(R.drawable.img_loaderror).into(mh.img);				
		} else {
			// An empty image string cancels any Picasso load still aimed at this view and clears
			// it, so a recycled row does not show the previous item's picture.
			Picasso.with(context).cancelRequest(mh.img);
			mh.img.setImageDrawable(null);
		}
		return convertView;
	}

	/**
	 * The list is cast unchecked, so it must hold AllClassBean.class2.class3 elements; any other
	 * type surfaces only when getView reads an item.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setData(List<?> list) {
		this.list = (List<AllClassBean.class2.class3>) list;
	}
	
	class Myhold{
		ImageView img;
		TextView txt;
	}

}

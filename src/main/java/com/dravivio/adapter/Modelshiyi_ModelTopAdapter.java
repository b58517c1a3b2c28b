/*
 * Shows ModelTopBean entries as single-image cells, each row holding one ImageView reached through
 * a Myhold holder kept in the view tag. Every cell is given the same fixed square size before its
 * image URL is loaded.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravivio.bean.ModelTopBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Modelshiyi_ModelTopAdapter extends MyBaseAdapter {

	private Context context;
	private List<ModelTopBean> list;

	public Modelshiyi_ModelTopAdapter(Context context) {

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
					R.layout.view_modelshiyi_img, null);

			mh = new Myhold();

			mh.img = (ImageView) convertView
					.findViewById(R.id.view_modelshiyi_imgs);

			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		
		// Every row's image is forced to a 120 by 120 square (sizes passed through dip2px)
		// centered in its RelativeLayout parent, so cells stay uniform whatever the source image
		// size.
		RelativeLayout.LayoutParams layoutlp = new RelativeLayout.LayoutParams(
				(int) dip2px(context, 120), (int) dip2px(context, 120));
		layoutlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mh.img.setLayoutParams(layoutlp);

		// Loads the bean's img_100_100 URL with no fit or crop, so the ImageView's own scale type
		// decides how the picture fills the square.
		Picasso.with(context).load(list.get(position).getImg_100_100())
				.into(mh.img);

		return convertView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setData(List<?> list) {
		this.list = (List<ModelTopBean>) list;
	}

	class Myhold {
		ImageView img;
	}

}

/*
 * Shows MyTopBean entries as single-image cells, each row holding one ImageView reached through a
 * Myhold holder stored in the view tag. Each cell gets the same fixed square size before its
 * process image URL is loaded.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravivio.bean.MyTopBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Modelshiyi_MyTopAdapter extends MyBaseAdapter {

	private Context context;
	private List<MyTopBean> list;

	public Modelshiyi_MyTopAdapter(Context context) {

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
		
		// Image is set to a 120 by 120 square (values passed through dip2px) and centered in its
		// RelativeLayout parent, giving every row identical size regardless of the picture.
		RelativeLayout.LayoutParams layoutlp = new RelativeLayout.LayoutParams(
				(int) (dip2px(context, 120)), (int) (dip2px(context, 120)));
		layoutlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mh.img.setLayoutParams(layoutlp);

		// Loads getProcess_img_100_100 without fit or crop, leaving scaling to the ImageView's
		// scale type.
		Picasso.with(context).load(list.get(position).getProcess_img_100_100())
				.into(mh.img);

		return convertView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setData(List<?> list) {
		this.list = (List<MyTopBean>) list;
	}

	class Myhold {
		ImageView img;
	}

}

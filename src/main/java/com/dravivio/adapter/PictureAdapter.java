/*
 * Fills a grid-style list with square cells three-tenths of the screen wide, each holding a
 * centred image. Position 0 always shows a fixed drawable, and positions from 1 on load the
 * image_url of the matching PictureBean through Picasso.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravivio.bean.PictureBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PictureAdapter extends MyBaseAdapter {

	private Context context;
	private List<PictureBean> list;

	public PictureAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Requires setData to have run first, since list is read directly.
		return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Myhold mh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_picture_view, null);
			mh = new Myhold();
			mh.img = (ImageView) convertView
					.findViewById(R.id.layout_picture_imgview);
			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// For a 1080-pixel screen the cell is 324 x 324 and the image is 322 x 322, centred,
		// leaving one pixel on each side.
		width = (int) (width * 0.3F);
		AbsListView.LayoutParams layoutlp = new AbsListView.LayoutParams(width, width);
		// This is set explicitly because the row was inflated without a parent, so the layout's
		// own root size is not applied.
		convertView.setLayoutParams(layoutlp);

		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
				width - 2, width - 2);
		layout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mh.img.setLayoutParams(layout);
		// Element 0 of the list is never displayed; its slot is taken by the fixed drawable.
		if (position == 0) {
			mh.img.setImageResource(R.drawable.ic_wode_pictureup);
		} else {
			Picasso.with(context).load(list.get(position).getImg_url()).fit()
					.centerCrop().into(mh.img);
		}

		return convertView;
	}

	@Override
	public void setData(List<?> list) {
		this.list = (List<PictureBean>) list;

	}

	class Myhold {
		ImageView img;
	}

}

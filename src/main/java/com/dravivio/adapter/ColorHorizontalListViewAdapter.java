/*
 * Shows a horizontal row of color images loaded from the strings given to setData. The item at the
 * index set through setIndex gets a red border. getView reuses child views through a Myhold tag
 * and rewrites the background on every bind.
 */
package com.dravivio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ColorHorizontalListViewAdapter extends  MyBaseAdapter{
	// 上下文内容
	private Context mContext;
	// 选中的Item
	private int selectIndex = -1;
	Bitmap  iconBitmap;
	private List<String> color;
	/**
	 * The default of -1 matches no position, so no item is framed until setIndex is called.
	 * setIndex does not refresh the list, so the caller must redraw it for the new frame to show.
	 */
	private int index=-1;

	public ColorHorizontalListViewAdapter(Context context) {
		super();
		mContext = context;
	}

	@Override
	public int getCount() {
		return color==null? 0:color.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 创建View方法
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View contentview, ViewGroup parent) {

		Myhold mh = null;


		if (contentview == null) {
			contentview = LayoutInflater.from(mContext)
					.inflate(R.layout.dialog_colorview, null);
			mh = new Myhold();
			mh.img=(ImageView)contentview.findViewById(R.id.dialog_img_colorview);
			mh.rl=(RelativeLayout)contentview.findViewById(R.id.dialog_layout_colorview);
			contentview.setTag(mh);
		}else {
			mh=(Myhold) contentview.getTag();
		}

		// Both branches set the background, so a recycled view never keeps a stale frame.
		if (position == index) {

			mh.rl.setBackgroundResource(R.drawable.tx_hongbiankuang);
		} else {
			mh.rl.setBackground(null);
		}

		// The same drawable serves as both the placeholder and the error image, so a failed load
		// looks the same as one still in progress.
		Picasso.with(mContext).load(color.get(position)).placeholder(R.drawable.ic_to_witle).error(R.drawable.ic_to_witle).into(mh.img);
		return contentview;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	class Myhold {
		ImageView img;
		RelativeLayout rl;
	}

	@Override
	public void setData(List<?> list) {
		color=(List<String>) list;

	}
}

/*
 * Shows a ranking list of ActivityUserRankingBean entries. Each row is a square photo one third of
 * the screen wide with a "rank. member name" caption. setData supplies the list, and getView
 * reuses rows through a Myhold stored in the view tag before binding the text and the Picasso
 * image.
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

import com.dravivio.bean.ActivityUserRankingBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RankAdapter extends MyBaseAdapter {

	private Context context;
	private List<ActivityUserRankingBean> list;

	public RankAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Stays 0 until setData supplies a list.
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
					R.layout.view_rankitem, null);
			mh = new Myhold();
			mh.img = (ImageView) convertView.findViewById(R.id.id_rankitem_img);
			mh.imgrank = (ImageView) convertView
					.findViewById(R.id.id_rankitem_imgrank);
			mh.txt1 = (TextView) convertView.findViewById(R.id.id_rankitem_txt1);
			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// For a 1080-pixel screen the photo is 360 x 360, with margins of dip2px(context, 3) on
		// the left, right and bottom.
		width = width / 3;
		RelativeLayout.LayoutParams layoutlp = new RelativeLayout.LayoutParams(
				width, width);
		layoutlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutlp.setMargins(dip2px(context, 3), 0, dip2px(context, 3),
				dip2px(context, 3));
		mh.img.setLayoutParams(layoutlp);
		// Caption format: rank 1 produces "1. " followed by the member name.
		mh.txt1.setText(list.get(position).getRank() + ". "
				+ list.get(position).getMember_name());
		Picasso.with(context).load(list.get(position).getPic_first()).fit()
				.centerCrop().placeholder(R.drawable.img_loading)
				.error(R.drawable.img_loaderror).into(mh.img);
		// The rank image is hidden on every row, whatever the rank.
		mh.imgrank.setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public void setData(List<?> list) {
		// Unchecked cast; the list must hold ActivityUserRankingBean elements.
		this.list = (List<ActivityUserRankingBean>) list;

	}

	class Myhold {
		TextView txt1;
		ImageView img, imgrank;
	}

}

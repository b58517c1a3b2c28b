/*
 * Shows a list of RefundMessageBean messages, each row holding the sender's avatar, name,
 * formatted time, text and an optional horizontal strip of attached images. Rows are recycled
 * through a Myhold view holder stored as the row's tag. Attached image URLs arrive as one
 * comma-separated string; getView splits it and getimageview builds one thumbnail per URL. A tap
 * on a thumbnail hands the whole URL list and the tapped index to the listener registered with
 * setOnImageviewClickListener.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravivio.bean.RefundMessageBean;
import com.dravivio.dushimayi.R;
import com.dravivio.tools.DateUtils;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.List;

public class MessageListAdapter extends MyBaseAdapter {
	private Context context;
	private List<RefundMessageBean> list;

	private OnImageviewClickListener onImageviewClickListener;

	public MessageListAdapter(Context context) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Myhold mh;
		// Inflate and look up child views only for a new row; a recycled row reuses the holder
		// from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_message_msgview, null);
			mh = new Myhold();

			mh.img = (ImageView) convertView
					.findViewById(R.id.id_itemmessage_userimg);
			mh.name = (TextView) convertView
					.findViewById(R.id.id_itemmessage_username);
			mh.data = (TextView) convertView
					.findViewById(R.id.id_itemmessage_data);
			mh.content = (TextView) convertView
					.findViewById(R.id.id_itemmessage_usermessage);
			mh.imgslayout = (HorizontalScrollView) convertView
					.findViewById(R.id.id_itemmessage_HorizontalScrollView);
			mh.imgs = (LinearLayout) convertView
					.findViewById(R.id.id_itemmessage_usermessageimgs);

			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		// A null or empty avatar URL falls back to the bundled default avatar drawable.
		if (list.get(position).getMember_avatar() != null) {
			if (!list.get(position).getMember_avatar().equals("")) {
				Picasso.with(context)
						.load(list.get(position).getMember_avatar()).fit()
						.centerCrop().into(mh.img);
			} else {
				Picasso.with(context).load(R.drawable.img_m_touxiang).fit()
						.centerCrop().into(mh.img);
			}
		} else {
			Picasso.with(context).load(R.drawable.img_m_touxiang).fit()
					.centerCrop().into(mh.img);
		}
		mh.name.setText(list.get(position).getMember_name());
		// addtime is handed to DateUtils.times2 to produce the displayed time text.
		mh.data.setText(DateUtils.times2((list.get(position).getAddtime())));

		mh.content.setText(list.get(position).getContent());

		if (!list.get(position).getContent_img().equals("")) {
			mh.imgslayout.setVisibility(View.VISIBLE);
			// For example "a.jpg,b.jpg" gives two thumbnails, at indexes 0 and 1.
			String[] imgs = list.get(position).getContent_img().split(",");
			// A recycled row still holds the previous message's thumbnails, so they are cleared
			// before the new ones are added.
			mh.imgs.removeAllViews();
			for (int i = 0; i < imgs.length; i++) {
				mh.imgs.addView(getimageview(imgs[i], Arrays.asList(imgs), i));
			}
		} else {
			// GONE removes the strip from the layout, so rows without attachments take no space
			// for it.
			mh.imgslayout.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * View holder cached in each row's tag so recycled rows skip repeated findViewById calls.
	 */
	class Myhold {
		ImageView img;
		TextView name;
		TextView data;
		TextView content;
		HorizontalScrollView imgslayout;
		LinearLayout imgs;
	}

	/**
	 * Builds one 60 by 60 thumbnail (sizes passed through dip2px) with a 5 left and 5 bottom
	 * margin, vertically centered in the strip, and wires its tap to the registered listener.
	 */
	private ImageView getimageview(String imgurl, final List<String> imgs,
			final int index) {

		ImageView img = new ImageView(context);
		LinearLayout.LayoutParams params_img = new LinearLayout.LayoutParams(
				(int) dip2px(context, 60), (int) dip2px(context, 60));
		params_img.gravity = Gravity.CENTER_VERTICAL;
		params_img.setMargins((int) dip2px(context, 5), 0, 0,
				(int) dip2px(context, 5));
		img.setLayoutParams(params_img);

		Picasso.with(context).load(imgurl).fit().centerCrop().into(img);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports the full URL list plus this thumbnail's index; with the example above,
				// tapping b.jpg passes [a.jpg, b.jpg] and 1. The listener must be set before any
				// thumbnail is tapped.
				onImageviewClickListener.onImageviewClickListener(imgs, index);
			}
		});
		return img;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setData(List<?> list) {
		this.list = (List<RefundMessageBean>) list;
	}

	public interface OnImageviewClickListener {
		public void onImageviewClickListener(List<String> imgs, int index);
	}

	public void setOnImageviewClickListener(
			OnImageviewClickListener onImageviewClickListener) {
		this.onImageviewClickListener = onImageviewClickListener;
	}

}

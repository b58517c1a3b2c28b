/*
 * Binds each of the user's product reviews to a row: the product picture and name, the review text
 * and date, optional thumbnails, an optional shop reply, and an optional follow-up review with its
 * own thumbnails and reply. Views are found once per inflated row and kept in a holder in the
 * row's tag. Every optional section is set both visible and gone, so a recycled row keeps nothing
 * from the previous review. Thumbnails are built by getimageview and report taps to the listener
 * given to setOnImageviewClickListener.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravivio.bean.MyEvaluateListBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyEvaluatelistAdapter extends MyBaseAdapter {
	private Context context;
	private List<MyEvaluateListBean> list;

	public MyEvaluatelistAdapter(Context context) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myhold mh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_myevaluate_evaluateview, null);
			mh = new Myhold();
			mh.goodsimg = (ImageView) convertView
					.findViewById(R.id.id_myevaluate_itemgoodsimg);
			mh.goodsname = (TextView) convertView
					.findViewById(R.id.id_myevaluate_itemgoodsname);
			mh.evaluateview = (View) convertView
					.findViewById(R.id.id_myevaluate_itemevaluateview);
			// Review fields are looked up inside evaluateview, which limits the search to that
			// subtree; only lineview is found on the row itself.
			mh.userlayout = (RelativeLayout) mh.evaluateview
					.findViewById(R.id.id_goodsevaluate_userlayout);
			mh.img = (ImageView) mh.evaluateview
					.findViewById(R.id.id_goodsevaluate_userimg);
			mh.username = (TextView) mh.evaluateview
					.findViewById(R.id.id_goodsevaluate_username);
			mh.data = (TextView) mh.evaluateview
					.findViewById(R.id.id_goodsevaluate_data);
			mh.context = (TextView) mh.evaluateview
					.findViewById(R.id.id_goodsevaluate_evaluatecontext);
			mh.imgslayout = (HorizontalScrollView) mh.evaluateview
					.findViewById(R.id.id_goodsevaluate_imgslayout);
			mh.imgs = (LinearLayout) mh.evaluateview
					.findViewById(R.id.id_goodsevaluate_evaluateimgs);
			mh.storenotify = (LinearLayout) mh.evaluateview
					.findViewById(R.id.id_goodsevaluate_storenotify);
			mh.notify = (TextView) mh.evaluateview
					.findViewById(R.id.id_goodsevaluate_storenotifycontext);
			mh.morelayout = (LinearLayout) mh.evaluateview
					.findViewById(R.id.id_goodsevaluate_morelayout);
			mh.addtime = (TextView) mh.evaluateview
					.findViewById(R.id.id_goodsevaluate_storeaddtime);
			mh.morecontext = (TextView) mh.evaluateview
					.findViewById(R.id.id_goodsevaluate_moreevaluatecontext);
			mh.moreimgslayout = (HorizontalScrollView) mh.evaluateview
					.findViewById(R.id.id_goodsevaluate_moreimgslayout);
			mh.moreimgs = (LinearLayout) mh.evaluateview
					.findViewById(R.id.id_goodsevaluate_moreevaluateimgs);
			mh.morestorenotify = (LinearLayout) mh.evaluateview
					.findViewById(R.id.id_goodsevaluate_morestorenotify);
			mh.morenotify = (TextView) mh.evaluateview
					.findViewById(R.id.id_goodsevaluate_morestorenotifycontext);
			mh.spec = (TextView) mh.evaluateview
					.findViewById(R.id.id_goodsevaluate_goodsspec);
			mh.view = (View) mh.evaluateview
					.findViewById(R.id.id_goodsevaluate_view);
			mh.lineview = convertView
					.findViewById(R.id.id_myevaluate_itemline);
			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		// Goods info is read with no check, so each bean must carry a non-null goods_info.
		Picasso.with(context).load(list.get(position).getGoods_info().getGoods_image()).fit().centerCrop().into(mh.goodsimg);
		mh.goodsname.setText(list.get(position).getGoods_info().getGoods_name());
		// The reviewer header is always hidden in this list, though its avatar, name, date and
		// text are still bound below.
		mh.userlayout.setVisibility(View.GONE);
		
		
		Picasso.with(context).load(list.get(position).getMember_avatar()).fit().centerCrop().into(mh.img);
		mh.username.setText(list.get(position).getMember_name());
		mh.data.setText(list.get(position).getComment_addtime());
		mh.context.setText(list.get(position).getComment_content());
		// A null image list hides the thumbnail strip, so a recycled row does not show the
		// previous row's thumbnails.
		if (list.get(position).getComment_img() != null) {
			if (list.get(position).getComment_img().size() > 0) {
				mh.imgslayout.setVisibility(View.VISIBLE);
				// Old thumbnails are removed first; without this, a recycled row would add the new
				// images after the old ones.
				mh.imgs.removeAllViews();
				// One thumbnail is made per URL, and each is given the full list and its own index
				// for the tap callback.
				for (int i = 0; i < list.get(position).getComment_img().size(); i++) {
					mh.imgs.addView(getimageview(list.get(position)
							.getComment_img().get(i), list.get(position)
							.getComment_img(), i));
				}
			} else {
				mh.imgslayout.setVisibility(View.GONE);
			}
		} else {
			mh.imgslayout.setVisibility(View.GONE);
		}
		// The shop reply is compared with no null check, so the bean must supply a string; an
		// empty one hides the reply section.
		if (!list.get(position).getComment_store_notify().equals("")) {
			mh.storenotify.setVisibility(View.VISIBLE);
			mh.notify.setText("商家回复: "
					+ list.get(position).getComment_store_notify());
		} else {
			mh.storenotify.setVisibility(View.GONE);
		}
		// The whole follow-up section depends on its add time. An empty time hides the section,
		// and its content, images and reply are left unbound.
		if (!list.get(position).getComment_more_addtime().equals("")) {
			mh.morelayout.setVisibility(View.VISIBLE);
			mh.addtime.setText(list.get(position).getComment_more_addtime()
					+ "后追加评论:");
			mh.morecontext
					.setText(list.get(position).getComment_more_content());
			// Like the first image list, a null follow-up image list hides the thumbnail strip.
			if (list.get(position).getComment_more_img() != null) {
				if (list.get(position).getComment_more_img().size() > 0) {
					mh.moreimgslayout.setVisibility(View.VISIBLE);
					// As with the first strip, old follow-up thumbnails are cleared before the new
					// ones are added.
					mh.moreimgs.removeAllViews();
					for (int i = 0; i < list.get(position)
							.getComment_more_img().size(); i++) {
						mh.moreimgs.addView(getimageview(list.get(position)
								.getComment_more_img().get(i), list.get(
								position).getComment_more_img(), i));
					}
				} else {
					mh.moreimgslayout.setVisibility(View.GONE);
				}
			} else {
				mh.moreimgslayout.setVisibility(View.GONE);
			}
			// This reply is shown only when it is non-null and not an empty string.
			if (list.get(position).getComment_more_store_notify() != null
					&& !list.get(position).getComment_more_store_notify().equals("")) {
				mh.morestorenotify.setVisibility(View.VISIBLE);
				mh.morenotify.setText("商家回复: "
						+ list.get(position).getComment_more_store_notify());
			} else {
				mh.morestorenotify.setVisibility(View.GONE);
			}
		} else {
			mh.morelayout.setVisibility(View.GONE);
		}
		mh.spec.setText("规格: "+list.get(position).getComment_gsnid_value());
		// Only the last row hides lineview, so no divider follows the final review; mh.view is
		// hidden in both branches.
		if (position == list.size() - 1) {
			mh.view.setVisibility(View.GONE);
			mh.lineview.setVisibility(View.GONE);
		} else {
			mh.view.setVisibility(View.GONE);
			mh.lineview.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private OnImageviewClickListener onImageviewClickListener;

	/**
	 * Builds a 60 dp square thumbnail with 5 dp margins on the left and right, converted to pixels
	 * by dip2px, and loads the URL cropped to fit.
	 */
	private ImageView getimageview(String imgurl, final List<String> imgs,
			final int index) {
		ImageView img = new ImageView(context);
		LinearLayout.LayoutParams params_img = new LinearLayout.LayoutParams(dip2px(context, 60),
				dip2px(context, 60));
		params_img.setMargins(dip2px(context, 5), 0, dip2px(context, 5), 0);
		img.setLayoutParams(params_img);
		Picasso.with(context).load(imgurl).fit().centerCrop().into(img);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is called with no null check, so it must be set before any
				// thumbnail is tapped.
				onImageviewClickListener
						.onImageviewClickListener(imgs, index);
			}
		});
		return img;
	}

	public void setOnImageviewClickListener(
			OnImageviewClickListener onImageviewClickListener) {
		this.onImageviewClickListener = onImageviewClickListener;
	}

	/**
	 * Callback for thumbnail taps; imgs is the list the tapped strip was built from, either the
	 * first images or the follow-up images.
	 */
	public interface OnImageviewClickListener {
		public void onImageviewClickListener(List<String> imgs, int index);
	}

	@Override
	public void setData(List<?> list) {
		// The cast is unchecked; until this is called, getCount returns zero and no row is drawn.
		this.list = (List<MyEvaluateListBean>) list;
	}

	/**
	 * mh.context is the review-text view, not the adapter's Context; data is the review date view.
	 */
	class Myhold {
		ImageView goodsimg;
		TextView goodsname;
		View evaluateview;

		RelativeLayout userlayout;
		ImageView img;
		TextView username;
		TextView data;
		TextView context;
		HorizontalScrollView imgslayout;
		LinearLayout imgs;
		LinearLayout storenotify;
		TextView notify;
		LinearLayout morelayout;
		TextView addtime;
		TextView morecontext;
		HorizontalScrollView moreimgslayout;
		LinearLayout moreimgs;
		LinearLayout morestorenotify;
		TextView morenotify;
		TextView spec;
		View view;
		View lineview;
	}

}

/*
 * Lays out product reviews as rows. Each row has the reviewer's avatar and name, a date, the text,
 * a horizontal strip of thumbnails, an optional store reply and an optional follow-up block with
 * its own thumbnails and reply, plus the product spec. Rows are recycled through a Myhold tag, so
 * getView shows or hides every optional section on each call instead of relying on the inflated
 * defaults. Thumbnails are built in code by getimageview. A tap on one passes the whole image list
 * and the tapped index to the listener set through setOnImageviewClickListener, which must be
 * registered before any thumbnail is tapped.
 */
package com.dravivio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravivio.bean.CommentListBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class EvaluateGoodslistAdapter extends MyBaseAdapter {
	private Context context;
	private List<CommentListBean> list;
	// Receives thumbnail taps. It is set only through setOnImageviewClickListener.
	private OnImageviewClickListener onImageviewClickListener;

	public EvaluateGoodslistAdapter(Context context) {
		this.context=context;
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
		// All seventeen child views are looked up once per inflated row and reused on later binds.
		if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.item_goodsevaluate_list, null);
			mh=new Myhold();
			mh.img=(ImageView) convertView.findViewById(R.id.id_goodsevaluate_userimg);
			mh.username=(TextView) convertView.findViewById(R.id.id_goodsevaluate_username);
			mh.data=(TextView) convertView.findViewById(R.id.id_goodsevaluate_data);
			mh.context=(TextView) convertView.findViewById(R.id.id_goodsevaluate_evaluatecontext);
			mh.imgslayout=(HorizontalScrollView) convertView.findViewById(R.id.id_goodsevaluate_imgslayout);
			mh.imgs=(LinearLayout) convertView.findViewById(R.id.id_goodsevaluate_evaluateimgs);
			mh.storenotify=(LinearLayout) convertView.findViewById(R.id.id_goodsevaluate_storenotify);
			mh.notify=(TextView) convertView.findViewById(R.id.id_goodsevaluate_storenotifycontext);
			mh.morelayout=(LinearLayout) convertView.findViewById(R.id.id_goodsevaluate_morelayout);
			mh.addtime=(TextView) convertView.findViewById(R.id.id_goodsevaluate_storeaddtime);
			mh.morecontext=(TextView) convertView.findViewById(R.id.id_goodsevaluate_moreevaluatecontext);
			mh.moreimgslayout=(HorizontalScrollView) convertView.findViewById(R.id.id_goodsevaluate_moreimgslayout);
			mh.moreimgs=(LinearLayout) convertView.findViewById(R.id.id_goodsevaluate_moreevaluateimgs);
			mh.morestorenotify=(LinearLayout) convertView.findViewById(R.id.id_goodsevaluate_morestorenotify);
			mh.morenotify=(TextView) convertView.findViewById(R.id.id_goodsevaluate_morestorenotifycontext);
			mh.spec=(TextView) convertView.findViewById(R.id.id_goodsevaluate_goodsspec);
			mh.view=convertView.findViewById(R.id.id_goodsevaluate_view);
			convertView.setTag(mh);
		}else {
			mh=(Myhold) convertView.getTag();
		}
		// An empty avatar URL loads the bundled default avatar instead. Each bind starts a new
		// request for this ImageView, so a recycled row does not keep the previous reviewer's
		// picture.
		if(!list.get(position).getMember_avatar().equals("")) {
			Picasso.with(context).load(list.get(position).getMember_avatar()).fit().centerCrop().into(mh.img);
		}else {
			Picasso.with(context).load(R.drawable.img_m_touxiang).fit().centerCrop().into(mh.img);
		}
		mh.username.setText(list.get(position).getMember_name());
		mh.data.setText(list.get(position).getComment_addtime());
		mh.context.setText(list.get(position).getComment_content());
		// A null or empty image list hides the strip. Otherwise the strip is cleared first,
		// because a recycled row still holds the thumbnails of the review it showed before. For
		// example, three URLs give three 60dp thumbnails with indexes 0, 1 and 2.
		if(list.get(position).getComment_img()!=null){
			if(list.get(position).getComment_img().size()>0){
				mh.imgslayout.setVisibility(View.VISIBLE);
				mh.imgs.removeAllViews();
				for (int i = 0; i < list.get(position).getComment_img().size(); i++) {
					mh.imgs.addView(getimageview(list.get(position).getComment_img().get(i),list.get(position).getComment_img(),i));
				}
			}else {
				mh.imgslayout.setVisibility(View.GONE);
			}
		}else {
			mh.imgslayout.setVisibility(View.GONE);
		}
		// The store reply section is shown only when the reply text is non-empty, and it gets a
		// fixed label as its prefix.
		if(!list.get(position).getComment_store_notify().equals("")){
			mh.storenotify.setVisibility(View.VISIBLE);
			mh.notify.setText("商家回复: "+list.get(position).getComment_store_notify());
		}else {
			mh.storenotify.setVisibility(View.GONE);
		}
		// A non-empty follow-up time is what marks a review as having a follow-up. The follow-up
		// text, images and reply are filled only inside this branch, and the whole block is hidden
		// otherwise.
		if(!list.get(position).getComment_more_addtime().equals("")){
			mh.morelayout.setVisibility(View.VISIBLE);
			// The follow-up time is followed by fixed label text in the same TextView.
			mh.addtime.setText(list.get(position).getComment_more_addtime()+"后追加评论:");
			mh.morecontext.setText(list.get(position).getComment_more_content());
			// The follow-up images use the same rules as the main strip: hidden when null or
			// empty, and cleared before refilling.
			if(list.get(position).getComment_more_img()!=null){
				if(list.get(position).getComment_more_img().size()>0){
					mh.moreimgslayout.setVisibility(View.VISIBLE);
					mh.moreimgs.removeAllViews();
					for (int i = 0; i < list.get(position).getComment_more_img().size(); i++) {
						mh.moreimgs.addView(getimageview(list.get(position).getComment_more_img().get(i),list.get(position).getComment_more_img(),i));
					}
				}else {
					mh.moreimgslayout.setVisibility(View.GONE);
				}
			}else {
				mh.moreimgslayout.setVisibility(View.GONE);
			}
			// The follow-up reply is shown only when it is non-null and not an empty string.
			if(list.get(position).getComment_more_store_notify()!=null&&!list.get(position).getComment_more_store_notify().equals("")){
				mh.morestorenotify.setVisibility(View.VISIBLE);
				mh.morenotify.setText("商家回复: "+list.get(position).getComment_more_store_notify());
			}else {
				mh.morestorenotify.setVisibility(View.GONE);
			}
		}else {
			mh.morelayout.setVisibility(View.GONE);
		}
		// The spec value is shown after a fixed label.
		mh.spec.setText("规格: "+list.get(position).getComment_gsnid_value());
		// The divider under a row is hidden only for the last position. It must be set both ways
		// because recycled rows move between positions.
		if(position==list.size()-1){
			mh.view.setVisibility(View.GONE);
		}else {
			mh.view.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	// 创建图片
	private ImageView getimageview(String imgurl, final List<String> imgs, final int index) {
		// Builds one 60dp by 60dp thumbnail with 5dp margins on the left and right, loaded by
		// Picasso with centre-crop. The imgs and index parameters are final because the click
		// listener captures them, so a tap reports the full URL list and this thumbnail's place in
		// it.
		ImageView img = new ImageView(context);
		LinearLayout.LayoutParams params_img = new LinearLayout.LayoutParams(dip2px(context, 60), dip2px(context, 60));
		params_img.setMargins(dip2px(context, 5), 0, dip2px(context, 5), 0);
		img.setLayoutParams(params_img);
		Picasso.with(context).load(imgurl).fit().centerCrop().into(img);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onImageviewClickListener.onImageviewClickListener(imgs, index);
			}
		});
		return img;
	}

	// Should be called before the list is shown, since thumbnail clicks call this listener
	// directly.
	public void setOnImageviewClickListener(OnImageviewClickListener onImageviewClickListener) {
		this.onImageviewClickListener = onImageviewClickListener;
	}

	class Myhold{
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
	}

	@SuppressWarnings("unchecked")
	public void setData(List<?> list) {
		// Unchecked cast: the list must hold CommentListBean items.
		this.list=(List<CommentListBean>) list;
	}

	// Callback for thumbnail taps. It receives the URL list of the strip that was tapped, main or
	// follow-up, and the position in it.
	public interface OnImageviewClickListener {
		void onImageviewClickListener(List<String> imgs, int index);
	}
}

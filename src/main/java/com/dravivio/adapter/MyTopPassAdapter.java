/*
 * Shows rows of a round picture inside a ring with an optional caption, whose image source and
 * caption depend on a status string set through setSH. Each bind first resets the picture to a
 * default drawable and hides the caption. A remote image is then loaded only for status "0", "1"
 * or "2" with a non-empty URL. setData supplies the list, and getCount is zero until it does.
 */
package com.dravivio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravivio.bean.MyTopBean;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyTopPassAdapter extends MyBaseAdapter {
	private Context context;
	private List<MyTopBean>list;
	/**
	 * Status string from setSH; null or any value other than "0", "1" or "2" leaves every row with
	 * the default picture and no caption.
	 */
	private String sh;
	
	
	
	public MyTopPassAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myhold mh=null;
		if (convertView==null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mytop_img, null);
			mh=new Myhold();
			mh.img=(CircleImageView) convertView.findViewById(R.id.mytop_img);
			mh.ring=(ImageView) convertView.findViewById(R.id.mytop_imgring);
			mh.txt=(TextView) convertView.findViewById(R.id.mytop_txt);
			convertView.setTag(mh);
		}else{
			mh=(Myhold) convertView.getTag();
		}
		WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE); 
		int width = wm.getDefaultDisplay().getWidth();//屏幕宽
		// The picture is 35% of the screen width and the ring 120 px larger, both centred: a 1080
		// px screen gives 378 px and 498 px, leaving 60 px of ring on each side.
		width=(int) (width*0.35F);
		RelativeLayout.LayoutParams imglp=new RelativeLayout.LayoutParams(width, width);
		imglp.addRule(RelativeLayout.CENTER_IN_PARENT);
		RelativeLayout.LayoutParams ringlp=new RelativeLayout.LayoutParams(width+120, width+120);
		ringlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mh.img.setLayoutParams(imglp);
		mh.img.setBorderColor(Color.parseColor("#ffffff"));
		mh.img.setBorderWidth(3);
		mh.ring.setLayoutParams(ringlp);
		mh.txt.setVisibility(View.GONE);
		// Cancelling any pending load and setting the default first keeps a recycled row from
		// showing the previous item's image, and covers an empty URL.
		Picasso.with(context).cancelRequest(mh.img);
		mh.img.setImageResource(R.drawable.img_m_dongtai);
		if (sh!=null) {
			// Status "0" loads the 100_100 image with no caption; "1" and "2" load the original
			// image and show two different captions.
			if (sh.equals("0")) {
				if (!list.get(position).getProcess_img_100_100().equals("")) {
					Picasso.with(context).load(list.get(position).getProcess_img_100_100()).fit().centerCrop().placeholder(R.drawable.img_m_dongtai).error(R.drawable.img_m_dongtai).into(mh.img);
					mh.txt.setVisibility(View.GONE);
				}
			}else if (sh.equals("1")) {
				if (!list.get(position).getOriginal_img().equals("")) {
					Picasso.with(context).load(list.get(position).getOriginal_img()).fit().centerCrop().placeholder(R.drawable.img_m_dongtai).error(R.drawable.img_m_dongtai).into(mh.img);
					mh.txt.setVisibility(View.VISIBLE);
					mh.txt.setText("请付款");
				}
			}else if (sh.equals("2")) {
				if (!list.get(position).getOriginal_img().equals("")) {
					Picasso.with(context).load(list.get(position).getOriginal_img()).fit().centerCrop().placeholder(R.drawable.img_m_dongtai).error(R.drawable.img_m_dongtai).into(mh.img);
					mh.txt.setVisibility(View.VISIBLE);
					mh.txt.setText("请耐心等待");
				}
			}
			
		}
		convertView.setClickable(false);
		return convertView;
	}

	@Override
	public void setData(List<?> list) {
		this.list=(List<MyTopBean>) list;
	}
	/**
	 * Takes effect on the next bind only; rows already drawn are not refreshed by this call.
	 */
	public void setSH(String sh){
		this.sh=sh;
	}
	class Myhold{
		CircleImageView img;
		ImageView ring;
		TextView txt;
	}
	
}

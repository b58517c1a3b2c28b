/*
 * Fills each adapter row with a collocation's screenshot, title and three buttons, reusing a
 * holder kept in the row's tag. The rows take no actions themselves. Each button turns its tap
 * into work for the Handler given to the constructor, either by sending a message directly or
 * through HttpTools, which receives the same Handler. setData must supply the list before rows are
 * drawn, because getCount reports zero rows while the list is null.
 */
package com.dravivio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravivio.bean.CollocationBean;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.CircleImageView;
import com.dravivio.tools.HttpTools;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyCollocationAdapter extends MyBaseAdapter {
	private Context context;
	private List<CollocationBean> list;
	private float fontsize=10;
	private MyApplication myapp;
	/**
	 * Receives the button messages; the owner's Handler decides what each message code means.
	 */
	private Handler handler;
	public MyCollocationAdapter(Context context,Handler handler) {
		super();
		this.context = context;
		this.handler=handler;
		myapp=MyApplication.getApplication();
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

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myhold mh = null;
		// A new row is inflated and its views looked up once; recycled rows take the holder back
		// from the tag, so findViewById runs only per inflation.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mycollocation_view, null);
			mh = new Myhold();
			mh.mycollocation_img_collocation = (CircleImageView) convertView
					.findViewById(R.id.mycollocation_img_collocation);
			mh.mycollocation_txt_name_v = (TextView) convertView
					.findViewById(R.id.mycollocation_txt_name_v);
			mh.mycollocation_imgbtn_shiyi = (Button) convertView
					.findViewById(R.id.mycollocation_imgbtn_shiyi);
			mh.mycollocation_imgbtn_fx = (Button) convertView
					.findViewById(R.id.mycollocation_imgbtn_fx);
			mh.mycollocation_imgbtn_delete = (Button) convertView
					.findViewById(R.id.mycollocation_imgbtn_delete);
			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();// 屏幕宽
		// The picture is 44% of the screen width and 1.5 times that tall: a 1080 px wide screen
		// gives 1080 * 0.44 = 475 (truncated) and 475 * 1.5 = 712.
		width=(int) (width*0.44F);
		int height = (int) (width*1.5);
		RelativeLayout.LayoutParams layoutlp=new RelativeLayout.LayoutParams(width, height);
		mh.mycollocation_img_collocation.setLayoutParams(layoutlp);
		mh.mycollocation_img_collocation.setRadiusType(1);
		mh.mycollocation_img_collocation.setRadiuse(25);
		mh.mycollocation_img_collocation.setBorderWidth(0);
		mh.mycollocation_img_collocation.setBorderColor(Color.parseColor("#c60001"));
		// With no screenshot URL nothing is loaded, so a recycled row has its pending load
		// cancelled and its picture cleared.
		if (list.get(position).getCollocation_screenshot()!=null&&!list.get(position).getCollocation_screenshot().equals("")) {
			Picasso.with(context).load(list.get(position).getCollocation_screenshot()).into(mh.mycollocation_img_collocation);
		} else {
			Picasso.with(context).cancelRequest(mh.mycollocation_img_collocation);
			mh.mycollocation_img_collocation.setImageDrawable(null);
		}
		
		mh.mycollocation_txt_name_v.setText(list.get(position).getTitle());
		mh.mycollocation_imgbtn_fx.setTag(position);
		// Listeners are replaced on every bind and capture this copy of the position, so a
		// recycled row's buttons act on the item it now shows.
		final int index=position;
		mh.mycollocation_imgbtn_shiyi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The apiToken and id pairs go to getsign, and its result is sent with the same
				// token and id; HttpTools gets the handler and code 2 to report back with.
				String[] arrayToSort = new String[] { "apiToken="
						+ myapp.getApitoken(), "id=" + list.get(index).getId() };
				HttpTools httptools=new HttpTools(context);
				httptools.MyCollocationShiyi(myapp.getApitoken(),getsign(arrayToSort),list.get(index).getId(), handler, 2, "");
			}
		});
		mh.mycollocation_imgbtn_fx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the position is sent, as obj with code 3, so the handler must look the item
				// up in its own copy of the list.
				Message msg=new Message();
				msg.what=3;
				msg.obj=index;
				handler.sendMessage(msg);
				
			}
		});
		mh.mycollocation_imgbtn_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Code 4 carries the item's id and title in a Bundle under mmid and mmname rather
				// than its position.
				Message msg=new Message();
				Bundle b=new Bundle();
				b.putString("mmid", list.get(index).getId());
				b.putString("mmname", list.get(index).getTitle());
				msg.setData(b);
				msg.what=4;
				handler.sendMessage(msg);
				
			}
		});
		return convertView;
	}

	@Override
	public void setData(List<?> list) {
		// The cast is unchecked, so the list must hold CollocationBean items or getView fails on
		// its first read.
		this.list = (List<CollocationBean>) list;
	}

	class Myhold {
		CircleImageView mycollocation_img_collocation;
		TextView mycollocation_txt_name_v;
		Button mycollocation_imgbtn_shiyi;
		Button mycollocation_imgbtn_fx;
		Button mycollocation_imgbtn_delete;
	}

}

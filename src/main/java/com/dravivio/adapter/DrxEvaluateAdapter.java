/*
 * Binds user evaluations to list rows that show the author name, the content, a formatted send
 * time and an avatar. setData supplies the list, and getCount reports 0 until it is called.
 * getView inflates a row layout only when no recycled view is given, keeps its four child views in
 * a Myhold stored as the row's tag, and rebinds them for every position.
 */
package com.dravivio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravivio.bean.DrxUserDetailBean;
import com.dravivio.dushimayi.R;
import com.dravivio.tools.DateUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class DrxEvaluateAdapter extends MyBaseAdapter {
	private Context context;
	// Stays null until setData runs; every getView reads from it by position.
	private List<DrxUserDetailBean.Evaluate> list;

	public DrxEvaluateAdapter(Context context) {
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
		// A recycled row already carries its Myhold tag, so findViewById runs only once per
		// inflated row.
		if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.view_drxevaluate_item, null);
			mh=new Myhold();
			mh.name=(TextView) convertView.findViewById(R.id.id_drxevaluate_name);
			mh.contexts=(TextView) convertView.findViewById(R.id.id_drxevaluate_context);
			mh.data=(TextView) convertView.findViewById(R.id.id_drxevaluate_data);
			mh.img=(ImageView) convertView.findViewById(R.id.id_drxevaluate_img);
			convertView.setTag(mh);
		}else {
			mh=(Myhold) convertView.getTag();
		}
		mh.name.setText(list.get(position).getUid_name());
		mh.contexts.setText(list.get(position).getContent());
		mh.data.setText(DateUtils.times2(list.get(position).getSend_time()));   //发布时间
		// An empty avatar URL skips the Picasso load; any pending load is cancelled and the default
		// avatar shown.
		if(!list.get(position).getUid_avatar().equals("")) {
			Picasso.with(context).load(list.get(position).getUid_avatar()).fit().centerCrop()
					.placeholder(R.drawable.img_loading)
					.error(R.drawable.img_loaderror)
					.into(mh.img);
		} else {
			// The cancel stops an avatar still loading for this row's earlier position from
			// landing on it after the default is set.
			Picasso.with(context).cancelRequest(mh.img);
			mh.img.setImageResource(R.drawable.img_m_touxiang);
		}
		return convertView;
	}
	
	class Myhold{
		TextView name;
		TextView contexts;
		TextView data;
		ImageView img;
	}

	@SuppressWarnings("unchecked")
	public void setData(List<?> list) {
		// Unchecked cast: callers must pass a list of DrxUserDetailBean.Evaluate, or later getView
		// calls fail on the element type.
		this.list=(List<DrxUserDetailBean.Evaluate>) list;
	}
}

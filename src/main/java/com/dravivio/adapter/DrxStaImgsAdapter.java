/*
 * Shows a grid or list of member avatars, one MyImgView per item, loaded through Picasso with fit
 * and centre-crop. setData supplies the list, and getView reuses a recycled row's holder instead
 * of looking its view up again.
 */
package com.dravivio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravivio.bean.DrxUserPraiseimgBean;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyImgView;
import com.squareup.picasso.Picasso;

import java.util.List;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class DrxStaImgsAdapter extends MyBaseAdapter {
	private Context context;
	private List<DrxUserPraiseimgBean> list;
	private float fontsize = 12;
	private MyApplication myapp;

	public DrxStaImgsAdapter(Context context) {
		this.context = context;
		myapp = MyApplication.getApplication();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_drxstaimgs, null);
			mh = new Myhold();
			mh.img = (MyImgView) convertView.findViewById(R.id.id_itemdrxstaimgs_img);
			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		// An empty avatar URL goes through the same Picasso chain but loads the bundled default
		// avatar. This way each rebind issues a new Picasso request for the view, and a reused row
		// shows its own item's picture rather than a leftover one.
		String imgurl = list.get(position).getMember_avatar();
		if (imgurl.equals("")) {
			Picasso.with(context).load(R.drawable.img_m_touxiang).fit().centerCrop()
					.placeholder(R.drawable.img_loading)
					.error(R.drawable.img_loaderror)
					.into(mh.img);
		} else {
			Picasso.with(context).load(imgurl).fit().centerCrop()
					.placeholder(R.drawable.img_loading)
					.error(R.drawable.img_loaderror)
					.into(mh.img);
		}
		return convertView;
	}

	class Myhold {
		MyImgView img;
	}

	@SuppressWarnings("unchecked")
	public void setData(List<?> list) {
		// Unchecked cast: the list must hold DrxUserPraiseimgBean items.
		this.list = (List<DrxUserPraiseimgBean>) list;
	}
}

/*
 * Shows each ShopStoreBean as a row with a logo, a prefixed store name and a prefixed address.
 * Rows are inflated once and their views are cached in a Myhold tag; each getView call rewrites
 * the logo and both texts for its position. setData supplies the list, and getCount is zero until
 * it does.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravivio.bean.ShopStoreBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StoreListAdapter extends MyBaseAdapter {

	private Context context;
	private List<ShopStoreBean> list;
	
	public StoreListAdapter(Context context) {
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

	class Myhold {
		ImageView img;
		TextView name;
		TextView address;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myhold mh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_guangjie_allstore, null);
			mh = new Myhold();
			mh.img = (ImageView) convertView.findViewById(R.id.view_guangjie_allstore_img);
			mh.name = (TextView) convertView.findViewById(R.id.view_guangjie_allstore_storename);
			mh.address = (TextView) convertView.findViewById(R.id.view_guangjie_allstore_storeaddress);
			
			convertView.setTag(mh);
		} else {
			mh = (Myhold) convertView.getTag();
		}
		
		// Logo choice: null loads the loading drawable, an empty string loads the no-logo
		// drawable, and any other value is loaded as the image path; none of these loads sets a
		// placeholder or an error drawable.
		if(list.get(position).getStore_logo()!=null){
			if (!list.get(position).getStore_logo().equals("")) {
				Picasso.with(context).load(list.get(position).getStore_logo()).fit().centerCrop().into(mh.img);
			}else{
				Picasso.with(context).load(R.drawable.img_nologo).fit().centerCrop().into(mh.img);
			}
		}else{
			Picasso.with(context).load(R.drawable.img_loading).fit().centerCrop().into(mh.img);
		}
		
		
		mh.name.setText("店铺名称:"+list.get(position).getStore_name());
		// A null or empty address falls back to a fixed default address text, so the row never
		// shows the prefix alone.
		if(list.get(position).getStore_address()==null||list.get(position).getStore_address().equals("")){
			mh.address.setText("店铺地址:上海市 嘉定区");
		}else{
			mh.address.setText("店铺地址:"+list.get(position).getStore_address());
		}
		
		return convertView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setData(List<?> list) {
		// Unchecked cast; the caller's list is kept as given, not copied.
		this.list = (List<ShopStoreBean>) list;
	}

}

/*
 * Builds a sectioned list from a map of goods beans keyed "ceng1" to "ceng6". setData(Map) groups
 * the beans that are present by store id and lays out one header row per store, followed by one
 * row per bean. getItemViewType uses the title list to tell header positions from item positions,
 * and getView shows the store id in headers and inflates a goods layout for items. The List
 * overload of setData does nothing, so the Map overload must run before getCount is called.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravivio.bean.GoodsListBean;
import com.dravivio.dushimayi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartParameterAdapter extends MyBaseAdapter{

	/**
	 * These are the one-based positions of the header rows, kept as strings, so the entry "n"
	 * marks a header at list position n-1.
	 */
	private List<String> title;
	private Map<String, List<GoodsListBean>> map;
	/**
	 * This is the total number of rows, headers and goods together, computed in setData(Map).
	 */
	private int count=0;
	private final int TYPE_NAME = 0;
	private final int TYPE_ITEM = 1;
	private int index=0;
	private Context mContext;
	public CartParameterAdapter (Context context){
		super();
		this.mContext=context;
	}
	@Override
	public int getCount() {
		return map.size()>0 ? count:0;

	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		if (map == null||position<0||position>getCount()) {
			return TYPE_ITEM;
		}
		for (int i = 0; i < title.size(); i++) {
			if (title.get(i).equals(""+(position+1))) {
				return TYPE_NAME;
			}
		}
		return TYPE_ITEM;

	}


	@Override
	public View getView(int position, View contentview, ViewGroup parent) {

		int type = getItemViewType(position);
		switch (type) {
		case TYPE_NAME:
			// The header's rank in title picks the matching key of map.keySet(); both were built
			// in the same iteration order, so the label follows the header's position.
			index = title.indexOf(""+(position+1)) + 1;
			Myholdname hm=null;
			// Item rows never set a tag, so a recycled item view fails the instanceof check and a
			// new header is inflated in its place.
			if (contentview == null || !(contentview.getTag() instanceof Myholdname)) {
				contentview = LayoutInflater.from(mContext).inflate(R.layout.parameter_storename, null);
				hm = new Myholdname();
				hm.tx = (TextView) contentview.findViewById(R.id.shopcart_storename);
				contentview.setTag(hm);
			}else{
				hm = (Myholdname) contentview.getTag();
			}
			hm.tx.setClickable(false);
			int i=0;
			for (String key: map.keySet()){
				i++;
				if (i==index) {
					hm.tx.setText(key);
				}
			}
			
			break;
		default:

			contentview = LayoutInflater.from(mContext).inflate(R.layout.parameter_goodsview, null);
			Myhold mh=new Myhold();

			break;
		}
		return contentview;
	}

	@Override
	public void setData(List<?> list) {

	}

	public void setData(Map<String, GoodsListBean> lis) {

		Map<String, GoodsListBean> date=lis;
		map=new HashMap<String, List<GoodsListBean>>();
		List<String> key=new ArrayList<String>();
		
		// This scans the slots ceng1 to ceng6 in order, skips any missing slot and collects the
		// store ids it finds into key.
		for (int i = 1; i < 7; i++) {
			if (date.get("ceng"+i)!=null) {
				if (key.size()>0) {
					for (int j = 0; j < key.size(); j++) {
						if (!key.get(j).equals(date.get("ceng"+i).getStore_id())) {
							key.add(date.get("ceng"+i).getStore_id());
						}
					}
				}else {
					key.add(date.get("ceng"+i).getStore_id());
				}
			}
			
		}
		for (int i = 0; i < key.size(); i++) {
			List<GoodsListBean> ls=new ArrayList<GoodsListBean>();
			for (int j = 1; j < 7; j++) {
				if (date.get("ceng"+j)!=null) {
					if (date.get("ceng"+j).getStore_id().equals(key.get(i))) {
						ls.add(date.get("ceng"+j));
					}
				}
			}
			map.put(key.get(i), ls);
		}
		
		// Each store adds one header and then its goods. With two stores holding 2 and 1 goods,
		// count goes 1, 3, 4, 5 and title becomes ["1","4"]. The headers then sit at positions 0
		// and 3, and getCount returns 5.
		title=new ArrayList<String>();
		count=0;
		for (String  keys: map.keySet()){
            System.out.println("key= "+ keys + " and value= " + map.get(keys));
            count++;
            title.add(""+count);
            count=count+map.get(keys).size();
        }

	}

	class Myhold{
		TextView tx;
		ImageView img;
		RelativeLayout imglayout;
	}
	class Myholdname{
		TextView tx;
	}

}

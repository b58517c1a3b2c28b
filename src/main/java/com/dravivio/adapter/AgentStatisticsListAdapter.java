/*
 * Feeds a swipe-enabled list of agent statistics order goods. Each row shows the order number, the
 * amount, the commission share and a goods image, and a red delete button sits behind the swipe.
 * The swipe library inflates rows through generateView, binds them through fillValues and finds
 * the swipe layout by the id from getSwipeLayoutResourceId. setdate supplies the data, and delete
 * taps are reported by position to the caller's DeleteOnClickListener.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.dravivio.bean.AgentStatisticsBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AgentStatisticsListAdapter extends BaseSwipeAdapter{
	
	private Context mContext;   
	private List<AgentStatisticsBean.Order_goods> list;  
	private DeleteOnClickListener  deleteOnClickListener;
	public AgentStatisticsListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * There is no null guard here, so setdate has to be called before the list is shown.
	 */
	@Override
	public int getCount() {  
		return list.size(); 
	}  
 
	@Override
	public Object getItem(int position) {  
		return null;  
	}  

	@Override
	public long getItemId(int position) {  
		return position;  
	}  

	/**
	 * Each bind, including a bind on a recycled row, rewrites every field and attaches a fresh
	 * click listener. The delete button therefore always reports the position the row now holds.
	 */
	@Override
	public void fillValues(final int position, View convertView) {
		final ImageView img=(ImageView) convertView.findViewById(R.id.id_statistics_img);
		TextView name=(TextView) convertView.findViewById(R.id.id_statistics_txt);
		TextView num=(TextView) convertView.findViewById(R.id.id_statistics_num);
		TextView price=(TextView) convertView.findViewById(R.id.id_statistics_price);
		TextView commission=(TextView) convertView.findViewById(R.id.id_statistics_commission);
		TextView delete=(TextView) convertView.findViewById(R.id.id_statistics_delete);
		
		// An empty goods image string skips loading and clears the view's current image.
		if (!list.get(position).getGoods_image().equals("")) {
			Picasso.with(mContext).load(list.get(position).getGoods_image())
			.fit().centerCrop().placeholder(R.drawable.img_loading).error(R.drawable.img_loaderror).into(img);
		} else {
			Picasso.with(mContext).cancelRequest(img);
			img.setImageDrawable(null);
		}
		
		name.setText(list.get(position).getOrder_sn());
		price.setText("¥ "+list.get(position).getOrder_amount());
		commission.setText(list.get(position).getProportion());
		
		delete.setText("删除");
		delete.setBackgroundColor(Color.parseColor("#c60001"));
		
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap reports the position captured at the last bind. A tap made before
				// setDeleteOnClickListener has run throws NullPointerException.
				deleteOnClickListener.deleteOnClickListener(position);
			}
		});
		
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.item_statistics_goods,null);  
		SwipeLayout sw = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));  
		return v;   
	}  

	
	public void setdate(List<AgentStatisticsBean.Order_goods> list){
		this.list=list;
	}
	
	/**
	 * The same SwipeLayout id is used for every position, because all rows come from one layout.
	 */
	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.message_center_item_swipe;
	}
	
	public void setDeleteOnClickListener (DeleteOnClickListener  deleteOnClickListener){
		this.deleteOnClickListener=deleteOnClickListener;
	}
	
	/**
	 * This is implemented by the caller to react to the delete button, and the argument is the
	 * tapped row's list position.
	 */
	public interface DeleteOnClickListener{
		public void  deleteOnClickListener(int position);
	}
}

/*
 * Lists points-exchange gifts, each with a countdown of seconds until it can be exchanged. setData
 * installs the list together with a parallel boolean array. start runs a background thread that
 * lowers each item's countdown string by one every second and records in that array whether the
 * item has reached zero. getView reads the array to choose the button background and whether the
 * button opens the goods detail screen. setData and the countdown loop lock on the adapter, so the
 * list and the array are swapped and updated together.
 */
package com.dravivio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravivio.activity.GoodsDetailsActivity;
import com.dravivio.bean.GiftBean;
import com.dravivio.dushimayi.R;
import com.dravivio.tools.DateUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class GiftAdapter extends MyBaseAdapter {
	private Context context;
	private List<GiftBean> list;
	// One flag per list item, matching it by index. A true flag enables the button, and the
	// countdown loop rewrites every flag each tick.
	private boolean[] index;
	// The countdown thread. stop interrupts it, and start always stops the previous one first.
	private Thread thread;
	// How many items had reached "0" on the last tick. The loop ends when this equals the list
	// size.
	int result=0;

	public GiftAdapter(Context context) {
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
		if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.view_gift_item, null);
			mh=new Myhold();
			mh.name=(TextView) convertView.findViewById(R.id.id_integral_name);
			mh.price=(TextView) convertView.findViewById(R.id.id_integral_price);
			mh.priceout=(TextView) convertView.findViewById(R.id.id_integral_priceout);
			mh.data=(TextView) convertView.findViewById(R.id.id_integral_data);
			mh.img=(ImageView) convertView.findViewById(R.id.id_integral_img);
			mh.btn=(Button) convertView.findViewById(R.id.id_integral_exchange);
			convertView.setTag(mh);
		}else {
			mh=(Myhold) convertView.getTag();
		}
		// The position is kept on the button, so the click handler reads the position the recycled
		// row shows now rather than a captured one.
		mh.btn.setTag(position);
		mh.name.setText(list.get(position).getGoods_name());
		mh.price.setText(list.get(position).getExchange_num()+"积分");
		mh.priceout.setText("￥"+list.get(position).getGoods_price());
		// exchange_time holds the remaining seconds as a decimal string, the same value the
		// countdown thread lowers.
		mh.data.setText(DateUtils.times3(list.get(position).getExchange_time()));
		if(!list.get(position).getGoods_image().equals("")) {
			Picasso.with(context).load(list.get(position).getGoods_image()).fit().centerCrop()
					.placeholder(R.drawable.img_loading)
					.error(R.drawable.img_loaderror)
					.into(mh.img);
		}else {
			// Cancelling and clearing stop a recycled row from showing the previous gift's image.
			Picasso.with(context).cancelRequest(mh.img);
			mh.img.setImageDrawable(null);
		}
		// Just after setData every flag is false, so all buttons stay grey until the first
		// countdown tick sets them.
		if(index[position]){
			mh.btn.setBackgroundResource(R.drawable.tx_call);
			final Myhold myhold = mh;
			mh.btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//商品详情
					Intent it=new Intent(context,GoodsDetailsActivity.class);   
					it.putExtra("act", "jf");
					// The extras tell GoodsDetailsActivity to open this gift in points mode with
					// its goods id.
					it.putExtra("goods_id", list.get((Integer)myhold.btn.getTag()).getGoods_id());
					context.startActivity(it);
				}
			});
		}else {
			mh.btn.setBackgroundResource(R.drawable.tx_call_hui);
			mh.btn.setOnClickListener(null);
		}
		return convertView;
	}
	
	// 每秒将各商品的兑换倒计时减一，并记录是否仍可兑换
	public void start() {
		// Stopping first means only one countdown thread is started and left running per start
		// call.
		stop();
		thread=new Thread(){
			public void run() {
				result=0;
				while(true){
				try {
					// The loop runs while a list is set and not every item is at "0". For example,
					// with items at "2" and "0", two ticks bring both to "0" and the loop ends.
					while(list!=null&&result!=list.size()){
						Thread.sleep(1000);
						// Holds the same lock as setData, so the list and the index array cannot
						// be replaced partway through a tick.
						synchronized (GiftAdapter.this) {
						result=0;
						for (int i = 0; i < list.size(); i++) {
							if("0".equals(list.get(i).getExchange_time())){
								index[i]=false;
								list.get(i).setExchange_time("0");
								result++;
							}else {
								index[i]=true;
								// A non-zero count drops by one each second, for example "3" to
								// "2". An item already at "0" stays there and is counted in
								// result.
								list.get(i).setExchange_time((Long.parseLong(list.get(i).getExchange_time())-1)+"");
							}
						}
						}
					}
					// Reached only once list is null or result equals list.size(). An
					// InterruptedException ends the thread.
					break;
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
				}
			};
		};
		thread.start();
	}

	public void stop() {
		if(thread!=null){
			// The interrupt ends the thread either during its sleep or at its next sleep, through
			// the InterruptedException handler.
			thread.interrupt();
		}
	}
	
	
	class Myhold{
		TextView name;
		TextView price;
		TextView priceout;
		TextView data;
		ImageView img;
		Button btn;
	}

	@SuppressWarnings("unchecked")
	public void setData(List<?> list) {
		synchronized (this) {
		this.list=(List<GiftBean>) list;
		// A new array is made for each new list, so its length always matches the list size.
		index=new boolean[list.size()];
		}
	}
}

/*
 * Shows category names as a text list in which one row, chosen by setselect, is highlighted with a
 * light grey background and red text. All other rows get a transparent background and grey text.
 * Both branches set the colours, so recycled rows never keep another row's highlight.
 */
package com.dravivio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravivio.bean.AllClassBean;
import com.dravivio.dushimayi.R;

import java.util.List;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class GoodsClassListAdapter extends MyBaseAdapter {
	private Context context;
	private List<AllClassBean.class2> list;
	// Index of the highlighted row. The default of -1 matches no position, so no row is
	// highlighted until setselect is called.
	private int setselect=-1;
	private float fontsize=14;
	public GoodsClassListAdapter(Context context) {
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
				convertView=LayoutInflater.from(context).inflate(R.layout.view_goodsclass_listview_txt, null);
			mh=new Myhold();
			mh.txt=(TextView) convertView.findViewById(R.id.view_goodsclass_listview_txt);
			convertView.setTag(mh);
		}else {
			mh=(Myhold) convertView.getTag();
		}
		// The category name is shown trimmed.
		mh.txt.setText(list.get(position).getGc_name().toString().trim());
		// Only the position equal to setselect is highlighted. The else branch resets colours that
		// a recycled row may still carry from being the highlighted one.
		if(position==setselect){
			mh.txt.setBackgroundColor(Color.parseColor("#eeeeee"));
			mh.txt.setTextColor(Color.parseColor("#c60001"));
		}else {
			mh.txt.setBackgroundColor(Color.TRANSPARENT);
			mh.txt.setTextColor(Color.parseColor("#666666"));
		}
		return convertView;
	}
	
	class Myhold{
		TextView txt;
	}

	@SuppressWarnings("unchecked")
	public void setData(List<?> list) {
		this.list=(List<AllClassBean.class2>) list;
	}
	
	// Only stores the index. Rows change colour the next time getView runs for them.
	public void setselect(int s){
		this.setselect=s;
	}
}

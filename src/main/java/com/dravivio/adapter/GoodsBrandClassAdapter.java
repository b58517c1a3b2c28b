/*
 * Shows the brands of one category as cells with a name and a Picasso-loaded picture. Cells are
 * recycled through a Myhold tag. getControlsXY is a helper that measures a view at its
 * unconstrained natural size.
 */
package com.dravivio.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravivio.bean.AllClassBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Brand grid for one category. Brands with an empty picture URL show no image.
 */
@SuppressLint({ "ViewHolder", "InflateParams" })
public class GoodsBrandClassAdapter extends MyBaseAdapter {
	private Context context;
	private List<AllClassBean.class2.brand> list;
	public GoodsBrandClassAdapter(Context context) {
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
				convertView=LayoutInflater.from(context).inflate(R.layout.item_brandclass, null);
			mh=new Myhold();
			mh.txt=(TextView) convertView.findViewById(R.id.id_itembrandclass_txt);
			mh.img=(ImageView) convertView.findViewById(R.id.id_itembrandclass_img);
			convertView.setTag(mh);
		}else {
			mh=(Myhold) convertView.getTag();
		}
		// Name and image are both set on every bind, so a recycled cell keeps nothing from its
		// previous brand.
		mh.txt.setText(list.get(position).getBrand_name());
		if(!list.get(position).getBrand_pic().equals("")) {
			Picasso.with(context).load(list.get(position).getBrand_pic()).fit().centerCrop()
					.placeholder(R.drawable.img_loading)
					.error(R.drawable.img_loaderror)
					.into(mh.img);
		} else {
			// The cancel stops an image still loading for the cell's earlier brand from arriving
			// after it has been cleared.
			Picasso.with(context).cancelRequest(mh.img);
			mh.img.setImageDrawable(null);
		}
		return convertView;
	}
	
	class Myhold{
		ImageView img;
		TextView txt;
	}


	@SuppressWarnings("unchecked")
	public void setData(List<?> list) {
		// Unchecked cast: the list must hold AllClassBean.class2.brand items.
		this.list=(List<AllClassBean.class2.brand>) list;
	}
	// Measures v with UNSPECIFIED specs of size 0, so it reports the size the view wants with no
	// parent limit, returned as {width, height}. The view does not need to be laid out yet.
	protected int[] getControlsXY(View v) {

        int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        int viewheight =v.getMeasuredHeight();
        int viewwidth =v.getMeasuredWidth();

        int []  size={viewwidth,viewheight};
        return size;

    }
}

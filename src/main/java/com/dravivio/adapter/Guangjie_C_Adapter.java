/*
 * Shows up to four image objects as grid cells, each loaded from its URL into a view sized from
 * the screen width at a 16:11 ratio.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravivio.bean.GuangjieBean;
import com.dravivio.dushimayi.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Guangjie_C_Adapter extends MyBaseAdapter {
	private Context context;
	private List<GuangjieBean.Module_content.Img_obj> list;
	private float fontsize = 12.0f;

	public Guangjie_C_Adapter(Context context) {
		this.context = context;

	}

	@Override
	public int getCount() {
		// Caps the cell count at four: a list of 6 images shows only the first 4, while a list of
		// 3 shows all 3.
		return list == null ? 0 : (list.size() <= 4) ? list.size() : 4;
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int pos, View arg1, ViewGroup arg2) {
		Myhold mh;
		if (arg1 == null) {
			arg1 = LayoutInflater.from(context).inflate(R.layout.guangjie_img,
					null);
			mh = new Myhold();
			mh.guangjie_img_img = (ImageView) arg1
					.findViewById(R.id.guangjie_img_img);
			arg1.setTag(mh);

		} else {
			mh = (Myhold) arg1.getTag();
		}
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		width = (int) (width * 0.5f);
		// The integer division runs before the multiply: a 1080-pixel display gives width 540,
		// then 540 / 16 = 33, so height 363 rather than 371.
		int height = width / 16 * 11;
		android.widget.RelativeLayout.LayoutParams layoutlp = new android.widget.RelativeLayout.LayoutParams(
				width, height);
		mh.guangjie_img_img.setLayoutParams(layoutlp);

		// Loads with no fit(), placeholder or error drawable, unlike the goods adapters.
		Picasso.with(context).load(list.get(pos).getImage_url())
				.into(mh.guangjie_img_img);
		return arg1;
	}

	class Myhold {
		ImageView guangjie_img_img;
	}

	@Override
	public void setData(List<?> list) {
		this.list = (List<GuangjieBean.Module_content.Img_obj>) list;

	}

}

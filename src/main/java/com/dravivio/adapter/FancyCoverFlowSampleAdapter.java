/*
 * Feeds collocation screenshots to a FancyCoverFlow as an endless carousel. getCount reports
 * Integer.MAX_VALUE, and each position is mapped back onto the data list with a modulo. New item
 * views are ImageViews sized from the screen height in a 2:3 width-to-height ratio. Reused views
 * keep their size, are reset to a default model image and reloaded.
 */
package com.dravivio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dravivio.bean.CollocationBean;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.FancyCoverFlow;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FancyCoverFlowSampleAdapter extends FancyCoverFlowAdapter {
	private List<CollocationBean> list;
	private Context context;

	public FancyCoverFlowSampleAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE lets the cover flow scroll without end. Positions are folded back onto
		// the data with i % list.size(), so an unset or empty list counts as empty.
		if (list == null || list.isEmpty()) {
			return 0;
		}
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int i) {
		// Reads the raw index. getCoverFlowItem always passes i % list.size() here, never the
		// carousel position itself.
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
		ImageView imageView = null;

		// A reused view keeps the layout params it got when it was created, so only its picture
		// changes. An empty screenshot URL leaves the default image showing.
		if (reuseableView != null) {
			imageView = (ImageView) reuseableView;
			// A reused view shows the default, then the picture of its new position.
			imageView.setImageResource(R.drawable.img_model_nan);
			// Worked example: with 3 collocations, carousel position 7 maps to 7 % 3 = 1, the
			// second item.
			String url = ((CollocationBean) getItem(i % list.size())).getCollocation_screenshot();
			if (!url.equals("")) {
				Picasso.with(context).load(url).fit().centerCrop().into(imageView);
			}
		} else {
			// New item views take half the screen height and two thirds of that as width, using
			// integer division. For example, a display height of 1920 gives a height of 960 and a
			// width of (960 / 3) * 2 = 640.
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

			// 获得屏幕宽度
			//获得屏幕高度
			int height = wm.getDefaultDisplay().getHeight();
			height = (height / 2);
			//按高宽 3：2 比例计算宽度
			int width1 = ((height / 3) * 2);
			imageView = new ImageView(viewGroup.getContext());
			if (!((CollocationBean) getItem(i % list.size())).getCollocation_screenshot().equals("")) {
				String url = ((CollocationBean) getItem(i % list.size())).getCollocation_screenshot();
				Picasso.with(context).load(url)
						.fit().centerCrop()
						.into(imageView);
			}
			imageView.setImageResource(R.drawable.img_model_nan);

			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// FancyCoverFlow.LayoutParams carries the computed size, so every item created here is
			// the same size.
			imageView.setLayoutParams(new FancyCoverFlow.LayoutParams(width1, height));
		}

		return imageView;

	}


	static class ViewHolder {
		ImageView imageView;
	}

	@SuppressWarnings("unchecked")
	public void setData(List<?> list) {
		// Unchecked cast: the list must hold CollocationBean items. A null or empty list makes
		// getCount return 0.
		this.list = (List<CollocationBean>) list;
	}

}

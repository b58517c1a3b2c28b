package com.dravivio.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dravivio.myview.FancyCoverFlow;

/**
 * Base adapter of myview.FancyCoverFlow. Subclasses make the item in getCoverFlowItem; getView
 * puts it into a FancyCoverFlow.ItemWrapper, which the cover flow greys and mirrors. The wrapper
 * takes the item's layout size. Outside a FancyCoverFlow the item is returned as it is.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

	@Override
	public View getView(int position, View reusableView, ViewGroup parent) {
		if (!(parent instanceof FancyCoverFlow)) {
			return getCoverFlowItem(position, reusableView, parent);
		}
		FancyCoverFlow.ItemWrapper wrapper;
		View reusableItem = null;
		if (reusableView instanceof FancyCoverFlow.ItemWrapper) {
			wrapper = (FancyCoverFlow.ItemWrapper) reusableView;
			if (wrapper.getChildCount() > 0) {
				reusableItem = wrapper.getChildAt(0);
			}
			wrapper.removeAllViews();
		} else {
			wrapper = new FancyCoverFlow.ItemWrapper(parent.getContext());
		}
		View item = getCoverFlowItem(position, reusableItem, parent);
		if (item.getParent() instanceof ViewGroup) {
			((ViewGroup) item.getParent()).removeView(item);
		}
		wrapper.addView(item);
		ViewGroup.LayoutParams lp = item.getLayoutParams();
		if (lp != null) {
			wrapper.setLayoutParams(new FancyCoverFlow.LayoutParams(lp.width, lp.height));
		} else {
			wrapper.setLayoutParams(new FancyCoverFlow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return wrapper;
	}

	/**
	 * 返回封面项视图
	 * @param position the item's position in the adapter
	 * @param reusableView an item made earlier by this method that may be reused, or null
	 * @param parent the cover flow
	 */
	public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}

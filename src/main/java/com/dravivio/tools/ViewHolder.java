package com.dravivio.tools;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 通用ViewHolder for adapter.CommonAdapter: inflates one row layout, keeps it as the row's tag, and
 * caches the views looked up in it.
 */
public class ViewHolder {
	private final SparseArray<View> mViews;
	private final View mConvertView;
	private final Context mContext;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		this.mContext = context;
		this.mViews = new SparseArray<View>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * The holder of convertView, or a new row when there is none to reuse.
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * 通过控件的Id获取控件, looked up once and then cached.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	/**
	 * 加载本地图片: path is a file on the device, scaled to the view; the view keeps what it
	 * shows until the picture is loaded.
	 */
	public ViewHolder setImageByUrl(int viewId, String path) {
		ImageView view = getView(viewId);
		Picasso.with(mContext).load(new File(path)).noPlaceholder().fit().centerCrop().into(view);
		return this;
	}
}

package com.dravivio.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.dravivio.activity.BaseActivity;

import java.util.List;

/**
 * 列表适配器基类: setData hands a new list to the adapter; the helpers match BaseActivity's.
 */
public abstract class MyBaseAdapter extends BaseAdapter {

	public MyBaseAdapter() {
		super();
	}

	/** 设置数据 */
	public abstract void setData(List<?> list);

	/**
	 * dp转px, rounded.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * px转dp, rounded.
	 */
	public int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 请求签名, same rule as BaseActivity.getsign.
	 */
	public String getsign(String[] arrayToSort) {
		return BaseActivity.sign(arrayToSort);
	}
}

package com.dravivio.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

import com.dravivio.activity.BaseActivity;

/**
 * 主界面各页的基类 (support Fragment) with the helpers the pages share with BaseActivity.
 */
public class MyFragment extends Fragment {

	/**
	 * dp转px, rounded.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 屏幕宽高 {width, height} in px.
	 */
	public int[] getPhoneXY() {
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * 请求签名, same rule as BaseActivity.getsign.
	 */
	public String getsign(String[] arrayToSort) {
		return BaseActivity.sign(arrayToSort);
	}
}

package com.dravivio.activity;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.dravivio.config.Constant;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * 所有界面的基类. Each screen's onCreate calls setContentView, hideActionBar() and then the five
 * hooks in order: findview, instantiation, date, parameter, setlistener.
 */
public abstract class BaseActivity extends FragmentActivity {

	/** 找到控件 */
	protected abstract void findview();

	/** 初始化对象 */
	protected abstract void instantiation();

	/** 加载数据 */
	protected abstract void date();

	/** 设置控件参数 */
	protected abstract void parameter();

	/** 设置监听 */
	protected abstract void setlistener();

	/**
	 * 隐藏标题栏. Does nothing when the window has no action bar.
	 */
	public void hideActionBar() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
	}

	public void showToast(String msg, int duration) {
		Toast.makeText(this, msg, duration).show();
	}

	/**
	 * dp转px, rounded.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 屏幕宽高 {width, height} in px, e.g. {1080, 1920}.
	 */
	public int[] getPhoneXY() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * 请求签名 of "key=value" pairs; see {@link #sign(String[])}.
	 */
	public String getsign(String[] arrayToSort) {
		return sign(arrayToSort);
	}

	/**
	 * 签名规则 (shared by BaseActivity, MyFragment and MyBaseAdapter): the "key=value" strings
	 * are sorted (String order), joined with "&", Constant.secretkey is appended, and the result is
	 * the lower-case hex MD5 of that text in UTF-8. The caller's array is left as it was.
	 * Example: {"b=2","a=1"} with secret "k" signs "a=1&b=2k".
	 */
	public static String sign(String[] arrayToSort) {
		String[] sorted = arrayToSort.clone();
		Arrays.sort(sorted);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sorted.length; i++) {
			if (i > 0) {
				sb.append("&");
			}
			sb.append(sorted[i]);
		}
		sb.append(Constant.secretkey);
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 输入过滤: keeps, in order, each character of str that still lets the kept text match regex
	 * as a whole, e.g. "ab#c" with "[a-zA-Z0-9_]{0,22}" gives "abc", and a 23rd character is
	 * dropped.
	 */
	public String stringFilter(String str, String regex) {
		Pattern pattern = Pattern.compile(regex);
		StringBuilder kept = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			kept.append(str.charAt(i));
			if (!pattern.matcher(kept).matches()) {
				kept.setLength(kept.length() - 1);
			}
		}
		return kept.toString();
	}

	/**
	 * 手机号验证: 11 digits starting with 1 and a second digit 3 to 9.
	 */
	public boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}

	/**
	 * 缩放图片 to exactly newWidth x newHeight px.
	 */
	public static Bitmap zoomImage(Bitmap bgimage, int newWidth, int newHeight) {
		return Bitmap.createScaledBitmap(bgimage, newWidth, newHeight, true);
	}
}

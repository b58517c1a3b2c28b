/*
 * Measures like a plain ImageView, then forces a square result from the width.
 */
package com.dravivio.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Square image for grids of avatars: its height always equals its measured width.
 */
public class MyImgView extends ImageView {

	public MyImgView(Context context) {
		super(context);
	}

	public MyImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The super call must run first, since getMeasuredWidth is only valid after it; the height
		// it measured is then replaced, even if the height spec allowed less.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		setMeasuredDimension(width, width);
	}
}

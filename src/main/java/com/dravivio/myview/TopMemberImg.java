package com.dravivio.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Background picture at the top of the member and shop pages (behind the avatar). A plain
 * ImageView: callers set its scale type and load the (blurred) picture into it.
 */
public class TopMemberImg extends ImageView {

	public TopMemberImg(Context context) {
		super(context);
	}

	public TopMemberImg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopMemberImg(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

/*
 * Builds a button from a vertical LinearLayout holding an ImageView above a TextView, both created
 * in code. The attribute constructor fills them with a default icon, the text "dsmy" and opaque
 * black text on a transparent, clickable and focusable background. Every setter afterwards
 * forwards to one of the two children or to the layout itself.
 */
package com.dravivio.myview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravivio.dushimayi.R;

public class MyImageButton extends LinearLayout {
	private ImageView mButtonImage = null;
	private TextView mButtonText = null;
	
	public MyImageButton(Context context) {
		super(context);
	}
	
	public MyImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mButtonImage = new ImageView(context);
		mButtonText = new TextView(context);
		
		setImageResource(R.drawable.ic_main_menu_shiyijian_b);
		// Bottom padding of 5 on the image plus top padding of 5 on the text leaves a 10-pixel gap
		// between them.
		mButtonImage.setPadding(0, 0, 0, 5);
		setText("dsmy");
		
		setTextColor(0xff000000);
		mButtonText.setPadding(0, 5, 0, 0);
		
		setClickable(true);
		setFocusable(true);
		setBackgroundColor(Color.parseColor("#00000000"));
		setOrientation(1); // 1 is LinearLayout.VERTICAL
		
		mButtonImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mButtonText.setGravity(Gravity.CENTER);
		
		addView(mButtonImage);
		addView(mButtonText);
	}
	
	public void setpaddings(int left, int top, int right, int bottom) {
		setPadding(left, top, right, bottom);
	}
	
	public void setImageResource(int resId) {
		mButtonImage.setImageResource(resId);
	}
	
	public void setBackgroundResourceDa(int BackgroundResourceId){
		this.setBackgroundResource(BackgroundResourceId);
	}
	
	public void setText(int resId) {
		mButtonText.setText(resId);
	}
	
	public void setText(CharSequence buttonText) {
		mButtonText.setText(buttonText);
	}
	
	public void setTextColor(int color) {
		mButtonText.setTextColor(color);
	}
	
	/**
	 * Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as one
	 * without a leading '#'.
	 */
	public void setTextColor(String color) {
		mButtonText.setTextColor(Color.parseColor(color));
	}
	
	public void setTextSize(float size) {
		mButtonText.setTextSize(size);
	}
}

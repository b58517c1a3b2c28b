/*
 * A title bar inflated from a layout, with an image button on each side and a title text in the
 * middle. Setters change the title's text, color and size, and each button's image, background,
 * scale type and visibility. This view handles both buttons' clicks itself and passes each one to
 * the matching registered listener, doing nothing when none is set.
 */
package com.dravivio.myview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravivio.dushimayi.R;

public class MyTitleView extends RelativeLayout implements View.OnClickListener{
	private RelativeLayout view;
	private OnRightButtonClickListener mOnRightButtonClickListener;
	private OnLeftButtonClickListener mOnLeftButtonClickListener;
	private ImageView leftbutton;
	private ImageView rightbutton;
	private TextView titletxt;
	private View bottomview;
	
	public MyTitleView(Context context) {
		super(context);
	}

	public MyTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated without a parent, so the root's XML layout parameters are not applied when it
		// is added below.
		view=(RelativeLayout)((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mytitle_layout, null);
		leftbutton=(ImageView)view.findViewById(R.id.mytitle_layout_left);
		rightbutton=(ImageView)view.findViewById(R.id.mytitle_layout_right);
		titletxt=(TextView)view.findViewById(R.id.mytitle_layout_title);
		bottomview=view.findViewById(R.id.mytitle_layout_bottomview);
		leftbutton.setOnClickListener(this);
		rightbutton.setOnClickListener(this);	
		addView(view);
	}
	
	/**
	 * Color.parseColor throws IllegalArgumentException for a string it cannot parse; setTitleColor
	 * follows the same rule.
	 */
	public void setBackground(String color){
		this.setBackgroundColor(Color.parseColor(color));
	}
	
	public void setTitleText(String name){
		titletxt.setText(name);
	}
	
	public void setTitleText(int resid){
		titletxt.setText(resid);
	}
	
	public void setTitleColor(String color){
		titletxt.setTextColor(Color.parseColor(color));
	}
	
	public void setTitleSize(float size){
		titletxt.setTextSize(size);
	}
	
	/**
	 * Takes View.VISIBLE, View.INVISIBLE or View.GONE; INVISIBLE keeps the button's space while
	 * GONE removes it from the layout.
	 */
	public void setLeftButtonVisibility(int visibility){
		leftbutton.setVisibility(visibility);
	}
	
	public void setLeftButtonImg(int resId){
		leftbutton.setImageResource(resId);
	}

	public void setLeftButtonBg(int resid){
		leftbutton.setBackgroundResource(resid);
	}
	public void setLeftButtonScaleType(ImageView.ScaleType scaleType){
		leftbutton.setScaleType(scaleType);
	}

	public void setRightButtonVisibility(int visibility){
		rightbutton.setVisibility(visibility);
	}

	public void setRightButtonImg(int resId){
		rightbutton.setImageResource(resId);
	}

	public void setRightButtonBg(int resid){
		rightbutton.setBackgroundResource(resid);
	}
	public void setRightButtonScaleType(ImageView.ScaleType scaleType){
		rightbutton.setScaleType(scaleType);
	}

	/**
	 * A later call replaces the earlier listener, and passing null silences the button because
	 * onClick checks for null.
	 */
	public void setLeftButton(OnLeftButtonClickListener listener){
		mOnLeftButtonClickListener=listener;
	}	
	
	public void setRightButton(OnRightButtonClickListener listener){
		mOnRightButtonClickListener=listener;
	}	

	@Override
	public void onClick(View v) {
		// Routes by view id, so only the two button ids reach a listener and any other id falls
		// through to default.
		switch (v.getId()) {
		case R.id.mytitle_layout_left:
			if(mOnLeftButtonClickListener!=null)
				mOnLeftButtonClickListener.onClick(v);
			break;
		case R.id.mytitle_layout_right:
			if(mOnRightButtonClickListener!=null)
				mOnRightButtonClickListener.onClick(v);
			break;
		default:
			break;
		}
	}

	public interface OnLeftButtonClickListener{
		void onClick(View v);
	}
	public interface OnRightButtonClickListener{
		void onClick(View v);
	}
}

/*
 * A loading view with a message line. The constructors inflate a layout, start the spinner image's
 * background animation and add the result as a child. Afterwards callers can change the message
 * text and its color, or stop and restart the animation, which runs from construction until
 * StopAnimation is called.
 */
package com.dravivio.myview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravivio.dushimayi.R;

public class MyProgressView extends LinearLayout{

	private ImageView img;
	private TextView txt;
	private AnimationDrawable animationDrawable;
	public MyProgressView(Context context) {
		super(context);
		addView(init(context));
	}

	public MyProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(init(context));
	}

	private RelativeLayout init(Context context){
		// The null parent drops the XML root's layout parameters, hence the explicit MATCH_PARENT
		// parameters below.
		RelativeLayout view=(RelativeLayout)((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.progress_showlayout, null);
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);
		img=(ImageView)view.findViewById(R.id.spinnerImageView);
		txt=(TextView)view.findViewById(R.id.message);
		// Throws ClassCastException if the spinner image's background is not an animation-list
		// drawable.
		animationDrawable = ( AnimationDrawable) img.getBackground();
		animationDrawable.start();
		return view;
	}

	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
	}

	public void setText(String text){
		txt.setText(text);
	}
	public void setTextColor(String color){
		txt.setTextColor(Color.parseColor(color));
	}
	
	/**
	 * Stopping leaves the current frame showing; StartAnimation then begins again from the first
	 * frame.
	 */
	public void StopAnimation(){
		animationDrawable.stop();
	}
	
	public void StartAnimation(){
		animationDrawable.start();
	}
}

/*
 * Shows a looping frame animation: each constructor inflates a layout, takes the background of its
 * spinner image as an AnimationDrawable, starts it, and adds the inflated layout as the only
 * child.
 */
package com.dravivio.myview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravivio.dushimayi.R;

public class MyProgress extends LinearLayout{

	private ImageView img;
	private TextView txt;
	private AnimationDrawable animationDrawable;
	public MyProgress(Context context) {
		super(context);
		addView(init(context));
	}

	public MyProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(init(context));
	}

	private RelativeLayout init(Context context){
		// Inflating with a null parent discards the root's layout parameters from XML, so
		// MATCH_PARENT is set explicitly.
		RelativeLayout view=(RelativeLayout)((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.myprogress, null);
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(lp);
		img=(ImageView)view.findViewById(R.id.main_spinnerImageView);
		// Throws ClassCastException if the spinner image's background is not an animation-list
		// drawable.
		animationDrawable = ( AnimationDrawable) img.getBackground();
		animationDrawable.start();
		return view;
	}
}

/*
 * A square button: a RelativeLayout centers a vertical LinearLayout holding an ImageView above a
 * TextView. The attribute constructor fills these with a default icon, the text "dsmy", black text
 * and a white background. Measuring forces the height to equal the width, and the setters forward
 * to the image, the text or the layout itself.
 */
package com.dravivio.myview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravivio.dushimayi.R;

public class MySquareImageButton extends RelativeLayout {
	private ImageView mButtonImage = null;
	private TextView mButtonText = null;
	
	public MySquareImageButton(Context context) {
		super(context);
	}
	
	public MySquareImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The inner LinearLayout wraps its content, and this layout's center gravity places it in
		// the middle of the square.
		LinearLayout lin=new LinearLayout(context);
		lin.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lin.setLayoutParams(lp);
		lin.setGravity(Gravity.CENTER);
		mButtonImage = new ImageView(context);
		mButtonText = new TextView(context);
		
		setImageResource(R.drawable.ic_main_menu_shiyijian_b);
		mButtonImage.setPadding(0, 0, 0, 5);
		setText("dsmy");
		
		setTextColor(0xff000000);
		mButtonText.setPadding(0, 5, 0, 0);
		
		setClickable(true);
		setFocusable(true);
		setBackgroundResource(android.R.color.white);
		setHorizontalGravity(Gravity.CENTER);
		setVerticalGravity(Gravity.CENTER);

		mButtonImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mButtonText.setGravity(Gravity.CENTER);
		
		lin.addView(mButtonImage);
		lin.addView(mButtonText);
		addView(lin);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 // getDefaultSize with 0 takes the spec's size for AT_MOST or EXACTLY and 0 for
		 // UNSPECIFIED. The measured width then becomes an exact spec used for both sides, so
		 // width AT_MOST 300 with height EXACTLY 500 measures as 300 by 300.
		 setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));  
	        // Children are just made to fill our space.  
	        int childWidthSize = getMeasuredWidth();  
	        int childHeightSize = getMeasuredHeight();  
	         // 下面的代码可以让该控件的高度和宽度相等
	        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);  
	        // The incoming height spec is discarded, so the side length always follows the width.
	        heightMeasureSpec =  widthMeasureSpec;
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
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
	
	public void setTextColor(String color) {
		mButtonText.setTextColor(Color.parseColor(color));
	}
	
	public void setTextSize(float size) {
		mButtonText.setTextSize(size);
	}
}

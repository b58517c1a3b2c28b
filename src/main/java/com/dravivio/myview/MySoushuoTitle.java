/*
 * A search bar built from an inflated layout: a text field, a left menu button, a right button and
 * a tappable area whose label switches between "店铺" and "商品". This view handles clicks on all
 * three. The buttons clear the field's focus and then call whichever listener is registered, while
 * the area flips the label and the stored type value as long as switching is enabled. Callers read
 * the trimmed query through getEdittext and the current type through getTypevalue.
 */
package com.dravivio.myview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dravivio.dushimayi.R;

public class MySoushuoTitle extends RelativeLayout implements View.OnClickListener{
	private EditText edt;
	private ImageButton img_czbtn;
	private ImageButton img_menubtn;
	private RelativeLayout ly;
	private TextView type;
	private Context mcontext;
	private Spinner spn;

	/**
	 * Paired with the label: 1 while it reads "店铺", 0 while it reads "商品"; starts at 0.
	 */
	private int typevalue=0;

	private LinearLayout rel;

	//代表点击型号时，自动切换
	private boolean istypeclick=true;

	private OnRightButtonClickListener mOnRightButtonClickListener;
	private OnLeftButtonClickListener mOnLeftButtonClickListener;

	public MySoushuoTitle(Context context) {
		super(context);
	}

	public MySoushuoTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext=context;
		// Inflated with no parent and added as a child at the end of the constructor, so the
		// root's XML layout parameters are not applied.
		RelativeLayout view = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.soushuo_titleview, null);
		edt=(EditText)view.findViewById(R.id.soushuo_nameEditext);
		img_czbtn=(ImageButton)view.findViewById(R.id.soushuo_imgbtn);
		img_menubtn=(ImageButton)view.findViewById(R.id.soushuo_menubtn);
		ly=(RelativeLayout)view.findViewById(R.id.soushuo_context);
		type=(TextView)view.findViewById(R.id.soushuo_type);
		rel=(LinearLayout)view.findViewById(R.id.id_soushuo_rel);
		img_czbtn.setOnClickListener(this);
		img_menubtn.setOnClickListener(this);
		rel.setOnClickListener(this);
		addView(view);
	}
	
	public void setEdtHintText(String hint){
		edt.setHint(hint);
	}
	
	public void setEdtHintText(int resid){
		edt.setHint(resid);
	}
	
	public void setEdtTextSize(float size){
		edt.setTextSize(size);
	}
	
	public void setEdtTextColor(int color){
		edt.setTextColor(color);
	}

	public void setEdtText(String txt){
		edt.setText(txt);
	}

	public void setBgColor(String color){
		this.setBackgroundColor(Color.parseColor(color));
	}

	public void setLeftImg(int resId){
		img_menubtn.setImageResource(resId);
	}
	
	public void sethideLeft(){
		img_menubtn.setVisibility(View.INVISIBLE);
	}

	public void sethideRight(){
		img_czbtn.setVisibility(View.INVISIBLE);
	}
	
	public void setIstypeclick(boolean istypeclick) {
		this.istypeclick = istypeclick;
	}

	public void setLeftButton(OnLeftButtonClickListener listener){
		mOnLeftButtonClickListener=listener;
	}	
	
	public void setRightButton(OnRightButtonClickListener listener){
		mOnRightButtonClickListener=listener;
	}

	public int getTypevalue() {
		return typevalue;
	}

	/**
	 * Stores the opposite of the argument: setTypevalue(0) shows "店铺" and makes getTypevalue
	 * return 1, while any other value shows "商品" and gives 0.
	 */
	public void setTypevalue(int value) {
	
		if(value==0){
			type.setText("店铺");
			typevalue=1;
		}else{
			type.setText("商品");
			typevalue=0;
		}
	}

	public String getEdittext(){
		// Trims surrounding whitespace, so "  shoes " returns "shoes" and a blank field returns an
		// empty string.
		return edt.getText().toString().trim();
	}

	/**
	 * Clears focus only on the text field and does not call the parent's clearFocus.
	 */
	@Override
	public void clearFocus(){
		edt.clearFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.soushuo_menubtn:
			edt.clearFocus();
			if(mOnLeftButtonClickListener!=null)
				mOnLeftButtonClickListener.onClick(v);
			break;
		case R.id.soushuo_imgbtn:
			edt.clearFocus();
			if(mOnRightButtonClickListener!=null)
				mOnRightButtonClickListener.onClick(v);
			break;
		case R.id.id_soushuo_rel:
			// Switching happens only while istypeclick is true; when it is false the tap is
			// ignored and the field keeps its focus.
			if(istypeclick) {
				edt.clearFocus();
				if (typevalue == 0) {
					type.setText("店铺");
					typevalue = 1;
				} else {
					type.setText("商品");
					typevalue = 0;
				}
			}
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

package com.dravivio.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that is as high as all its rows, so that it shows every item without scrolling of
 * its own (for grids inside a ScrollView or a list row).
 */
public class NoScroolGridView extends GridView {

	public NoScroolGridView(Context context) {
		super(context);
	}

	public NoScroolGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScroolGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a spec can carry lets the grid measure all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

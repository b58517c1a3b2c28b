package com.dravivio.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Spinner that also reports a pick of the item already selected: a plain Spinner stays silent
 * then, so the first item could never be chosen after the initial selection.
 */
public class MSpinner extends Spinner {

	public MSpinner(Context context) {
		super(context);
	}

	public MSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setSelection(int position) {
		boolean same = position == getSelectedItemPosition();
		super.setSelection(position);
		if (same) {
			reselected(position);
		}
	}

	@Override
	public void setSelection(int position, boolean animate) {
		boolean same = position == getSelectedItemPosition();
		super.setSelection(position, animate);
		if (same) {
			reselected(position);
		}
	}

	private void reselected(int position) {
		OnItemSelectedListener listener = getOnItemSelectedListener();
		if (listener != null) {
			listener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
		}
	}
}

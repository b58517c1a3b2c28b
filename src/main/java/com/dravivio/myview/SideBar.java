/*
 * Draws the letter column and tracks the touched letter in choose, which onTouchEvent sets and
 * onDraw reads to highlight it. Drawing and touch use the same padded band split into equal slots,
 * so a letter's drawn slot is also where it is hit. A finger that stays on one slot reports
 * nothing more, and lifting clears the choice.
 */
package com.dravivio.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index bar: A to Z and '#' from top to bottom, each letter an equal share of the height.
 * Touching or sliding over a letter reports it once per change to the
 * OnTouchingLetterChangedListener and shows it in the TextView given by setTextView; the TextView
 * is hidden again when the finger lifts.
 */
public class SideBar extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private TextView mTextDialog;
	/** 当前选中的字母, -1 when none */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 显示当前字母的TextView
	 */
	public void setTextView(TextView textView) {
		this.mTextDialog = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Vertical padding is left out here and in onTouchEvent alike, so the drawn slots and the
		// touch slots line up.
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int width = getWidth();
		float singleHeight = height / (float) LETTERS.length;
		// Text fills 80% of a slot but never grows past 12sp; for example, a 540 px band gives 20
		// px slots and 16 px text, unless 12sp is smaller on that screen.
		paint.setTextSize(Math.min(singleHeight * 0.8f,
				12 * getResources().getDisplayMetrics().scaledDensity));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#c60001") : Color.parseColor("#666666"));
			paint.setFakeBoldText(i == choose);
			// ascent is negative, so subtracting half of descent plus ascent moves the baseline
			// down until the glyphs are centred in their slot.
			float y = getPaddingTop() + singleHeight * i + singleHeight / 2
					- (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(LETTERS[i], width / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// With no band to split there is no letter to map to, so the touch is not consumed.
		if (height <= 0) {
			return false;
		}
		// Example: with paddingTop 0 and a 540 px band, y = 100 gives 100 / 540 * 27 = 5, that is
		// "F"; touches above or below the band are clamped to "A" or "#".
		int index = (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clearing choose makes the next touch report its letter even when it is the one just
			// shown.
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			return true;
		default:
			// DOWN and MOVE both land here; returning true on DOWN is what lets the later MOVE
			// events arrive.
			if (index != choose) {
				choose = index;
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(LETTERS[index]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				invalidate();
			}
			return true;
		}
	}

	/**
	 * 触摸字母变化
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}

package com.dravivio.myview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Payment password box: a row of six boxes that show a dot for each digit typed. The digits go
 * into one hidden EditText that fills the row (number keyboard, at most six digits, deletable).
 * Each time the sixth digit is typed the ChangedPassListener gets the whole password.
 */
public class SecurityPasswordEditText extends LinearLayout {
	/** 支付密码位数 */
	private static final int PASSWORD_LENGTH = 6;

	private EditText input;
	private final TextView[] boxes = new TextView[PASSWORD_LENGTH];
	private ChangedPassListener changedPassListener;

	public SecurityPasswordEditText(Context context) {
		super(context);
		init(context);
	}

	public SecurityPasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SecurityPasswordEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = getResources().getDisplayMetrics().density;
		FrameLayout frame = new FrameLayout(context);
		addView(frame, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (45 * density)));

		// 输入框: takes the typing and the taps; its own text is never seen.
		input = new EditText(context);
		input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(PASSWORD_LENGTH) });
		input.setTextColor(Color.TRANSPARENT);
		input.setBackgroundColor(Color.TRANSPARENT);
		input.setCursorVisible(false);
		input.setLongClickable(false);
		frame.addView(input, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		// 密码格: drawn over the input and not clickable, so taps fall through to it.
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(HORIZONTAL);
		GradientDrawable border = new GradientDrawable();
		border.setColor(Color.WHITE);
		border.setStroke((int) Math.max(1, density), Color.parseColor("#cccccc"));
		row.setBackground(border);
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			TextView box = new TextView(context);
			box.setGravity(Gravity.CENTER);
			box.setTextColor(Color.parseColor("#333333"));
			box.setTextSize(20);
			if (i > 0) {
				// 分隔线
				View divider = new View(context);
				divider.setBackgroundColor(Color.parseColor("#cccccc"));
				row.addView(divider, new LinearLayout.LayoutParams((int) Math.max(1, density),
						LayoutParams.MATCH_PARENT));
			}
			row.addView(box, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			boxes[i] = box;
		}
		frame.addView(row, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				for (int i = 0; i < PASSWORD_LENGTH; i++) {
					boxes[i].setText(i < s.length() ? "●" : "");
				}
				if (s.length() == PASSWORD_LENGTH && changedPassListener != null) {
					changedPassListener.OnChangedPassListener(s.toString());
				}
			}
		});
	}

	/**
	 * 当前输入的密码 (may be shorter than six digits)
	 */
	public String getTextValue() {
		return input.getText().toString();
	}

	public void setChangedPassListener(ChangedPassListener changedPassListener) {
		this.changedPassListener = changedPassListener;
	}

	/**
	 * 密码输入完成
	 */
	public interface ChangedPassListener {
		void OnChangedPassListener(String password);
	}
}

package com.dravivio.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 对话框工具: DialogTools.what(context).WaitDialog(...) builds a dialog; the caller shows and
 * dismisses it.
 */
public class DialogTools {
	private final Context context;

	private DialogTools(Context context) {
		this.context = context;
	}

	public static DialogTools what(Context context) {
		return new DialogTools(context);
	}

	/**
	 * 等待对话框: a spinner beside text in textColor (e.g. "#333333"); cancelable decides whether
	 * back or a touch outside closes it.
	 */
	public Dialog WaitDialog(String text, String textColor, boolean cancelable) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density + 0.5f);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		ProgressBar progress = new ProgressBar(context);
		layout.addView(progress);
		TextView message = new TextView(context);
		message.setText(text);
		message.setTextColor(Color.parseColor(textColor));
		message.setPadding(pad, 0, 0, 0);
		layout.addView(message);
		dialog.setContentView(layout);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		return dialog;
	}
}

/*
 * Shows a screen with two tab-like buttons, each paired with a marker view. Tapping one button
 * shows its own marker and hides the other's, and the return button closes the activity. A single
 * onClick on the activity serves all three clicks, telling them apart by view id.
 */
package com.dravivio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.dravivio.dushimayi.R;

public class ChestActivity extends BaseActivity implements View.OnClickListener {
	private Button chest_btn_gift;
	private Button chest_btn_give;
	/**
	 * Typed as plain View because only their visibility is ever changed.
	 */
	private View chest_btn_gift_x;
	private View chest_btn_give_x;
	private ImageButton fanhui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chest_layout);
		this.hideActionBar();
		this.findview();
		this.instantiation();
		this.date();
		this.parameter();
		this.setlistener();

	}

	@Override
	protected void findview() {
		fanhui = (ImageButton) findViewById(R.id.chest_layout_fanhui);
		chest_btn_gift = (Button) findViewById(R.id.chest_btn_gift);
		chest_btn_give = (Button) findViewById(R.id.chest_btn_give);
		chest_btn_gift_x = findViewById(R.id.chest_btn_gift_x);
		chest_btn_give_x = findViewById(R.id.chest_btn_give_x);

	}

	@Override
	protected void instantiation() {

	}

	@Override
	protected void date() {

	}

	@Override
	protected void parameter() {

	}

	@Override
	protected void setlistener() {
		fanhui.setOnClickListener(this);
		chest_btn_gift.setOnClickListener(this);
		chest_btn_give.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chest_layout_fanhui:
			finish();
			break;
		case R.id.chest_btn_gift:
			this.chest_btn_gift_x.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the hidden marker's space, so switching tabs does
			// not shift the layout.
			this.chest_btn_give_x.setVisibility(View.INVISIBLE);
			break;
		case R.id.chest_btn_give:
			this.chest_btn_gift_x.setVisibility(View.INVISIBLE);
			this.chest_btn_give_x.setVisibility(View.VISIBLE);
			break;

		// Only the three views registered in setlistener send clicks here; any other id is
		// ignored.
		default:
			break;
		}

	}

}

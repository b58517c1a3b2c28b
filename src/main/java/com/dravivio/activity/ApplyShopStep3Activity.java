/*
 * Shows a screen from its layout and makes its return image close the activity when tapped; the
 * other setup hooks do no work.
 */
package com.dravivio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dravivio.dushimayi.R;

public class ApplyShopStep3Activity extends BaseActivity {
	private ImageView fanhui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_applyshopstep3);

		hideActionBar();
		// findview must run before setlistener, because the listener is attached to the view that
		// findview looks up.
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void findview() {
		fanhui = (ImageView) findViewById(R.id.id_applyshopstep3_return);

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
		fanhui.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}

/*
 * Shows a refusal reason passed in through the launching intent, and offers a button that starts
 * over at ApplyShopStep1Activity. onCreate calls date, which reads the reason, before parameter
 * writes it into the label, so this call order matters.
 */
package com.dravivio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravivio.dushimayi.R;

public class ApplyShopStep4NActivity extends BaseActivity {
	private ImageView fanhui;
	private TextView txt;
	private Button btn;

	/**
	 * Stays empty when the intent carries no "reason" extra, so the label then shows only its
	 * fixed prefix.
	 */
	private String reason = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_applyshopstep4n);

		hideActionBar();
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void findview() {
		fanhui = (ImageView) findViewById(R.id.id_applyshopstep4n_return);
		txt = (TextView) findViewById(R.id.id_applyshopstep4n_reason);
		btn = (Button) findViewById(R.id.id_applyshopstep4n_next);
	}

	@Override
	protected void instantiation() {

	}

	@Override
	protected void date() {
		if (getIntent().getExtras().getString("reason") != null) {
			reason = getIntent().getExtras().getString("reason");
		}
	}

	@Override
	protected void parameter() {
		txt.setText("拒绝原因:" + reason);
	}

	@Override
	protected void setlistener() {
		fanhui.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent it = new Intent(ApplyShopStep4NActivity.this, ApplyShopStep1Activity.class);
				startActivity(it);
				// Finishing here takes this screen off the back stack, so going back from step 1
				// does not return to it.
				finish();
			}
		});
	}
}

/*
 * Shows a fixed screen in the agent application whose only behaviour is a back button that
 * finishes the activity; the other BaseActivity hooks are left empty.
 */
package com.dravivio.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dravivio.dushimayi.R;

public class ApplyAgentStep3Activity extends BaseActivity{
	
	private ImageView fanhui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the shop application's step-three layout rather than one of its own.
		setContentView(R.layout.layout_applyshopstep3);
		hideActionBar();
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void findview() {
		fanhui = (ImageView)findViewById(R.id.id_applyshopstep3_return);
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
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}

/*
 * Shows why an agent application was rejected and offers to start again. The reason comes from the
 * launching Intent's "reason" extra and is shown after a fixed label. The button reopens step one.
 */
package com.dravivio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravivio.dushimayi.R;

public class ApplyAgentStep4NActivity extends BaseActivity{
	
	private ImageView fanhui;
	private TextView txt;
	private Button btn;
	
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
		fanhui = (ImageView)findViewById(R.id.id_applyshopstep4n_return);
		txt = (TextView)findViewById(R.id.id_applyshopstep4n_reason);
		btn = (Button)findViewById(R.id.id_applyshopstep4n_next);
	}

	@Override
	protected void instantiation() {
		
	}

	@Override
	protected void date() {
		// The Intent must carry extras, since getExtras() is dereferenced here. If "reason" is
		// missing, reason stays "" and only the label is shown.
		if(getIntent().getExtras().getString("reason")!=null)
		{
			reason = getIntent().getExtras().getString("reason");
		}
	}

	@Override
	protected void parameter() {
		txt.setText("拒绝原因:"+reason);
	}

	@Override
	protected void setlistener() {
		fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starting again goes back to the agent application's step one.
				Intent it = new Intent(ApplyAgentStep4NActivity.this,ApplyAgentStep1Activity.class);
				startActivity(it);
				// Finishing here keeps the rejection screen out of the back stack once step one is
				// open.
				finish();
			}
		});
	}

}

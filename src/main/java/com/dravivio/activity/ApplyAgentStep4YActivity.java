/*
 * Shows the agent level granted to an approved application, with its annual fee and deposit, and
 * passes these on to payment selection. The deposit comes from the launching Intent. The level
 * details are fetched through HttpTools.AgentIndex and arrive at handler, which stores them in
 * asyb and fills the views. Until that reply arrives, asyb is null and the pay button does
 * nothing. A token error resends the request up to Constant.http_countMax times.
 */
package com.dravivio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravivio.bean.AgentIndexBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.tools.HttpTools;
import com.squareup.picasso.Picasso;

public class ApplyAgentStep4YActivity extends BaseActivity{
	
	public static final int getdata = 10001;
	public static final int Token_error = -1;
	
	private ImageView fanhui;
	private ImageView img;
	private TextView txt;
	private TextView price;
	private TextView yprice;
	private TextView name;
	private Button btn;
	
	private MyApplication myapp;
	
	private AgentIndexBean asyb;
	
	private String deposit = "";
	
	private int http_count = 0;
	private String http_flg = "";
	private String return_flg = "";
	
	/**
	 * Holds the live instance so other code can reach it; onCreate sets it and onDestroy clears
	 * it.
	 */
	public static ApplyAgentStep4YActivity aas4y;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_applyshopstep4y);
		aas4y = this;
		hideActionBar();
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void onDestroy() {
		// Cleared only while it still refers to this instance, so a newer instance created before
		// this one is destroyed stays registered.
		if (aas4y == this) {
			aas4y = null;
		}
		super.onDestroy();
	}

	@Override
	protected void findview() {
		fanhui = (ImageView)findViewById(R.id.id_applyshopstep4_return);
		btn = (Button)findViewById(R.id.id_applyshopstep4_next);
		img = (ImageView)findViewById(R.id.id_applyshopstep4_img);
		txt = (TextView)findViewById(R.id.id_applyshopstep4_txt);
		price = (TextView)findViewById(R.id.id_applyshopstep4_price);
		yprice = (TextView)findViewById(R.id.id_applyshopstep4_yprice);
		name = (TextView)findViewById(R.id.id_applyshopstep4_nametxt);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
	}

	@Override
	protected void date() {
		// The Intent must carry extras. The deposit is never fetched from the server, so the value
		// shown and passed to payment is whatever the launcher supplied.
		deposit = getIntent().getExtras().getString("deposit");
		http_ApplyShopYInfo();
	}

	@Override
	protected void parameter() {
		name.setText("您的代理级别");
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
				if(asyb == null)
				{
					return;
				}
				// Passes the loaded level's name, annual fee, image URL and id, plus the deposit,
				// to PaySelectActivity. This screen is not finished, so it stays beneath the
				// payment screen.
				Intent it = new Intent(ApplyAgentStep4YActivity.this,PaySelectActivity.class);
				it.putExtra("agent_type_name", asyb.getType_name());
				it.putExtra("agent_store_price", asyb.getAnnual_fee());
				it.putExtra("agent_type_img", asyb.getType_avi());
				it.putExtra("agent_type_id", asyb.getType_id());
				it.putExtra("agent_deposit",deposit);
				startActivity(it);
			}
		});
	}
	
	Handler handler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case getdata:
					asyb = (AgentIndexBean)msg.obj;
					load_ApplyShopYInfo();
					break;
				case Token_error:
					// retry the failed request up to the configured limit
					http_count = http_count + 1;
					// Example: with a limit of 3, the first three token errors each resend the
					// AgentIndex request, and the fourth stops and shows the toast if
					// Constant.http_request is set.
					if(http_count<=Constant.http_countMax)
					{
						String flg = (String)msg.obj;
						http_Administration(flg);
					}else
					{
						if(Constant.http_request)
						{
							showToast(Constant.http_requestcontext, 1000);
						}
					}
					break;
			}
		}
		
	};
	
	private void http_Administration(String flg)
	{
		switch(flg)
		{
			case "date":
				http_ApplyShopYInfo();
				break;
		}
	}
	
	private void http_ApplyShopYInfo()
	{
		http_flg = "date";
		HttpTools ht = new HttpTools(this);
		ht.AgentIndex(myapp.getApitoken(), myapp.getUser_2().getUserToken(), handler, getdata, http_flg);
	}
	
	private void load_ApplyShopYInfo()
	{
		// An empty image URL skips loading and leaves img unchanged. The fee is formatted into the
		// applyshopstep4_price resource template and rendered as HTML. The deposit is wrapped in a
		// red font tag in the same way.
		if(!asyb.getType_avi().equals(""))
		{
			Picasso.with(this).load(asyb.getType_avi()).fit().centerInside().into(img);
		}
		txt.setText(asyb.getType_name());
		String pricetxt = String.format(getResources().getString(R.string.applyshopstep4_price), asyb.getAnnual_fee());
		price.setText(Html.fromHtml(pricetxt));
		String yprictxt = "<font color='red'>"+deposit+"</font>元";
		yprice.setText(Html.fromHtml(yprictxt));
	}

}

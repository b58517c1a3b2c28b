/*
 * Shows the shop application's rules, fetched through HttpTools.Distribution_applyrules, and opens
 * ApplyShopStep2Activity only after the user ticks the agreement box. Replies reach handler: a
 * rules list is rendered as numbered TextViews, and a token error resends the request until
 * Constant.http_countMax is passed. The checkbox writes isnext, which recolours the next button
 * and is checked by its click listener. onCreate sets myapp before date() sends the request,
 * because the request reads its tokens.
 */
package com.dravivio.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravivio.bean.ShopRulesBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;

import java.util.List;

public class ApplyShopStep1Activity extends BaseActivity{
	
	public static final int getdata = 10001;
	public static final int Token_error = -1;
	
	private ImageView fanhui;
	private CheckBox check;
	private Button next;
	private LinearLayout linear;
	
	private MyApplication myapp;
	
	private List<ShopRulesBean> srb;
	
	/**
	 * False until the box is ticked; the next button navigates only while this is true.
	 */
	private boolean isnext = false;
	
	private int http_count = 0;
	private String http_flg = "";
	private String return_flg = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_applyshopstep1);
		hideActionBar();
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void findview() {
		fanhui = (ImageView)findViewById(R.id.id_applyshopstep1_return);
		check = (CheckBox)findViewById(R.id.id_applyshopstep1_checkbox);
		next = (Button)findViewById(R.id.id_applyshopstep1_next);
		linear = (LinearLayout)findViewById(R.id.id_applyshopstep1_linearlayout);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
	}

	@Override
	protected void date() {
		http_ApplyRules();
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
		
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				isnext = arg1;
				if(isnext)
				{
					next.setBackgroundColor(Color.parseColor("#c60001"));
					next.setTextColor(Color.parseColor("#eeeeee"));
				}else
				{
					next.setBackgroundColor(Color.parseColor("#999999"));
					next.setTextColor(Color.parseColor("#666666"));
				}
			}
		});
		
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks that Prevent.isFastClick() flags are dropped. After opening step two this
				// screen finishes, so Back does not return to the rules.
				if(!Prevent.isFastClick())
				{
					if(isnext)
					{
						Intent it = new Intent(ApplyShopStep1Activity.this,ApplyShopStep2Activity.class);
						startActivity(it);
						finish();
					}
				}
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
					srb = (List<ShopRulesBean>)msg.obj;
					load_ApplyRules();
					break;
				case Token_error:
					// retry the failed request up to the configured limit
					http_count = http_count + 1;
					// Example: with a limit of 2, the first and second token errors resend the
					// request and the third stops. The count is never reset, so earlier failures
					// use up the limit.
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
		// Only "date" is handled and other flags do nothing; a null flag would make the String
		// switch throw.
		switch(flg)
		{
			case "date":
				http_ApplyRules();
				break;
		}
	}
	
	private void http_ApplyRules()
	{
		http_flg = "date";
		HttpTools ht = new HttpTools(this);
		ht.Distribution_applyrules(myapp.getApitoken(), myapp.getUser_2().getUserToken(), handler, getdata, http_flg);
	}
	
	private void load_ApplyRules()
	{
		// Rules are numbered from 1 in list order, each as its own TextView with pixel margins and
		// padding and 16sp grey text. An empty list leaves linear unchanged.
		for(int i=0;i<srb.size();i++)
		{
			TextView txt = new TextView(this);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ll.setMargins(0, 10, 0, 20);
			txt.setPadding(0, 10, 0, 20);
			txt.setText("    "+(i+1)+"、"+srb.get(i).getContent());
			txt.setTextColor(Color.parseColor("#666666"));
			txt.setTextSize(16);
			linear.addView(txt, ll);
		}
	}

}

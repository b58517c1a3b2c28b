/*
 * Shows the result page after an agent level has been opened or renewed, and leads back to a fresh
 * agent home screen. The statc extra from the launching Intent chooses the congratulation text.
 * The level name, area, annual fee and validity period are fetched through HttpTools.AgentIndex
 * and applied when handler receives them. myapp is set before date() sends the request, because
 * the request reads its tokens. A token error resends the request up to Constant.http_countMax
 * times.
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

public class ApplyAgentStep5Activity extends BaseActivity{
	
	public static final int getdata = 10001;
	public static final int Token_error = -1;
	
	private ImageView fanhui;
	private ImageView img;
	private TextView txt;
	private TextView type;
	private TextView address;
	private TextView price;
	private TextView data;
	private Button btn;
	
	private MyApplication myapp;
	private String statc = "";
	
	private AgentIndexBean asyb;
	
	private int http_count = 0;
	private String http_flg = "";
	private String return_flg = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_applyagentstep5);
		hideActionBar();
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void findview() {
		fanhui = (ImageView)findViewById(R.id.id_applyagentstep5_return);
		btn = (Button)findViewById(R.id.id_applyagentstep5_next);
		img = (ImageView)findViewById(R.id.id_applyagentstep5_img);
		txt = (TextView)findViewById(R.id.id_applyagentstep5_txt);
		type = (TextView)findViewById(R.id.id_applyagentstep5_type);
		address = (TextView)findViewById(R.id.id_applyagentstep5_address);
		price = (TextView)findViewById(R.id.id_applyagentstep5_price);
		data = (TextView)findViewById(R.id.id_applyagentstep5_data);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
	}

	@Override
	protected void date() {
		// The Intent must carry extras including "statc": load_ApplyShopYInfo calls equals on it,
		// so a null value would throw there.
		statc = getIntent().getExtras().getString("statc");
		http_ApplyShopYInfo();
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
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishes any open agent home, settings and renewal screens through their static
				// act fields. It then starts one new AgentIndexActivity and finishes itself, so
				// the stack ends with a single agent home.
				if(AgentIndexActivity.act != null)
				{
					AgentIndexActivity.act.finish();
				}
				if(AgentSettingActivity.act != null)
				{
					AgentSettingActivity.act.finish();
				}
				if(AgentRenewActivity.act != null)
				{
					AgentRenewActivity.act.finish();
				}
				Intent it = new Intent(ApplyAgentStep5Activity.this,AgentIndexActivity.class);
				// The state "3" (open) is read by AgentIndexActivity as a String under the key "state".
				it.putExtra("state", "3");
				startActivity(it);
				finish();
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
					// The counter is never reset, so the limit covers every token error this
					// screen receives, not each request separately.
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
		if(!asyb.getType_avi().equals(""))
		{
			Picasso.with(this).load(asyb.getType_avi()).fit().centerInside().into(img);
		}
		// "1" and "2" each get their own congratulation line, and the first names the level; "3"
		// or any other value leaves txt unchanged.
		if(statc.equals("1"))//代理系列开通验证成功
		{
			txt.setText("恭喜您!\n您的"+asyb.getType_name()+"已成功开通");
		}else if(statc.equals("2"))//代理续费
		{
			txt.setText("恭喜您!\n您的代理续费成功");
		}else if(statc.equals("3"))
		{
			
		}
		
		type.setText(asyb.getType_name());
		address.setText(asyb.getArea());
		String pricetxt = String.format(getResources().getString(R.string.applyshopstep4_price), asyb.getAnnual_fee());
		price.setText(Html.fromHtml(pricetxt));
		// The validity period is the open time and end time joined by a hyphen, so a start A and
		// an end B give "A-B".
		data.setText(asyb.getOpen_time()+"-"+asyb.getEnd_time());
	}

}

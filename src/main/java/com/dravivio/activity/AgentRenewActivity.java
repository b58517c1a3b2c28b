/*
 * Shows the user's current agent renewal terms and turns a renewal into a payment. On create it
 * fetches the renewal info and shows a progress view until the reply fills in the name, yearly
 * fee, validity range and explanation. The submit button sends a signed renewal request for the
 * annual fee. Its reply, a pay number, is passed with the plan details to PaySelectActivity, and
 * this screen closes. All replies arrive on `handler`, and token errors re-send the request named
 * by `http_flg`.
 */
package com.dravivio.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravivio.bean.AgentRenewBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.tools.DialogTools;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;

/**
 * @包名: com.dravivio.activity
 * @类名: AgentRenewActivity
 */
public class AgentRenewActivity extends BaseActivity {
	
	private MyProgressView progress;
	
	private ImageView fanhui;
	
	private TextView type;
	private TextView typeprice;
	private TextView date;
	private TextView context;
	
	private Button btn;
	
	private Dialog dlg;
	
	/**
	 * Null until the info reply arrives; submit is ignored before then, and it supplies the fee
	 * and details for the request and the payment screen.
	 */
	private AgentRenewBean srb;
	private MyApplication myapp;
	
	/**
	 * Pay number returned by the renewal request and forwarded to PaySelectActivity.
	 */
	private String pay_number = "";
	
	private int http_count = 0;
	private String http_flg = "";
	private String return_flg = "";
	
	/**
	 * Static handle to the running instance, set in onCreate.
	 */
	public static AgentRenewActivity act;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
		setContentView(R.layout.layout_agentrenew);
		
		hideActionBar();
		
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points to this instance, so a newer instance's handle is not
		// wiped.
		if (act == this) {
			act = null;
		}
		super.onDestroy();
	}

	protected void findview() {
		progress = (MyProgressView) findViewById(R.id.id_agentrenew_progress);
		fanhui = (ImageView) findViewById(R.id.id_agentrenew_return);
		
		type = (TextView) findViewById(R.id.id_agentrenew_otype);
		typeprice = (TextView) findViewById(R.id.id_agentrenew_otypeprice);
		date = (TextView) findViewById(R.id.id_agentrenew_otypedate);
		
		context = (TextView) findViewById(R.id.id_agentrenew_contexttxt);
		
		btn = (Button) findViewById(R.id.id_agentrenew_add);
	}

	protected void instantiation() {
		myapp = MyApplication.getApplication();
		// One waiting dialog, shown on submit and dismissed on a renewal reply, a network error,
		// or when token retries run out.
		dlg = DialogTools.what(this).WaitDialog("正在提交", "#333333", false);
		
	}

	protected void date() {
		http_Renew();
	}

	protected void parameter() {
		// Visible until load_dateinfo fills the fields and hides it.
		progress.setVisibility(View.VISIBLE);
		
	}

	protected void setlistener() {
		fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Skipped when Prevent.isFastClick() reports true, so a double tap sends only one
				// request.
				if (srb != null && !Prevent.isFastClick()) {
					dlg.show();
					http_RenewUp();
				}
			}
		});
	}
	
	private void intent_pay(){
		Intent it = new Intent(AgentRenewActivity.this, PaySelectActivity.class);
		it.putExtra("agent_pay_number", pay_number);
		it.putExtra("agent_pay_type_name", srb.getName());		
		it.putExtra("agent_pay_store_price", srb.getAnnual_fee());
		it.putExtra("agent_pay_img", srb.getAvi());		
		startActivity(it); 
	}
	
	private void http_Administration(String flg){
		switch (flg) {
		case "renew":
			http_Renew();
			break;
			
		case "renewup":
			http_RenewUp();
			break;
		}
	}
	
	private void http_Renew(){
		http_flg = "renew";
		new HttpTools(this).AgentRenew(myapp.getApitoken(), myapp.getUser_2().getUserToken(), handler, dateinfo,http_flg);
	}
	
	private void http_RenewUp(){
		http_flg = "renewup";
		// The same api token, user token and fee are sent as fields and passed, in key=value form,
		// to getsign, whose result goes out as the request's sign argument.
		String[] arrayToSort = {"apiToken=" + myapp.getApitoken(), 
				"userToken=" + myapp.getUser_2().getUserToken(),
				"pay_price=" + srb.getAnnual_fee()};

		new HttpTools(this).AgentRenewUp(myapp.getApitoken(), myapp.getUser_2().getUserToken(),
				getsign(arrayToSort), srb.getAnnual_fee(), handler,update,http_flg);
	}
	
	
	public static final int Token_error = -1;
	public static final int dateinfo = 10001;
	public static final int update = 10002;
	
	public static final int net_error = 10099;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != Token_error) {
				http_count = 0;
			}
			switch (msg.what) {
			case Token_error:
				// Retries the request named by msg.obj, up to Constant.http_countMax times in a
				// row; any reply other than a token error resets the count.
				http_count++;
				if (http_count<=Constant.http_countMax) {
					String flg = (String) msg.obj;
					http_Administration(flg);
				}else{
					dlg.dismiss();
					if (Constant.http_request) {
						showToast(Constant.http_requestcontext, 1000);
				    }
				}
				
				break;

			case dateinfo:
				srb = (AgentRenewBean) msg.obj;
				load_dateinfo();

				break;

			case update:
				// The reply object is the pay number string; payment opens and this screen
				// finishes, so Back does not return here.
				pay_number = (String) msg.obj;
				dlg.dismiss();
				intent_pay();
				finish();
				break;
				
			case net_error:
				dlg.dismiss();
				break;
				
			}
		}
	};

	private void load_dateinfo() {
		
		type.setText(srb.getName());
		// The fee is wrapped in a red font tag and converted with Html.fromHtml, followed by a
		// per-year suffix.
		typeprice.setText(Html.fromHtml("<font color='red'>"+srb.getAnnual_fee()+"</font>"+"元/年"));
		// Start and end times are joined with a hyphen.
		date.setText(new StringBuilder().append(srb.getAtime()).append("-").append(srb.getEtime()).toString());
		context.setText(srb.getExplain());
		progress.setVisibility(View.GONE);
	}

}

/*
 * Takes payment for seven kinds of purchase and routes to the next screen once payment succeeds.
 * The kinds are an existing order, a top-up (myid), opening a shop (type_name), renewing a shop
 * (pay_number), upgrading a shop (microtype_id), opening an agency and renewing an agency.
 * onCreate binds views, then date() copies intent extras into fields and starts the order-detail
 * and points requests, and parameter() fills the summary rows for whichever kind is present.
 * Tapping the pay button picks one http_* method by payment method and purchase kind; HttpTools
 * posts the reply to handler, which starts the WeChat or Alipay SDK or, for balance payment, goes
 * straight to pay_success(). Token errors come back as Token_error carrying the request flag, and
 * http_Administration() replays the matching request up to a limit.
 */
package com.dravivio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dravivio.bean.OrderDetailBean;
import com.dravivio.bean.PredepositBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.config.Variable;
import com.dravivio.dushimayi.R;
import com.dravivio.dushimayi.wxapi.WXPayEntryActivity;
import com.dravivio.myview.MyProgressView;
import com.dravivio.myview.MyTitleView;
import com.dravivio.myview.SecurityPasswordEditText;
import com.dravivio.pay.PayResult;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class PaySelectActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Message code for a token failure; the handler reads msg.obj as the flag string given to
	 * HttpTools ("detail", "weixin", "alipay", "balance" or "integral") and replays that request.
	 */
	public static final int Token_error = -1;
	private static final int ORDER = 0;
	private static final int PAY_WX = 21;
	private static final int PAY_ALIPAY = 20;
	private static final int PAY_BALANCE = 22;
	/**
	 * Message code for the balance/points reply; its value stays apart from ORDER (0) and the
	 * payment codes 20 to 22 so one handler can tell the replies apart.
	 */
	private static final int predeposit = 10006;
	
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this instance, so
	 * destroying an older instance cannot clear a newer one.
	 */
	public static PaySelectActivity paySelectActivity;
	
	private MyApplication myapp;
	/**
	 * Chosen payment method: "wx" (WeChat), "zfb" (Alipay) or "ye" (balance); onClick switches on
	 * these exact strings.
	 */
	private String payclass = "wx";
	/**
	 * Filled from the password box only when balance payment is chosen and the input is exactly 6
	 * characters; token-error retries resend this stored value.
	 */
	private String paypass = "";
	private String orderid = "";
	private String myid = "";
	/**
	 * "2" shows the points row in parameter(); date() may overwrite it with null when the extra is
	 * absent, which is why parameter() null-checks it.
	 */
	private String type = "1";
	/**
	 * These stay null unless the intent carries them, so the shop-opening flow is detected with a
	 * null check, unlike the fields below that start as "".
	 */
	private String type_name, type_price, type_img, type_id;
	private String microtype_name = "";
	private String microtype_id,microtype_date;
	private String microtype_statc;
	private String microstore_id,microstore_price;
	/**
	 * Non-empty only for a shop renewal; a renewal also fills microtype_name, so every dispatch
	 * tests this field before microtype_name.
	 */
	private String micropay_number = "";
	private String integral = "0";
	
	private String agent_ktype_name = "";
	private String agent_kstore_price = "";
	private String agent_ktype_id = "";
	private String agent_kimg = "";
	private String agent_deposit = "";
	private String agent_pay_number = "";
	private String agent_pay_type_name = "";
	private String agent_pay_store_price = "", agent_pay_img = "";

	/**
	 * Counts consecutive token errors; any other message resets it to 0, so only an unbroken run
	 * of failures reaches the retry limit.
	 */
	private int http_count = 0;
	/**
	 * Flag of the most recent request; each http_* method sets it and passes it to HttpTools,
	 * which sends it back with a token error.
	 */
	private String http_flg = "";
	private String return_flg = "";

	private MyProgressView progressView;
	private RelativeLayout mainview;
	private MyTitleView title;
	private LinearLayout addressinfo;
	private TextView address_name, address_phone, address_address;
	private RelativeLayout integrallayout;
	private TextView integraltxt, integralreduce;
	private TextView payinfo;
	private LinearLayout shoplayout, shopsxlayout;
	private ImageView shopimg;
	private TextView shopnametxt, shoptxt, shopprice;
	private RelativeLayout ypricelayout;
	private TextView yprice;
	private TextView shoptypetxt, shoptypepricetxt;
	private TextView shoptype, shoptypeprice, shoptypedate;
	private RelativeLayout wx_pay;
	private RelativeLayout zfb_pay;
	private RelativeLayout ye_pay;
	private ImageView wx_pay_s, zfb_pay_s, ye_pay_s;
	private Button pay;
	private MyProgressView viewprogress;
	private RelativeLayout viewrel;
	private LinearLayout balancepass;
	private SecurityPasswordEditText passinput;
	private TextView forgetpass;

	/**
	 * Balance/points data from the last predeposit reply; only the points total is shown from it
	 * here.
	 */
	private PredepositBean ppb;

	private static final int SDK_PAY_FLAG = 10;

	/**
	 * Receives HttpTools replies on the main thread, keyed by the what code each http_* method
	 * passed in.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Reset before the switch so a success between two token errors restarts the count.
			if (msg.what != Token_error) http_count = 0;
			switch (msg.what) {
			case Token_error: // Token错误
				http_count++;
				// With a limit of N, the first N consecutive token errors each trigger a replay;
				// the next one only shows the configured toast when Constant.http_request is set.
				if (http_count <= Constant.http_countMax) {
					String flg = (String) msg.obj;
					http_Administration(flg);
				} else {
					if (Constant.http_request)
						showToast(Constant.http_requestcontext, 1000);
				}
				break;
			case ORDER:

				// The order reply swaps the loading view for the content; the figures come from
				// MyApplication.getOrderdetail(), not from msg.obj.
				progressView.setVisibility(View.GONE);
				mainview.setVisibility(View.VISIBLE);
				
				payinfo();
				showinfo();
				break;
				
			case predeposit:
				ppb = (PredepositBean) msg.obj;
				// Shows the member's total points and, beside it, the points amount passed in the
				// "integral" extra as a deduction.
				integraltxt.setText("总积分:  "+ppb.getMember_points());
				integralreduce.setText("-"+integral+"积分");
				break;
				
			case PAY_WX:
				@SuppressWarnings("unchecked")
				Map<String, String> wxpay = (Map<String, String>) msg.obj;
				pay_weixin(wxpay);
				break;
			case PAY_ALIPAY:
				// Signed order string handed unchanged to the Alipay SDK.
				String orderInfo = (String) msg.obj;
				pay_alipay(orderInfo);
				break;
			case PAY_BALANCE:
				// Balance payment needs no client SDK step; a normal reply on this code already
				// counts as success.
				pay_success();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Separate handler for the Alipay result, which arrives from the background thread started in
	 * pay_alipay().
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(PaySelectActivity.this,
							"支付成功", Toast.LENGTH_SHORT).show();

					pay_success();

				} else {
					// Any status other than 9000 only toasts; pay_success() is not called, so the
					// screen stays open for another attempt.
					Toast.makeText(PaySelectActivity.this,
							"支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
			}
		};
	};

	IWXAPI msgApi;// appId可不写

	/**
	 * Routes after a successful payment, testing the purchase kinds in the same priority order as
	 * onClick, then always finishes this activity.
	 */
	private void pay_success() {
		
		// Top-up path: only flags the account screen for refresh and returns to it by finishing.
		if (!myid.equals("")) {
			Variable.Refresh_mytop = true;
		} else{
			// Shop opening closes the step-4 screen if it is still alive and opens step 5 with
			// statc "1"; renewal and upgrade use statc "2" and "3".
			if(type_name != null){
			if(ApplyShopStep4YActivity.ass4y != null)
				ApplyShopStep4YActivity.ass4y.finish();
			Intent it = new Intent(PaySelectActivity.this,
					ApplyShopStep5Activity.class);
			it.putExtra("statc", "1");
			// Renewal is tested before upgrade because date() fills microtype_name for both;
			// reversing the order would report a renewal as an upgrade.
			startActivity(it);}else if(!micropay_number.equals("")){
				Intent it = new Intent(PaySelectActivity.this,
						ApplyShopStep5Activity.class);
				it.putExtra("statc", "2");
				startActivity(it);
			}else if(!microtype_name.equals("")){
				Intent it = new Intent(PaySelectActivity.this,
						ApplyShopStep5Activity.class);
				it.putExtra("statc", "3");
				startActivity(it);
			}else if(!agent_ktype_name.equals("")){
				if(ApplyAgentStep4YActivity.aas4y != null)
					ApplyAgentStep4YActivity.aas4y.finish();
				Intent it = new Intent(PaySelectActivity.this,
						ApplyAgentStep5Activity.class);
				it.putExtra("statc", "1");
				startActivity(it);
			}else if(!agent_pay_number.equals("")){
				Intent it = new Intent(PaySelectActivity.this,
						ApplyAgentStep5Activity.class);
				it.putExtra("statc", "2");
				startActivity(it);
			}
			else{
			// 支付成功，跳转到待发货
			if (ConfirmActivity.confirmActivity != null)
				ConfirmActivity.confirmActivity.finish();
			// Order path: the confirm screen is closed, the order list is flagged for reload and
			// the order screen opens on its "dfh" tab.
			Variable.Refresh_orderlist = true;
			Intent itdfh = new Intent(PaySelectActivity.this, OrderActivity.class);
			itdfh.putExtra("type", "dfh");
			startActivity(itdfh);
			}
			
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pan mode moves the window instead of resizing it, so the password box stays visible when
		// the keyboard opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.layout_uproder_step3);
		paySelectActivity = this;
		hideActionBar();
		// Order matters: views must be bound before date() touches them, and date() must fill the
		// fields that parameter() and setlistener() read.
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void onDestroy() {
		if (paySelectActivity == this)
			paySelectActivity = null;
		super.onDestroy();
	}

	protected void findview() {
		progressView = (MyProgressView) findViewById(R.id.uproder_step3_progress);
		mainview = (RelativeLayout) findViewById(R.id.layout_uproder_step3_view);
		viewprogress = (MyProgressView) findViewById(R.id.uproder_step3_progressview);
		viewrel = (RelativeLayout) findViewById(R.id.uproder_step3_progressrel);
		title = (MyTitleView) findViewById(R.id.layout_uproder_step3_title);
		addressinfo = (LinearLayout) findViewById(R.id.uproder_step3_addressinfo);
		address_name = (TextView) findViewById(R.id.uproder_step3_addressname);
		address_phone = (TextView) findViewById(R.id.uproder_step3_addressphone);
		address_address = (TextView) findViewById(R.id.uproder_step3_address);
		integrallayout = (RelativeLayout) findViewById(R.id.id_payselect_integrallayout);
		integraltxt = (TextView) findViewById(R.id.id_payselect_integraltxt);
		integralreduce = (TextView) findViewById(R.id.id_payselect_integralreduce);
		shoplayout = (LinearLayout) findViewById(R.id.id_payselect_shoplayout);
		shopimg = (ImageView) findViewById(R.id.id_payapplyshop_img);
		ypricelayout = (RelativeLayout) findViewById(R.id.id_payapplyshop_ypricelayout);
		yprice = (TextView) findViewById(R.id.id_payapplyshop_yprice);
		shopnametxt = (TextView) findViewById(R.id.id_payapplyshop_nametxt);
		shoptxt = (TextView) findViewById(R.id.id_payapplyshop_txt);
		shopprice = (TextView) findViewById(R.id.id_payapplyshop_price);
		shopsxlayout = (LinearLayout) findViewById(R.id.id_payselect_shopsxlayout);
		shoptypetxt = (TextView) findViewById(R.id.id_payshop_typetxt);
		shoptype = (TextView) findViewById(R.id.id_payshop_type);
		shoptypepricetxt = (TextView) findViewById(R.id.id_payshop_pricetxt);
		shoptypeprice = (TextView) findViewById(R.id.id_payshop_price);
		shoptypedate = (TextView) findViewById(R.id.id_payshop_date);
		payinfo = (TextView) findViewById(R.id.uproder_step3_payinfo);
		wx_pay = (RelativeLayout) findViewById(R.id.uproder_step3_select_wx);
		zfb_pay = (RelativeLayout) findViewById(R.id.uproder_step3_select_zfb);
		ye_pay = (RelativeLayout) findViewById(R.id.uproder_step3_select_avai);
		wx_pay_s = (ImageView) findViewById(R.id.uproder_step3_select_wx_s);
		zfb_pay_s = (ImageView) findViewById(R.id.uproder_step3_select_zfb_s);
		ye_pay_s = (ImageView) findViewById(R.id.uproder_step3_select_avai_s);
		pay = (Button) findViewById(R.id.uproder_step3_plcae);
		balancepass = (LinearLayout) findViewById(R.id.uproder_step3_balancepass);
		passinput = (SecurityPasswordEditText) findViewById(R.id.uproder_step3_inputbalancepass);
		forgetpass = (TextView) findViewById(R.id.uproder_step3_forgetpass);
	}

	protected void instantiation() {
		myapp = MyApplication.getApplication();
	}

	protected void date() {
		// Expects the launching intent to have an extras bundle; each group below is copied only
		// when its key extra is present, so several groups may be set at once.
		if(getIntent().getExtras().getString("microtype_id") != null){
			microtype_name = getIntent().getExtras().getString("microtype_name");
			microstore_price = getIntent().getExtras().getString("microstore_price");
			microtype_id = getIntent().getExtras().getString("microtype_id");
			microtype_date = getIntent().getExtras().getString("microtype_date");
		}
		// The renewal group writes microtype_name too, which is why later checks must look at
		// micropay_number first.
		if(getIntent().getExtras().getString("pay_number") != null){
			micropay_number = getIntent().getExtras().getString("pay_number");
			microstore_id = getIntent().getExtras().getString("microstore_id");
			microtype_name = getIntent().getExtras().getString("microtype_name");
			microstore_price = getIntent().getExtras().getString("microstore_price");
			microtype_date = getIntent().getExtras().getString("microtype_date");
		}
		if(getIntent().getExtras().getString("agent_type_name") != null){
			agent_ktype_name = getIntent().getExtras().getString("agent_type_name");
			agent_kstore_price = getIntent().getExtras().getString("agent_store_price");
			agent_kimg = getIntent().getExtras().getString("agent_type_img");
			agent_ktype_id = getIntent().getExtras().getString("agent_type_id");
			agent_deposit = getIntent().getExtras().getString("agent_deposit");
		}
		if(getIntent().getExtras().getString("agent_pay_number") != null){
			agent_pay_number = getIntent().getExtras().getString("agent_pay_number");
			agent_pay_type_name = getIntent().getExtras().getString("agent_pay_type_name");
			agent_pay_store_price = getIntent().getExtras().getString("agent_pay_store_price");
			agent_pay_img = getIntent().getExtras().getString("agent_pay_img");
		}
		// Bundle.getString returns null for missing keys, so these fields simply stay null when
		// the shop-opening extras are absent.
		try {
			type_name = getIntent().getExtras().getString("type_name");
			type_price = getIntent().getExtras().getString("type_price");
			type_img = getIntent().getExtras().getString("type_img");
			type_id = getIntent().getExtras().getString("type_id");
		} catch (Exception e) {

		}
		try {
			type = getIntent().getExtras().getString("type");
			integral = getIntent().getExtras().getString("integral");
		} catch (Exception e) {

		}

		try {
			// A missing "orderid" throws inside this try and is swallowed, so no detail request is
			// sent and the address row keeps its layout default.
			if (!getIntent().getExtras().getString("orderid").equals("")) {
				orderid = getIntent().getExtras().getString("orderid");
				// The address row is shown only for order payment; the order reply later fills it
				// through showinfo().
				http_OrderDetail();
				addressinfo.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {

		}
		try {
			// A top-up hides the address and loading views at once, since no order detail will
			// arrive to reveal the content.
			if (!getIntent().getExtras().getString("myid").equals("")) {
				myid = getIntent().getExtras().getString("myid");
				addressinfo.setVisibility(View.GONE);
				progressView.setVisibility(View.GONE);
				mainview.setVisibility(View.VISIBLE);
				// The summary uses fixed values, so confirm_payinfo is formatted with count "1"
				// and amount "38.80" whatever the top-up amount is.
				payinfo.setText(Html.fromHtml(String.format(getResources()
						.getString(R.string.confirm_payinfo), "1", "38.80")));
			}
		} catch (Exception e) {

		}
		
		// Points are requested for every kind of purchase, even though the points row is only
		// shown when type is "2".
		http_Predeposit();
	}

	/**
	 * Fills the summary for each purchase kind present; the blocks are independent, so a later
	 * block overwrites texts set by an earlier one.
	 */
	protected void parameter() {
		title.setTitleText(R.string.uporder_title);
		title.setLeftButtonImg(R.drawable.ic_return_c);
		viewprogress.setBackgroundResource(R.drawable.tx_yuanjiao_bai);
		// Text for the overlay that the WeChat requests show and the WeChat callback hides.
		viewprogress.setText("正在准备微信支付...");
		viewprogress.setTextColor("#333333");
		
		integrallayout.setVisibility(View.GONE);
		if (type != null && type.equals("2"))
			integrallayout.setVisibility(View.VISIBLE);

		if (type_name != null) {

			addressinfo.setVisibility(View.GONE);
			progressView.setVisibility(View.GONE);
			mainview.setVisibility(View.VISIBLE);
			shoplayout.setVisibility(View.VISIBLE);
			// type_img must be non-null here since it is dereferenced; an empty string skips image
			// loading.
			if (!type_img.equals("")){
				Picasso.with(this).load(type_img).fit().centerInside()
						.into(shopimg);
			}
			shoptxt.setText(type_name);
			String pricetxt = String.format(getResources().getString(
					R.string.applyshopstep4_price), type_price);
			shopprice.setText(Html.fromHtml(pricetxt));
			payinfo.setText(Html.fromHtml(String.format(getResources()
					.getString(R.string.confirm_payinfo1),type_price)));
		}
		// Agent opening also shows the original-price row, which displays the deposit.
		if (!agent_ktype_name.equals("")) {

			addressinfo.setVisibility(View.GONE);
			progressView.setVisibility(View.GONE);
			mainview.setVisibility(View.VISIBLE);
			shoplayout.setVisibility(View.VISIBLE);
			ypricelayout.setVisibility(View.VISIBLE);
			shopnametxt.setText("您的代理级别");
			if (!agent_kimg.equals("")){
				Picasso.with(this).load(agent_kimg).fit().centerInside()
				.into(shopimg);}
			yprice.setText(agent_deposit);
			shoptxt.setText(agent_ktype_name);
			String pricetxt = String.format(getResources().getString(
			R.string.applyshopstep4_price), agent_kstore_price);
			shopprice.setText(Html.fromHtml(pricetxt));
			// The total is deposit plus store price: deposit "100" and price "299.5" give
			// "399.50"; an empty deposit counts as 0, while the store price must be a numeric
			// string.
			String totalPrice = new DecimalFormat("##0.00").format(new BigDecimal(TextUtils.isEmpty(agent_deposit) ? "0" : agent_deposit).add(new BigDecimal(agent_kstore_price)));
			payinfo.setText(Html.fromHtml(String.format(getResources()
					.getString(R.string.confirm_payinfo1),totalPrice)));
		}
		
		if (!agent_pay_number.equals("")) {

			addressinfo.setVisibility(View.GONE);
			progressView.setVisibility(View.GONE);
			mainview.setVisibility(View.VISIBLE);
			shoplayout.setVisibility(View.VISIBLE);
			shopnametxt.setText("您的代理级别");
			if (!agent_pay_img.equals("")){
				Picasso.with(this).load(agent_pay_img).fit().centerInside()
				.into(shopimg);}
			shoptxt.setText(agent_pay_type_name);
			String pricetxt = String.format(getResources().getString(
			R.string.applyshopstep4_price), agent_pay_store_price);
			shopprice.setText(Html.fromHtml(pricetxt));
			payinfo.setText(Html.fromHtml(String.format(getResources()
					.getString(R.string.confirm_payinfo1),agent_pay_store_price)));
		}

		// Upgrade summary; for a renewal both this block and the next run, and the next one's
		// labels win.
		if (!microtype_name.equals("")) {

			addressinfo.setVisibility(View.GONE);
			progressView.setVisibility(View.GONE);
			mainview.setVisibility(View.VISIBLE);
			shopsxlayout.setVisibility(View.VISIBLE);
			shoptypetxt.setText("升级店铺类型");
			shoptype.setText(microtype_name);
			shoptypepricetxt.setText("升级费用");
			shoptypeprice.setText(Html.fromHtml("<font color='red'>"+microstore_price+"</font>"+"元"));
			shoptypedate.setText(microtype_date);
			
		}
		if (!micropay_number.equals("")) {

			addressinfo.setVisibility(View.GONE);
			progressView.setVisibility(View.GONE);
			mainview.setVisibility(View.VISIBLE);
			shopsxlayout.setVisibility(View.VISIBLE);
			shoptypetxt.setText("续费店铺类型");
			shoptype.setText(microtype_name);
			shoptypepricetxt.setText("续费费用");
			shoptypeprice.setText(Html.fromHtml("<font color='red'>"+microstore_price+"</font>"+"元"));
			shoptypedate.setText(microtype_date);
			
		}
	}

	protected void setlistener() {
		// Only the pay button goes through this activity's onClick; the other rows get their own
		// listeners below.
		pay.setOnClickListener(this);

		title.setLeftButton(new MyTitleView.OnLeftButtonClickListener() {

			@Override
			public void onClick(View button) {
				finish();
			}
		});

		// Each method row sets payclass and shows only its own tick; the balance password area is
		// shown for balance and hidden otherwise.
		wx_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				payclass = "wx";
				wx_pay_s.setVisibility(View.VISIBLE);
				zfb_pay_s.setVisibility(View.INVISIBLE);
				ye_pay_s.setVisibility(View.INVISIBLE);
				balancepass.setVisibility(View.GONE);
			}
		});
		zfb_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				payclass = "zfb";
				wx_pay_s.setVisibility(View.INVISIBLE);
				zfb_pay_s.setVisibility(View.VISIBLE);
				ye_pay_s.setVisibility(View.INVISIBLE);
				balancepass.setVisibility(View.GONE);
			}
		});
		ye_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				payclass = "ye";
				wx_pay_s.setVisibility(View.INVISIBLE);
				zfb_pay_s.setVisibility(View.INVISIBLE);
				ye_pay_s.setVisibility(View.VISIBLE);
				balancepass.setVisibility(View.VISIBLE);
			}
		});
		passinput
				.setChangedPassListener(new SecurityPasswordEditText.ChangedPassListener() {
					@Override
					public void OnChangedPassListener(String password) {

					}

				});
		// Forgotten password opens the security settings screen; this screen stays on the back
		// stack.
		forgetpass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(PaySelectActivity.this,
						SecurityActivity.class);
				startActivity(it);
			}
		});
	}

	/**
	 * Token错误后按请求标识重新发起请求
	 * 
	 * @param flg
	 */
	private void http_Administration(String flg) {
		// Replays the request named by the flag with the same method and kind priority as onClick;
		// both switches must change together or a retry could hit another endpoint.
		switch (flg) {
		case "detail":
			http_OrderDetail();
			break;
		case "weixin":
			if (!myid.equals(""))
				http_mytop3weixin();
			else{
				if(type_name != null)
					http_shopweixin();
				else if(!micropay_number.equals(""))
					http_shopxfweixin();
				else if(!microtype_name.equals(""))
					http_shopsjweixin();
				else if(!agent_ktype_name.equals(""))
					http_agentkweixin();
				else if(!agent_pay_number.equals(""))
					http_agentxweixin();
				else
					http_step3weixin();
			}
			break;
		case "alipay":
			if (!myid.equals(""))
				http_mytop3alipay();
			else{
				if(type_name != null)
					http_shopalipay();
				else if(!micropay_number.equals(""))
					http_shopxfalipay();
				else if(!microtype_name.equals(""))
					http_shopsjalipay();
				else if(!agent_ktype_name.equals(""))
					http_agentkalipay();
				else if(!agent_pay_number.equals(""))
					http_agentxalipay();
				else
					http_step3alipay();
			}
			break;
		// The balance retry reuses the stored paypass and does not check its length again.
		case "balance":
			if (!myid.equals(""))
				http_mytop3balance();
			else{
				if(type_name != null)
					http_shopbalance();
				else if(!micropay_number.equals(""))
					http_shopxfbalance();
				else if(!microtype_name.equals(""))
					http_shopsjbalance();
				else if(!agent_ktype_name.equals(""))
					http_agentkbalance();
				else if(!agent_pay_number.equals(""))
					http_agentxbalance();
				else
					http_step3balance();
			}
			break;
		// Token error on the points request simply asks for points again.
		case "integral":
			http_Predeposit();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取订单详情
	 */
	private void http_OrderDetail() {
		// Reply lands on ORDER; the flag "detail" brings this method back on a token error.
		http_flg = "detail";
		new HttpTools(this).OrderDetail(myapp.getApitoken(), myapp.getUser_2()
				.getUserToken(), orderid, handler, ORDER, http_flg);
	}

	/**
	 * 余额，积分
	 */
	private void http_Predeposit() {
		http_flg = "integral";
		new HttpTools(this).Predeposit(myapp.getApitoken(), myapp.getUser_2()
				.getUserToken(), handler, predeposit, http_flg);
	}

	/**
	 * 订单--微信支付
	 */
	private void http_step3weixin() {
		// Order payments use the order id held in MyApplication.getOrderdetail(), so the detail
		// request must have succeeded before paying.
		http_flg = "weixin";
		viewrel.setVisibility(View.VISIBLE);
		// The key=value strings go to getsign and the resulting signature is sent with the plain
		// parameters; each variant builds its own list and then passes the same values as
		// arguments.
		String[] arrayToSort = {
				"apiToken=" +myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"orderId=" + MyApplication.getOrderdetail().getOrder_id(),
				"paymentCode=wxpay" };
		String str_sign = getsign(arrayToSort);
		new HttpTools(this).Uporder_step3weixin(myapp.getApitoken(), myapp.getUser_2().getUserToken(), str_sign, MyApplication.getOrderdetail()
				.getOrder_id(),handler, PAY_WX, http_flg);
	}

	/**
	 * 订单--支付宝支付
	 */
	private void http_step3alipay() {
		http_flg = "alipay";
		String[] arrayToSort = {
				"apiToken=" + myapp.getApitoken(),
				"userToken=" +  myapp.getUser_2().getUserToken(),
				"orderId=" + MyApplication.getOrderdetail().getOrder_id(),
				"paymentCode=alipay" };
		String str_sign = getsign(arrayToSort);
		new HttpTools(this).Uporder_step3alipay(myapp.getApitoken(), myapp.getUser_2()
				.getUserToken(), str_sign, MyApplication.getOrderdetail()
				.getOrder_id(), handler, PAY_ALIPAY, http_flg);
	}

	/**
	 * 订单--充值余额支付
	 */
	private void http_step3balance() {
		// Balance payment adds "payPwd=" with the 6-character password to the signed fields; the
		// other kinds name this field "pwd".
		http_flg = "balance";
		String[] arrayToSort = {
				"apiToken=" + myapp.getApitoken(),
				"userToken=" +  myapp.getUser_2().getUserToken(),
				"orderId=" + MyApplication.getOrderdetail().getOrder_id(),
				"paymentCode=predeposit", "payPwd=" + paypass };
		String str_sign = getsign(arrayToSort);
		new HttpTools(this).Uporder_step3balance(myapp.getApitoken(), myapp.getUser_2()
				.getUserToken(), str_sign, MyApplication.getOrderdetail()
				.getOrder_id(), paypass, handler, PAY_BALANCE, http_flg);
	}

	/**
	 * 充值 -- 微信支付
	 */
	private void http_mytop3weixin() {
		// Top-up variants identify the purchase by myid instead of an order id.
		http_flg = "weixin";
		viewrel.setVisibility(View.VISIBLE);
		String[] arrayToSort = { "apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"myid=" + myid,
				"paymentCode=wxpay" };
		String str_sign = getsign(arrayToSort);
		new HttpTools(this).MyTopPay_weixin(myapp.getApitoken(), myapp.getUser_2().getUserToken(), str_sign, myid,handler, PAY_WX, http_flg);
	}

	/**
	 * 充值--支付宝支付
	 */
	private void http_mytop3alipay() {
		http_flg = "alipay";
		String[] arrayToSort = { "apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"myid=" + myid,
				"paymentCode=alipay" };
		String str_sign = getsign(arrayToSort);
		// 20 is PAY_ALIPAY's value, so this reply still reaches the Alipay case in handler.
		new HttpTools(this).MyTopPay_alipay(myapp.getApitoken(), myapp.getUser_2()
				.getUserToken(), str_sign, myid, handler, 20, http_flg);
	}

	/**
	 * 充值--余额支付
	 */
	private void http_mytop3balance() {
		http_flg = "balance";
		String[] arrayToSort = { "apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"myid=" + myid,
				"paymentCode=predeposit", "payPwd=" + paypass };
		String str_sign = getsign(arrayToSort);
		// 22 equals PAY_BALANCE, so a normal reply goes straight to pay_success().
		new HttpTools(this).MyTopPay_balance(myapp.getApitoken(), myapp.getUser_2()
				.getUserToken(), str_sign, myid, paypass, handler, 22, http_flg);
	}

	/**
	 * 申请开店--微信支付
	 */
	private void http_shopweixin() {
		http_flg = "weixin";
		viewrel.setVisibility(View.VISIBLE);
		// Shop opening signs the type name and price; type_id is sent only by the balance variant.
		String[] arrayToSort = { "apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"type_name=" + type_name,
				"store_price=" + type_price,
				"paymentCode=wxpay" };
		String str_sign = getsign(arrayToSort);
		new HttpTools(this).ShopPay_weixin(myapp.getApitoken(), myapp.getUser_2().getUserToken(), str_sign, type_name, type_price,handler, PAY_WX, http_flg);
	}

	/**
	 * 申请开店--支付宝支付
	 */
	private void http_shopalipay() {
		http_flg = "alipay";
		String[] arrayToSort = { "apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"type_name=" + type_name,
				"store_price=" + type_price,
				"paymentCode=alipay" };
		String str_sign = getsign(arrayToSort);
		new HttpTools(this).ShopPay_alipay(myapp.getApitoken(), myapp.getUser_2()
				.getUserToken(), str_sign, type_name, type_price, handler, 20, http_flg);
	}

	/**
	 * 申请开店--余额支付
	 */
	private void http_shopbalance() {
		http_flg = "balance";
		String[] arrayToSort = { "apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"type_name=" + type_name,
				"store_price=" + type_price,
				"paymentCode=predeposit","pwd=" + paypass,
				"type_id=" + type_id };
		String str_sign = getsign(arrayToSort);
		new HttpTools(this).ShopPay_balance(myapp.getApitoken(), myapp.getUser_2()
				.getUserToken(), str_sign, type_name,  type_price, paypass, type_id, handler, 22, http_flg);
	}
	
	/**
	 * 升级店铺（微信）
	 */
	private void http_shopsjweixin() {
		http_flg = "weixin";
		viewrel.setVisibility(View.VISIBLE);
		// Upgrade adds the target type id to the type name and price.
		String[] arrayToSort = { "apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"type_name=" + microtype_name,
				"store_price=" + microstore_price,
				"type_id=" + microtype_id,
				"paymentCode=wxpay" };
		String str_sign = getsign(arrayToSort);
		new HttpTools(this).ShopsjPay_weixin(myapp.getApitoken(), myapp.getUser_2().getUserToken(), str_sign, microtype_name, microstore_price,microtype_id,handler, PAY_WX, http_flg);
	}
	
	/**
	 * 升级店铺（支付宝）
	 */
	private void http_shopsjalipay() {
		http_flg = "alipay";
		String[] arrayToSort = { "apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"type_name=" + microtype_name,
				"store_price=" + microstore_price,
				"type_id=" + microtype_id,
				"paymentCode=alipay" };
		String str_sign = getsign(arrayToSort);
		new HttpTools(this).ShopsjPay_alipay(myapp.getApitoken(), myapp.getUser_2()
				.getUserToken(), str_sign, microtype_name, microstore_price,microtype_id,handler, 20, http_flg);
	}
	
	/**
	 * 升级店铺（余额）
	 */
	private void http_shopsjbalance() {
		http_flg = "balance";
		String[] arrayToSort = { "apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"type_name=" + microtype_name,
				"store_price=" + microstore_price,
				"type_id=" + microtype_id,
				"paymentCode=predeposit","pwd=" + paypass};
		String str_sign = getsign(arrayToSort);
		new HttpTools(this).ShopsjPay_balance(myapp.getApitoken(), myapp.getUser_2()
				.getUserToken(), str_sign, microtype_name,  microstore_price,microtype_id, paypass,handler, 22, http_flg);
	}
	
	/**
	 * 续费店铺（微信）
	 */
	private void http_shopxfweixin() {
		http_flg = "weixin";
		viewrel.setVisibility(View.VISIBLE);
		// Renewal is identified by pay number and store id rather than by type name and price.
		String[] arrayToSort = { "apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"pay_number="+ micropay_number,
				"micro_id="+ microstore_id,
				"paymentCode=wxpay" };
		String str_sign = getsign(arrayToSort);
		new HttpTools(this).ShopxfPay_weixin(myapp.getApitoken(), myapp.getUser_2().getUserToken(), str_sign, micropay_number, microstore_id,handler, PAY_WX, http_flg);
	}
	
	/**
	 * 续费店铺（支付宝）
	 */
	private void http_shopxfalipay() {
		http_flg = "alipay";
		String[] arrayToSort = { "apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"pay_number="+ micropay_number,
				"micro_id="+ microstore_id,
				"paymentCode=alipay" };
		String str_sign = getsign(arrayToSort);
		new HttpTools(this).ShopxfPay_alipay(myapp.getApitoken(), myapp.getUser_2()
				.getUserToken(), str_sign, micropay_number, microstore_id,handler, 20, http_flg);
	}
	
	/**
	 * 续费店铺（余额）
	 */
	private void http_shopxfbalance() {
		http_flg = "balance";
		String[] arrayToSort = { "apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"pay_number="+ micropay_number,
				"micro_id="+ microstore_id,
				"paymentCode=predeposit","pwd=" + paypass};
		String str_sign = getsign(arrayToSort);
		new HttpTools(this).ShopxfPay_balance(myapp.getApitoken(), myapp.getUser_2()
				.getUserToken(), str_sign, micropay_number, microstore_id, paypass, handler, 22, http_flg);
	}
	
	/**
	 * 申请开通代理(微信支付)
	 */
	private void http_agentkweixin(){
		http_flg = "weixin";
		viewrel.setVisibility(View.VISIBLE);
		// Agent opening signs the level name, its store price and type id; the deposit shown in
		// the summary is not sent.
		String[] arrayToSort = {"apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"type_name="+ agent_ktype_name,
				"store_price="+ agent_kstore_price,
				"type_id=" + agent_ktype_id,
				"paymentCode=wxpay"};
		String str_sign = getsign(arrayToSort);
		new HttpTools(this).AgentkPay_weixin(myapp.getApitoken(), myapp.getUser_2().getUserToken(), str_sign, agent_ktype_name, agent_kstore_price, agent_ktype_id, handler, PAY_WX, http_flg);
	}
	
	/**
	 * 申请开通代理(支付宝支付)
	 */
	private void http_agentkalipay(){
		http_flg = "alipay";
		String[] arrayToSort = {"apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"type_name="+ agent_ktype_name,
				"store_price="+ agent_kstore_price,
				"type_id=" + agent_ktype_id,
				"paymentCode=alipay"};
		String str_sign = getsign(arrayToSort);
		new HttpTools(this).AgentkPay_alipay(myapp.getApitoken(), myapp.getUser_2().getUserToken(), str_sign, agent_ktype_name, agent_kstore_price, agent_ktype_id, handler, 20, http_flg);
	}
	
	/**
	 * 申请开通代理(余额支付)
	 */
	private void http_agentkbalance(){
		http_flg = "balance";
		String[] arrayToSort = {"apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"type_name="+ agent_ktype_name,
				"store_price="+ agent_kstore_price,
				"type_id=" + agent_ktype_id,
				"paymentCode=predeposit","pwd=" + paypass};
		String str_sign = getsign(arrayToSort);
		new HttpTools(this).AgentkPay_balance(myapp.getApitoken(), myapp.getUser_2().getUserToken(), str_sign,agent_ktype_name,agent_kstore_price, agent_ktype_id,paypass, handler, 22, http_flg);
	}
	
	/**
	 * 续费代理（微信）
	 */
	private void http_agentxweixin(){
		http_flg = "weixin";
		viewrel.setVisibility(View.VISIBLE);
		// Agent renewal sends only the pay number besides the tokens and payment code.
		String[] arrayToSort = {"apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"pay_number="+ agent_pay_number,
				"paymentCode=wxpay"};
		String str_sign = getsign(arrayToSort);
		new HttpTools(this).AgentxPay_weixin(myapp.getApitoken(), myapp.getUser_2().getUserToken(), str_sign, agent_pay_number,handler, PAY_WX, http_flg);
	}
	
	/**
	 * 续费代理（支付宝）
	 */
	private void http_agentxalipay(){
		http_flg = "alipay";
		String[] arrayToSort = {"apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"pay_number="+ agent_pay_number,
				"paymentCode=alipay"};
		String str_sign = getsign(arrayToSort);
		new HttpTools(this).AgentxPay_alipay(myapp.getApitoken(), myapp.getUser_2().getUserToken(), str_sign, agent_pay_number, handler, 20, http_flg);
	}
	
	/**
	 * 续费代理（余额）
	 */
	private void http_agentxbalance(){
		http_flg = "balance";
		String[] arrayToSort = {"apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"pay_number="+ agent_pay_number,
				"paymentCode=predeposit","pwd=" + paypass};
		String str_sign = getsign(arrayToSort);
		new HttpTools(this).AgentxPay_balance(myapp.getApitoken(), myapp.getUser_2().getUserToken(), str_sign,agent_pay_number,paypass, handler, 22, http_flg);
	}
	
	/**
	 * 订单金额信息
	 */
	private void payinfo() {
		// Sums goods_num over all order lines: lines with "2" and "3" give 5; each value must
		// parse as an int.
		int count = 0;
		List<OrderDetailBean.Order_goods> goodsls = MyApplication.getOrderdetail()
				.getOrder_goods();

		for (int i = 0; i < goodsls.size(); i++) {
			OrderDetailBean.Order_goods goods = goodsls.get(i);
			int c = Integer.parseInt(goods.getGoods_num());
			count = count + c;
		}

		// Amount formatted with two decimals: "58.5" becomes "58.50" and "7" becomes "7.00".
		double amount = Double.parseDouble(MyApplication.getOrderdetail()
				.getOrder_amount());
		DecimalFormat df = new DecimalFormat("##0.00");
		payinfo.setText(Html.fromHtml(String.format(getResources().getString(
				R.string.confirm_payinfo), count + "", df.format(amount) + "")));
	}

	private void showinfo() {
		// Requires the order detail to have an address object; the address line joins province,
		// city and area, then a space and the detail text.
		address_name.setText(MyApplication.getOrderdetail()
				.getOrder_address().getReciver_name());
		address_phone.setText(MyApplication.getOrderdetail()
				.getOrder_address().getReciver_mobile());
		address_address.setText("收货地址:"
				+ MyApplication.getOrderdetail().getOrder_address()
						.getReciver_province_name()
				+ MyApplication.getOrderdetail().getOrder_address()
						.getReciver_city_name()
				+ MyApplication.getOrderdetail().getOrder_address()
						.getReciver_area_name() + " "
				+ MyApplication.getOrderdetail().getOrder_address()
						.getReciver_area_info());
	}

	private void pay_alipay(final String orderInfo) {
		// payV2 blocks until the user finishes in Alipay, so it runs on a new thread and the
		// result is posted back to mHandler for handling on the main thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PaySelectActivity.this);
				// 调用支付接口，获取支付结果
				Map<String, String> result = alipay.payV2(orderInfo, true);

				Message msg = new Message();
				// SDK_PAY_FLAG routes the result map to mHandler's single case, where PayResult
				// reads its status.
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	private void pay_weixin(Map<String, String> wxpay) {
		// A new API object is created and registered on every attempt before the request is sent.
		msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		PayReq request = new PayReq();

		// Keys must match those the server reply carries; a missing key leaves that PayReq field
		// null.
		request.appId = wxpay.get("appId");
		request.partnerId = wxpay.get("partnerId");
		request.prepayId = wxpay.get("prepayId");
		request.packageValue = wxpay.get("packageValue");
		request.nonceStr = wxpay.get("nonceStr");
		request.timeStamp = wxpay.get("timeStamp");
		request.sign = wxpay.get("sign");
		msgApi.sendReq(request);

		// The result comes back through a static listener on WXPayEntryActivity, replaced on each
		// payment, so only the latest attempt is notified.
		WXPayEntryActivity
				.setOnPayClickListener(new com.dravivio.dushimayi.wxapi.WXPayEntryActivity.OnPayClickListener() {

					@Override
					public void onPayClickListener(int errCode) {
						switch (errCode) {
						// Only ERR_OK completes the purchase; failure and cancel toast and leave
						// the screen open, and other codes fall through silently.
						case BaseResp.ErrCode.ERR_OK:
							Toast.makeText(PaySelectActivity.this, "支付成功",
									Toast.LENGTH_SHORT).show();

							pay_success();
							break;
						case BaseResp.ErrCode.ERR_COMM:
							Toast.makeText(PaySelectActivity.this, "支付失败",
									Toast.LENGTH_SHORT).show();
							break;
						case BaseResp.ErrCode.ERR_USER_CANCEL:
							Toast.makeText(PaySelectActivity.this, "支付取消",
									Toast.LENGTH_SHORT).show();
							break;
						}
						// The overlay shown by the WeChat request is hidden for every result code.
						viewrel.setVisibility(View.GONE);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.uproder_step3_plcae:

			// The pay flow runs only when Prevent.isFastClick() returns false; otherwise the tap
			// is dropped.
			if (!Prevent.isFastClick()) {
				switch (payclass) {
				case "wx":

					// Priority: top-up, shop opening, shop renewal, shop upgrade, agent opening,
					// agent renewal, then order payment; pay_success() and http_Administration()
					// test the kinds in the same order.
					if (!myid.equals(""))
						http_mytop3weixin();
					else{
						if(type_name != null)
							http_shopweixin();
						else if(!micropay_number.equals(""))
							http_shopxfweixin();
						else if(!microtype_name.equals(""))
							http_shopsjweixin();
						else if(!agent_ktype_name.equals(""))
							http_agentkweixin();
						else if(!agent_pay_number.equals(""))
							http_agentxweixin();
						else
							http_step3weixin();
					}
					break;
				case "zfb":
					if (!myid.equals(""))
						http_mytop3alipay();
					else{
						if(type_name != null)
							http_shopalipay();
						else if(!micropay_number.equals(""))
							http_shopxfalipay();
						else if(!microtype_name.equals(""))
							http_shopsjalipay();
						else if(!agent_ktype_name.equals(""))
							http_agentkalipay();
						else if(!agent_pay_number.equals(""))
							http_agentxalipay();
						else
							http_step3alipay();
					}
					break;
				case "ye":
					// The password is read only at tap time; anything but exactly 6 characters
					// toasts an error and sends nothing.
					paypass = passinput.getTextValue();
					if (paypass.length() == 6) {

						if (!myid.equals(""))
							http_mytop3balance();
						else{
							if(type_name != null)
								http_shopbalance();
							else if(!micropay_number.equals(""))
								http_shopxfbalance();
							else if(!microtype_name.equals(""))
								http_shopsjbalance();
							else if(!agent_ktype_name.equals(""))
								http_agentkbalance();
							else if(!agent_pay_number.equals(""))
								http_agentxbalance();
							else
								http_step3balance();
						}
					} else {
						Toast.makeText(getApplicationContext(), "支付密码错误",
								1000).show();
					}
					break;
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press outside the focused EditText the keyboard is hidden first, and the event
		// still goes through normal dispatch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// Other actions follow the same window-then-onTouchEvent path as Activity's default
		// dispatch.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Returns true only when an EditText has focus and the press falls outside its on-window
		// bounds; with no focus or another view type the keyboard is left alone.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// Bounds are strict: for a box at left 40 and width 200, x=240 counts as outside, so
			// the keyboard is hidden.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {

				return false;
			} else {

				return true;
			}
		}
		return false;
	}
}

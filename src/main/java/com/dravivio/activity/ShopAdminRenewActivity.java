/*
 * Shows the renewal terms for one store and starts payment for them. date() reads storeid and
 * requests the terms at once. The dateinfo reply fills the views and sets srb, which enables the
 * submit button. Submitting sends a signed renewal request; its update reply gives a payment
 * number, opens PaySelectActivity and closes this screen. net_error only closes the wait dialog.
 * Token_error re-sends the request named by its flag, up to Constant.http_countMax times.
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

import com.dravivio.bean.ShopRenewBean;
import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.myview.MyProgressView;
import com.dravivio.tools.DialogTools;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;

public class ShopAdminRenewActivity extends BaseActivity
{
	/** 常量 **/
	public static final int Token_error = -1;
	/**
	 * Message codes that HttpTools posts back to the handler for each request.
	 */
	public static final int dateinfo = 10001;
	public static final int update = 10002;
	public static final int net_error = 10099;
	/** ID **/
	private MyProgressView progress;
	private ImageView fanhui;
	private TextView type;
	private TextView typeprice;
	private TextView date;
	private TextView context;
	private Button btn;
	/** Class **/
	private MyApplication myapp;
	/**
	 * Null until dateinfo arrives; the button ignores taps while it is null, and intent_pay and
	 * http_RenewUp read from it.
	 */
	private ShopRenewBean srb;
	/** String **/
	private String storeid;
	/**
	 * Order number from the renewal reply, passed to the payment screen.
	 */
	private String pay_number = "";
	/** int **/
	private int http_count = 0;
	/** Dialog **/
	private Dialog dlg;
	/** 重要参数 **/
	private String http_flg = "";// 请求标识
	private String return_flg = "";// 响应标识

	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case Token_error:// 验证错误
				// Counts retries for the screen's whole lifetime, because it is never reset.
				http_count += 1;
				if (http_count <= Constant.http_countMax)
				{
					String flg = (String) msg.obj;
					http_Administration(flg);
				} else
				{
					if (Constant.http_request)
					{
						showToast(Constant.http_requestcontext, 1000);
					}
				}
				break;

			case dateinfo:
				srb = (ShopRenewBean) msg.obj;
				load_dateinfo();
				break;

			case update:
				pay_number = (String) msg.obj;
				// The dialog is dismissed before finish() so it does not outlive the activity.
				dlg.dismiss();
				intent_pay();
				finish();
				break;

			case net_error:
				// A network failure only hides the wait dialog, so the user can tap the button
				// again.
				dlg.dismiss();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shopadminrenew);
		hideActionBar();
		findview();
		instantiation();
		date();
		parameter();
		setlistener();
	}

	@Override
	protected void findview()
	{
		progress = (MyProgressView) findViewById(R.id.id_myshopadminr_progress);
		fanhui = (ImageView) findViewById(R.id.id_myshopadminr_return);
		type = (TextView) findViewById(R.id.id_myshopadminr_otype);
		typeprice = (TextView) findViewById(R.id.id_myshopadminr_otypeprice);
		date = (TextView) findViewById(R.id.id_myshopadminr_otypedate);
		context = (TextView) findViewById(R.id.id_myshopadminr_contexttxt);
		btn = (Button) findViewById(R.id.id_myshopadminr_add);
	}

	@Override
	protected void instantiation()
	{
		myapp = MyApplication.getApplication();
		dlg = DialogTools.what(this).WaitDialog("正在提交", "#333333", false);
	}

	@Override
	protected void date()
	{
		storeid = getIntent().getExtras().getString("storeid");
		// The request is sent before parameter() shows the progress view. The reply is handled
		// only after onCreate returns, so the view is already visible when load_dateinfo hides it.
		http_Renew();
	}

	@Override
	protected void parameter()
	{
		progress.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setlistener()
	{
		fanhui.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Ignores taps made before the terms have loaded and repeated fast taps.
				if (srb != null && !Prevent.isFastClick())
				{
					dlg.show();
					http_RenewUp();
				}
			}
		});
	}

	/*********** 跳转支付界面 ***************/
	private void intent_pay()
	{
		Intent it = new Intent(ShopAdminRenewActivity.this,
				PaySelectActivity.class);
		it.putExtra("pay_number", pay_number);
		it.putExtra("microstore_id", storeid);
		// The type, price and "atime-etime" period match what load_dateinfo shows.
		it.putExtra("microtype_name", srb.getType());
		it.putExtra("microstore_price", srb.getOpening_amount());
		it.putExtra("microtype_date",
				new StringBuilder(String.valueOf(srb.getAtime())).append("-")
						.append(srb.getEtime()).toString());
		startActivity(it);
	}

	private void http_Administration(String flg)
	{
		// An unknown flag is ignored, so no retry happens.
		switch (flg)
		{
		case "renew":
			http_Renew();
			break;
		case "renewup":
			http_RenewUp();
			break;
		}
	}

	private void http_Renew()
	{
		http_flg = "renew";
		new HttpTools(this).Distribution_storerenew(myapp.getApitoken(),
				myapp.getUser_2().getUserToken(), storeid, handler, dateinfo,
				http_flg);
	}

	private void http_RenewUp()
	{
		http_flg = "renewup";
		// The signed strings include pay_price, and the same amount is sent, so the signature
		// covers the price.
		String[] arrayToSort =
		{ "apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"micro_id=" + storeid, "pay_price=" + srb.getOpening_amount() };
		new HttpTools(this).Distribution_storerenewUp(myapp.getApitoken(),
				myapp.getUser_2().getUserToken(), getsign(arrayToSort), storeid,
				srb.getOpening_amount(), handler, update, http_flg);
	}

	private void load_dateinfo()
	{
		type.setText(srb.getType());
		// The price is shown in red with a per-year unit.
		typeprice.setText(Html.fromHtml("<font color='red'>"
				+ srb.getOpening_amount() + "</font>元/年"));
		date.setText(new StringBuilder(String.valueOf(srb.getAtime()))
				.append("-").append(srb.getEtime()).toString());
		context.setText(srb.getExplain());
		// Hidden only once a reply has filled the views; it stays visible if no dateinfo arrives.
		progress.setVisibility(View.GONE);
	}
}

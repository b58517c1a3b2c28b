/*
 * Takes a recharge amount, checks it, and asks the server through HttpTools.Recharge_pay to create
 * a recharge order. The request is signed with getsign over the apiToken, userToken and pdr_amount
 * entries. On the recharge reply the handler opens Recharge2Activity with the order id under
 * "orderid". Token_error replies repeat the request until Constant.http_countMax attempts in a row
 * have failed.
 */
package com.dravivio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dravivio.config.Constant;
import com.dravivio.config.MyApplication;
import com.dravivio.dushimayi.R;
import com.dravivio.tools.HttpTools;
import com.dravivio.tools.Prevent;

/**
 * First recharge step: the user enters the amount, the server creates the recharge order and
 * Recharge2Activity is opened with its order id to choose the payment.
 */
public class Recharge1Activity extends BaseActivity {

	/** Recharge2Activity 支付成功后通过它关闭本页 */
	public static Activity act;

	private ImageView fanhui;// 返回
	private EditText amount;// 充值金额
	private Button next;// 下一步

	private MyApplication myapp = null;// 应用
	/**
	 * Set only by isamount after a successful check; http_Recharge both sends and signs this
	 * value.
	 */
	private String pdr_amount = "";// 充值金额

	/**
	 * Counts Token_error replies in a row; any other reply resets it to zero.
	 */
	private int http_count = 0;// 通信计数
	private String http_flg = "";// 通信答复

	public static final int Token_error = -1;// token失效
	public static final int recharge = 10001;// 充值订单

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_recharge1);
		act = this;

		hideActionBar();// 隐藏ActionBar

		findview();// 绑定ID

		instantiation();// 对象实例化

		date();// 获取相关参数

		parameter();// 对象参数初始化

		setlistener();// 设置监听器
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != Token_error) {
				http_count = 0;
			}
			switch (msg.what) {
			case Token_error:// token失效
				http_count++;
				// msg.obj is read as the request flag, and http_Administration sends that request
				// again.
				if (http_count <= Constant.http_countMax) {// 当没有到达最大的尝试请求次数
					String flg = (String) msg.obj;
					http_Administration(flg);
				} else {
					if (Constant.http_request) {
						showToast(Constant.http_requestcontext, 1000);
					}
				}
				break;
			case recharge:// 充值订单已生成, 选择支付方式
				// msg.obj is read as the order id; this page stays open beneath Recharge2Activity.
				String orderid = (String) msg.obj;
				Intent it = new Intent(Recharge1Activity.this, Recharge2Activity.class);
				Bundle bundle = new Bundle();
				bundle.putString("orderid", orderid);
				it.putExtras(bundle);
				startActivity(it);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void findview() {
		fanhui = (ImageView) findViewById(R.id.id_recharge1_return);
		amount = (EditText) findViewById(R.id.id_recharge1_amount);
		next = (Button) findViewById(R.id.id_recharge1_next);
	}

	@Override
	protected void instantiation() {
		myapp = MyApplication.getApplication();
	}

	@Override
	protected void date() {

	}

	@Override
	protected void parameter() {

	}

	@Override
	protected void setlistener() {
		fanhui.setOnClickListener(new View.OnClickListener() {// 返回
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		next.setOnClickListener(new View.OnClickListener() {// 下一步
			@Override
			public void onClick(View v) {
				// A click is ignored when Prevent.isFastClick() returns true, and the request is
				// sent only when isamount accepts the amount.
				if (!Prevent.isFastClick()) {
					if (isamount()) {
						http_Recharge();
					}
				}
			}
		});
	}

	private void http_Administration(String flg) {
		switch (flg) {
		case "recharge":
			http_Recharge();
			break;
		default:
			break;
		}
	}

	/**
	 * 生成充值订单, 签名与发送的参数一致
	 */
	private void http_Recharge() {
		// The flag goes with the request so that a Token_error reply can name it for
		// http_Administration.
		http_flg = "recharge";
		// Each entry is "key=value"; sign sorts them, so the order written here does not matter
		// and the signed text runs apiToken, pdr_amount, userToken, then the secret.
		String[] arrayToSort = {
				"apiToken=" + myapp.getApitoken(),
				"userToken=" + myapp.getUser_2().getUserToken(),
				"pdr_amount=" + pdr_amount };
		new HttpTools(Recharge1Activity.this).Recharge_pay(myapp.getApitoken(),
				myapp.getUser_2().getUserToken(), getsign(arrayToSort), pdr_amount,
				handler, recharge, http_flg);
	}

	// 是否输入了正确的充值金额
	private boolean isamount() {
		boolean is = false;
		String txt = amount.getText().toString().trim();
		// Text that does not parse is treated as 0, so it gets the greater-than-zero message
		// instead of an exception.
		double money = 0;
		try {
			money = Double.parseDouble(txt);
		} catch (NumberFormatException e) {
			money = 0;
		}
		// Empty text is checked first; "abc" and "0" get the greater-than-zero message, and "0.5"
		// passes.
		if (txt.equals("")) {
			showToast("请输入充值金额", 1000);
		} else if (money <= 0) {
			showToast("充值金额必须大于0", 1000);
		} else {
			// The trimmed text is stored rather than the parsed number, so "10.00" is sent and
			// signed as "10.00".
			pdr_amount = txt;
			is = true;
		}
		return is;
	}
}
